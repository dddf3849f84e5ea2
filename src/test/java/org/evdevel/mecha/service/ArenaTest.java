/*
 * Tests arena ranking through the base class's player and a second player logged in before each
 * test. The shown results put the base player, nicknamed me, first and the second player at rank
 * 2. fight posts a type 2 fightOver carrying both sides' ranks. rank reads a rank row as
 * rank|count|victory_count|fail_count|ls_count.
 */
package org.evdevel.mecha.service;

import static org.junit.Assert.assertEquals;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.mina.client.Client;

import org.junit.Before;
import org.junit.Test;

/** Arena: ranks, daily award, leaderboard and the rank swap after a fight (RankService, fightOver type 2). */
public class ArenaTest extends ServiceTestBase {
	Client two;
	int second;

	@Before
	public void secondPlayer() throws Exception {
		two = connect();
		second = login(two, "two");
	}

	private JSONObject fight(Client c, boolean won, int enemy, int enemyRank, int userRank) throws Exception {
		// A win sends 1000 gold and 6 shengwang and a loss sends none; experience is always 0.
		return (JSONObject) c.post("fightOver", o("isSuccess", won, "type", 2, "enemy_id", enemy, "enemy_rank", enemyRank, "mcoin", won ? 1000 : 0, "exp", 0, "shengwang", won ? 6 : 0, "user_rank", userRank));
	}

	private String rank(int id) throws Exception {
		return q("select rank||'|'||count||'|'||victory_count||'|'||fail_count||'|'||ls_count from rank where user_id=?", id);
	}

	@Test
	public void arenaShowsMyRankThoseAboveAndTheChampion() throws Exception {
		JSONObject r = (JSONObject) two.post("rank", 0);
		JSONObject mine = r.getJSONObject("myRank");
		assertEquals("2|10|1", mine.getInt("rank") + "|" + mine.getInt("count") + "|" + mine.getInt("status"));
		assertEquals("me", r.getJSONObject("first").getString("nickname"));
		assertEquals(uid + "," + second, ids(r.getJSONArray("other")));
	}

	@Test
	public void dailyAwardSetsStatusAndPays() throws Exception {
		exec("update user set mcoin=0,reputation=0 where id=?", uid);
		// The first claim pays and returns true; the second returns false and leaves gold and
		// reputation at 500 and 30.
		assertEquals(true, post("getAward", o("reputation", 30, "money", 500)));
		assertEquals("0", q("select status from rank where user_id=?", uid));
		assertEquals(500, me("mcoin"));
		assertEquals(30, me("reputation"));
		assertEquals(false, post("getAward", o("reputation", 30, "money", 500)));
		assertEquals("500|30", q("select mcoin||'|'||reputation from user where id=?", uid));
	}

	@Test
	public void leaderboardIsInRankOrderWithFightingPower() throws Exception {
		JSONArray r = (JSONArray) post("getRank", 0);
		assertEquals(uid + "," + second, ids(r));
		JSONObject top = r.getJSONObject(0);
		assertEquals("me|0", top.getString("nickname") + "|" + top.getInt("ls"));
		top.getInt("zhanli");
	}

	@Test
	public void winningAgainstAHigherRankTakesItsPlace() throws Exception {
		exec("update user set mcoin=0,reputation=0 where id=?", second);
		// The rank 2 challenger beats rank 1 and they swap places. The winner's count drops from
		// 10 to 9, its victories and streak become 1, and the loser records one fail. The winner's
		// reputation ends at 50 although the fight sent 6.
		assertEquals(1, fight(two, true, uid, 1, 2).getInt("rank"));
		assertEquals("1|9|1|0|1", rank(second));
		assertEquals("2|10|0|1|0", rank(uid));
		assertEquals("1000|50", q("select mcoin||'|'||reputation from user where id=?", second));
	}

	@Test
	public void losingToALowerRankGivesUpMyPlace() throws Exception {
		// A streak of 3 before the loss; afterwards ls_count is 0.
		exec("update rank set ls_count=3 where user_id=?", uid);
		// Rank 1 losing to rank 2 swaps them too, and only the caller's count goes down.
		assertEquals(2, fight(client, false, second, 2, 1).getInt("rank"));
		assertEquals("2|9|0|1|0", rank(uid));
		assertEquals("1|10|1|0|1", rank(second));
	}
}
