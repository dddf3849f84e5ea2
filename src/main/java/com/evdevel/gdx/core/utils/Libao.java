/*
 * Gift-pack goods whose name, description and reward amounts come from the LiBaoEnum constant
 * found by upper-casing the goods code. Each constructor resolves that constant right after the
 * Goods constructor, and the reward methods only forward to static lookups on it.
 */
package com.evdevel.gdx.core.utils;

import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.enums.LiBaoEnum;

public class Libao extends Goods {
	LiBaoEnum liBaoEnum;

	public Libao(String goods_code, int lev) {
		super(goods_code, lev);
		// valueOf throws IllegalArgumentException when no constant matches, so every code given to
		// a gift pack needs an enum entry.
		liBaoEnum = LiBaoEnum.valueOf(goods_code.toUpperCase());
	}

	public Libao(String goods_code, int lev, int hcoin, int mcoin) {
		super(goods_code, lev, hcoin, mcoin);
		liBaoEnum = LiBaoEnum.valueOf(goods_code.toUpperCase());
	}

	public Libao(JSONObject json) {
		super(json);
		// Reads the goods_code field that super(json) has just filled in, so this must stay after
		// the super call.
		liBaoEnum = LiBaoEnum.valueOf(goods_code.toUpperCase());
	}

	/**
	 * 礼包奖励铜币
	 * @return
	 */
	public int jiangliMcoin() {
		return LiBaoEnum.getMcoin(liBaoEnum);
	}

	/**
	 *  礼包奖励钻石
	 * @return
	 */
	public int jiangliHcoin() {
		return LiBaoEnum.getHcoin(liBaoEnum);
	}

	/**
	 *  礼包奖励水晶
	 * @return
	 */
	public int jiangliShuijing() {
		return LiBaoEnum.getShuijing(liBaoEnum);
	}

	/**
	 *   礼包奖励魂能
	 * @return
	 */
	public int jiangliHunneng() {
		return LiBaoEnum.getHunneng(liBaoEnum);
	}

	/**
	 *  礼包奖励宝石
	 * @return
	 */
	public int jiangliBaoshi() {
		return LiBaoEnum.getBaoshi(liBaoEnum);
	}

	@Override
	public String getName() {
		return LiBaoEnum.getName(liBaoEnum);
	}

	@Override
	public String getDesc() {
		return LiBaoEnum.getDesc(liBaoEnum);
	}

	@Override
	public int getMcoin() {
		return super.getMcoin();
	}

	@Override
	public int getHcoin() {
		return super.getHcoin();
	}

	
	
}
