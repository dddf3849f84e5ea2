/*
 * Base for one-shot skeleton animation effects that listen to their own playback. When an
 * animation ends, the effect takes itself out of the world's background group and calls free(),
 * which subclasses use to hand the effect back to its pool. setWorld must be called before
 * playback ends, because onEnd dereferences world.
 */
package com.evdevel.gdx.core.bullets;

import com.evdevel.gdx.core.editors.Animations;
import com.evdevel.gdx.core.editors.SkeletonAction;
import com.evdevel.gdx.core.interfaces.Orderable;
import com.evdevel.gdx.core.roles.Role;

public abstract class Explode extends SkeletonAction implements Animations.AnimationListener, Orderable {

	Role.World world;
	public Explode(Animations animations) {
		super(animations);
		setListener(this);
	}

	@Override
	public void onUpdate(String actionName, int frameIndex, int framSize) {
		
	}

	@Override
	public boolean onEnd(String actionName) {
		System.out.println("移除了爆炸效果");
		world.getBackgroud().removeActor(this);
		free();
		return false;
	}

	public void setWorld(Role.World world) {
		this.world = world;
		
	}
	public abstract void free();
	@Override
	public float getOrderY() {
		// The effect is sorted 30 units lower than its actual y.
		return getY()-30;
	}
}
