/*
 * Base for per-scene asset sets. A subclass fills assetMaping in buildAssets, and loadAssets
 * queues each entry on the shared GameAssetManager. Once the manager has finished, getTextures
 * moves the loaded objects into the ResFactory pools. unloadAssets releases whatever in the set is
 * loaded, drops the matching pool entries and empties the map. That call order matters, because
 * getTextures fetches each asset from the manager and expects it to be loaded.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.editors.Animations;

import java.util.HashMap;
import java.util.Map;

public class LoadObjectAssets {
	protected GameAssetManager assetManager;
	/**
	 * Maps asset path to asset type. Because it is keyed by path, putting the same path twice
	 * keeps one entry holding the last type.
	 */
	protected Map<String, Class<?>> assetMaping;
	protected ResFactory resFactory = ResFactory.getRes();

	public LoadObjectAssets(GameAssetManager assetManager) {
		super();
		this.assetManager = assetManager;
		assetMaping = new HashMap<String, Class<?>>();
	}

	public void putAssetMaping(String fileName, Class<?> classname) {
		// Animations already present in the ResFactory pool are not queued again; every other type
		// is recorded each time.
		if (classname.equals(Animations.class)) {
			if (!resFactory.getAnimationsMap().containsKey(fileName)) {
				assetMaping.put(fileName, classname);
			}
		}else{
			assetMaping.put(fileName, classname);
		}
	}

	/**
	 * 放到assetMappping中去等待加载
	 */
	public void loadAssets() {
		// Entries stay in the map until unloadAssets clears it, so this list is also what
		// getTextures and unloadAssets later walk.
		buildAssets();
		for (String fileName : assetMaping.keySet()) {
			assetManager.load(fileName, assetMaping.get(fileName));
		}
	}

	/**
	 * 把要加载的资源路径全部加入到assetMaping中去
	 */
	public void buildAssets() {
		// The default only prints the object; subclasses override it to fill the map.
		System.out.println(this);
	}

	public void unloadAssets() {
		for (String fileName : assetMaping.keySet()) {
			if (assetManager.isLoaded(fileName, assetMaping.get(fileName))) {
				assetManager.unload(fileName);
				// Removal is tried on all three pools whatever the type, since each remove acts
				// only on a key that exists. Animations registered in the pool stay there;
				// ResFactory.clearAnimations drops them.
				resFactory.removeDrawable(fileName);
				resFactory.removeMusic(fileName);
				resFactory.removeSound(fileName);
			}
		}
		// After clearing, getTextures and unloadAssets see nothing until loadAssets runs again.
		assetMaping.clear();
	}

	/**
	 * 设置是否循环以及音量大小
	 * 
	 * @param music
	 * @param loop
	 * @param volume
	 * @return
	 */
	protected Music setMusic(Music music, boolean loop, float volume) {
		music.setLooping(loop);
		music.setVolume(volume);
		return music;
	}

	protected void getTextures() {
		for (String fileName : assetMaping.keySet()) {
			Class<?> type = assetMaping.get(fileName);
			if (type.equals(TextureAtlas.class)) {
				// Each atlas is wrapped in a new Skin so its regions can be found by name through
				// ResFactory.getDrawable.
				Skin skin = new Skin();
				skin.addRegions((TextureAtlas) assetManager
						.get(fileName, type));
				resFactory.putDrawable(fileName, skin);
			} else if (type.equals(Music.class)) {
				Music music = (Music) assetManager.get(fileName, type);
				// Music is set to loop at the Director's current music volume before it is pooled.
				music = setMusic(music, true, Director.getIntance().music_volume);
				resFactory.putMusic(fileName, music);
			} else if (type.equals(Sound.class)) {
				Sound sound = (Sound) assetManager.get(fileName, type);
				resFactory.putSound(fileName, sound);
			} else if (type.equals(Skin.class)) {
				Skin skin = (Skin) assetManager.get(fileName, type);
				// Fonts inside a loaded skin get linear filtering on their textures, so they scale
				// smoothly.
				for (BitmapFont font : skin.getAll(BitmapFont.class).values())
					font.getRegion()
							.getTexture()
							.setFilter(Texture.TextureFilter.Linear,
									Texture.TextureFilter.Linear);
				resFactory.putDrawable(fileName, skin);
			} else if (type.equals(Animations.class)) {
				Animations animations = (Animations) assetManager.get(fileName, type);
				resFactory.putAnimations(fileName, animations);
			}
		}
	}

	protected void loadTextures() {

	}


}
