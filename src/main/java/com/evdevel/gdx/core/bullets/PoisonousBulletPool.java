/*
 * Pool that creates PoisonousBullets on demand; the no-argument form starts with 16 slots and no
 * upper limit, while the other forms let callers set the initial capacity and the maximum.
 */
package com.evdevel.gdx.core.bullets;

import com.badlogic.gdx.utils.Pool;

public class PoisonousBulletPool extends Pool<PoisonousBullet>{
	public PoisonousBulletPool() {
		super(16,Integer.MAX_VALUE);
	}

	public PoisonousBulletPool(int initialCapacity) {
		super(initialCapacity,Integer.MAX_VALUE);
	}

	public PoisonousBulletPool(int initialCapacity, int max) {
		super(initialCapacity, max);
	}

	@Override
	protected PoisonousBullet newObject() {
		return new PoisonousBullet();
	}

}
