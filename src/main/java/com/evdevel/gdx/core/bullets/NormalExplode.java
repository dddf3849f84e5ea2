/*
 * Explosion effect built from the role/zidanluodi.json animations that goes back to the world's
 * NormalExplodePool when it ends.
 */
package com.evdevel.gdx.core.bullets;

import com.evdevel.gdx.core.assets.ResFactory;

public class NormalExplode extends Explode {

	public NormalExplode() {
		super(ResFactory.getRes().getAnimations("role/zidanluodi.json"));
	}

	@Override
	public void free() {
		world.getPools(NormalExplodePool.class).free(this);
	}

	

}
