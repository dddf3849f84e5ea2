/*
 * Lists gem and consumable items, each with a display name, a description and a gem type. The six
 * gems carry types 0 to 5. Values are read through static methods that take the constant.
 */
package com.evdevel.gdx.core.enums;

public enum  BaoShiEnum {
	HONGBAOSHI("红宝石","红色的宝石，颜色鲜红，美艳不可方物。",0),
	LANBAOSHI("蓝宝石","蓝色的宝石，散发着六射星光，被称为\"命运之石\".",1),
	HUYANSHI("虎眼石","黄色的玉髓，色彩艳丽，高贵雅致。",2),
	HEIYAOSHI("黑曜石","传说为太阳的碎片，黑色的光芒充满了神秘。",3),
	ZILUOLAN("紫罗兰","紫色的宝石，尊贵典雅，美观喜人。",4),
	QINGLVSHI("青绿石","质地细腻纯净无瑕疵，翠绿色的颜色异常招人喜爱。",5),
	/**
	 * These three omit the type, so getType returns 0 for them, the same as the first gem.
	 */
	SHUIJING("水晶","质地坚硬的宝石，散发着五彩缤纷的光芒。"),
	PEIYANGYE("培养液","增加一个培养液!"),
	TILI("体力药剂","使用后增加50点体力!");
	private String name ;
	private String desc ;
	private int type ;//宝石类型
	BaoShiEnum(String name){
		this.name = name ;
	}
	BaoShiEnum(String name , String desc){
		this.name = name ;
		this.desc = desc ;
	}
	BaoShiEnum(String name , String desc , int type){
		this.name = name ;
		this.desc = desc ;
		this.type = type ;
	}
	public static String getValuse(BaoShiEnum b){
		return b.name;
	}
	public static String getDesc(BaoShiEnum b){
		return b.desc;
	}
	public static int getType(BaoShiEnum b){
		return b.type;
	}
}
