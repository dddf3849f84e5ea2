/*
 * Pool of PoisonousExplode effects that starts with 16 slots and has no upper limit; each new
 * effect gets this pool's world, which onEnd needs in order to remove the effect from the
 * background group.
 */
package com.evdevel.gdx.core.bullets;

import com.badlogic.gdx.utils.Pool;
import com.evdevel.gdx.core.roles.Role;

public class PoisonousExplodePool extends Pool<PoisonousExplode> {
	private Role.World world;

	public PoisonousExplodePool(Role.World world) {
		super(16, Integer.MAX_VALUE);
		this.world = world;
	}

	@Override
	protected PoisonousExplode newObject() {
		PoisonousExplode poisonousExplode = new PoisonousExplode();
		poisonousExplode.setWorld(world);
		return poisonousExplode;
	}

}
