/*
 * Fades the incoming scene from transparent to opaque while the current scene fades out, both over
 * duration, without offsetting its start.
 */
package com.evdevel.gdx.core.transitions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdx.core.Scene;

/** 淡入淡出 */
public class FadeTransition extends Transition {

	public FadeTransition(Scene target, float duration) {
		super(target, duration, new Vector2(0, 0));
	}

	@Override
	protected Action enter(Scene in) {
		// fadeIn animates from the current alpha, so without zeroing it an opaque scene would not
		// fade.
		in.getColor().a = 0;
		return Actions.fadeIn(duration);
	}

	@Override
	protected Action leave(Scene current) {
		return Actions.fadeOut(duration);
	}
}
