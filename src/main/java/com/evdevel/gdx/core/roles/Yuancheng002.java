/*
 * Nvsangshi subtype whose getData returns a fixed twelve-value float array.
 */
package com.evdevel.gdx.core.roles;

/**
 * 遠程丧尸女士兵
 * 
 */
public class Yuancheng002 extends Nvsangshi {
	float[] data = { 170, 75, 50, 50, 80, 500, 17, 7.5f, 5, 5, 8,50 };
	public float[] getData() {
		return data;
	}
}
