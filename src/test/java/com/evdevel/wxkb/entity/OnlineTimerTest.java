/*
 * Checks OnlineTimer.initialize. With levels 1 and 2 claimed, num becomes 3 and onlinetime equals
 * totaltime. With levels 1 to 4 claimed, num becomes 5 and onlinetime is -1.
 */
package com.evdevel.wxkb.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** OnlineTimer.initialize: the next reward level comes after every level already claimed. */
public class OnlineTimerTest {

	@Test
	public void theNextRewardFollowsEveryClaimedLevel() {
		OnlineTimer timer = new OnlineTimer();
		timer.setGet_lev_1(1);
		timer.setGet_lev_2(1);
		timer.setTotaltime(5000);
		timer.initialize();
		assertEquals(3, timer.getNum());
		assertEquals(5000, timer.getOnlinetime());
		timer = new OnlineTimer();
		timer.setGet_lev_1(1);
		timer.setGet_lev_2(1);
		timer.setGet_lev_3(1);
		timer.setGet_lev_4(1);
		timer.initialize();
		assertEquals(5, timer.getNum());
		assertEquals(-1, timer.getOnlinetime());
	}
}
