/*
 * Pool that creates NormalBullets on demand; the no-argument form starts with 16 slots and no
 * upper limit, while the other forms let callers set the initial capacity and the maximum.
 */
package com.evdevel.gdx.core.bullets;

import com.badlogic.gdx.utils.Pool;

public class NormalBulletPool extends Pool<NormalBullet>{
	public NormalBulletPool() {
		super(16,Integer.MAX_VALUE);
	}

	public NormalBulletPool(int initialCapacity) {
		super(initialCapacity,Integer.MAX_VALUE);
	}

	public NormalBulletPool(int initialCapacity, int max) {
		super(initialCapacity, max);
	}

	@Override
	protected NormalBullet newObject() {
		return new NormalBullet();
	}

}
