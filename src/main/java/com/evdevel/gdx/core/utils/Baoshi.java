/*
 * Models a gem item: each constructor fills the shared Goods fields and then maps the goods code,
 * upper-cased, to a BaoShiEnum constant that supplies name, description and type. The stat line
 * and the upgrade cost are looked up in Datas.stone by type and level.
 */
package com.evdevel.gdx.core.utils;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.enums.BaoShiEnum;

public class Baoshi extends Goods{

	private BaoShiEnum baoShiEnum;
	public Baoshi(String code, int lev) {
		super(code, lev);
		// valueOf throws IllegalArgumentException when the upper-cased code matches no constant.
		baoShiEnum = BaoShiEnum.valueOf(code.toUpperCase());
	}
	public Baoshi(String goods_code, int lev, int hcoin, int mcoin) {
		super(goods_code, lev, hcoin, mcoin);
		baoShiEnum = BaoShiEnum.valueOf(goods_code.toUpperCase());
	}
	public Baoshi(JSONObject obj) {
		super(obj);
		try {
			baoShiEnum = BaoShiEnum.valueOf(obj.getString("goods_code").toUpperCase());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public String getName(){
		return BaoShiEnum.getValuse(baoShiEnum);
	}
	public String getDesc(){
		return BaoShiEnum.getDesc(baoShiEnum);
	}
	public String getGoods_code() {
		return goods_code;
	}
	public void setGoods_code(String goods_code) {
		this.goods_code = goods_code;
		// Only the inherited name and desc fields follow the new code; getName and getDesc still
		// read the baoShiEnum set at construction.
		name = BaoShiEnum.getValuse(BaoShiEnum.valueOf(goods_code.toUpperCase()));
		desc = BaoShiEnum.getDesc(BaoShiEnum.valueOf(goods_code.toUpperCase()));
		
	}
	
	/**
	 * 返回每颗宝石升级所消耗的宝石数
	 * @return
	 */
	public int getXiaohaoBaoShi(){
		// Level selects the column, so only levels 1 to 12 are in range: level 1 reads
		// stone[5][0], level 12 reads stone[5][11].
		return Datas.stone[5][getGoods_lev()-1];
	}
	
	public int getbaoshiType(){
		return BaoShiEnum.getType(baoShiEnum);
	}
	public int getXiangqian_id() {
		return xiangqian_id;
	}
	public void setXiangqian_id(int xiangqian_id) {
		this.xiangqian_id = xiangqian_id;
	}
	@Override
	public String getShuXingNameAndShuXingZhi(){
		String s ="";
		if(goods_code.equals("hongbaoshi")){
			s += "攻击,"+Datas.stone[getbaoshiType()][getGoods_lev()-1];
		}else if(goods_code.equals("lanbaoshi")){
			s += "生命,"+Datas.stone[getbaoshiType()][getGoods_lev()-1];
		}else if(goods_code.equals("huyanshi")){
			s += "暴击,"+Datas.stone[getbaoshiType()][getGoods_lev()-1];
		}else if(goods_code.equals("heiyaoshi")){
			s += "抗暴,"+Datas.stone[getbaoshiType()][getGoods_lev()-1];
		}else if(goods_code.equals("qinglvshi")){
			s += "防御,"+Datas.stone[getbaoshiType()][getGoods_lev()-1];
		}else if(goods_code.equals("ziluolan")){
			s += "破防,"+Datas.stone[getbaoshiType()][getGoods_lev()-1];
		}
		return s;
	}
	//需要多少水晶升级
		public int getHcoin() {
			// Fixed cost by code: shuijing 10, tili 25, peiyangye 50, any other code 100,
			// regardless of the stored hcoin.
			return goods_code.equals("shuijing")?10:(goods_code.equals("tili")?25:(goods_code.equals("peiyangye")?50:100));
		}
}
