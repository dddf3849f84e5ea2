/*
 * Sangshijingcha subtype overriding getData with a fixed twelve-value float array.
 */
package com.evdevel.gdx.core.roles;

/**
 * 遠程丧尸士兵
 * 
 */
public class Yuancheng003 extends Sangshijingcha {
	float[] data = { 160, 80, 100, 70, 100, 600, 16, 8, 10, 7, 10,60 };
	@Override
	public float[] getData() {
		return data;
	}
}
