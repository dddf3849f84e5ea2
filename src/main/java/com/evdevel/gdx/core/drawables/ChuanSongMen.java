/*
 * Loops a five-frame animation over the contents of a group with a fixed size of 186x202. Frames
 * are loaded in order from the keys image1 through image5. In draw, the group's children are
 * painted first, then the current frame is painted on top at the group's own position.
 */
package com.evdevel.gdx.core.drawables;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.layout.Group;

public class ChuanSongMen extends Group {
	private Animation<TextureRegion> animation;
	private float stateTime = 0.0f;

	public ChuanSongMen() {
		setSize(186, 202);

		Array<TextureRegion> anim = new Array<TextureRegion>();
		
		for (int i = 0; i < 5; i++) {
			TextureRegion textureRegion = ResFactory.getRes().getDrawable("image" + (i + 1), TextureRegion.class);
			anim.add(textureRegion);		}
		animation = new Animation<TextureRegion>(0.1f, anim, Animation.PlayMode.LOOP);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Each draw adds the frame delta, so at 0.1 s per frame the five frames cycle every 0.5 s.
		stateTime += Gdx.graphics.getDeltaTime();
		TextureRegion currentFrame = animation.getKeyFrame(stateTime, true);
		// When no frame is returned, nothing is drawn for that frame.
		if(currentFrame != null)
			batch.draw(currentFrame, getX(), getY());
	}
}
