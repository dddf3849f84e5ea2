/*
 * Loads asset groups per game state through one shared manager and reports progress to a listener.
 * setStated queues loaders and pushes the state; handler, called each frame, advances the manager,
 * then hands textures over and calls loadFinish once. unloadAssets pops the top state and unloads
 * its group.
 */
package com.evdevel.gdx.core.assets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 按状态加载资源:0 公共资源(一直保留到退出),1 菜单,2 战斗,3 主城。
 * 已加载的状态(0除外)放在栈里,栈顶是当前状态;战斗压在主城之上。
 */
public class Assets {
	/**
	 * Static, so every Assets instance sees the loaders registered by the last constructor.
	 */
	public static Map<Integer, LoadObjectAssets> statedAssets = new HashMap<Integer, LoadObjectAssets>();
	private GameAssetManager manager;
	private Stack<Integer> states = new Stack<Integer>();
	private List<LoadObjectAssets> loading = new ArrayList<LoadObjectAssets>();
	private boolean loaded;
	private LoadEventListener listener;

	public Assets() {
		manager = new GameAssetManager();
		statedAssets.put(0, new LoadPubAssets(manager));
		statedAssets.put(1, new LoadMenuAssets(manager));
		statedAssets.put(2, new LoadFightingAssets(manager));
		statedAssets.put(3, new LoadHomeAssets(manager));
	}

	/**
	 * 加载state的资源,完成后通知listener;状态0同时加载菜单(1),当前状态为1
	 */
	public void setStated(int state, LoadEventListener listener) {
		if (state == 0) {
			// State 0 is loaded but never pushed, so unloadAssets cannot pop the common assets;
			// setStated(0, l) pushes 1 and unloadAssets then unloads only the menu.
			load(0);
			state = 1;
		}
		load(state);
		states.push(state);
		this.listener = listener;
	}

	private void load(int state) {
		LoadObjectAssets assets = statedAssets.get(state);
		assets.loadAssets();
		// Loaders queued here get their textures handed over once the manager reports done.
		loading.add(assets);
		loaded = false;
	}

	/**
	 * 不加载:回到之前的状态,没有要通知的
	 */
	public void setState() {
		// With no listener, handler returns at once, so loading progress is neither advanced nor
		// reported.
		listener = null;
	}

	/**
	 * 卸载当前状态的资源(公共资源不卸载)
	 */
	public void unloadAssets() {
		if (!states.isEmpty()) {
			LoadObjectAssets assets = statedAssets.get(states.pop());
			assets.unloadAssets();
			// Removing it from the pending list keeps getTextures from being called on an unloaded
			// group.
			loading.remove(assets);
		}
	}

	/**
	 * 每帧调用:推进加载,报告进度;加载完把资源放进ResFactory,等进度条走完后调用一次loadFinish
	 */
	public void handler() {
		if (listener == null)
			return;
		if (!loaded) {
			// update returns true only when every queued asset is loaded.
			loaded = manager.update();
			listener.setProgress(manager.getProgress());
			if (!loaded)
				return;
			for (LoadObjectAssets assets : loading)
				assets.getTextures();
			loading.clear();
			listener.setProgress(1f);
		}
		// The listener decides when its progress bar has finished; until then handler keeps
		// polling it.
		if (listener.isFinish()) {
			LoadEventListener finished = listener;
			// Cleared before loadFinish so a loadFinish that calls setStated keeps its new
			// listener.
			listener = null;
			finished.loadFinish();
		}
	}

	public interface LoadEventListener {
		void loadFinish();

		boolean isFinish();

		void setProgress(float progress);
	}
}
