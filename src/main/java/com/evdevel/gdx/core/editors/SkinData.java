/*
 * Holds a bone's skin offset, scale and rotation; scales default to 1, while rotation and offset
 * default to 0.
 */
package com.evdevel.gdx.core.editors;

/**
 * 骨骼的皮肤数据
 */
public class SkinData extends CloneableObject {
	private static final long serialVersionUID = 1L;
	public float x;
	public float y;
	public float scaleX=1;
	public float scaleY=1;
	public float rotate=0;
	
}
