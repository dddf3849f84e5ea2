/*
 * Abstract monster base that loads its animation set, sets the display name and a step length of
 * 1.5, and mirrors the sprite for every facing except the three right-pointing arrows.
 */
package com.evdevel.gdx.core.roles;

import com.evdevel.gdx.core.assets.ResFactory;

/**
 * 防御型男僵尸
 */
public abstract class Fangyuxingnanjiangshi extends Monster {

	public Fangyuxingnanjiangshi() {
		super(ResFactory.getRes().getAnimations("role/fangyunanjiangshi.json"));
		rolename = "防御型男僵尸";
		stepLength = 1.5f; 
	}
	
	@Override
	public void flipByDir(char dir) {				// 大部分怪的镜像 {TL、BL、R}	
		switch (dir) {
		case '→':
		case '↗':
		case '↘':
			setScaleX(Math.abs(getScaleX()) );
			break;
		default:
			setScaleX((-Math.abs(getScaleX()) ));
		}
	}

}
