/*
 * Parses a JSON string once and hands out two arrays: the bone list of the first armature and the
 * move list of the first animation. Parse and lookup failures are printed and replaced by an empty
 * object or array, so callers get an empty result rather than an exception.
 */
package com.evdevel.gdx.core.editors;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

/**
 * 解析动画JSON文件
 */
public class AniJson {
	private JSONObject js;


	/**
	 * A parse failure is only printed; js is then empty, so both getters give empty arrays.
	 */
	public AniJson(String string) {
		try {
			js = new JSONObject(string);
		} catch (JSONException e) {
			e.printStackTrace();
			js = new JSONObject();
		}
	}

	public JSONArray getBoneJson() {
		JSONArray boneJson = null;
		try {
			// Only element 0 of armature_data is read; any later armatures are ignored.
			boneJson = js.getJSONArray("armature_data").getJSONObject(0)
					.getJSONArray("bone_data");
		} catch (JSONException e) {
			e.printStackTrace();
			boneJson = new JSONArray();
		}
		return boneJson;

	}

	public JSONArray getAnimationJson() {
		JSONArray animationJson = null;
		try {
			// Only element 0 of animation_data is read, so one file yields one set of moves.
			animationJson = js.getJSONArray("animation_data").getJSONObject(0)
					.getJSONArray("mov_data");
		} catch (JSONException e) {
			e.printStackTrace();
			animationJson = new JSONArray();
		}
		return animationJson;

	}

}
