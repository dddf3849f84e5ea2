/*
 * Moves an F3DActor from where it stands when the action begins to a target x, y and z. The z
 * value gets an arc added that is zero at both ends.
 */
package com.evdevel.wxkb.f3d;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * 抛物线移动F3DActor:x、y、z匀速到终点,z上另加一段弧高,终点与目标完全一致
 */
public class ParabolicAction extends TemporalAction {
	private static final float HEIGHT = 200;// 弧顶高出直线的距离
	private float startX, startY, startZ;
	private float endX, endY, endZ;

	public static ParabolicAction parabolic(float x, float y, float z, float duration) {
		ParabolicAction action = Actions.action(ParabolicAction.class);
		action.endX = x;
		action.endY = y;
		action.endZ = z;
		action.setDuration(duration);
		return action;
	}

	@Override
	protected void begin() {
		// The target must be an F3DActor, or the cast fails.
		F3DActor actor = (F3DActor) target;
		startX = actor.getX();
		startY = actor.getY();
		startZ = actor.getZ();
	}

	@Override
	protected void update(float percent) {
		F3DActor actor = (F3DActor) target;
		float rest = 1 - percent;
		actor.setPosition(startX * rest + endX * percent, startY * rest + endY * percent);
		// The factor 4·p·(1−p) is 0 at p = 0 and p = 1 and peaks at 1 when p is 0.5. So halfway
		// along, the actor is 200 above the straight path.
		actor.setZ(startZ * rest + endZ * percent + HEIGHT * 4 * percent * rest);
	}
}
