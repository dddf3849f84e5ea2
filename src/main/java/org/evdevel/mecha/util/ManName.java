/*
 * Holds ten fixed nicknames for male characters in a public instance array.
 */
package org.evdevel.mecha.util;

/**
 * 男角色的随机昵称
 */
public class ManName {
	public String[] man = { "铁血战狼", "暗夜猎手", "钢铁之拳", "孤狼", "雷霆战士", "疾风", "烈焰", "黑鹰", "磐石", "破晓" };
}
