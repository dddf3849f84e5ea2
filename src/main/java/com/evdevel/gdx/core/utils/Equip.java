/*
 * Models an equipment item on top of Goods: the goods code is mapped to an EquipEnum constant for
 * name, description, image and allowed gem types. Every stat is derived from a fixed base plus a
 * per-level increase, so only goods_lev changes the values.
 */
package com.evdevel.gdx.core.utils;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.enums.EquipEnum;

import java.util.ArrayList;

public class Equip extends Goods {

	private EquipEnum equipEnum;
	// 装备上的宝石
	private ArrayList<Goods> baoshiArrayList;

	private int xiaohaoMcoin = 1000;// 装备升级消耗
	private int att = 60;// 攻击
	private int hp = 600;// 生命
	private int def = 60;// 防御
	private int po_def = 60;// 破防
	private int baoji = 60;// 暴击
	private int kang_bao = 600;// 抗暴

	public Equip(JSONObject obj) {
		super(obj);
		try {
			equipEnum = EquipEnum.valueOf(obj.getString("goods_code").toUpperCase());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public Equip(String goods_code, int lev) {
		super(goods_code, lev);
		equipEnum = EquipEnum.valueOf(goods_code.toUpperCase());
	}

	public Equip(String goods_code, int lev, int hcoin, int mcoin) {
		super(goods_code, lev, hcoin, mcoin);
		equipEnum = EquipEnum.valueOf(goods_code.toUpperCase());
	}
	
	
	/**
	 * Created lazily, so callers get a list to add gems to even for items built from JSON.
	 */
	public ArrayList<Goods> getBaoshiArrayList() {
		if(baoshiArrayList == null){
			baoshiArrayList = new ArrayList<Goods>();
		}
		return baoshiArrayList;
	}

	public void setBaoshiArrayList(ArrayList<Goods> baoshiArrayList) {
		this.baoshiArrayList = baoshiArrayList;
	}

	/**
	 * 升级消耗金币<br>
	 * xiaohaoMcoin*1.1^(2*(level-1))
	 * @return xiaohaoMcoin
	 */
	public int getXiaohaoMcoin() {
		// Cost rises 21% per level: level 1 is 1000, level 2 is 1000*1.1^2 = 1210, level 3 is
		// 1464.
		return (int) (xiaohaoMcoin * Math.pow(1.1, (getGoods_lev() - 1) * 2));
	}

	public int getAtt() {
		return getShuXing(att, 17.5f);
	}

	public int getHp() {
		return getShuXing(hp, 175f);
	}

	public int getDef() {
		return getShuXing(def, 17.5f);
	}

	public int getPo_def() {
		return getShuXing(po_def, 17.5f);
	}

	public int getBaoji() {
		return getShuXing(baoji, 17.5f);
	}

	public int getKang_bao() {
		return getShuXing(kang_bao, 177f);
	}

	/**
	 * 获取当前等级的装备名字
	 * 
	 * @return
	 */
	public String getLevName(){
		int qulity = 0;
		// Every ten levels move to the next equipLevName entry, and a multiple of ten counts as
		// step 10 of its own band: level 15 gives index 1 and step 5, level 20 gives index 1 and
		// step 10. Only levels 1 to 40 index the four names.
		if (goods_lev % 10 != 0) {
			qulity = goods_lev / 10;
		} else {
			qulity = goods_lev / 10 - 1;
		}
		return Datas.equipLevName[qulity] + (goods_lev % 10 == 0 ? 10:goods_lev % 10)+"级";
	}
	/**
	 * 每级属性升级加成公式<br>
	 * baseShuXing+(level-1)*zengzhang
	 * @param baseShuXing 基本数值
	 * @param zengzhang  增长的数值
	 * @return 返回整数
	 */
	private  int getShuXing(int baseShuXing,float zengzhang){
		// The result is truncated: with att base 60 and step 17.5, level 3 gives 60 + 35 = 95.
		return (int) (baseShuXing+(goods_lev-1)*zengzhang);
	}
	public  String getName(){
		return EquipEnum.getValuse(equipEnum);
	}
	public String getDesc(){
		return EquipEnum.getDesc(equipEnum);
	}
	
	public String[] getBaoShiType() {
		return EquipEnum.getBaoShi(equipEnum).split(",");
	}
	public String getImage(){
		return  EquipEnum.getImage(equipEnum);
	} 
	@Override
	public String getShuXingNameAndShuXingZhi(){
		// Only the six listed codes produce a stat line; any other code returns the empty string.
		return goods_code.equals("yifu")?"生命,"+getHp():
				goods_code.equals("kuzi")?"防御,"+getDef():
					goods_code.equals("xiezi")?"破防,"+getPo_def():
						goods_code.equals("toukui")?"暴击,"+getBaoji():
							goods_code.equals("shoutao")?"攻击,"+getAtt():
								goods_code.equals("yaodai")?"抗暴,"+getKang_bao():"";
	}
	public int getMcoin(){
		return 100;
	}

}
