/*
 * Holds ten fixed nicknames for female characters in a public instance array.
 */
package org.evdevel.mecha.util;

/**
 * 女角色的随机昵称
 */
public class WomanName {
	public String[] woman = { "玫瑰", "夜莺", "紫晶", "冰凌", "月影", "蝴蝶", "霜花", "灵狐", "星辰", "晨曦" };
}
