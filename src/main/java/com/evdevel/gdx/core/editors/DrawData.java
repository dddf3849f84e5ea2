/*
 * KeyFrameData with a flag and a parent name; Animations receives keyframes as this type.
 */
package com.evdevel.gdx.core.editors;

public class DrawData extends KeyFrameData{

	private static final long serialVersionUID = 1L;
	public boolean flag =false;
	public String parent;

}
