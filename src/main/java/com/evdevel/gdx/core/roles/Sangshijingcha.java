/*
 * Ranged monster that loads the sangshijingcha animations, walks 1.5 units per step and throws a
 * grenade in attack. The grenade spins a full turn while ParabolicAction moves it for 0.8 s toward
 * the target's position at throw time. On landing it checks whether its ground point lies within
 * 100 of the target's current position, then plays an explosion whose frame 1 wounds the target on
 * a hit.
 */
package com.evdevel.gdx.core.roles;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.drawables.Missiles;
import com.evdevel.gdx.core.utils.Tools;
import com.evdevel.gdx.effects.Effect;
import com.evdevel.wxkb.f3d.ParabolicAction;

/**
 * 丧尸警察
 */
public abstract class Sangshijingcha extends MonsterFar {
	public Sangshijingcha() {
		super(ResFactory.getRes().getAnimations("role/sangshijingcha.json"));
		rolename = "丧尸警察";
		stepLength = 1.5f;
	}

	/**
	 * Mirrored the opposite way from Role: scaleX stays positive for →, ↗ and ↘.
	 */
	public void flipByDir(char dir) {
		switch (dir) {
		case 0x2192:
		case 0x2197:
		case 0x2198:
			setScaleX(Math.abs(getScaleX()));
			break;
		default:
			setScaleX(-Math.abs(getScaleX()));
			break;
		}
	}

	public void attack() {
		Role des = world.findRole(mubiao);
		if (des != null) {
			// Leftward arrows spin the grenade the other way.
			int flip = 1;
			switch (dir) {
			case 0x2190:
			case 0x2196:
			case 0x2199:
				flip = -1;
				break;
			default:
				break;
			}
			final Missiles grenades = new Missiles(ResFactory.getRes().getDrawable("shoulei2", TextureRegion.class));
			grenades.setWorld(world);

			float x0 = getX();
			float y0 = getY();
			grenades.setF3DPosition(x0, y0, 100);
			float dx = des.getX();
			float dy = des.getY();
			Vector3 vector3 = Tools.getF3DPosition(des.getX(), des.getY(), -100);
			grenades.addAction(Actions.sequence( //
					Actions.parallel(Actions.rotateBy(-360 * flip, .8f), //
							ParabolicAction.parabolic(vector3.x, vector3.y, vector3.z, .8f) //
					), Actions.run(new Runnable() {
						public void run() {
							float cx = grenades.getX() + Tools.COS65 * grenades.getY();
							float cy = grenades.getZ() + Tools.SIN65 * grenades.getY();

							// The hit flag is fixed at landing, before the explosion plays.
							final boolean flag = des.targetDis(cx, cy) < 100;
							grenades.remove();
							Effect effect = new Effect(ResFactory.getRes().getAnimations("role/baozha.json"),world){
								@Override
								public void onUpdate(String actionName, int frameIndex, int framSize) {
									if (frameIndex == 1 && flag) {
										des.onWound(Sangshijingcha.this);
									}
								}
							};
							// The explosion sits 50 above the target's throw-time position,
							// whether or not it hit.
							effect.setPosition(dx, dy + 50);
							world.getBackgroud().addActor(effect);
						}
					})//
			));

			world.getBackgroud().addActor(grenades);

		}
	}
}
