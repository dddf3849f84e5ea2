/*
 * Abstract Monster subclass loading the sangshiquan animations, with a step length of 3.
 */
package com.evdevel.gdx.core.roles;

import com.evdevel.gdx.core.assets.ResFactory;

/**
 * 丧尸狗
 */
public abstract class Sangshigou extends Monster {

	public Sangshigou() {
		super(ResFactory.getRes().getAnimations("role/sangshiquan.json"));
		rolename = "丧尸狗";
		stepLength = 3;
	}

}
