/*
 * Pool of BulletExplode effects that starts with 16 slots and has no upper limit; each new effect
 * is given this pool's world so that its free() can reach the pool again.
 */
package com.evdevel.gdx.core.bullets;

import com.badlogic.gdx.utils.Pool;
import com.evdevel.gdx.core.roles.Role;

public class BulletExplodePool extends Pool<BulletExplode> {
	private Role.World world;

	public BulletExplodePool(Role.World world) {
		super(16, Integer.MAX_VALUE);
		this.world = world;
	}

	@Override
	protected BulletExplode newObject() {
		BulletExplode bulletExplode = new BulletExplode();
		bulletExplode.setWorld(world);
		return bulletExplode;
	}

}
