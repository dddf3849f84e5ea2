/*
 * Path grid cell: integer x and y, parent link, walkable by default, cost multiplier 1.
 */
package com.evdevel.gdx.core.paths;

/**
 * @description 寻路格子
 */
public class Node {
	public int x;
	public int y;
	public float f;
	public float g;
	public float h;
	public Node parent;
	public boolean walkable = true;
	public float costMultiplier = 1;

	public Node(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
