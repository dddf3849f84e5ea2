/*
 * Shows a skill icon inside a frame at 70% of the frame image's size and draws a cooldown shade
 * over it. Calling setIsCD(true) records the start time. Each draw then shrinks the shade's height
 * linearly over skill.getCd() seconds, and once that time has passed it plays a short pulse and
 * clears the flag. The group is named after the skill code.
 */
package com.evdevel.gdx.core.drawables;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.effects.EffectData;

/**
 * 战斗技能统一封装
 * 
 *
 */
public class FightSkillGroup extends Group {
	EffectData skill;
	boolean isCD;
	long startCdTime;
	TextureRegion  region ;
	public FightSkillGroup(EffectData skill) {
		this.skill = skill;
		init();
	}

	private void init() {
		Image bg = new Image(ResFactory.getRes().getDrawable("25"));
		bg.setSize(bg.getWidth()*0.7f, bg.getHeight()*0.7f);
		
		// The group takes the scaled frame size, and the icon is stretched to match, so both
		// layers cover the same area.
		setSize(bg.getWidth(), bg.getHeight());
		setOrigin(getWidth()/2, getHeight()/2);
		Image skillImage = new Image(ResFactory.getRes().getDrawable(skill.getCode()));
		skillImage.setSize(bg.getWidth(), bg.getHeight());
		
		// The icon is added before the frame, so the frame draws over it.
		addActor(skillImage);
		setName(skill.getCode());
		addActor(bg);
		region = ResFactory.getRes().getDrawable("109",TextureRegion.class);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(isCD){
			long  time = System.currentTimeMillis();
			// The cooldown is given in seconds and compared in milliseconds. Wall-clock time is
			// used, so the countdown keeps running even when the stage is not acting.
			if(time - startCdTime <skill.getCd()*1000){
				Texture texture = region.getTexture();
				float x = getX();
				float y = getY();
				float originX = getOriginX();
				float originY = getOriginY();
				float width = getWidth();
				// The height falls from full to zero as the elapsed time reaches the cooldown, and
				// the shade is drawn upward from the group's y. For example, with a 4 s cooldown
				// and 1000 ms elapsed, the height is 1 − 1000/4000 = 75% of full.
				float height = getHeight()*(1-(time - startCdTime)/(float)(skill.getCd()*1000));
				float scaleX = getScaleX();
				float scaleY = getScaleY();
				float rotation = 0;
				int srcX = region.getRegionX();
				int srcY = region.getRegionY();
				int srcWidth = region.getRegionWidth();
				int srcHeight = region.getRegionHeight();
				boolean flipX = false;
				// flipY mirrors the source region vertically, and the whole source rectangle is
				// squeezed into the shrinking height. Rotation is fixed at 0, so the shade ignores
				// any rotation of the group.
				boolean flipY = true;
				batch.draw(texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation, srcX, srcY, srcWidth, srcHeight, flipX, flipY);
			}else{
				// Pulses to 1.5x in 0.1 s and back to 1x in 0.2 s around the centre origin. The
				// flag is cleared right after, so the pulse is queued only once.
				addAction( Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.1f),Actions.scaleTo(1f, 1f, 0.2f)) );	
				isCD = false;
			}
		}
	}
	
	/**
	 * Passing false also resets the start time, but draw then skips the shade and never triggers
	 * the pulse.
	 */
	public void setIsCD(boolean isCD) {
		this.isCD = isCD;
		startCdTime = System.currentTimeMillis();
	}
	
	public boolean isCD(){
		return isCD;
	}
	
}
