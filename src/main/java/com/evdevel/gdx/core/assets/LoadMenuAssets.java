/*
 * Lists the single atlas the menu scene needs, for the base class to queue and later register.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class LoadMenuAssets extends LoadObjectAssets{
	public LoadMenuAssets(GameAssetManager assetManager) {
		super(assetManager);
	}
	@Override
	public void buildAssets() {
		putAssetMaping("menu/menu.pack", TextureAtlas.class);//menu图集
	}
}
