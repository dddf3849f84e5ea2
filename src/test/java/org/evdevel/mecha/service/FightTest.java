/*
 * Posts fightOver and the stage, mission and travel routes, then reads user columns to check
 * rewards and limits. fightOver adds mcoin, shuijing and exp, and turns surplus exp into levels. A
 * saodang sweep spends that much power only when enough is left, and jianTiLi takes 5 power.
 * addPregress and setMissionComplete move progress. setNextMission advances mission_id until
 * mission 69.
 */
package org.evdevel.mecha.service;

import static org.junit.Assert.assertEquals;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import org.junit.Test;

/** Fight rewards, stamina, stage progress, missions and travel (UserService). */
public class FightTest extends ServiceTestBase {

	@Test
	public void winPaysGoldCrystalsAndExperienceWithLevelUp() throws Exception {
		exec("update user set mcoin=0,shuijing=0,user_lev=1,exp=0 where id=?", uid);
		// Starting from level 1 with 0 exp, 1150 exp ends at level 2 with 150 left over.
		JSONObject r = (JSONObject) post("fightOver", o("isSuccess", true, "type", 0, "mcoin", 30, "exp", 1150, "progress", 1, "isAddProgress", false, "shuijing", 2));
		assertEquals(0, r.getInt("info"));
		assertEquals(30, me("mcoin"));
		assertEquals(2, me("shuijing"));
		assertEquals(2, me("user_lev")); // 1000 exp make level 2
		assertEquals(150, me("exp"));
	}

	@Test
	public void sweepCostsStaminaOnlyWhenThereIsEnough() throws Exception {
		JSONObject sweep = o("isSuccess", true, "type", 0, "mcoin", 0, "exp", 0, "progress", 1, "saodang", 10, "shuijing", 0);
		exec("update user set power=200 where id=?", uid);
		post("fightOver", sweep);
		assertEquals(190, me("power"));
		// Power 4 is below the saodang cost of 10, so the second sweep leaves power at 4.
		exec("update user set power=4 where id=?", uid);
		post("fightOver", sweep);
		assertEquals(4, me("power"));
	}

	@Test
	public void enteringAStageTakesFiveStamina() throws Exception {
		// 7 - 5 = 2; a second entry at 2 leaves 2, so entering needs at least 5 power.
		exec("update user set power=7 where id=?", uid);
		post("jianTiLi", new JSONObject());
		assertEquals(2, me("power"));
		post("jianTiLi", new JSONObject());
		assertEquals(2, me("power"));
	}

	@Test
	public void progressUnlocksTheNextStageOnceUpToFifty() throws Exception {
		exec("update user set progress=1 where id=?", uid);
		// The first call moves progress from 1 to 2. The second call still sends 1 while progress
		// is already 2, and progress stays 2. At 50 the same call leaves 50.
		assertEquals(0, post("addPregress", o("progress", 1)));
		post("addPregress", o("progress", 1));
		assertEquals(2, me("progress"));
		exec("update user set progress=50 where id=?", uid);
		post("addPregress", o("progress", 50));
		assertEquals(50, me("progress"));
	}

	@Test
	public void missionIsAcceptedCompletedAndHandedIn() throws Exception {
		exec("update user set mission_id=1,mission_status=0,progress=1,mcoin=0,user_lev=1,exp=0 where id=?", uid);
		// setMissionStatus moves mission_status from 0 to 1. Completion then sets it to 2 and,
		// because isAddProgress is true, raises progress from 1 to 2.
		post("setMissionStatus", new JSONObject());
		assertEquals(1, me("mission_status"));
		JSONObject r = (JSONObject) post("setMissionComplete", o("mission_id", 1, "isAddProgress", true, "progress", 1));
		assertEquals(2, me("mission_status"));
		assertEquals(2, me("progress"));
		JSONArray goods = r.getJSONArray("goods");
		// Completing mission 1 grants six equip items, the first with goods_code yifu, both in the
		// reply and as bag rows.
		assertEquals(6, goods.length());
		assertEquals("yifu", goods.getJSONObject(0).getString("goods_code"));
		assertEquals("6", q("select count(*) from bag where type='equip' and user_id=?", uid));
		// exp 100000000 lifts a level-1 user only to 60, so the level tops out there; mission_id
		// moves on to 2 and mission_status resets to 0.
		post("setNextMission", o("mcoin", 100, "exp", 100000000, "mission_id", 1));
		assertEquals(2, me("mission_id"));
		assertEquals(0, me("mission_status"));
		assertEquals(100, me("mcoin"));
		assertEquals(60, me("user_lev"));
		exec("update user set mission_id=69 where id=?", uid);
		// At mission 69, handing in keeps mission_id at 69 and sets mission_status to 3.
		post("setNextMission", o("mcoin", 0, "exp", 0, "mission_id", 69));
		assertEquals(69, me("mission_id"));
		assertEquals(3, me("mission_status"));
	}

	@Test
	public void travelChangesCity() throws Exception {
		assertEquals(0, post("changeCity", o("city", 3)));
		assertEquals(3, me("city"));
	}
}
