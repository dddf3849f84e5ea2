/*
 * Checks the addsmelter and addsolution routes against the factory, solution and user rows.
 * Starting a smelter spends one factcount and sets its status to 0 with a start time. It also
 * credits the posted money and hunneng. It is refused with code 1 when factcount is 0 or the
 * smelter belongs to another user. addsolution raises factcount, but not above 10.
 */
package org.evdevel.mecha.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONObject;

import org.junit.Test;

/** Factory: smelters and culture fluid (GongChangService). */
public class FactoryTest extends ServiceTestBase {

	@Test
	public void smelterStartsAnHourAndPays() throws Exception {
		String smelter = q("select id from factory where user_id=?", uid);
		exec("update user set mcoin=0,hunneng=0 where id=?", uid);
		long before = System.currentTimeMillis();
		JSONObject r = (JSONObject) post("addsmelter", o("money", 80, "hunneng", 80, "id", Integer.parseInt(smelter)));
		assertEquals(0, r.getInt("code"));
		// The reply's time is the run length, 3600000 ms or one hour. The row's time is the start
		// moment, so it is only checked against before.
		assertEquals(3600000, r.getLong("time"));
		assertEquals("0", q("select status from factory where id=?", smelter));
		assertTrue(Long.parseLong(q("select time from factory where id=?", smelter)) >= before);
		assertEquals(80, me("mcoin"));
		assertEquals(80, me("hunneng"));
		assertEquals(4, me("factcount"));
	}

	@Test
	public void noFluidOrAnotherPlayersSmelterMakesNothing() throws Exception {
		String smelter = q("select id from factory where user_id=?", uid);
		exec("update user set factcount=0,mcoin=0 where id=?", uid);
		// With factcount at 0 the start is refused: status stays 1 and mcoin stays 0.
		assertEquals(1, ((JSONObject) post("addsmelter", o("money", 80, "hunneng", 80, "id", Integer.parseInt(smelter)))).getInt("code"));
		assertEquals("1|0", q("select status||'|'||(select mcoin from user where id=?) from factory where id=?", uid, smelter));
		exec("update user set factcount=1 where id=?", uid);
		// The id returned by login finds a smelter that is not ours. factcount was set to 1 just
		// before, so the refusal can only come from ownership.
		String theirs = q("select id from factory where user_id=?", login(connect(), "other"));
		assertEquals(1, ((JSONObject) post("addsmelter", o("money", 80, "hunneng", 80, "id", Integer.parseInt(theirs)))).getInt("code"));
		assertEquals("1|0", q("select status||'|'||(select mcoin from user where id=?) from factory where id=?", uid, theirs));
	}

	@Test
	public void fluidRefillsUpToTen() throws Exception {
		// 9 plus one refill gives 10, and a second call at 10 leaves 10, so the count is capped.
		exec("update user set factcount=9 where id=?", uid);
		long before = System.currentTimeMillis();
		assertEquals(true, post("addsolution", 0));
		assertEquals(10, me("factcount"));
		// The refill also stamps the solution row's time with the current moment.
		assertTrue(Long.parseLong(q("select time from solution where user_id=?", uid)) >= before);
		post("addsolution", 0);
		assertEquals(10, me("factcount"));
	}
}
