package com.evdevel.gdx.core.roles;

import com.evdevel.gdx.core.assets.ResFactory;

/**
 * 女主公02
 */
public class Nvzhu02 extends Player {

	public Nvzhu02() {
		// Only the animation set differs; the rest comes from Player.
		super(ResFactory.getRes().getAnimations("role/nvzhu02.json"));
	}

}
