/*
 * Pool of NormalExplode effects that starts with 16 slots and has no upper limit; each new effect
 * is bound to this pool's world so that free() can find the pool.
 */
package com.evdevel.gdx.core.bullets;

import com.badlogic.gdx.utils.Pool;
import com.evdevel.gdx.core.roles.Role;

public class NormalExplodePool extends Pool<NormalExplode> {
	private Role.World world;

	public NormalExplodePool(Role.World world) {
		super(16, Integer.MAX_VALUE);
		this.world = world;
	}

	@Override
	protected NormalExplode newObject() {
		NormalExplode normalExplode = new NormalExplode();
		normalExplode.setWorld(world);
		return normalExplode;
	}

}
