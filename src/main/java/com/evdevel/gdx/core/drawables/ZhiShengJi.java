/*
 * Builds a two-image actor group and moves it. The constructor stacks a body image with a second
 * image that spins forever in quarter-turn steps. workTo turns the group to face a target, glides
 * there over two seconds, then snaps its rotation to a quarter-turn value; the overload with a
 * Runnable runs it after that last turn.
 */
package com.evdevel.gdx.core.drawables;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.layout.Group;

/**
 * 直升机
 */
public class ZhiShengJi extends Group {

	public ZhiShengJi() {
		Image image = new Image(ResFactory.getRes().getDrawable("jishen"));
		setSize(image.getWidth(), image.getHeight());
		// The group rotates about this point near its lower-left quarter, not about its centre.
		setOrigin(getWidth() / 4 + 5, getHeight() / 4 + 20);
		addActor(image);
		image = new Image(ResFactory.getRes().getDrawable("jiyi"));
		image.setOrigin(image.getWidth() / 2 + 3, image.getHeight() / 2 - 3);
		// Each quarter step takes 0.1s, and the last rotateTo(0) has no duration, so the jump from
		// 270 back to 0 is instant instead of a backward spin.
		image.addAction(forever(sequence(rotateTo(90, .1f), rotateTo(180, .1f),
				rotateTo(270, .1f), rotateTo(0))));
		image.setPosition((getWidth() - image.getWidth()) / 2 + 8,
				(getHeight() - image.getHeight()) / 2 + 30);
		addActor(image);
	}

	public void workTo(float x, float y) {
		Vector2 vec = new Vector2(getX(), getY());
		vec.sub(x, y);
		// vec points from the target back to the group, and angle() gives 0 to 360 degrees, so
		// angle ranges from 90 to 450; e.g. a target straight to the right gives 180 + 90 = 270.
		final float angle = vec.angle() + 90;
		// The move subtracts a quarter of the size plus fixed offsets, so the target point ends up
		// near the rotation origin rather than at the lower-left corner.
		addAction(sequence(rotateTo(angle),
				moveTo(x - getWidth() / 4- 20, y - getHeight() / 4 -10, 2), run(new Runnable() {
					@Override
					public void run() {
						// Snap table: above 270 gives 360, above 180 gives 270, above 90 gives 90,
						// otherwise 0; e.g. 300 becomes 360 and 200 becomes 270, applied
						// instantly.
						addAction(rotateTo((angle>180)?((angle>270)?360:270):(angle>90?90:0)));
					}
				})));
	}
	public void workTo(float x, float y, final Runnable runnable) {
		Vector2 vec = new Vector2(getX(), getY());
		vec.sub(x, y);
		final float angle = vec.angle() + 90;
		addAction(sequence(rotateTo(angle),
				moveTo(x - getWidth() / 4- 20, y - getHeight() / 4 -10, 2), run(new Runnable() {
					@Override
					public void run() {
						// Same snap as the other overload but over 0.3s, and the caller's Runnable
						// runs only after it finishes.
						addAction(sequence(rotateTo((angle>180)?((angle>270)?360:270):(angle>90?90:0), .3f),Actions.run(runnable)));
					}
				})));
	}
}
