/*
 * Turns a skeletal-animation JSON asset into model objects. readFile joins the file's lines,
 * AniJson picks out the bone and animation arrays, readAnimations builds Animation objects with
 * per-bone KeyFrameData tracks, and readBones builds Bone objects with their image names and skin
 * offsets. Each top-level entry is parsed in its own try, so a bad field stops only that entry; an
 * animation or bone already put into the map stays there partly filled.
 */
package com.evdevel.gdx.core.editors;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class AnimationLoader {
	
	/**
	 * 读取json文件的 动画数据
	 * @param file
	 * @return
	 */
	public static Map<String, Animation> loadAnimations(String file) {
		// Reads animations only; bone data in the same file is not parsed here.
		AniJson aniJson = new AniJson(readFile(file));
		JSONArray data = aniJson.getAnimationJson();
		return readAnimations(data);
	}

	public static Map<String, Animation> readAnimations(JSONArray array) {
		Map<String, Animation> result = new HashMap<String, Animation>();
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject obj = array.getJSONObject(i);
				Animation animation = new Animation();
				animation.name = obj.getString("name");
				// The animation is stored before its tracks are parsed, so a JSONException in a
				// track leaves it in the map with some tracks null.
				result.put(animation.name, animation);
				JSONArray datas = obj.getJSONArray("mov_bone_data");
				animation.movBoneDatas = new MovBoneData[datas.length()];
				Gdx.app.debug("animation.name", animation.name);
				// max tracks the highest fi over all tracks of this animation; e.g. fi values 0, 5
				// and 12 give frameSize 13, and a track with no frames gives 0.
				int max = -1;
				for (int j = 0; j < datas.length(); j++) {
					JSONObject boneObj = datas.getJSONObject(j);
					MovBoneData bData = new MovBoneData();
					animation.movBoneDatas[j] = bData;
					bData.boneName = boneObj.getString("name");
					JSONArray frame_data = boneObj.getJSONArray("frame_data");
					bData.keyFrameDatas = new KeyFrameData[frame_data.length()];
					Gdx.app.debug(bData.boneName, bData.boneName);
					for (int k = 0; k < frame_data.length(); k++) {
						JSONObject frameObj = frame_data.getJSONObject(k);
						KeyFrameData keyFrame = new KeyFrameData();
						keyFrame.x = (float)frameObj.getDouble("x");
						keyFrame.y = (float)frameObj.getDouble("y");
						keyFrame.z = frameObj.getInt("z");
						keyFrame.scalex = (float)frameObj.getDouble("cX");
						keyFrame.scaley = (float)frameObj.getDouble("cY");
						// kX is converted from radians to degrees because scene2d rotations are in
						// degrees.
						keyFrame.rotate =(float) Math.toDegrees(frameObj.getDouble("kX"));
						keyFrame.frameIndex = frameObj.getInt("fi");
						
						// dI indexes the bone's DisplayData arrays; Animations treats a negative
						// value as no image.
						keyFrame.imageIndex= frameObj.getInt("dI");
						
						Gdx.app.debug("anin.frameIndex", keyFrame.frameIndex+"");
						Gdx.app.debug("anin.frameIndex", keyFrame.rotate+"");
						if (max < keyFrame.frameIndex) {
							max = keyFrame.frameIndex;
						}
						
						// color may be an object or an array whose first element is used; when
						// absent or empty the channels keep their default of 1. Each 0–255 value
						// is scaled to 0–1, e.g. 128 becomes about 0.502.
						if (frameObj.has("color")) {
							Object colorValue = frameObj.get("color");
							JSONObject colorObj = null;
							if (colorValue instanceof JSONObject) {
								colorObj = (JSONObject) colorValue;
							} else if (colorValue instanceof JSONArray) {
								JSONArray colorArray = (JSONArray) colorValue;
								if (colorArray.size() > 0) {
									colorObj = colorArray.getJSONObject(0);
								}
							}
							if (colorObj != null) {
								keyFrame.color_a = colorObj.getInt("a") / 255.0f;
								keyFrame.color_r = colorObj.getInt("r") / 255.0f;
								keyFrame.color_g = colorObj.getInt("g") / 255.0f;
								keyFrame.color_b = colorObj.getInt("b") / 255.0f;
							}
						}
						bData.keyFrameDatas[k] = keyFrame;
					}
					// Assigned after every track, so the final value covers the highest frame
					// index from all tracks.
					animation.frameSize = max + 1;
					Gdx.app.debug("animation.frameSize", animation.frameSize+"");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 读取json文件 Bones 数据
	 * @param array
	 * @return
	 */
	public static Map<String, Bone> readBones(JSONArray array) {
		Map<String, Bone> map = new HashMap<String, Bone>();
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject obj = array.getJSONObject(i);
				Bone bone = new Bone();
				bone.name = obj.getString("name");
				bone.x = (float)obj.getDouble("x");
				bone.y = (float)obj.getDouble("y");
				bone.z = obj.getInt("z");
				bone.scalex = (float)obj.getDouble("cX");
				bone.scaley = (float)obj.getDouble("cY");
				bone.rotate = (float)Math.toDegrees(obj.getDouble("kX"));
				bone.len =(float)obj.getDouble("arrow_x");
				bone.effectbyskeleton = obj.getBoolean("effectbyskeleton");
				// An empty parent string leaves parent null, which Animations.mul treats as a root
				// bone.
				String parentname = obj.getString("parent");
				if (!parentname.equals(""))
					bone.parent = parentname;
				// Snapshots the setup pose after all pose fields are set; Animations.act calls
				// reset to return to it every frame, so this must follow the field reads.
				bone.copy();
				map.put(bone.name, bone);
				// The bone is already in the map, so a failure while reading its display entries
				// leaves it with a partly filled DisplayData.
				if (obj.has("display_data")) {
					JSONArray skins = obj.getJSONArray("display_data");
					bone.displayData = new DisplayData();
					bone.displayData.skinDatas = new SkinData[skins.length()];
					bone.displayData.image_names = new String[skins.length()];
					for (int j = 0; j < skins.length(); j++) {
						JSONObject skinObj = skins.getJSONObject(j);
						SkinData skinData = new SkinData();
						bone.displayData.skinDatas[j] = skinData;
						if (skinObj.has("name")) {
							String path = skinObj.getString("name");
							bone.displayData.image_names[j] = path;
							// Example: "parts/arm.png" gives index 6, image name "arm" and path
							// "parts/".
							int index = path.lastIndexOf("/") + 1;
							bone.displayData.image_names[j] = path.substring(index,path.indexOf("."));
							// path is taken from the first named entry only and kept for the later
							// ones.
							if(bone.displayData.path==null){
								bone.displayData.path = path.substring(0,index);
							}
							// Entries without a name keep a default SkinData and a null image
							// name.
							JSONArray skdata = skinObj.getJSONArray("skin_data");
							// 只读取第一个皮肤数据
							for (int k = 0; k < 1 && k < skdata.length(); k++) {
								JSONObject skinDataObj = skdata.getJSONObject(k);
								skinData.x =(float) skinDataObj.getDouble("x");
								skinData.y = (float)skinDataObj.getDouble("y");
								skinData.rotate = (float)Math.toDegrees(skinDataObj .getDouble("kX"));
								skinData.scaleX = (float)skinDataObj.getDouble("cX");
								skinData.scaleY = (float)skinDataObj.getDouble("cY");
							}
						}
					}

				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * Lines are joined without separators. Any failure is printed and yields an empty string,
	 * which AniJson then treats as a parse failure, so the maps built from it come out empty.
	 */
	public static String readFile(String file) {
		try {
			Gdx.app.debug("file", file);
			InputStream in = Gdx.files.internal(file).read();
			// 一次读一行
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
			reader.close();
			return buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}


}
