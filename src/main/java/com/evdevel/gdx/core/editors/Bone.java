/*
 * Holds a bone's live pose, which Animations.act overwrites each frame, and its setup pose in the
 * old_ fields. copy saves the live values after loading, and reset restores them before a frame's
 * keyframe is applied, so offsets never pile up across frames.
 */
package com.evdevel.gdx.core.editors;

public class Bone extends CloneableObject{
	private static final long serialVersionUID = 1L;
	public String name;
	public float x;
	public float y;
	public int z;
	public float scalex=1;
	public float scaley=1;
	public float color_a=1;
	public float color_r=1;
	public float color_g=1;
	public float color_b=1;
	public float rotate;
	public float len;
	public boolean effectbyskeleton = true;;
	public String parent;
	/**
	 * Set once the bone has been composed with its parent during the current frame.
	 */
	public boolean flag=false;

	public DisplayData displayData;
	/**
	 * Image name for the current frame; null means nothing to draw.
	 */
	public String drawImage=null;
	public SkinData skinData;
	// 为了Reset
	public float old_x,old_y;
	public int old_z;
	public float old_rotate,old_scalex=1,old_scaley=1;
	public float old_color_a=1,old_color_r=1,old_color_g=1,old_color_b=1;
	public boolean old_flag = false;
	public void reset() {
		x = old_x;y = old_y;z=old_z;scalex = old_scalex;scaley = old_scaley;
		rotate = old_rotate;
		color_a =  old_color_a;
		color_r =  old_color_r;
		color_g =  old_color_g;
		color_b =  old_color_b;
		flag = old_flag;
	}
	
	public void copy(){
		old_x = x;old_y = y;old_z=z;old_rotate = rotate;old_scalex = scalex;old_scaley = scaley;
		old_color_a=color_a;old_color_r = color_r;old_color_g = color_g;old_color_b = color_b;
		old_flag=flag;
	}
}
