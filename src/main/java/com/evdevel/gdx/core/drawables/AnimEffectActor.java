/*
 * Plays a looping sprite-sheet animation as a scene2d actor. The constructor cuts one resource
 * region into a grid of 4 columns by 2 rows, queues the cells row by row as frames, and sizes the
 * actor to one cell. On each call, draw advances the actor's own clock by the frame delta and
 * paints the current frame at the actor's position.
 */
package com.evdevel.gdx.core.drawables;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.core.assets.ResFactory;

public class AnimEffectActor extends Actor {

	private Animation<TextureRegion> animation;
	private float stateTime = 0.0f;

	public AnimEffectActor() {
		TextureRegion textureRegion = ResFactory.getRes().getDrawable("205", TextureRegion.class);
		Array<TextureRegion> anim = new Array<TextureRegion>();
		// Each cell is a quarter of the width and half of the height. For example, a 400x200
		// region gives eight 100x100 frames, and integer division drops any leftover pixels.
		TextureRegion frames[][] = textureRegion.split(textureRegion.getRegionWidth() / 4, textureRegion.getRegionHeight() / 2);
		for (int i = 0; i < frames.length; i++)
			for (int j = 0; j < frames[i].length; j++) {
				anim.add(frames[i][j]);
				if (i == 0 && j == 0) {
					// The size is taken from the first cell only, since every cell has the same
					// size.
					setSize(frames[i][j].getRegionWidth(), frames[i][j].getRegionHeight());
				}
			}

		// At 0.1 s per frame, the eight frames loop every 0.8 s.
		animation = new Animation<TextureRegion>(0.1f, anim, Animation.PlayMode.LOOP);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Time advances only while draw is being called, so the animation pauses whenever the
		// actor is not drawn. Only the position is used when painting; scale and parentAlpha do
		// not affect the frame.
		stateTime += Gdx.graphics.getDeltaTime();
		TextureRegion currentFrame = animation.getKeyFrame(stateTime, true);
		batch.draw(currentFrame, getX(), getY());
	}

}
