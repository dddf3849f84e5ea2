/*
 * An Image drawn only while draw is true; Animations.act clears draw on all images each frame and
 * sets it for the bones it poses. imageName records the current drawable's name so it is reloaded
 * only when that name changes.
 */
package com.evdevel.gdx.core.editors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class AnimationImage extends Image {
	public String imageName;
	public int z;
	public boolean draw;

	public AnimationImage() {
		super();
	}


	public AnimationImage(Drawable drawable) {
		super(drawable);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(draw)
		super.draw(batch, parentAlpha);
	}
	

}
