package com.evdevel.wxkb.f3d;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 带高度z的演员:屏幕x = x + COS65*y,屏幕y = z + SIN65*y (见Tools.getF3DPosition)
 */
public class F3DActor extends Actor {
	private float z;

	public float getZ() {
		return z;
	}

	public void setZ(float z) {
		this.z = z;
	}
}
