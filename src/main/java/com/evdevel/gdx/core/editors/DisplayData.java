/*
 * Display entries of one bone: parallel arrays indexed by a keyframe's image index, plus the
 * folder prefix of the first named image.
 */
package com.evdevel.gdx.core.editors;

public class DisplayData extends CloneableObject{
	private static final long serialVersionUID = 1L;
	public SkinData[] skinDatas;
	public String path;
	public String[] image_names;

}
