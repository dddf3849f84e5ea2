/*
 * Exercises the escort routes from the owner's client and from extra clients logged in as other
 * accounts. addmaterials takes a pinzhi value, spends one of the user's count, and creates a
 * single escort row. getmaterials and robEscort let another player list that row and take from it,
 * spending robcount. escortRaword pays only the owner, only after the escort time has passed, and
 * then deletes the row.
 */
package org.evdevel.mecha.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.mina.client.Client;

import org.junit.Test;

/** Escort: start, collect, intercept (EscortService, cutHcoin). */
public class EscortTest extends ServiceTestBase {

	@Test
	public void oneEscortAtATimeCostsADailyRun() throws Exception {
		// cutHcoin applies a signed amount: -5 on 10 leaves 5.
		exec("update user set hcoin=10,count=5 where id=?", uid);
		assertEquals(true, post("cutHcoin", -5));
		assertEquals(5, me("hcoin"));
		JSONObject r = (JSONObject) post("addmaterials", 2);
		assertEquals(0, r.getInt("code"));
		JSONObject e = r.getJSONObject("object");
		assertEquals("2|2|me", e.getInt("pinzhi") + "|" + e.getInt("count") + "|" + e.getString("nickname"));
		assertTrue(e.getLong("time") > 290000);
		assertEquals(e.getInt("id") + "|2|2", q("select id||'|'||pinzhi||'|'||count from escort where user_id=?", uid));
		assertEquals(4, me("count"));
		// A second start while a row exists returns an error text and spends no run, so count
		// stays at 4.
		assertEquals("您的物资已经在押运中", ((JSONObject) post("addmaterials", 1)).getString("error"));
		assertEquals(4, me("count"));
		exec("delete from escort");
		exec("update user set count=0 where id=?", uid);
		// With no row but count 0, the start returns code 1 and creates no escort.
		assertEquals(1, ((JSONObject) post("addmaterials", 1)).getInt("code"));
		assertEquals("0|0", q("select count||'|'||(select count(*) from escort) from user where id=?", uid));
	}

	/**
	 * Opens a separate connection logged in as other, used to show that escortRaword refuses an
	 * account that does not own the escort.
	 */
	private Client login2() throws Exception {
		Client c = connect();
		login(c, "other");
		return c;
	}

	@Test
	public void othersSeeAndRobIt() throws Exception {
		int escort = ((JSONObject) post("addmaterials", 1)).getJSONObject("object").getInt("id");
		Client robber = connect();
		int rid = login(robber, "robber");
		// The robber's gains start at zero, so the 100 and 5 credited below can be read back
		// directly.
		exec("update user set mcoin=0,reputation=0,robcount=5 where id=?", rid);
		JSONArray list = (JSONArray) robber.post("getmaterials", 0);
		JSONObject e = list.getJSONObject(0);
		assertEquals(1, list.length());
		assertEquals(escort + "|me|headimage1|2", e.getInt("id") + "|" + e.getString("nickname") + "|" + e.getString("headimage") + "|" + e.getInt("count"));
		// A rob takes one from the escort's count (2 to 1) and one from robcount (5 to 4), and
		// credits the posted money and reputation.
		assertEquals(true, robber.post("robEscort", o("id", escort, "money", 100, "reputation", 5)));
		assertEquals("1", q("select count from escort where id=?", escort));
		assertEquals("4|100|5", q("select robcount||'|'||mcoin||'|'||reputation from user where id=?", rid));
		exec("update user set robcount=0 where id=?", rid);
		// With robcount at 0 the rob is refused.
		assertEquals(false, robber.post("robEscort", o("id", escort, "money", 100, "reputation", 5)));
		exec("update user set robcount=5 where id=?", rid);
		exec("update escort set count=0 where id=?", escort);
		// With the escort's count at 0 the rob is refused, and nothing is spent or paid: robcount
		// stays 5 and mcoin stays 100.
		assertEquals(false, robber.post("robEscort", o("id", escort, "money", 100, "reputation", 5)));
		assertEquals("0|5|100", q("select (select count from escort where id=?)||'|'||robcount||'|'||mcoin from user where id=?", escort, rid));
		// Raising the robber to user_lev 20 empties the list, so getmaterials filters by level.
		exec("update user set user_lev=20 where id=?", rid);
		assertEquals(0, ((JSONArray) robber.post("getmaterials", 0)).length());
	}

	@Test
	public void finishedEscortPaysAndEmpties() throws Exception {
		int escort = ((JSONObject) post("addmaterials", 0)).getJSONObject("object").getInt("id");
		exec("update user set mcoin=0,reputation=0 where id=?", uid);
		// Before the time has run out, even the owner gets code 1 and no mcoin.
		assertEquals(1, ((JSONObject) post("escortRaword", o("money", 300, "reputation", 20, "id", escort))).getInt("code"));
		assertEquals(0, me("mcoin"));
		// Moving the row's time back by 300000 makes the escort collectable.
		exec("update escort set time=time-300000 where id=?", escort);
		// Another account gets code 1 even for the owner's finished escort.
		assertEquals(1, ((JSONObject) login2().post("escortRaword", o("money", 300, "reputation", 20, "id", escort))).getInt("code"));
		JSONObject r = (JSONObject) post("escortRaword", o("money", 300, "reputation", 20, "id", escort));
		assertEquals(0, r.getInt("code"));
		// The reply carries an empty escort with id 0, the same shape login returns when a user
		// has no escort.
		assertEquals(0, r.getJSONObject("empty").getInt("id"));
		assertEquals("", q("select id from escort where id=?", escort));
		assertEquals(300, me("mcoin"));
		assertEquals(20, me("reputation"));
	}
}
