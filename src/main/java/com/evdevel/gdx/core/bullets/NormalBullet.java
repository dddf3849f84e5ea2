/*
 * Bullet drawn with the zidan region that returns itself to the world's NormalBulletPool.
 */
package com.evdevel.gdx.core.bullets;

public class NormalBullet extends Bullet {

	public NormalBullet() {
		super("zidan");
	}

	@Override
	public void free() {
		parentRole.world.getPools(NormalBulletPool.class).free(this);

	}

}
