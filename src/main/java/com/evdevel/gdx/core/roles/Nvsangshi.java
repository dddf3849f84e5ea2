/*
 * A ranged monster that fires a pooled poisonous bullet at its target. The bullet is given an
 * owner, an offset from the shooter by facing, and an aim vector toward the target. It also gets a
 * small random tilt before being added to the world background.
 */
package com.evdevel.gdx.core.roles;

import com.badlogic.gdx.math.Vector2;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.bullets.PoisonousBullet;
import com.evdevel.gdx.core.bullets.PoisonousBulletPool;

/**
 * 女僵尸
 */
public abstract class Nvsangshi extends MonsterFar {

	public Nvsangshi() {
		super(ResFactory.getRes().getAnimations("role/nvjiangshi.json"));
		rolename = "女丧尸";
		stepLength = 1.5f;
	}
	@Override
	public void attack() {
		final Role des = world.findRole(mubiao);
		if (des != null) {
			PoisonousBullet poisonousBullet = world.getPools(
					PoisonousBulletPool.class).obtain();
			// Bullets come from a pool, so the owner and the dead flag are set on every obtain.
			poisonousBullet.setParentRole(this);
			poisonousBullet.setDead(false);

			float marginX = 0;
			float marginY = 0;
			int angle = 0;
			// A dir matching none of the eight cases leaves both offsets at 0.
			switch (dir) {// 判断子弹的偏移量
			case '\u2190':// 左
			case '\u2196':// 左上
			case '\u2199':// 左下
				marginX = marginX - 80;
				marginY = marginY - 20;
				break;
			case '\u2191':// 上
			case '\u2193':// 下
				marginX = marginX - 25;
				marginY = marginY - 20;

				break;
			case '\u2192':// 右
			case '\u2197':// 右上
			case '\u2198':// 右下
				marginX = 30;
				marginY = marginY - 20;

				break;
			}
			// nextInt(15) yields 0 to 14, so the rotation ranges from -7 to 7.
			angle = 0 + (random.nextInt(15) - 7);
			float targetX = des.getX();// 敌人x
			float targetY = des.getY();// 敌人y
			float dirX = targetX - getX();
			float dirY = targetY - getY();

			// This local shadows the facing field for the rest of the method, and it holds the
			// unnormalized vector from shooter to target.
			Vector2 dir = new Vector2(dirX, dirY);

			poisonousBullet.setPosition(getX() + marginX, getY() + marginY);
			poisonousBullet.setDir(dir);
			poisonousBullet.setRotation(angle);
			world.getBackgroud().addActor(poisonousBullet);
		}

	}

}
