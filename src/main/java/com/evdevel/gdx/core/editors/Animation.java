/*
 * One named animation, with one keyframe track per bone and frameSize, the frame count
 * AnimationLoader sets to the highest frame index plus one.
 */
package com.evdevel.gdx.core.editors;

public class Animation extends CloneableObject{
	private static final long serialVersionUID = 1L;
	public String name;
	public MovBoneData[] movBoneDatas;
	public float scale = 1;
	public int frameSize = 0;


}
