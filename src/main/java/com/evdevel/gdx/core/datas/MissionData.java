/*
 * Holds one mission's data as strings, filled through the setters. The numeric getters parse their
 * string on each call with Integer.valueOf. The dialogue and goal getters return copies with
 * full-width punctuation replaced by ASCII. The stored strings are never changed.
 */
package com.evdevel.gdx.core.datas;

/**
 * 任务信息
 * 
 *
 *
 */
public class MissionData {
	/**任务id**/
	private String mission_id;
	/**任务名称**/
	private String mission_name;
	/**任务目标**/
	private String mission_mubiao;
	/**任务类型**/
	private String mission_type;
	/**任务接收NPC**/
	private String mission_rec_npc;
	/**接收任务对白**/
	private String mission_rec_take;
	/**任务途中的NPC**/
	private String mission_middle_npc;
	/**任务途中对白**/
	private String mission_middle_take;
	/**任务完成NPC**/
	private String mission_com_npc;
	/**任务完成对白**/
	private String mission_com_take;
	/**任务完成限制**/
	private String mission_com_limit;
	/**任务未完成对白**/
	private String mission_notcom_take;
	/**任务奖励物品**/
	private String mission_rew_goods;
	/**任务奖励M币**/
	private String mission_rew_mcoin;
	/**任务奖励经验值**/
	private String mission_rew_exp;

	public int getMission_id() {
		// The string is parsed on each call rather than when it is set, so a non-numeric or null
		// value throws NumberFormatException here. The Integer result is unboxed to int.
		return Integer.valueOf(mission_id);
	}

	public void setMission_id(String mission_id) {
		this.mission_id = mission_id;
	}

	public String getMission_name() {
		return mission_name;
	}

	public void setMission_name(String mission_name) {
		this.mission_name = mission_name;
	}

	public String getMission_mubiao() {
		// Only full-width parentheses are mapped, e.g. "Kill（3）" becomes "Kill(3)". Other
		// full-width marks stay as they are, and a null field throws NullPointerException.
		return mission_mubiao.replace("（", "(").replace("）", ")");
	}

	public void setMission_mubiao(String mission_mubiao) {
		this.mission_mubiao = mission_mubiao;
	}

	public String getMission_type() {
		return mission_type;
	}

	public void setMission_type(String mission_type) {
		this.mission_type = mission_type;
	}

	public String getMission_rec_npc() {
		return mission_rec_npc;
	}

	public void setMission_rec_npc(String mission_rec_npc) {
		this.mission_rec_npc = mission_rec_npc;
	}

	public String getMission_rec_take() {
		// Maps only the full-width comma, period, question mark and exclamation mark. Unlike the
		// middle, completion and not-completed dialogue getters, it leaves "……" and "；" unchanged.
		return mission_rec_take.replace("，", ",").replace("。", ".").replace("？", "?").replace("！", "!");
	}

	public void setMission_rec_take(String mission_rec_take) {
		this.mission_rec_take = mission_rec_take;
	}

	public String getMission_middle_npc() {
		return mission_middle_npc;
	}

	public void setMission_middle_npc(String mission_middle_npc) {
		this.mission_middle_npc = mission_middle_npc;
	}

	public String getMission_middle_take() {
		// Each replace returns a new string, so the chain runs left to right. The two-character
		// "……" becomes six ASCII dots, e.g. "等等……" gives "等等......".
		return mission_middle_take.replace("，", ",").replace("。", ".").replace("？", "?").replace("！", "!").replace("……", "......").replace("；", ";");
	}

	public void setMission_middle_take(String mission_middle_take) {
		this.mission_middle_take = mission_middle_take;
	}

	public String getMission_com_npc() {
		return mission_com_npc;
	}

	public void setMission_com_npc(String mission_com_npc) {
		this.mission_com_npc = mission_com_npc;
	}

	public String getMission_com_take() {
		// Uses the same six replacements as the middle dialogue, so both texts come out with the
		// same punctuation.
		return mission_com_take.replace("，", ",").replace("。", ".").replace("？", "?").replace("！", "!").replace("……", "......").replace("；", ";");
	}

	public void setMission_com_take(String mission_com_take) {
		this.mission_com_take = mission_com_take;
	}

	public int getMission_com_limit() {
		// Parsed like the mission id, so the limit string must hold a plain decimal integer.
		return Integer.valueOf(mission_com_limit);
	}

	public void setMission_com_limit(String mission_com_limit) {
		this.mission_com_limit = mission_com_limit;
	}

	public String getMission_notcom_take() {
		// Same replacement chain as the completion dialogue. A null field throws
		// NullPointerException.
		return mission_notcom_take.replace("，", ",").replace("。", ".").replace("？", "?").replace("！", "!").replace("……", "......").replace("；", ";");
	}

	public void setMission_notcom_take(String mission_notcom_take) {
		this.mission_notcom_take = mission_notcom_take;
	}

	public String getMission_rew_goods() {
		return mission_rew_goods;
	}

	public void setMission_rew_goods(String mission_rew_goods) {
		this.mission_rew_goods = mission_rew_goods;
	}

	public int getMission_rew_mcoin() {
		// Parsed on each read; a value outside the int range throws NumberFormatException.
		return Integer.valueOf(mission_rew_mcoin);
	}

	public void setMission_rew_mcoin(String mission_rew_mcoin) {
		this.mission_rew_mcoin = mission_rew_mcoin;
	}

	public int getMission_rew_exp() {
		// Parsed on each read the same way as the M-coin reward.
		return Integer.valueOf(mission_rew_exp);
	}

	public void setMission_rew_exp(String mission_rew_exp) {
		this.mission_rew_exp = mission_rew_exp;
	}
}
