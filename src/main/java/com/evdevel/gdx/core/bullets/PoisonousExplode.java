/*
 * Explosion effect built from the role/duwu.json animations, created by PoisonousExplodePool.
 */
package com.evdevel.gdx.core.bullets;

import com.evdevel.gdx.core.assets.ResFactory;

public class PoisonousExplode extends Explode {

	public PoisonousExplode() {
		super(ResFactory.getRes().getAnimations("role/duwu.json"));
	}

	@Override
	public void free() {
	}

}
