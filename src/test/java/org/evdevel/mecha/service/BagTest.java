/*
 * Exercises the bag, equipment, potion, strengthening, upgrade and gem inlay requests against the
 * test database. Each test seeds rows with bag, using a goods code, a type and extra column
 * settings, and uses the returned value as that row's id. It then sets user columns directly,
 * posts a request, and checks the rows with SQL. Replies are read as 0 for success and 1 for
 * refusal, either directly or under a mess or info key.
 */
package org.evdevel.mecha.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.mina.client.Client;

import org.junit.Test;

/** Bag, armour, potions, strengthening and gems (UserService). */
public class BagTest extends ServiceTestBase {

	@Test
	public void bagListsOnlyLooseGoods() throws Exception {
		int loose = bag("yifu", "equip", "");
		int worn = bag("kuzi", "equip", "isTake=1");
		int gem = bag("hongbaoshi", "baoshi", "");
		int set = bag("lanbaoshi", "baoshi", "isTake=1,xiangqian_id=?", worn);
		int gun = bag("jiqiang1", "qiangxie", "");
		// Wrapping the id list in commas makes contains match whole ids, so id 1 is not found
		// inside 12.
		String bag = "," + ids((JSONArray) post("getBag", new JSONObject())) + ",";
		assertTrue(bag.contains("," + loose + ",") && bag.contains("," + gem + ","));
		// Rows with isTake=1 and the qiangxie row stay out of the list.
		assertFalse(bag.contains("," + worn + ",") || bag.contains("," + set + ",") || bag.contains("," + gun + ","));
	}

	@Test
	public void armourSwapTakesItsGemsAlong() throws Exception {
		int old = bag("yifu", "equip", "isTake=1");
		int gem = bag("hongbaoshi", "baoshi", "isTake=1,xiangqian_id=?", old);
		int neu = bag("yifu", "equip", "");
		// After the swap the new armour is worn, the old one comes off, and the gem set in the old
		// armour is taken off as well.
		assertEquals(0, post("zhuangbei", o("zhuangbei_id", neu, "tihuan_id", old)));
		assertEquals("1", q("select isTake from bag where id=?", neu));
		assertEquals("0", q("select isTake from bag where id=?", old));
		assertEquals("0", q("select isTake from bag where id=?", gem));
	}

	@Test
	public void potionAddsFiftyStaminaUpTo200() throws Exception {
		// Two potions: a use with isDelete false takes one from the count and raises stamina from
		// 120 to 170.
		int potion = bag("tili", "baoshi", "count=2");
		exec("update user set power=120 where id=?", uid);
		assertEquals(0, post("useEquip", o("goods_code", "tili", "bag_id", potion, "isDelete", false)));
		assertEquals(170, me("power"));
		assertEquals("1", q("select count from bag where id=?", potion));
		// From 180, another 50 would give 230 but stops at 200, and isDelete true removes the row.
		exec("update user set power=180 where id=?", uid);
		post("useEquip", o("goods_code", "tili", "bag_id", potion, "isDelete", true));
		assertEquals(200, me("power"));
		assertEquals("", q("select id from bag where id=?", potion));
		// A gem used through useEquip also loses one from its count.
		int gem = bag("hongbaoshi", "baoshi", "count=2");
		assertEquals(0, post("useEquip", o("goods_code", "hongbaoshi", "bag_id", gem, "isDelete", false)));
		assertEquals("1", q("select count from bag where id=?", gem));
	}

	@Test
	public void discardingArmourDropsItsGemsAndOneFromAStack() throws Exception {
		int armour = bag("yifu", "equip", "");
		int gem = bag("hongbaoshi", "baoshi", "isTake=1,xiangqian_id=?", armour);
		int stack = bag("lanbaoshi", "baoshi", "count=3");
		// Deleting armour also deletes the gem set in it, so count(*) over both ids is 0.
		assertEquals(0, ((JSONObject) post("deleteBag", o("bag_id", armour, "isDelete", true))).getInt("mess"));
		assertEquals("0", q("select count(*) from bag where id in (?,?)", armour, gem));
		// isDelete false takes one from a stack, 3 down to 2.
		post("deleteBag", o("bag_id", stack, "isDelete", false));
		assertEquals("2", q("select count from bag where id=?", stack));
	}

	@Test
	public void strengtheningArmourCostsGoldUpToLevel40() throws Exception {
		int armour = bag("yifu", "equip", "");
		exec("update user set mcoin=500 where id=?", uid);
		// Raises the level to 2 and takes the 200 gold sent, 500 down to 300.
		assertEquals(0, post("qianghua", o("type", "equip", "bag_id", armour, "mcoin", 200)));
		assertEquals("2", q("select goods_lev from bag where id=?", armour));
		assertEquals(300, me("mcoin"));
		// Asking 400 with 300 in hand is refused with 1 and changes nothing.
		assertEquals(1, post("qianghua", o("type", "equip", "bag_id", armour, "mcoin", 400)));
		assertEquals(300, me("mcoin"));
		assertEquals("2", q("select goods_lev from bag where id=?", armour));
		exec("update bag set goods_lev=40 where id=?", armour);
		// At level 40 another strengthen leaves the level where it is.
		post("qianghua", o("type", "equip", "bag_id", armour, "mcoin", 0));
		assertEquals("40", q("select goods_lev from bag where id=?", armour));
	}

	@Test
	public void othersGoodsAreNotMine() throws Exception {
		Client other = connect();
		int oid = login(other, "other");
		// A stack owned by the other user; as the newest row it has the largest id in bag.
		exec("insert into bag (user_id,goods_code,type,count) values (?,'lanbaoshi','baoshi',3)", oid);
		int theirs = Integer.parseInt(q("select max(id) from bag"));
		// Each request on another user's row answers 1, and the stack keeps its 3.
		assertEquals(1, ((JSONObject) post("deleteBag", o("bag_id", theirs, "isDelete", true))).getInt("mess"));
		assertEquals(1, ((JSONObject) post("deleteBag", o("bag_id", theirs, "isDelete", false))).getInt("mess"));
		assertEquals(1, post("useEquip", o("goods_code", "tili", "bag_id", theirs, "isDelete", false)));
		assertEquals("3", q("select count from bag where id=?", theirs));
	}

	@Test
	public void upgradeNeedsTheGoldAndTheMaterials() throws Exception {
		int armour = bag("yifu", "equip", "");
		bag("hongbaoshi", "baoshi", "count=2");
		exec("update user set mcoin=100 where id=?", uid);
		// Asking for 3 gems with only 2 held, then 500 gold with only 100, is refused both times,
		// leaving level, gem count and gold as 1|2|100.
		assertEquals(1, ((JSONObject) post("upEquipOrSkill", o("isEquip", true, "id", armour, "code", "hongbaoshi", "count", 3, "mcoin", 50))).getInt("info"));
		assertEquals(1, ((JSONObject) post("upEquipOrSkill", o("isEquip", true, "id", armour, "code", "hongbaoshi", "count", 2, "mcoin", 500))).getInt("info"));
		assertEquals("1|2|100", q("select goods_lev||'|'||(select sum(count) from bag where goods_code='hongbaoshi')||'|'||(select mcoin from user where id=?) from bag where id=?", uid, armour));
	}

	@Test
	public void gemUpgradeUsesUpGemsUpToLevel12() throws Exception {
		int gem = bag("hongbaoshi", "baoshi", "");
		int one = bag("hongbaoshi", "baoshi", "");
		int three = bag("hongbaoshi", "baoshi", "count=3");
		JSONArray used = new JSONArray();
		// The single gem is deleted, and 2 are taken from the stack of 3.
		used.put(o("bag_id", one, "isDelete", true));
		used.put(o("bag_id", three, "isDelete", false, "count", 2));
		post("qianghua", o("bag_id", gem, "type", "baoshi", "baoshiArray", used));
		assertEquals("2", q("select goods_lev from bag where id=?", gem));
		assertEquals("", q("select id from bag where id=?", one));
		assertEquals("1", q("select count from bag where id=?", three));
		exec("update bag set goods_lev=12 where id=?", gem);
		// At level 12 with an empty list, the level stays 12.
		post("qianghua", o("bag_id", gem, "type", "baoshi", "baoshiArray", new JSONArray()));
		assertEquals("12", q("select goods_lev from bag where id=?", gem));
	}

	@Test
	public void inlayTakesOneGemFromAStackOrTheLastGem() throws Exception {
		int armour = bag("yifu", "equip", "");
		int stack = bag("hongbaoshi", "baoshi", "count=2");
		// The first inlay from a stack of 2 sets one gem in the armour, reports it with its
		// xiangqian_id, and leaves the stack at 1.
		JSONObject r = (JSONObject) post("xiangqian", o("xiangqian_id", armour, "baoshi_id", stack));
		assertEquals(0, r.getInt("info"));
		assertEquals(armour, r.getJSONObject("baoshi").getInt("xiangqian_id"));
		assertEquals("1", q("select count from bag where id=?", stack));
		// With one gem left, the row itself is set in the armour, so two gem rows now point at it.
		post("xiangqian", o("xiangqian_id", armour, "baoshi_id", stack));
		assertEquals("1|" + armour, q("select isTake||'|'||xiangqian_id from bag where id=?", stack));
		assertEquals("2", q("select count(*) from bag where xiangqian_id=?", armour));
	}
}
