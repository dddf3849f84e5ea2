/*
 * Process-wide pools of loaded Skins, Music, Sounds and Animations, each keyed by the asset path
 * it was loaded from. LoadObjectAssets fills and empties the pools. Callers then look assets up by
 * path or, for drawables, by region name across every pooled skin. Each pool is guarded by locking
 * on its own map, and sound playback goes through here so the shared on/off setting and volume
 * apply.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.editors.Animations;
import com.evdevel.gdx.core.utils.Singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 所有资源的池，也负责 播放音乐和音效
 * 
 */
public class ResFactory {

	/**
	 * Created eagerly when the class initialises, so getRes hands out this one instance.
	 */
	private static final ResFactory resFactory = new ResFactory();

	/* 皮肤池 */
	private Map<String, Skin> skinsMap = new HashMap<String, Skin>();
	/* 音乐池 */
	private Map<String, Music> musicMap = new HashMap<String, Music>();
	private Map<String, Sound> soundMap = new HashMap<String, Sound>();

	private Map<String, Animations> animationsMap = new HashMap<String, Animations>();

	private ResFactory() {
	}

	public static ResFactory getRes() {
		return resFactory == null ? new ResFactory() : resFactory;
	}

	public void putDrawable(String id, Skin skin) {
		synchronized (skinsMap) {// 多线程
			skinsMap.put(id, skin);
		}
	}

	public void removeDrawable(String id) {
		synchronized (skinsMap) {
			if (skinsMap.containsKey(id)) {
				skinsMap.remove(id);
			}
		}
	}

	public Skin getSkin(String fileName) {
		synchronized (skinsMap) {
			return skinsMap.get(fileName);
		}
	}

	public Drawable getDrawable(String name) {
		return getDrawable(name, Drawable.class);
	}

	/**
	 * 慎用 效率很差
	 * 
	 * @param name
	 * @param type
	 * @return
	 */
	public <T> T getDrawable(String name, Class<T> type) {
		Drawable d = null;
		// Skins are searched in the HashMap's iteration order, which is unspecified, so when two
		// skins define the same name, which one wins is not fixed.
		for (Skin skin : skinsMap.values()) {
			try {
				// Skin.getDrawable throws when the name is absent; the catch below moves the
				// search to the next skin, as a null result does.
				d = skin.getDrawable(name);
				if(d == null){continue;}
				// Only Drawable, TextureRegion, NinePatch and Sprite are handled; any other type
				// falls through every skin and ends in null.
				if (type == Drawable.class) {
					return (T) d;
				} else if (type == TextureRegion.class) {
					return (T) skin.getRegion(name);
				} else if (type == NinePatch.class) {
					return (T) skin.getPatch(name);
				} else if (type == Sprite.class) {
					return (T) skin.getSprite(name);
				}
			} catch (Exception e) {
				// 该皮肤中没有此资源，继续查找下一个
			}
		}
		return null;
	}

	public Skin getSkin() {
		// Looks up the skin registered under the path LoadPubAssets queues for the default UI
		// skin.
		return getSkin("skin/default.json");
	}

	public void putMusic(String id, Music music) {
		synchronized (musicMap) {// 多线程
			musicMap.put(id, music);
		}
	}

	public void removeMusic(String id) {
		synchronized (musicMap) {
			if (musicMap.containsKey(id)) {
				musicMap.remove(id);
			}
		}
	}

	public Music getMusic(String name) {
		synchronized (musicMap) {
			return musicMap.get(name);
		}
	}

	public void putSound(String name, Sound sound) {
		synchronized (soundMap) {// 多线程
			soundMap.put(name, sound);
		}
	}

	public void removeSound(String id) {
		synchronized (soundMap) {
			if (soundMap.containsKey(id)) {
				soundMap.remove(id);
			}
		}
	}

	public void playSound(String name) {
		// A lastSound of exactly 0 makes every sound call here do nothing.
		if (Singleton.getIntance().lastSound != 0.0f) {
			synchronized (soundMap) {
				Sound sound = soundMap.get(name);
				if (sound != null) {
					// Plays at the Director's sound volume, read fresh on each call.
					sound.play(Director.getIntance().sound_volume);
				}
			}
		}
	}

	public void playloop(String name) {
		if (Singleton.getIntance().lastSound != 0.0f) {
			synchronized (soundMap) {
				Sound sound = soundMap.get(name);
				if (sound != null) {
					// The sound keeps repeating until stopped through playStop.
					sound.loop(Director.getIntance().sound_volume);
				}
			}
		}
	}

	public void playStop(String name) {
		// Stopping is skipped too while lastSound is 0, so a sound looped before that keeps
		// playing after it.
		if (Singleton.getIntance().lastSound != 0.0f) {
			synchronized (soundMap) {
				Sound sound = soundMap.get(name);
				if (sound != null) {
					sound.stop();
				}
			}
		}
	}

	public void putAnimations(String assetsId, Animations a) {
		synchronized (animationsMap) {// 多线程
			animationsMap.put(assetsId, a);
		}
	}

	public Animations getAnimations(String name) {

		synchronized (animationsMap) {
			return animationsMap.get(name);

		}
	}

	public Map<String, Animations> getAnimationsMap() {
		// Returns the live map rather than a copy, read without taking its lock; putAssetMaping
		// uses it to skip animations that are already pooled.
		return animationsMap;
	}

	/**
	 * 清理掉所有的动画以释放内存
	 */
	public void clearAnimations() {
		// Afterwards putAssetMaping skips no Animations, so the next loadAssets queues every
		// listed animation file again.
		synchronized (animationsMap) {
			animationsMap.clear();

		}
	}

}
