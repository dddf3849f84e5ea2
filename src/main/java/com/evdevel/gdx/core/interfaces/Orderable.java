/*
 * Implemented by objects that supply a y value used to sort them by depth.
 */
package com.evdevel.gdx.core.interfaces;

/**
 * 按y排序的深度
 */
public interface Orderable {
	public float getOrderY();
}
