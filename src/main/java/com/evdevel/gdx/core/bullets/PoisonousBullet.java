/*
 * Slower bullet, at speed 200 instead of 600, drawn with the duwu-01 region. It replaces the
 * default explosion with a pooled PoisonousExplode that plays duwu where the bullet hit or
 * expired, and it returns itself to PoisonousBulletPool.
 */
package com.evdevel.gdx.core.bullets;

import com.evdevel.gdx.core.roles.Role;

public class PoisonousBullet extends Bullet {

	public PoisonousBullet() {
		super("duwu-01");
		v = 200;
	}

	@Override
	public void free() {
		parentRole.world.getPools(PoisonousBulletPool.class).free(this);

	}

	public void deadEffect(Role des) {
		PoisonousExplode poisonousExplode = parentRole.world.getPools(PoisonousExplodePool.class).obtain();
		poisonousExplode.setPosition(des== null?getX():des.getX(), des== null?getY():des.getY()); 
		parentRole.world.getBackgroud().addActor(poisonousExplode);
		poisonousExplode.play("duwu");
	}


}
