/*
 * Mutable pair of float coordinates exposed as public fields.
 */
package com.evdevel.gdx.core.paths;

/**
 * @description 二维坐标点
 */
public class Point {
	public float x;
	public float y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
