/*
 * Base for menu scenes: create adds an optional full-size background, then a centered UILayer
 * titled by setTitle with background 19. Subclasses override setBackgroud and setTitle and call
 * super.create before using uiLayer.
 */
package com.evdevel.gdx.core.scenes;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.layers.UILayer;

public class UIScence extends Scene {

	protected UILayer uiLayer;

	@Override
	public void create() {
		
		Image backgroud = setBackgroud();
		if (backgroud != null) addActor(backgroud);
		
		uiLayer = new UILayer(setTitle()) {
			@Override
			public Drawable setBackgroudDrawable() {
				return ResFactory.getRes().getDrawable("19");
			}
		};
		uiLayer.setPosition((getWidth() - uiLayer.getWidth()) / 2, (getHeight() - uiLayer.getHeight()) / 2);
		addActor(uiLayer);
	}


	@Override
	public void loadData() {

	}

	@Override
	public void show() {

	}
	
	public Image setBackgroud() {
		Image image = new Image(ResFactory.getRes().getDrawable("ui-backgroud"));
		image.setSize(getWidth(), getHeight());
		return image;
	}
	
	/**
	 * Subclasses return their title drawable; null is the base default.
	 */
	public Drawable setTitle(){
		return null;
	}

}
