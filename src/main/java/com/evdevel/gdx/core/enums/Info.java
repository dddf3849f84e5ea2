/*
 * Plain constants with no data, so code can rely only on their identity and order.
 */
package com.evdevel.gdx.core.enums;

public enum  Info {
	UPDATE_MCOIN,
	UPDATE_HCOIN,
	UPDATE_USER_LEV,
	UPDATE_VIP_LEV,
	UPDATE_POWER,
	UPDATE_EXP,
	UPDATE_HUNNENG,
	UPDATE_COUNT,
	UPDATE_FACTCOUNT,
	UPDATE_ROBCOUNT,
	UPDATE_SHUIJING,
	UPDATE_TIAOZHAN_COUNT,
	UPDATE_REPUTATION
}
