/*
 * Laosangshi subtype whose getData returns a fixed twelve-value float array.
 */
package com.evdevel.gdx.core.roles;

/**
 * 遠程丧尸士兵
 * 
 */
public class Yuancheng001 extends Laosangshi {
	float[] data = { 160, 40, 70, 40, 60, 600, 16, 4, 7, 4, 6,60 };

	public float[] getData() {
		return data;
	}
}
