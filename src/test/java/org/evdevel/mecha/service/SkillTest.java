/*
 * Spends crystals, the user's shuijing column, on the shoulei skill that a new user starts with,
 * through upSkill. Each test checks skill_lev, skill_progress and the balance directly in the
 * database.
 */
package org.evdevel.mecha.service;

import static org.junit.Assert.assertEquals;

import atg.taglib.json.util.JSONObject;

import org.junit.Test;

/** upSkill (SkillService): crystals go into a skill until it levels up. */
public class SkillTest extends ServiceTestBase {

	@Test
	public void crystalsFillTheSkillThenLevelIt() throws Exception {
		String skill = q("select id from skill where skill_code='shoulei' and user_id=?", uid);
		exec("update user set shuijing=50 where id=?", uid);
		// With isUP false the crystals go into skill_progress: 10 leaves the skill at level 1 with
		// progress 10.
		JSONObject r = (JSONObject) post("upSkill", o("isUP", false, "takeshuijing", 10, "id", Integer.parseInt(skill)));
		assertEquals(0, r.getInt("code"));
		assertEquals("1|10", q("select skill_lev||'|'||skill_progress from skill where id=?", skill));
		// With isUP true, 20 more raises the skill to level 2 and resets progress to 0. That
		// leaves 50-10-20=20 crystals.
		post("upSkill", o("isUP", true, "takeshuijing", 20, "id", Integer.parseInt(skill)));
		assertEquals("2|0", q("select skill_lev||'|'||skill_progress from skill where id=?", skill));
		assertEquals(20, me("shuijing"));
	}

	@Test
	public void crystalsArePaidFirstAndOnlyIntoMySkills() throws Exception {
		int skill = Integer.parseInt(q("select id from skill where skill_code='shoulei' and user_id=?", uid));
		exec("update user set shuijing=5 where id=?", uid);
		// A negative amount is refused with code 1.
		assertEquals(1, ((JSONObject) post("upSkill", o("isUP", false, "takeshuijing", -10, "id", skill))).getInt("code"));
		// Asking for 20 crystals with only 5 is also refused, and the next check shows nothing
		// changed.
		assertEquals(1, ((JSONObject) post("upSkill", o("isUP", true, "takeshuijing", 20, "id", skill))).getInt("code"));
		assertEquals("1|0|5", q("select skill_lev||'|'||skill_progress||'|'||(select shuijing from user where id=?) from skill where id=?", uid, skill));
		// A second session registers another user who has their own shoulei skill. Posting that
		// skill's id from my session leaves it at level 1.
		int theirs = Integer.parseInt(q("select id from skill where skill_code='shoulei' and user_id=?", login(connect(), "other")));
		post("upSkill", o("isUP", true, "takeshuijing", 0, "id", theirs));
		assertEquals("1", q("select skill_lev from skill where id=?", theirs));
	}
}
