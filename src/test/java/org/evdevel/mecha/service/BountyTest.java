/*
 * Drives the tongjiling routes through post and reads the tongjiling row and user columns back
 * after each call. A won fight of type 3 returns its reward under getBaoshi and updates the countN
 * and tongguanN pair for the index sent. A getBaoshi sweep spends one attempt and some power.
 * buycount trades mcoin for tiaozhan_count.
 */
package org.evdevel.mecha.service;

import static org.junit.Assert.assertEquals;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import org.junit.Test;

/** Wanted bosses: list, clear, sweep, buy attempts (TongjilingService, fightOver type 3, getBaoshi). */
public class BountyTest extends ServiceTestBase {

	@Test
	public void tenBossesWithTwoAttemptsEach() throws Exception {
		// The row has a countN and a tongguanN column for each index from 1 to 10; a fresh user
		// starts at 2 and 0 in every pair.
		JSONObject row = ((JSONArray) post("gettongjiling", 0)).getJSONObject(0);
		for (int i = 1; i <= 10; i++) {
			assertEquals(2, row.getInt("count" + i));
			assertEquals(0, row.getInt("tongguan" + i));
		}
	}

	@Test
	public void clearingABossGivesGemsAndOpensItsSweep() throws Exception {
		JSONObject gems = o("goods_code", "hongbaoshi", "goods_count", 2);
		// The index inside baoshi picks the pair that changes: clearing index 3 takes count3 from
		// 2 to 1 and sets tongguan3 to 1.
		JSONObject r = (JSONObject) post("fightOver", o("isSuccess", true, "type", 3, "mcoin", 0, "exp", 0, "hongbaoshi", 2, "baoshi", o("object", gems, "index", 3)));
		assertEquals(2, r.getJSONArray("getBaoshi").getJSONObject(0).getInt("count"));
		assertEquals("1|1", q("select count3||'|'||tongguan3 from tongjiling where user_id=?", uid));
	}

	@Test
	public void sweepUsesAnAttemptAndStamina() throws Exception {
		// Power 200 leaves room for the sweep's cost: 200 - 5 = 195, as asserted below.
		exec("update user set power=200 where id=?", uid);
		JSONArray r = (JSONArray) post("getBaoshi", o("object", o("goods_code", "lanbaoshi", "goods_count", 1), "index", 10));
		assertEquals("lanbaoshi", r.getJSONObject(0).getString("goods_code"));
		assertEquals("1", q("select count10 from tongjiling where user_id=?", uid));
		assertEquals(195, me("power"));
		// With count10 forced to 0 the sweep returns an empty array, and the lanbaoshi bag count
		// stays at 1 from the first sweep.
		exec("update tongjiling set count10=0 where user_id=?", uid);
		assertEquals(0, ((JSONArray) post("getBaoshi", o("object", o("goods_code", "lanbaoshi", "goods_count", 1), "index", 10))).length());
		assertEquals("0|1", q("select count10||'|'||(select count from bag where goods_code='lanbaoshi') from tongjiling where user_id=?", uid));
	}

	@Test
	public void attemptsAreBoughtWithGold() throws Exception {
		exec("update user set mcoin=5000,tiaozhan_count=0 where id=?", uid);
		// money is a signed change: -2000 on 5000 leaves 3000, and count 2 is added to
		// tiaozhan_count. The same call with +2000 returns false, and both columns stay at 3000
		// and 2.
		assertEquals(true, post("buycount", o("money", -2000, "count", 2)));
		assertEquals(3000, me("mcoin"));
		assertEquals(2, me("tiaozhan_count"));
		assertEquals(false, post("buycount", o("money", 2000, "count", 2)));
		assertEquals("3000|2", q("select mcoin||'|'||tiaozhan_count from user where id=?", uid));
	}
}
