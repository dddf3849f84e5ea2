/*
 * Flags text containing any listed word as a substring; a null text is never flagged.
 */
package com.evdevel.gdx.core.utils;

/**
 * 敏感词检查(角色名、聊天、留言)
 */
public class MinGanCi {
	private static final String[] words = { "管理员", "客服", "官方", "系统" };

	public static boolean isMinGan(String s) {
		if (s == null)
			return false;
		for (String word : words) {
			if (s.contains(word))
				return true;
		}
		return false;
	}
}
