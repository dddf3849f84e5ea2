/*
 * Plays skeletal animations from one JSON file by posing scene2d images. play picks an animation.
 * act, when the frame has changed, resets every bone to its setup pose, adds that frame's keyframe
 * values, composes each bone with its parent, and writes position, rotation and scale onto the
 * AnimationImage stored under the bone's name. act also advances time by a fixed per-frame
 * duration, looping or stopping at the end and notifying the listener. Copies of one instance keep
 * its id and share a static pool that clone takes from and free returns to.
 */
package com.evdevel.gdx.core.editors;

import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.assets.ResFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Animations extends CloneableObject {
	private static final long serialVersionUID = 1L;
	/**
	 * Each constructed instance gets a new id; clones copy the id, so they share their source's
	 * pool.
	 */
	private static int IDS = 0;// 标识一个Animations实例
	private static Map<Integer, List<Animations>> clones = new HashMap<Integer, List<Animations>>();
	protected Map<String, Animation> animationMap;
	protected Map<String, Bone> bonesMap;
	protected Animation current;// 当前动画
	private int frameIndex = 0;
	/**
	 * 0.07s per frame is about 14.3 frames per second.
	 */
	private float duration = .07f;// 每帧时长
	private float time = 0;// 当前帧已累计的时间
	/**
	 * The pose is recomputed only while this is set; play, setFrameIndex and each frame advance
	 * set it.
	 */
	private boolean update = true;// 是否需要更新
	private boolean loop = true;
	private boolean end = false;
	private int id;
	private AnimationListener listener;
	public Animations(String string) {
		AniJson aniJson = new AniJson(AnimationLoader.readFile(string));
		animationMap = AnimationLoader.readAnimations(aniJson.getAnimationJson());
		bonesMap = AnimationLoader.readBones(aniJson.getBoneJson());
		id = IDS++;
		clones.put(id, new ArrayList<Animations>());
	}
	@Override
	public CloneableObject clone() {
		List<Animations> anis = clones.get(id);
		if(anis.size()>0){
			System.out.println("buf\u4e2d\u6709\u53ef\u7528\u7684");
			// A pooled instance is returned with whatever animation and frame it had when freed.
			return anis.remove(0);
		}else{
			System.out.println("buf\u4e2d\u6ca1\u6709\u53ef\u7528\u7684");
			return super.clone();
		}
	}
	
	public void free(){
		System.out.println("\u91ca\u653e" + this);
		List<Animations> anis = clones.get(id);
		// The contains check keeps the same instance from entering the pool twice.
		if(!anis.contains(this)){
			System.out.println("\u6dfb\u52a0\u5230buf" + this);
			anis.add(this);
		}else{
			System.out.println("\u5df2\u5b58\u5728" + this);
		}
	}
	public void delete(){
		// Drops this id's pool together with every freed copy it held.
		clones.remove(id);
	}
	public boolean play(String name) {
		boolean ret = false;
		// An unknown name returns false and leaves the current animation and frame unchanged.
		Animation animation = animationMap.get(name);
		if (animation != null) {
			this.current = animation;
			this.frameIndex = 0;
			this.time = 0;
			this.update = true;
			this.end = false;
			ret = true;
		}
		return ret;
	}

	public void act(float delta, Map<String, AnimationImage> imageMap) {
		if (current != null) {
			if (update) {
				
				ResFactory res = ResFactory.getRes();
				// All images are hidden first, so bones missing from this frame are not drawn.
				for(AnimationImage i : imageMap.values()){
					i.draw = false;
				}
				Map<String, Bone> drawDatas = new HashMap<String, Bone>();
				update = false;
				MovBoneData[] movBoneDatas = current.movBoneDatas;
				int i=0;
				for (MovBoneData data : movBoneDatas) {
					Bone bone = bonesMap.get(data.boneName);
					DrawData keyFrameData = data.getFrameData(frameIndex);
					if (bone != null) {
						// After reset, rotation and position are setup value plus keyframe offset,
						// while scale and color are replaced; e.g. setup rotate 30 with keyframe
						// 15 gives 45.
						bone.reset();
						bone.rotate +=keyFrameData.rotate;
						bone.x += keyFrameData.x;
						bone.y += keyFrameData.y;
						bone.scalex = keyFrameData.scalex;
						bone.scaley = keyFrameData.scaley;
						bone.color_a = keyFrameData.color_a;
						bone.color_r = keyFrameData.color_r;
						bone.color_g = keyFrameData.color_g;
						bone.color_b = keyFrameData.color_b;
						// Draw order follows the track order in the animation, not the z value
						// read from the JSON.
						bone.z =i++;
						// A negative image index clears the image; a bone without DisplayData
						// keeps its previous drawImage.
						if(keyFrameData.imageIndex<0){
							bone.drawImage = null;
						}else if(bone.displayData!=null){
							bone.drawImage = bone.displayData.image_names[keyFrameData.imageIndex];
							bone.skinData = bone.displayData.skinDatas[keyFrameData.imageIndex];
						}
						// Only bones posed in this frame are in drawDatas, so a parent missing
						// from it is treated as a root.
						drawDatas.put(bone.name, bone);
					}	
				}
				// 计算层级关系
				resolveBoneHierarchy(drawDatas);
				
				for(Bone b : drawDatas.values()){
					AnimationImage bodyImage = imageMap.get(b.name);
					if(bodyImage!=null){
						bodyImage.draw=true;
						bodyImage.z = b.z;
						if(bodyImage.imageName==null){
							if(b.drawImage!=null){
								Drawable drawable = res.getDrawable(b.drawImage);
								bodyImage.setDrawable(drawable);
								bodyImage.imageName=b.drawImage;
								if(drawable!=null)
									bodyImage.setSize(drawable.getMinWidth(),drawable.getMinHeight());
								bodyImage.setOrigin(bodyImage.getWidth()/2, bodyImage.getHeight()/2);				
							}
						}else{
							// The drawable is swapped, resized and re-centred only when the image
							// name differs from the last one.
							if(!bodyImage.imageName.equals(b.drawImage)){
								Drawable drawable = res.getDrawable(b.drawImage);
								bodyImage.setDrawable(drawable);
								bodyImage.imageName=b.drawImage;
								if(drawable!=null)
									bodyImage.setSize(drawable.getMinWidth(),drawable.getMinHeight());
								bodyImage.setOrigin(bodyImage.getWidth()/2, bodyImage.getHeight()/2);			
							}
						}
						if(b.skinData!=null){
							// 计算逆旋转矩阵
							Matrix3 m = new Matrix3();
							// The skin offset is rotated by the bone's world rotation, using the
							// same negative sign as in mul.
							m.rotate(-b.rotate);
							// 相对位置
							Vector2 v = new Vector2(b.skinData.x,b.skinData.y); 
							v.mul(m);// 逆旋转
							// Half the size is subtracted because the origin is the image centre,
							// so the centre lands on the computed point.
							bodyImage.setPosition(b.x + v.x - bodyImage.getWidth()/2,b.y + v.y- bodyImage.getHeight()/2);
							bodyImage.setRotation(-(b.rotate+b.skinData.rotate));
							// Bone scale times skin scale; e.g. 2 × 0.5 gives 1.
							bodyImage.setScale(b.scalex*b.skinData.scaleX,b.scaley*b.skinData.scaleY);
						}
					}
				}
				
			
					
			}
			if (!end) {
				time += delta;
				// At most one frame advances per call; e.g. duration 0.07 and delta 0.1 advances
				// once and leaves 0.03 in time.
				if (time >= duration) {
					time -= duration;
					frameIndex++;

					// Looping wraps to frame 0 and calls onEnd on every pass; otherwise end stops
					// time, update stays false and the last pose remains.
					if (frameIndex >= current.frameSize) {
						if (loop) {
							frameIndex = 0;
							update = true;
							onEnd();
						} else {
							end = true;
							onEnd();
						}
					} else {
						update = true;
						onUpdate();
					}

				}
			}
		
		}
	}

	
	private boolean onEnd() {
		// act ignores this return value.
		return listener!=null?listener.onEnd(current.name):true;
	}
	private void onUpdate() {
		if(listener!=null)
			listener.onUpdate(current.name,frameIndex,current.frameSize);
	}
	/**
	 * 计算骨骼的层级关系
	 * @param drawDatas
	 */
	private void resolveBoneHierarchy(Map<String, Bone> drawDatas) {
		// reset clears flag each frame, so every bone is composed again exactly once.
		for(Bone bone : drawDatas.values()){
			if(!bone.flag)mul(bone,drawDatas);
		}
	}
	
	public void setDuration(float duration) {
		this.duration = duration;
	}
	
	/**
	 * Parents are composed first through recursion. Example: a parent at rotate 90 with a child at
	 * local (10, 0) gives m.rotate(-90), so the child lands at parent + (0, -10).
	 */
	private void mul(Bone bone, Map<String, Bone> bonesMap) {
		// 计算当前骨骼相对父骨骼的变换
		Bone parent = bonesMap.get(bone.parent);
		if(parent==null){
			bone.flag=true;
		}else{
			if(!parent.flag)mul(parent,bonesMap);
			if(!bone.flag){
				// 相对旋转
				bone.rotate +=parent.rotate;
				// 计算旋转矩阵
				Matrix3 m = new Matrix3();
				m.rotate(-parent.rotate);
				Vector2 v = new Vector2(bone.x,bone.y);
				v.mul(m);// 逆旋转
				bone.x = parent.x+v.x;
				bone.y = parent.y+v.y;
				// 缩放
				bone.scalex *= parent.scalex;
				bone.scaley *= parent.scaley;

				bone.flag=true;
			}
		}
	}
	/**
	 * 获得当前帧
	 * @return
	 */
	public int getCurrentFrameIndex() {
		return current==null?-1:frameIndex;
	}
	/**
	 * 跳到指定帧
	 * @param index
	 */
	public void setFrameIndex(int index) {
		// An index outside 0 to frameSize - 1, or no current animation, leaves the state
		// unchanged.
		if (current != null && index > -1 && index < current.frameSize) {
			this.frameIndex = index;
			this.time = 0;
			this.update = true;
			this.end = false;
		}
	}
	/**
	 * onUpdate fires after each advance that stays within the animation; onEnd fires on each wrap
	 * or at the stop.
	 */
	public interface AnimationListener{
		 void onUpdate(String aniName,int frameIndex,int frameSize);
		 boolean onEnd(String aniName);
	}
	public void setListener(AnimationListener listener) {
		this.listener = listener;
	}
	public void setLoop(boolean loop) {
		this.loop = loop;
	}
	public boolean isLoop() {
		return loop;
	}
	

}
