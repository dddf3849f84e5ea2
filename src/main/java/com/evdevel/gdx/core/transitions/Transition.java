/*
 * Drives a scene change: the handler creates and places the new scene, both scenes get their
 * animations, and after the entry animation the handler disposes the old scene and loads the new
 * one's data. Subclasses supply enter and optionally leave.
 */
package com.evdevel.gdx.core.transitions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;

/**
 * 场景切换:新场景从start(舞台大小的倍数)处进入,动画结束后回收旧场景并加载新场景的数据
 */
public abstract class Transition {
	protected Scene target;
	protected float duration;
	private Vector2 start;

	public Transition(Scene target, float duration, Vector2 start) {
		this.target = target;
		this.duration = duration;
		this.start = start;
	}

	public void execute(final TransitionHandler handler, final Scene current,
			final Director.ChangeType changeType, final Director.LoadType loadType, final int state) {
		final Scene in = handler.performCreate(target, start, changeType);
		// No leave animation when there is no current scene or it is the incoming scene itself.
		final Action leave = current != null && current != in ? leave(current) : null;
		if (leave != null)
			current.addAction(leave);
		// The run step follows enter, so disposal and data loading wait until the entry animation
		// ends.
		in.addAction(Actions.sequence(enter(in), Actions.run(new Runnable() {

			@Override
			public void run() {
				// a pushed scene comes back later: it must not keep the fade
				if (leave != null) {
					current.removeAction(leave);
					current.getColor().a = 1;
				}
				// Dispose runs before loading the new scene's data.
				handler.performDispose(changeType);
				handler.performLoadData(in, loadType, changeType, state);
			}
		})));
	}

	/** 新场景的进入动画(在duration内完成) */
	protected abstract Action enter(Scene in);

	/** 旧场景的离开动画,没有则为null */
	protected Action leave(Scene current) {
		// By default the old scene stays still until it is disposed.
		return null;
	}

	public interface TransitionHandler {
		Scene performCreate(Scene scene, Vector2 postion, Director.ChangeType changType);

		void performDispose(Director.ChangeType changeType);

		void performLoadData(Scene scene, Director.LoadType loadType, Director.ChangeType changeType, int state);
	}
}
