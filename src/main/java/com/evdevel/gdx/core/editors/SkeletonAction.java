/*
 * Plays a skeleton animation as a scene2d Group with one AnimationImage child per bone. The
 * constructor clones the Animations, creates the children and maps each to its bone name. Each
 * act() hands that map to animations.act to update the images. The playback and image setters
 * delegate to the cloned animations. drawChildren re-sorts children by z before drawing them with
 * optional culling, and remove() frees the animations once the group has actually left its parent.
 */
package com.evdevel.gdx.core.editors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.HashMap;
import java.util.Map;

/**
 * 骨骼动画
 */
public class SkeletonAction extends Group {
	/**
	 * Bone name to image actor, filled once in the constructor and passed to animations.act on
	 * every frame.
	 */
	private Map<String, AnimationImage> imagesMap = new HashMap<String, AnimationImage>();
	private Animations animations;

	public SkeletonAction(Animations animations) {
		super();
		this.animations = (Animations) animations.clone();
		// Keys come from the argument's bonesMap, so each bone gets exactly one child image.
		for (String s : animations.bonesMap.keySet()) {
			AnimationImage image = new AnimationImage();
			imagesMap.put(s, image);
			addActor(image);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Runs after the group's own actions so the bone images reflect this frame's animation
		// state.
		animations.act(delta, imagesMap);
	}

	/**
	 * @param duration
	 *            设置动作时长
	 */
	public void setDuration(float duration) {
		animations.setDuration(duration);
	}

	/**
	 * @param actionName
	 *            动作名
	 * @return 播放动作
	 */
	public boolean play(String actionName) {
		return animations.play(actionName);
	}

	/**
	 * 替换骨骼的图片
	 * 
	 * @param boneName
	 *            骨骼名
	 * @param images
	 */
	public void setDisplayImages(String boneName, String...images) {
		// An unknown bone name is ignored.
		Bone bone = animations.bonesMap.get(boneName);
		if (bone != null) {
			// The slot count is fixed by the bone's existing array. Extra images are dropped and
			// unfilled slots become null; for example, three slots given "a" become a, null, null.
			for (int i = 0; i < bone.displayData.image_names.length; i++) {
				if (i < images.length) {
					bone.displayData.image_names[i] = images[i];
				} else {
					bone.displayData.image_names[i] = null;
				}
			}
		}
	}

	/**
	 * 替换骨骼的图片
	 * 
	 * @param boneName
	 *            骨骼名
	 * @param image
	 * @param index
	 *            图片的位置
	 */
	public void setDisplayImage(String boneName, String image, int index) {
		Bone bone = animations.bonesMap.get(boneName);
		// A missing bone or an out-of-range index makes this call do nothing.
		if (bone != null && index > -1 && index < bone.displayData.image_names.length)
			bone.displayData.image_names[index] = image;
	}

	/**
	 * @return 当前动作的最大帧数
	 */
	public int getCurrentFrameCount() {
		// Returns 0 when no action is current.
		return animations.current != null ? animations.current.frameSize : 0;
	}

	/**
	 * @return 获得当前帧播放的帧数
	 */
	public int getCurrentFrameIndex() {
		return animations.getCurrentFrameIndex();
	}

	/**
	 * 设置当前帧
	 * @param index
	 */
	public void setFrameIndex(int index) {
		animations.setFrameIndex(index);
	}

	/**
	 * 设置是否循环播放
	 * 
	 * @param loop
	 */
	public void setLoop(boolean loop) {
		animations.setLoop(loop);
	}

	/**
	 * 设置动作监听器
	 * 
	 * @param listener
	 */
	public void setListener(Animations.AnimationListener listener) {
		animations.setListener(listener);
	}

	/**
	 * @return 当前动作名
	 */
	public String getActionName() {
		return animations.current != null ? animations.current.name : null;
	}

	/**
	 * Copy of the area passed to setCullingArea, read by drawChildren to skip children outside it.
	 */
	private Rectangle cullingArea;

	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		// Children are drawn with the parent alpha multiplied by this group's own alpha.
		float f = parentAlpha * getColor().a;
		@SuppressWarnings("unchecked")
		SnapshotArray<Actor> children = getChildren();
		// 按z值从大到小排序子节点
		for(int i=0;i<children.size;i++){
			for(int j=i+1;j<children.size;j++){
				Actor actor0 = children.items[i];
				Actor actor1 = children.items[j];
				float z0, z1;
				if(actor0 instanceof AnimationImage){
					z0 = ((AnimationImage) actor0).z;
				}else{
					z0 = actor0.getZIndex();
				}
				if(actor1 instanceof AnimationImage){
					z1 = ((AnimationImage) actor1).z;
				}else{
					z1 = actor1.getZIndex();
				}
				if (z0 < z1) {
					Actor temp = children.items[i];
					children.items[i] = children.items[j];
					children.items[j] = temp;
				}
			}
		}
		// Drawing works on a snapshot so children changed during draw do not disturb the loop. The
		// snapshot is released by end().
		Actor[] actors = children.begin();
		final Rectangle cullingArea = this.cullingArea;
		if (cullingArea != null) {
			// Draw children only if inside culling area.
			final float cullLeft = cullingArea.x;
			final float cullRight = cullLeft + cullingArea.width;
			final float cullBottom = cullingArea.y;
			final float cullTop = cullBottom + cullingArea.height;

			// With transform on, child coordinates are already in group space and are compared
			// directly against the culling bounds.
			if (isTransform()) {
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible())
						continue;
					float x = child.getX();
					float y = child.getY();
					if (x <= cullRight && y <= cullTop && x + child.getWidth() >= cullLeft
							&& y + child.getHeight() >= cullBottom) child.draw(batch, f);
				}
				batch.flush();
			} else {
				// No transform for this group, offset each child.
				float offsetX = getX(), offsetY = getY();
				// The group's position is zeroed while each child is shifted by it and drawn. Both
				// are restored afterwards, so the offset exists only for the draw.
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible())
						continue;
					float x = child.getX();
					float y = child.getY();
					if (x <= cullRight && y <= cullTop && x + child.getWidth() >= cullLeft
							&& y + child.getHeight() >= cullBottom) {
						child.setX(x + offsetX);
						child.setY(y + offsetY);
						child.draw(batch, f);
						child.setX(x);
						child.setY(y);
					}
				}
				setX(offsetX);
				setY(offsetY);
			}
		} else {
			if (isTransform()) {
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible())
						continue;
					child.draw(batch, f);
				}
				batch.flush();
			} else {
				// No transform for this group, offset each child.
				float offsetX = getX(), offsetY = getY();
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible())
						continue;
					float x = child.getX();
					float y = child.getY();
					child.setX(x + offsetX);
					child.setY(y + offsetY);
					child.draw(batch, f);
					child.setX(x);
					child.setY(y);
				}
				setX(offsetX);
				setY(offsetY);
			}
		}
		children.end();

	}

	@Override
	public void setCullingArea(Rectangle cullingArea) {
		super.setCullingArea(cullingArea);
		this.cullingArea = cullingArea;
	}

	@Override
	public boolean remove() {
		// Animations are freed only when the group was really removed from a parent.
		boolean rs = super.remove();
		if (rs) {
			System.out.println("remove:" + this);
			animations.free();
		}
		return rs;
	}

}
