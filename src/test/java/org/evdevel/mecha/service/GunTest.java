/*
 * Creates gun rows in bag and posts the gun routes against them, reading bag and user columns
 * back. takeit keeps one taken gun per user, and qiangxueuplevel raises goods_lev for hunneng.
 * cutMoney charges mcoin or hcoin for a wash, and xilian then applies the wash values. buyqiangxie
 * inserts a gun for mcoin. takeit, qiangxueuplevel and xilian refuse a gun owned by another user.
 */
package org.evdevel.mecha.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONObject;

import org.junit.Test;

/** Guns: active gun, upgrade, wash, purchase (EquipService). */
public class GunTest extends ServiceTestBase {

	@Test
	public void onlyTheTakenGunIsActive() throws Exception {
		// Gun a starts taken. Taking b clears a's isTake, leaving b as the user's only taken gun.
		int a = bag("shouqiang1", "qiangxie", "isTake=1");
		int b = bag("jiqiang1", "qiangxie", "");
		assertEquals(true, post("takeit", b));
		assertEquals("0", q("select isTake from bag where id=?", a));
		assertEquals(b + "", q("select id from bag where type='qiangxie' and isTake=1 and user_id=?", uid));
	}

	@Test
	public void upgradeCostsSoulEnergy() throws Exception {
		int gun = bag("jiqiang1", "qiangxie", "");
		exec("update user set hunneng=100 where id=?", uid);
		// 100 - 40 leaves hunneng at 60, and goods_lev goes from 1 to 2.
		assertEquals(true, post("qiangxueuplevel", o("id", gun, "hunneng", 40)));
		assertEquals("2", q("select goods_lev from bag where id=?", gun));
		assertEquals(60, me("hunneng"));
	}

	@Test
	public void washIsPaidThenSaved() throws Exception {
		exec("update user set mcoin=1000,hcoin=10 where id=?", uid);
		// type 0 charges mcoin (1000 - 100 = 900) and type 1 charges hcoin (10 - 5 = 5). With
		// count 3 the reply holds data0 = 0.065 and data2 = 0.065 / 3 * 2, about 0.0433. Key "1"
		// only has to be a Boolean.
		JSONObject r = (JSONObject) post("cutMoney", o("money", 100, "type", 0, "count", 3));
		assertEquals(0, r.getInt("code"));
		assertEquals(0.065, r.getDouble("data0"), 1e-9);
		assertEquals(0.065 / 3 * 2, r.getDouble("data2"), 1e-9);
		assertTrue(r.get("1") instanceof Boolean);
		assertEquals(900, me("mcoin"));
		post("cutMoney", o("money", 5, "type", 1, "count", 0));
		assertEquals(5, me("hcoin"));
		int gun = bag("jiqiang1", "qiangxie", "speed=1.0,danyao=10,xishu=1.0");
		// xilian subtracts speed and adds danyao and xishu: 1.0 - 0.25 = 0.75, 10 + 2 = 12, 1.0 +
		// 0.5 = 1.5. It also sets xilian to 1.
		assertEquals(true, post("xilian", o("danyao", 2, "speed", 0.25, "xishu", 0.5, "id", gun)));
		assertEquals("0.75|12|1.5|1", q("select speed||'|'||danyao||'|'||xishu||'|'||xilian from bag where id=?", gun));
	}

	@Test
	public void buyingAGunCostsGold() throws Exception {
		exec("update user set mcoin=5000 where id=?", uid);
		// buyqiangxie returns the new bag id and takes money 3000 from 5000, leaving 2000.
		int id = (Integer) post("buyqiangxie", o("goods_code", "sandanqiang1", "speed", 1.25, "danyao", 30, "xishu", 1.5, "money", 3000));
		assertEquals(uid + "|qiangxie|1.25|30|1.5", q("select user_id||'|'||type||'|'||speed||'|'||danyao||'|'||xishu from bag where id=?", id));
		assertEquals(2000, me("mcoin"));
		// A negative money value is refused with 0, and mcoin stays at 2000.
		assertEquals(0, post("buyqiangxie", o("goods_code", "jujiqiang1", "speed", 1.25, "danyao", 30, "xishu", 1.5, "money", -3000)));
		assertEquals(2000, me("mcoin"));
	}

	@Test
	public void aWashIsSavedOnlyAfterItIsPaid() throws Exception {
		exec("update user set mcoin=1000 where id=?", uid);
		int gun = bag("jiqiang1", "qiangxie", "speed=1.0,danyao=10,xishu=1.0");
		// A negative wash price is refused with code 1. The xilian that follows returns false and
		// leaves both the gun and mcoin untouched.
		assertEquals(1, ((JSONObject) post("cutMoney", o("money", -100, "type", 0, "count", 0))).getInt("code"));
		assertEquals(false, post("xilian", o("danyao", 2, "speed", 0.25, "xishu", 0.5, "id", gun)));
		assertEquals("10|0|1000", q("select danyao||'|'||xilian||'|'||(select mcoin from user where id=?) from bag where id=?", uid, gun));
	}

	@Test
	public void othersGunsAreNotMine() throws Exception {
		exec("update user set mcoin=1000,hunneng=100 where id=?", uid);
		// The other account's starting gun, found through the id its login returns.
		int theirs = Integer.parseInt(q("select id from bag where type='qiangxie' and user_id=?", login(connect(), "other")));
		assertEquals(false, post("qiangxueuplevel", o("id", theirs, "hunneng", 0)));
		// A paid wash comes first, so xilian's refusal below can only come from ownership.
		post("cutMoney", o("money", 10, "type", 0, "count", 0));
		assertEquals(false, post("xilian", o("danyao", 2, "speed", 0.25, "xishu", 0.5, "id", theirs)));
		assertEquals(false, post("takeit", theirs));
		assertEquals("1|0", q("select goods_lev||'|'||xilian from bag where id=?", theirs));
	}
}
