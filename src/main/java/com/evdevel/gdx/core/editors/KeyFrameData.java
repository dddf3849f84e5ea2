/*
 * One keyframe of a bone track: position and rotation (in degrees) added to the setup pose, scale
 * and color that replace it, and an image index.
 */
package com.evdevel.gdx.core.editors;

public class KeyFrameData extends CloneableObject{
	private static final long serialVersionUID = 1L;
	public float x;
	public float y;
	public int z;
	public int frameIndex;
	public float scalex = 1;
	public float scaley = 1;
	public float rotate;
	public float color_a=1;
	public float color_r=1;
	public float color_g=1;
	public float color_b=1;
	public int imageIndex =-1;

}
