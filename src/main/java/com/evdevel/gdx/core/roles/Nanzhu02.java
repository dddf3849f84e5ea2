/*
 * A player character whose animations are loaded from role/nanzhu02.json at construction.
 */
package com.evdevel.gdx.core.roles;

import com.evdevel.gdx.core.assets.ResFactory;

/**
 * 男主公02
 */
public class Nanzhu02 extends Player {

	public Nanzhu02() {
		super(ResFactory.getRes().getAnimations("role/nanzhu02.json"));
	}

}
