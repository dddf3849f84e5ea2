/*
 * Posts online-reward claims from the test user's session, then reads the onlinetime and user rows
 * straight from the database to check which claims paid.
 */
package org.evdevel.mecha.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** onlineRaward (OnlineService): a claimed level pays and starts the wait for the next one. */
public class OnlineRewardTest extends ServiceTestBase {

	@Test
	public void claimPaysAndWaitsForTheNextLevel() throws Exception {
		// Coins start at zero, so a balance of 10 means exactly one claim paid.
		exec("update user set mcoin=0 where id=?", uid);
		assertEquals(true, post("onlineRaward", o("money", 10, "exp", 0, "num", 1)));
		assertEquals("1|1800000", q("select get_lev_1||'|'||totaltime from onlinetime where user_id=?", uid));
		assertEquals(10, me("mcoin"));
		// Claiming level 1 again is refused, and so is level 2 right after it; the next check
		// shows neither refusal paid.
		assertEquals(false, post("onlineRaward", o("money", 10, "exp", 0, "num", 1)));
		assertEquals(false, post("onlineRaward", o("money", 10, "exp", 0, "num", 2)));
		assertEquals("0|10", q("select get_lev_2||'|'||(select mcoin from user where id=?) from onlinetime where user_id=?", uid, uid));
	}
}
