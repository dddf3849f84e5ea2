/*
 * A player character whose animations are loaded from role/nanzhu01.json at construction.
 */
package com.evdevel.gdx.core.roles;

import com.evdevel.gdx.core.assets.ResFactory;

/**
 * 男主公01
 */
public class Nanzhu01 extends Player {

	public Nanzhu01() {
		super(ResFactory.getRes().getAnimations("role/nanzhu01.json"));
	}


}
