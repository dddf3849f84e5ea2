/*
 * Calls onBillingFinish from a second connection logged in as another account, acting as the
 * billing platform. Each of five goods ids must return code 0 and credit the user named in
 * user_id, not the caller. The summed user columns and the bag rows the goods add are then
 * checked.
 */
package org.evdevel.mecha.service;

import static org.junit.Assert.assertEquals;

import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.mina.client.Client;

import org.junit.Test;

/** onBillingFinish (ChongZhiService), called here as the billing platform would: goods go to the billed user. */
public class BillingTest extends ServiceTestBase {

	@Test
	public void paidGoodsGoToTheBilledUser() throws Exception {
		Client platform = connect();
		login(platform, "other");
		// These columns are zeroed so that the totals asserted below are the sum of the five
		// grants alone.
		exec("update user set hcoin=0,hunneng=0,factcount=0,shuijing=0 where id=?", uid);
		for (String goods : new String[] { "2", "5", "7", "8", "10" }) {
			JSONObject r = (JSONObject) platform.post("onBillingFinish", o("user_id", uid + "", "goods_id", goods));
			assertEquals(0, r.getInt("code"));
		}
		assertEquals("50|12|2|90", q("select hcoin||'|'||hunneng||'|'||factcount||'|'||shuijing from user where id=?", uid));
		assertEquals("peiyangye*2,shuijing*90,zhongjiqiang1*1", q("select group_concat(goods_code||'*'||count) from (select * from bag where user_id=? and goods_code in ('peiyangye','shuijing','zhongjiqiang1') order by goods_code)", uid));
		assertEquals("33", q("select danyao from bag where goods_code='zhongjiqiang1'"));
	}
}
