/*
 * Bullet drawn with the zhizhu-jishengchong-01 region that returns itself to the world's
 * SpiderBulletPool.
 */
package com.evdevel.gdx.core.bullets;

public class SpiderBullet extends Bullet {

	public SpiderBullet() {
		super("zhizhu-jishengchong-01");
	}

	@Override
	public void free() {
		parentRole.world.getPools(SpiderBulletPool.class).free(this);

	}

}
