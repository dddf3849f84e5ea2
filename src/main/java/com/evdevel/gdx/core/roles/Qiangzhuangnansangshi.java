/*
 * Abstract monster that loads its animation set from a JSON file, sets its name and step length,
 * and mirrors for non-rightward directions.
 */
package com.evdevel.gdx.core.roles;

import com.evdevel.gdx.core.assets.ResFactory;

public abstract class Qiangzhuangnansangshi extends Monster {

	public Qiangzhuangnansangshi( ) {
		super(ResFactory.getRes().getAnimations("role/qiangzhuangnanjiangshi.json"));
		rolename="强壮男丧尸";
		stepLength=1.50f;
		
	}
	
	@Override
	public void flipByDir(char dir) {
		// facing right-hand directions keeps the original orientation
		switch (dir) {
		case '\u2197':
		case '\u2198':
		case '\u2192':
			setScaleX(Math.abs(getScaleX()));
			break;
	
		default:
			// Negating the absolute scale mirrors without changing size, so repeated calls never
			// toggle.
			setScaleX(-Math.abs(getScaleX()));
			break;
		}
	}


}
