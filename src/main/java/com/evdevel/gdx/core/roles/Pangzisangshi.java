/*
 * A monster that mirrors its sprite through the sign of scaleX, based on its facing and whether
 * its target lies above or below it.
 */
package com.evdevel.gdx.core.roles;

import com.badlogic.gdx.math.Vector2;
import com.evdevel.gdx.core.assets.ResFactory;

/**
 * 胖子僵尸
 */
public abstract class Pangzisangshi extends Monster {

	public Pangzisangshi() {
		super(
				ResFactory.getRes().getAnimations(
						"role/pangjiangshi.json"));
		rolename = "胖子丧尸";
		stepLength = 1.0f;
	}
	
	@Override
	public void flipByDir(char dir) {
		Vector2 moveVector = walkvector2;
		if (world != null) {
			final Role des = world.findRole(mubiao);
			if (des != null) {
				moveVector = new Vector2(des.getX() - getX(), des.getY()
						- getY());
			}
		}
		// Right-facing directions invert the default rule, so facing right with the target above
		// (y > 0) gives a negative scaleX, while facing left gives a positive one.
		switch (dir) {
		default:
			if (moveVector.y > 0) {
				// Math.abs keeps the current scale size and only sets its sign.
				setScaleX(Math.abs(getScaleX()));
			} else {
				setScaleX(-Math.abs(getScaleX()));
			}
			break;
		case '\u2192':// 右
		case '\u2197':// 右上
		case '\u2198':// 右下
			if (moveVector.y > 0) {
				setScaleX(-Math.abs(getScaleX()));
			} else {
				setScaleX(Math.abs(getScaleX()));
			}
			break;
		}
	}

}
