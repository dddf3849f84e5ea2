/*
 * A ranged monster that throws a spinning missile at its current target on the last frame of its
 * fight animation. The missile flies along a parabola, and when it lands the landing point is
 * measured against the target. The target is wounded if the landing point is within 100, and the
 * missile is removed either way.
 */
package com.evdevel.gdx.core.roles;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.drawables.Missiles;
import com.evdevel.gdx.core.utils.Tools;
import com.evdevel.wxkb.f3d.ParabolicAction;

/**
 * 老僵尸
 */
public abstract class Laosangshi extends MonsterFar {

	public Laosangshi() {
		super(ResFactory.getRes().getAnimations("role/jiangshilaobo.json"));
		rolename = "老丧尸";
		stepLength = 1.5f;
	}

	@Override
	public void onUpdate(String actionName, int frameIndex, int framSize) {
		switch (stated) {
		case FIGHT:
			// Firing only when the final frame is reached ties each throw to the end of a fight
			// animation cycle.
			if (frameIndex == framSize - 1) {
				// 攻击
				attack();
			}
			break;
		}
	}
	
	@Override
	public void attack() {
		final Role des = world.findRole(mubiao);
		// 判断目标是否存在
		if (des != null) {
			// Left-facing directions set flip to -1, which reverses the spin direction, and every
			// other direction keeps 1.
			int flip = 1;
			switch (dir) {
			case '\u2190':
			case '\u2196':
			case '\u2199':
				flip = -1;
				break;
			default:
				break;
			}
			final Missiles grenades = new Missiles(
					ResFactory.getRes().getDrawable(
							"difangxiaoguai-neizang", TextureRegion.class));
			grenades.setWorld(world);
			float startX = getX();
			float startY = getY();
			// The missile starts at this role's x and y with a third coordinate of 100.
			grenades.setF3DPosition(startX, startY, 100);

			Vector3 target = Tools.getF3DPosition(des.getX(), des.getY(), -100);
			// Spin and parabolic flight share the same 0.8 seconds, so the hit check in the run
			// step happens only after the missile arrives.
			grenades
					.addAction(Actions.sequence(
							Actions.parallel(Actions.rotateBy(flip * -360, 0.8f),
									ParabolicAction.parabolic(target.x,
											target.y, target.z, 0.8f)),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									// The landed position is turned back into a ground point with
									// the COS65 and SIN65 factors applied to y, and targetDis
									// measures against that point.
									float cx = grenades.getX()
											+ Tools.COS65 * grenades.getY();
									float cy = grenades.getZ()
											+ Tools.SIN65 * grenades.getY();

									// Only a landing closer than 100 wounds the target, and the
									// missile is removed whether it hits or not.
									if (des.targetDis(cx, cy) < 100) {
										des.onWound(Laosangshi.this);
									}
									grenades.remove();
								}
							})));
			world.getBackgroud().addActor(grenades);
		}
		
	}

}
