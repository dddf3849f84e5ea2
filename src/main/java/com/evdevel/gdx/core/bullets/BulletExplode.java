/*
 * Explosion effect built from the role/zidanluodi.json animations that goes back to the world's
 * BulletExplodePool when it finishes.
 */
package com.evdevel.gdx.core.bullets;

import com.evdevel.gdx.core.assets.ResFactory;

public class BulletExplode extends Explode {

	public BulletExplode() {
		super(ResFactory.getRes().getAnimations("role/zidanluodi.json"));
	}

	@Override
	public void free() {
		
		world.getPools(BulletExplodePool.class).free(this);
	}

	

}
