/*
 * Lists the home-scene assets: the home, background and NPC atlases, plus the current user's role
 * atlas and animations, whose path stem comes from the user data held by Singleton.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.evdevel.gdx.core.editors.Animations;
import com.evdevel.gdx.core.utils.Singleton;

public class LoadHomeAssets extends LoadObjectAssets {
	public LoadHomeAssets(GameAssetManager assetManager) {
		super(assetManager);
	}

	@Override
	public void buildAssets() {
		String assetsName = (Singleton.getIntance().getUserData()
				.getRoleAssets());
		putAssetMaping("home/home.pack", TextureAtlas.class);
		// For example, a stem of "role/xiaowa" queues "role/xiaowa.pack" here and
		// "role/xiaowa.json" on the next line.
		putAssetMaping(assetsName + ".pack", TextureAtlas.class);
		putAssetMaping(assetsName + ".json", Animations.class);
		putAssetMaping("tiled/homebackgroud.pack", TextureAtlas.class);
		putAssetMaping("role/npc.pack", TextureAtlas.class);
	}
}
