/*
 * Defines a fixed table of weapon constants. The sixteen-argument constructor sets each constant's
 * name, description, fourteen numeric stats and an action type string once. Callers read a value
 * through a static getter that takes the constant as its argument, so getJichu(SHOUQIANG2) returns
 * 120. The constants come in families of three tiers, and each family shares one action type.
 */
package com.evdevel.gdx.core.enums;

public enum QiangXieEnum {
	/**
	 * Within each family, chengzhang grows fourfold per tier and jichu is always three times
	 * chengzhang: JIQIANG1 has 20 and 60, JIQIANG2 has 80 and 240, and JIQIANG3 has 320 and 960.
	 * The x and y values also follow the tier in every family: 15/5, then 30/55, then 60/105.
	 */
	JIQIANG1("AK-47", "当今世界使用最广，数量最多的突击步枪要属苏俄AK系列枪支。为二十世纪“世界六大名枪", 20, 15, 2f, 60, 1f, 0.9f,
			700, 25, 0f, 15, 5, 5, 1f, "AK"), JIQIANG2("梵天",
			"特种部队的标准武器，射程有限，弹药不多。但是具有可拆卸的消声器和大口径，命中率很高并且很便宜！", 80, 16, 2f, 240, 1f, 0.9f, 1700, 50, 0f,
			30, 55, 8, 1f, "AK"), JIQIANG3("银河", "与目前美军使用的武器系统相比，银河冲锋枪设计更加轻便，也更加利于使用。", 320,
			16, 2f, 960, 1f, 0.9f, 3500, 63, 0f, 60, 105, 15, 1f, "AK"),

	JUJIQIANG1("M90",
			"由美国巴雷特研发生产的重型无托结构狙击步枪,为无托结构，旋转后拉式枪机，其重量和长度在当时都算相当小的，便于携带。", 25, 5, 2f, 75,
			1.5f, 1.2f, 700, 33, 0f, 15, 5, 5, 1.5f, "juji"), JUJIQIANG2(
			"黑洞", "以超强的破坏力而闻名，缺点是后坐力过大，较难控制。", 100, 5, 2f, 300,
			1.5f, 1.2f, 2000, 54, 0f, 30, 55, 8, 1.5f, "juji"), JUJIQIANG3("疾风",
			"连射性能优秀，并加装了瞄准镜，使得远距离点射更加准确。", 400, 5, 2f, 1200,
			1.5f, 1.2f, 4000, 65, 0f, 60, 105, 8, 1.5f, "juji"),

	/**
	 * These three use the no-argument constructor, so every getter returns null for their strings
	 * and 0 for their numbers.
	 */
	NENGLIANGQIANG1,
	NENGLIANGQIANG2,
	NENGLIANGQIANG3,

	/**
	 * Only this family has a nonzero gongjijiaodu (0.8f); every other constant passes 0f.
	 */
	SANDANQIANG1(
			"雷明顿",
			"因其结构紧凑、性能可靠、价格合理，很快成为美国人喜爱的流行武器，被美国军、警采用，为美国执法机构和军队最喜爱的兵工厂之一。", 15, 5,
			2f, 45, 0.6f, 1.4f, 300, 12, 0.8f, 15, 5, 5, 0.8f, "sandan"), SANDANQIANG2(
			"星魂", "一种小口径步枪，也是世界上大规模装备部队的第二种小口径步枪。", 60, 5, 2f, 180,
			0.8f, 1.4f, 1400, 46, 0.8f, 30, 55, 8, 0.8f, "sandan"), SANDANQIANG3(
			"破坏使者", "此枪的连射操控易于控制，射手若不够沉稳，容易错失目标。", 240, 5, 2f, 720, 0.8f,
			1.4f, 3000, 62, 0.8f, 60, 105, 15, 0.8f, "sandan"),

	SHOUQIANG1("柯尔特", "外形彪悍，不是任何人都能控制的发射力量，这是任何小巧玲珑的战斗手枪所不能替代的。", 10, 12, 1f,
			30, 1f, 1f, 100, 0, 0f, 15, 5, 5, 1f, "shouqiang"), SHOUQIANG2(
			"沙漠之鹰", "属手枪类的小型枪械。其转轮一般有5到6个弹巢，亦有高达10个弹巢，子弹安装在弹巢中，可以逐发射击。",
			40, 13, 1f, 120, 1f, 1f, 1100, 42, 0f, 30, 55, 8, 1f, "shouqiang"), SHOUQIANG3(
			"末日使者", "利用强大的定向发射子弹直接毁伤目标。其优点在于弹道速度快、精度高、弹药价格低廉且易于补充等。", 160,
			13, 1f, 480, 1f, 1f, 2500, 58, 0f, 60, 105, 15, 1f, "shouqiang"),

	/**
	 * This family's actionType is "jiqiang", while the JIQIANG constants use "AK", so the string
	 * cannot be derived from the constant name.
	 */
	ZHONGJIQIANG1("M60", "采用导气式工作原理、弹链式供弹、枪机回转式闭锁的自动武器，枪管可以快速更换，主要作为通用的支援武器使用。",
			30, 33, 3f, 90, 1.5f, 1f, 900, 41, 0f, 15, 5, 5, 1f, "jiqiang"), ZHONGJIQIANG2(
			"尘埃之光", "VIP专用枪，依靠其优秀的性能，是当之无愧的爆头利器。", 120, 33, 3f, 360, 1f,
			1f, 2300, 56, 0f, 30, 55, 8, 1f, "jiqiang"), ZHONGJIQIANG3("觉醒",
			"最尊贵的一款，拥有完美外观，任何地方都格外显眼，整体性能全面，手感极佳，无论远、近距离都能发挥出稳定而强大的威力。", 480, 33,
			3f, 1440, 1f, 1f, 4500, 67, 0f, 60, 105, 15, 1f, "jiqiang");
	/**
	 * The fields are assigned only in the sixteen-argument constructor, in the same order as its
	 * parameters, and nothing in the enum changes them afterwards.
	 */
	private String name;
	private String desc;
	private int chengzhang;
	private int danyao;
	
	private float zhuangdansudu;
	private int jichu;
	
	private float shanghaixishu;

	private float shejisudu;
	private int shengwang;
	private int gongjijuli;
	private float gongjijiaodu;
	private int hunneng;
	private int x;
	private int y;
	private float k;
	private String actionType;


	QiangXieEnum() {

	}

	QiangXieEnum(String name, String desc, float shanghaixishu) {

	}

	QiangXieEnum(String name, String desc, int chengzhang, int danyao,
			float zhuangdansudu, int jichu, float shanghaixishu 
		,float shejisudu, int shengwang, int gongjijuli, float gongjijiaodu,
			int hunneng, int x,int y, float k,String type) {
		this.name = name;
		this.desc = desc;
		this.chengzhang = chengzhang;
		this.danyao = danyao;
		this.zhuangdansudu = zhuangdansudu;
		this.jichu = jichu;
		this.shanghaixishu = shanghaixishu;
		this.shejisudu = shejisudu;
		this.shengwang = shengwang;
		this.gongjijuli = gongjijuli;
		this.gongjijiaodu = gongjijiaodu;
		this.hunneng = hunneng;
		this.x = x;
		this.y = y;
		this.k = k;
		this.actionType = type;
	}

	/**
	 * Each static getter reads the field directly from the constant passed in, so a null argument
	 * throws NullPointerException.
	 */
	public static int getChengzhang(QiangXieEnum q) {
		return q.chengzhang;
	}

	public static int getJichu(QiangXieEnum q) {
		return q.jichu;
	}

	public static String getName(QiangXieEnum q) {
		return q.name;
	}

	public static String getDesc(QiangXieEnum q) {
		return q.desc;
	}

	public static float getShangHaiXiShu(QiangXieEnum q) {
		return q.shanghaixishu;
	}

	public static int getDanYao(QiangXieEnum q) {
		return q.danyao;
	}

	public static float getSheJiSuDu(QiangXieEnum q) {
		return q.shejisudu;
	}

	public static float getZhuangDanSuDu(QiangXieEnum q) {
		return q.zhuangdansudu;
	}

	public static int getGongJiJuLi(QiangXieEnum q) {
		return q.gongjijuli;
	}

	public static float getGongJiJiaoDu(QiangXieEnum q) {
		return q.gongjijiaodu;
	}

	public static int getShengwang(QiangXieEnum q) {
		return q.shengwang;
	}

	public static int getHunneng(QiangXieEnum q) {
		return q.hunneng;
	}
	public static int getX(QiangXieEnum q) {
		return q.x;
	}
	public static int getY(QiangXieEnum q) {
		return q.y;
	}
	public static float getK(QiangXieEnum q) {
		return q.k;
	}
	/**
	 * Returns the family string from the constructor's last parameter, which all three tiers of a
	 * family share, or null for the NENGLIANGQIANG constants.
	 */
	public static String getActionType(QiangXieEnum q) {
		return q.actionType;
	}
}
