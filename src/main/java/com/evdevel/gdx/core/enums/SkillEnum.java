/*
 * Lists four skills, each with a display name, a description, a type number and a cooldown value
 * set by the four-argument constructor and read through instance getters.
 */
package com.evdevel.gdx.core.enums;

public enum SkillEnum {
	SHOULEI("手雷", "扔出一个高爆手雷，对范围内的敌人造成伤害", 1, 30), HUDUN("护盾",
			"给自己周身加一个护盾，可以抵抗一定的伤害。", 2, 40), SHIXUE("嗜血药剂",
					"释放技能后，短时间内攻击敌人，造成吸血效果，能给自身提高生命值",
					3, 60), BINGDUN("冰盾", "以自身为目标，将周围的敌人冰冻住，是他们无法移动", 4, 30);

	String name;
	String desc;
	/**
	 * The constants use the values 1 to 4 for type, one value each.
	 */
	int type;
	int cd;

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public int getType() {
		return type;
	}

	public int getCd() {
		return cd;
	}

	SkillEnum(String name, String desc, int type, int cd) {
		this.name = name;
		this.desc = desc;
		this.type = type;
		this.cd = cd;

	}

	SkillEnum(String name) {
		this.name = name;
	}

}
