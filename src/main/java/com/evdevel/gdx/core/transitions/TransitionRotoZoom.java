/*
 * Grows the new scene from scale 0 to 1 while turning it one full circle over duration, then snaps
 * the rotation to 0.
 */
package com.evdevel.gdx.core.transitions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdx.core.Scene;

/** 旋转一周并从中心放大 */
public class TransitionRotoZoom extends Transition {

	public TransitionRotoZoom(Scene target, float duration) {
		super(target, duration, new Vector2(0, 0));
	}

	@Override
	protected Action enter(Scene in) {
		in.setScale(0);
		// Starting at 0 makes the 360-degree turn end at 360.
		in.setRotation(0);
		return Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, duration), Actions.rotateBy(360, duration)),
				Actions.rotateTo(0));
	}
}
