/*
 * Pangzisangshi subtype overriding getData with a fixed twelve-value float array.
 */
package com.evdevel.gdx.core.roles;

/**
 * 遠程丧尸士兵
 * 
 */
public class Yuancheng004 extends Pangzisangshi{
	float[] data = { 180, 60, 60, 80, 50, 800,18,  6,6, 8,5,80};
	@Override
	public float[] getData() {

		return data;
	}
}
