/*
 * Buys goods through the buyItem route from the test user's session after setting balances with
 * direct SQL. Each test then checks the reply's mess code and datas rows against the bag and user
 * tables. A mess of 0 goes with a completed purchase and 1 with a refused one.
 */
package org.evdevel.mecha.service;

import static org.junit.Assert.assertEquals;

import atg.taglib.json.util.JSONObject;

import org.junit.Test;

/** buyItem (UserService): gold or coupons pay for goods; gems stack. */
public class ShopTest extends ServiceTestBase {

	/**
	 * In these tests type 0 pays from mcoin and type 1 from hcoin, and money is the total charge
	 * for the whole count rather than a price per piece.
	 */
	private JSONObject buy(String code, int count, int money, int type, String equipType) throws Exception {
		return (JSONObject) post("buyItem", o("goods_code", code, "goods_count", count, "money", money, "type", type, "equipType", equipType));
	}

	@Test
	public void exactGoldBuysEachPieceOfArmour() throws Exception {
		exec("update user set mcoin=500 where id=?", uid);
		// Two pieces cost 500 in total, which leaves 0 gold. Armour does not stack, so each piece
		// gets its own bag row.
		JSONObject r = buy("yifu", 2, 500, 0, "equip");
		assertEquals(0, r.getInt("mess"));
		assertEquals(2, r.getJSONArray("datas").length());
		assertEquals("2", q("select count(*) from bag where goods_code='yifu' and user_id=?", uid));
		assertEquals(0, me("mcoin"));
	}

	@Test
	public void couponsBuyGemsThatStackAndCounters() throws Exception {
		exec("update user set hcoin=100,shuijing=0,factcount=0 where id=?", uid);
		buy("hongbaoshi", 2, 20, 1, "baoshi");
		// The second purchase of the same gem adds to the existing row, so its count becomes
		// 2+2=4.
		JSONObject r = buy("hongbaoshi", 2, 20, 1, "baoshi");
		assertEquals(4, r.getJSONArray("datas").getJSONObject(0).getInt("count"));
		assertEquals("4", q("select sum(count) from bag where goods_code='hongbaoshi' and user_id=?", uid));
		// These raise the user's shuijing and factcount columns by the bought count. After the
		// four purchases hcoin is 100-20-20-10-10=40.
		buy("shuijing", 3, 10, 1, "baoshi");
		buy("peiyangye", 2, 10, 1, "baoshi");
		assertEquals(3, me("shuijing"));
		assertEquals(2, me("factcount"));
		assertEquals(40, me("hcoin"));
	}

	@Test
	public void tooLittleGoldIsNotTaken() throws Exception {
		exec("update user set mcoin=100 where id=?", uid);
		// A price of 200 against 100 gold is refused for both equipment and gems, and neither the
		// balance nor the bag changes.
		assertEquals(1, buy("kuzi", 1, 200, 0, "equip").getInt("mess"));
		assertEquals(1, buy("hongbaoshi", 1, 200, 0, "baoshi").getInt("mess"));
		assertEquals(100, me("mcoin"));
		assertEquals("0", q("select count(*) from bag where goods_code in ('kuzi','hongbaoshi') and user_id=?", uid));
	}

	@Test
	public void aNegativePriceIsNoPrice() throws Exception {
		exec("update user set mcoin=100 where id=?", uid);
		// A negative price is refused and does not add gold.
		assertEquals(1, buy("kuzi", 1, -200, 0, "equip").getInt("mess"));
		assertEquals(100, me("mcoin"));
	}

	@Test
	public void aGemInArmourInTheBagIsNotRestocked() throws Exception {
		exec("update user set hcoin=100 where id=?", uid);
		int armour = bag("yifu", "equip", "");
		// This gem's xiangqian_id points at the armour row, while the loose one has none. Buying 2
		// more raises only the loose row from 1 to 3.
		int set = bag("hongbaoshi", "baoshi", "xiangqian_id=?", armour);
		int loose = bag("hongbaoshi", "baoshi", "");
		buy("hongbaoshi", 2, 20, 1, "baoshi");
		assertEquals("1|3", q("select (select count from bag where id=?)||'|'||(select count from bag where id=?)", set, loose));
	}
}
