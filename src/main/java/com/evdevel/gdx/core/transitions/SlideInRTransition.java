/*
 * New scene slides in from one stage width to the right while the current scene moves its width to
 * the left.
 */
package com.evdevel.gdx.core.transitions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdx.core.Scene;

/** 从右边滑入 */
public class SlideInRTransition extends Transition {

	public SlideInRTransition(Scene target, float duration) {
		super(target, duration, new Vector2(1, 0));
	}

	@Override
	protected Action enter(Scene in) {
		return Actions.moveTo(0, 0, duration);
	}

	@Override
	protected Action leave(Scene current) {
		return Actions.moveTo(-current.getWidth(), 0, duration);
	}
}
