/*
 * Draws a loading screen: a full-size background and a progress bar whose fill region is cut to
 * the current percentage. Once loadData() sets isloadData, each act() calls Director.cycle() and
 * moves nowPercent toward toPercent. It steps by 1 per frame, or by 5 once the target is 100.
 * processTo() only raises the target, and progressFinish turns true at 100 for callers polling
 * isProgressFinish().
 */
package com.evdevel.gdx.core.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.assets.ResFactory;

/**
 * 读条界面
 */
public class LoadingScene extends Scene{
	private TextureRegion progressRegion , progressBg;
	private float width;
	private int nowPercent , toPercent;
	private boolean progressFinish;
	private boolean isloadData;
	public LoadingScene(float _width , float _height){
		// The atlas is registered under "loading.pack" before the lookups below, which depend on
		// it.
		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("loading.pack"));
		Skin skin = new Skin();
		skin.addRegions(atlas);
		
		ResFactory.getRes().putDrawable("loading.pack", skin);
	
		progressBg = ResFactory.getRes().getDrawable("ui-loading-backgroud", TextureRegion.class);
		progressRegion = ResFactory.getRes().getDrawable("ui-loading-progress", TextureRegion.class);
		
		Image image;
		addActor(image = new Image(ResFactory.getRes().getDrawable("ui-backgroud")));
		image.setSize(_width, _height);
		
		// Saves the full fill width before update() shrinks the region, since setRegionWidth
		// changes the region itself and later widths are scaled from this saved value.
		width = progressRegion.getRegionWidth();
		setOrigin(getWidth()/2, getHeight()/2);
		reset();
	}
	
	
	@Override
	public void loadData() {
		isloadData = true;
		
	}

	/**
	 * 设置读条时间
	 * @param percent(0-1)
	 */
	public void processTo(float percent){
		// processTo(0.6) sets the target to 60; a later processTo(0.3) leaves it at 60.
		int max = (int) (100*percent);
		toPercent = Math.max(toPercent, max);
		
	}
	public void reset(){
		update(0);
		nowPercent = 0;
		// The bar starts toward 25 before any processTo() call arrives.
		toPercent = 25;
		progressFinish = false;
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		if(isloadData){
			Director.getIntance().cycle();
			
			// With a target of 100 and 97 reached, one frame gives 102; update() clamps the fill
			// to full width and progressFinish turns true.
			if(nowPercent < toPercent){
				if(toPercent == 100)
					nowPercent+=5;
				else
					nowPercent++;
			}
			
			update(nowPercent*1.0f/100);
			if(nowPercent >= 100){
				progressFinish = true;
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		TextureRegion region = progressBg;
		batch.draw(region, 
				getX()+(getWidth()-progressBg.getRegionWidth())/2, getY()+50, 
				getOriginX(), getOriginY(), 
				region.getRegionWidth(), region.getRegionHeight(), 
				getScaleX(), getScaleY(), getRotation());
		
		region = progressRegion;
		// The left edge uses the saved full width, so the fill stays anchored and grows rightward
		// as its region widens.
		batch.draw(region, 
				getX()+getWidth()/2-width/2, getY()+55+(progressBg.getRegionHeight() - progressRegion.getRegionHeight())/2, 
				getOriginX(), getOriginY(), 
				region.getRegionWidth(), region.getRegionHeight(), 
				getScaleX(), getScaleY(), getRotation());
		
		
	}


	public void update(float percent) {
		// Math.min caps the fill at full width when percent is above 1.
		progressRegion.setRegionWidth((int) (Math.min(1, percent)*width));
	}

	public boolean isIsloadData() {
		return isloadData;
	}

	public void setIsloadData(boolean isloadData) {
		this.isloadData = isloadData;
	}


	public boolean isProgressFinish() {
		return progressFinish;
	}


	public void setProgressFinish(boolean progressFinish) {
		this.progressFinish = progressFinish;
	}
	
	

}
