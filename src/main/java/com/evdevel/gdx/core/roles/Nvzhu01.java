package com.evdevel.gdx.core.roles;

import com.evdevel.gdx.core.assets.ResFactory;

/**
 * 女主公01
 */
public class Nvzhu01 extends Player {

	public Nvzhu01() {
		// Only the animation set differs; the rest comes from Player.
		super(ResFactory.getRes().getAnimations("role/nvzhu01.json"));
	}

}
