/*
 * Lists equipment pieces with a display name, a description, a gem list and an image identifier.
 * Each value is read through a static getter that takes the constant. The two shorter constructors
 * would leave the gem list and image null.
 */
package com.evdevel.gdx.core.enums;

public enum EquipEnum {
	TOUKUI("防爆头盔" , "高密度合金制成的头盔，可以有效的避免来自头部的致命伤害" , "hongbaoshi,lanbaoshi,heiyaoshi" , "228"),
	SHOUTAO("战术手套" ,"在掌心部分涂有防滑胶层关节部位有加厚或者其他材料的保护" , "ziluolan,hongbaoshi,lanbaoshi" , "229"),
	YAODAI("幻影腰带" , "这条腰带上，可以挂载数颗手雷，一把军刀，以及数个弹夹" , "heiyaoshi,qinglvshi,huyanshi" , "230"),
	XIEZI("突击战靴" , "可以适用多种地形的的军靴，对于那些冲锋陷阵的战士最合适了" , "huyanshi,ziluolan,hongbaoshi" , "231"),
	YIFU("作战背心" , "可以抵挡除了重型狙击枪之外的大多数子弹的高强度防弹背心" , "lanbaoshi,heiyaoshi,qinglvshi" , "232"),
	KUZI("迷彩长裤" , "可以瞬间融入周围环境的迷彩裤。穿着它就好像能够隐身一般" , "qinglvshi,huyanshi,ziluolan" , "233")
	;
	private String name ;
	private String desc ;
	/**
	 * Three comma-separated keys without spaces, each the lowercase form of a BaoShiEnum constant
	 * name; for example, TOUKUI gives hongbaoshi, lanbaoshi and heiyaoshi.
	 */
	private String baoshi ;
	/**
	 * Held as digit strings rather than numbers, running 228 to 233 in declaration order.
	 */
	private String image;
	EquipEnum(String name){
		this.name = name ;
	}
	EquipEnum(String name , String desc){
		this.name = name ;
		this.desc = desc ;
	}
	EquipEnum(String name , String desc ,String baoshi , String image){
		this.name = name ;
		this.desc = desc ;
		this.baoshi = baoshi ;
		this.image = image ;
	}
	public static String getValuse(EquipEnum b){
		return b.name;
	}
	public static String getDesc(EquipEnum b){
		return b.desc;
	}
	public static String getBaoShi(EquipEnum b){
		return b.baoshi;
	}
	public static String getImage(EquipEnum b){
		return b.image;
	}
}
