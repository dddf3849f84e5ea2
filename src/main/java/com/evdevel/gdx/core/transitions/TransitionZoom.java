/*
 * Grows the incoming scene from scale 0 to full size over duration.
 */
package com.evdevel.gdx.core.transitions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdx.core.Scene;

/** 从中心放大 */
public class TransitionZoom extends Transition {

	public TransitionZoom(Scene target, float duration) {
		super(target, duration, new Vector2(0, 0));
	}

	@Override
	protected Action enter(Scene in) {
		// scaleTo tweens from the current scale, so it must start at 0.
		in.setScale(0);
		return Actions.scaleTo(1, 1, duration);
	}
}
