/*
 * Maps each constant, named in Chinese, to a lowercase ASCII key returned by getName.
 */
package com.evdevel.gdx.core.enums;

public enum NpcHeadEnum {
	李翊("liyi"),
	X博士("xboshi"),
	韩少("hanshao"),
	小艾("xiaoai"),
	叶灿("yecan"),
	龅牙文("baoyawen"),
	小哇("xiaowa");
	
	String name ;
	NpcHeadEnum(String name){
		this.name = name ;
	}
	public String getName(){
		return name;
	}
}
