/*
 * Defines gift packs, each with a name, a description and the amounts it grants, all read through
 * static getters. The description repeats the numbers as text, so changing an amount means editing
 * its description as well.
 */
package com.evdevel.gdx.core.enums;

public enum LiBaoEnum {
	WUJILIBAO("五级礼包" , "可获得随机宝石*1,水晶*3,魂能300,2000金币" , 2000 , 0 ,300,3, 1),
	SHIJILIBAO("十级礼包" ,"可获得随机宝石*3,水晶*8,魂能300,4000金币" , 4000 , 0 ,300,8, 3) ,
	SHIWUJILIBAO("十五级礼包" , "可获得随机宝石*5,水晶*10,魂能800,12000金币" , 12000, 0, 800, 10, 5) ,;
private String name ; 
private String desc ;
private int mcoin ;
private int hcoin ;
private int hunneng ; 
private int shuijing ;
private int baoshi ;

/**
 * Argument order is mcoin, hcoin, hunneng, shuijing, baoshi; for example, SHIJILIBAO gives 4000,
 * 0, 300, 8 and 3, matching its description.
 */
LiBaoEnum(String name , String desc , int mcoin , int hcoin , int hunneng , int shuijing , int baoshi){
	this.name = name ;
	this.desc = desc ;
	this.mcoin = mcoin ;
	this.hcoin = hcoin ;
	this.hunneng = hunneng ;
	this.shuijing = shuijing ;
	this.baoshi = baoshi ;
}

public static String getName(LiBaoEnum b){
	return b.name;
}
public static String getDesc(LiBaoEnum b){
	return b.desc;
}
public static int getMcoin(LiBaoEnum b){
	return b.mcoin;
}
public static int getHcoin(LiBaoEnum b){
	return b.hcoin;
}
public static int getHunneng(LiBaoEnum b){
	return b.hunneng;
}
public static int getShuijing(LiBaoEnum b){
	return b.shuijing;
}
public static int getBaoshi(LiBaoEnum b){
	return b.baoshi;
}

}
