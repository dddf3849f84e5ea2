/*
 * Abstract Monster subclass loading the yisheng animations with step length 1.5, mirrored opposite
 * to Role: scaleX stays positive for →, ↗ and ↘.
 */
package com.evdevel.gdx.core.roles;

import com.evdevel.gdx.core.assets.ResFactory;

/**
 * 丧尸医生
 */
public abstract class Sangshiyisheng extends Monster {
	public Sangshiyisheng() {
		super(ResFactory.getRes().getAnimations("role/yisheng.json"));
		rolename = "丧尸医生";
		stepLength = 1.5f;
	}
	public void flipByDir(char dir) {
		switch (dir) {
		case 0x2192:
		case 0x2197:
		case 0x2198:
			setScaleX(Math.abs(getScaleX()));
			break;
		default:
			setScaleX(-Math.abs(getScaleX()));
			break;
		}
	}
}
