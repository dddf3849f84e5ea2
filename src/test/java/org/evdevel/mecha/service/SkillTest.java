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
		JSONObject r = (JSONObject) post("upSkill", o("isUP", false, "takeshuijing", 10, "id", Integer.parseInt(skill)));
		assertEquals(0, r.getInt("code"));
		assertEquals("1|10", q("select skill_lev||'|'||skill_progress from skill where id=?", skill));
		post("upSkill", o("isUP", true, "takeshuijing", 20, "id", Integer.parseInt(skill)));
		assertEquals("2|0", q("select skill_lev||'|'||skill_progress from skill where id=?", skill));
		assertEquals(20, me("shuijing"));
	}
}
