/*
 * Pool that creates SpiderBullets on demand; the no-argument form starts with 16 slots and no
 * upper limit, while the other forms let callers set the initial capacity and the maximum.
 */
package com.evdevel.gdx.core.bullets;

import com.badlogic.gdx.utils.Pool;

public class SpiderBulletPool extends Pool<SpiderBullet>{
	public SpiderBulletPool() {
		super(16,Integer.MAX_VALUE);
	}

	public SpiderBulletPool(int initialCapacity) {
		super(initialCapacity,Integer.MAX_VALUE);
	}

	public SpiderBulletPool(int initialCapacity, int max) {
		super(initialCapacity, max);
	}

	@Override
	protected SpiderBullet newObject() {
		return new SpiderBullet();
	}

}
