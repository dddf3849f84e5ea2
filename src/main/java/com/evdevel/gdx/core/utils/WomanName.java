/*
 * Holds a fixed array of names in a public field.
 */
package com.evdevel.gdx.core.utils;

/**
 * 随机角色名
 */
public class WomanName {
	public String[] woman = { "林小雨", "苏晴", "叶子", "白露", "夏雪", "唐糖" };
}
