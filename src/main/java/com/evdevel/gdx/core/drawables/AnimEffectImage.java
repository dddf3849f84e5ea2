/*
 * Draws an image and, when the effect flag is on, overlays an AnimEffectActor shifted from the
 * image's position by offx and offy. The overlay actor is never added to the stage. Instead, it is
 * positioned and drawn by hand inside this image's draw, so it shares the image's batch and alpha.
 */
package com.evdevel.gdx.core.drawables;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * 
 * 带闪动特效的图片
 * 
 *
 */
public class AnimEffectImage extends Image {
	
	AnimEffectActor animEffectActor ;
	boolean effect;
	float offx; 
	float offy;

	public AnimEffectImage(Drawable drawable) {
		super(drawable);
		animEffectActor = new AnimEffectActor();
	}
	
	/**
	 * 是否显示特效
	 * @param effect
	 */
	public void setEffect(boolean effect) {
		this.effect = effect;
		if(!effect){
			this.effect = effect;
		}
	}
	/**
	 * 设置动画的X偏移量
	 * @param offx
	 */
	public void setOffx(float offx) {
		this.offx = offx;
	}

	/**
	 * 设置动画的Y偏移量
	 * @param offy
	 */
	public void setOffy(float offy) {
		this.offy = offy;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The effect is drawn after the image so it lands on top. Because the overlay is not a
		// child, its clock advances only on frames where this branch runs.
		if(animEffectActor != null &&  effect ){
			animEffectActor.setPosition(getX() + offx, getY() + offy);
			animEffectActor.draw(batch, parentAlpha);
		}
	}

}
