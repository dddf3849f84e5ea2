/*
 * Firearm goods whose attack (shanghai) and hunneng are derived from a QiangXieEnum constant and
 * the item level, with per-instance overrides for ammo, fire speed and coefficient. Every
 * constructor sets the enum and then calls setShanghaiAndHuangneng, and upLevel repeats that
 * calculation, so the two stats are right only once the enum is set. Fixed attributes such as
 * name, range and angle are read from the enum on each call.
 */
package com.evdevel.gdx.core.utils;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.enums.QiangXieEnum;

public class Qiangxie extends Goods implements Cloneable {
	private QiangXieEnum qiangXieEnum;
	private int shanghai;// 攻击
	private int hunneng;// 获得魂能
	private int xiLianXiaoHao;
	private int shengJiXiaoHao;
	private int xiLianCiShu;

	public QiangXieEnum getQiangXieEnum() {
		return qiangXieEnum;
	}

	/**
	 * shanghai = (jichu × shangHaiXiShu + chengzhang × (level − 1)) × k, truncated to int; with
	 * jichu 10, coefficient 1.5, chengzhang 2, level 3 and k 1 this gives (15 + 4) × 1 = 19.
	 * hunneng is level × 15, 30 or 60 for X values 5, 55 and 105; any other X leaves hunneng as it
	 * was.
	 */
	public void setShanghaiAndHuangneng() {
		shanghai = (int) (((QiangXieEnum.getJichu(qiangXieEnum) * QiangXieEnum
				.getShangHaiXiShu(qiangXieEnum)) + (QiangXieEnum
				.getChengzhang(qiangXieEnum) * (getGoods_lev() - 1)))
				* QiangXieEnum.getK(qiangXieEnum));
		switch (QiangXieEnum.getX(qiangXieEnum)) {
		case 5:
			hunneng = getGoods_lev() * 15;
			break;
		case 55:
			hunneng = getGoods_lev() * 30;
			break;
		case 105:
			hunneng = getGoods_lev() * 60;
			break;
		default:
			break;
		}

	}

	/**
	 * If the JSON has no goods_code, the exception is printed and the enum stays null, with
	 * shanghai and hunneng left at zero.
	 */
	public Qiangxie(JSONObject json) {
		super(json);
		try {
			this.qiangXieEnum = QiangXieEnum.valueOf(json.getString(
					"goods_code").toUpperCase());
			setShanghaiAndHuangneng();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Qiangxie(String goods_code, int lev) {
		super(goods_code, lev);
		// An unknown code throws here, before the price table is applied.
		QiangXieEnum q = QiangXieEnum.valueOf(goods_code.toUpperCase());
		// Price and shengwang follow the code's position in Datas.guns; a code outside the first
		// fifteen entries keeps whatever the Goods constructor set.
		if (goods_code.equals(Datas.guns[0])) {
			mcoin = 100;
			shengwang = 0;
		} else if (goods_code.equals(Datas.guns[1])) {
			mcoin = 300;
			shengwang = 12;
		} else if (goods_code.equals(Datas.guns[2])) {
			mcoin = 700;
			shengwang = 25;
		} else if (goods_code.equals(Datas.guns[3])) {
			mcoin = 700;
			shengwang = 33;
		} else if (goods_code.equals(Datas.guns[4])) {
			mcoin = 900;
			shengwang = 41;
		} else if (goods_code.equals(Datas.guns[5])) {
			mcoin = 1100;
			shengwang = 42;
		} else if (goods_code.equals(Datas.guns[6])) {
			mcoin = 1400;
			shengwang = 46;
		} else if (goods_code.equals(Datas.guns[7])) {
			mcoin = 2000;
			shengwang = 50;
		} else if (goods_code.equals(Datas.guns[8])) {
			mcoin = 1700;
			shengwang = 54;
		} else if (goods_code.equals(Datas.guns[9])) {
			mcoin = 2300;
			shengwang = 56;
		} else if (goods_code.equals(Datas.guns[10])) {
			mcoin = 2500;
			shengwang = 58;
		} else if (goods_code.equals(Datas.guns[11])) {
			mcoin = 3000;
			shengwang = 62;
		} else if (goods_code.equals(Datas.guns[12])) {
			mcoin = 4000;
			shengwang = 63;
		} else if (goods_code.equals(Datas.guns[13])) {
			mcoin = 3500;
			shengwang = 65;
		} else if (goods_code.equals(Datas.guns[14])) {
			mcoin = 4500;
			shengwang = 67;
		}
		qiangXieEnum = q;
		setShanghaiAndHuangneng();
	}

	

	/**
	 * Raising the level here recomputes shanghai and hunneng from the new level.
	 */
	public void upLevel() {
		setGoods_lev(getGoods_lev() + 1);
		setShanghaiAndHuangneng();
	}

	public Qiangxie(String goods_code, int lev, int hcoin, int mcoin) {
		super(goods_code, lev, hcoin, mcoin);
		this.qiangXieEnum = QiangXieEnum.valueOf(goods_code
				.toUpperCase());
		setShanghaiAndHuangneng();
	}

	public int getShanghai() {
		return shanghai;
	}

	@Override
	public String getGoods_code() {
		return goods_code;
	}

	@Override
	public void setGoods_code(String goods_code) {
		this.goods_code = goods_code;
	}

	public int getHunneng() {
		return hunneng;
	}

	@Override
	public int getQulity() {
		return qulity;
	}

	@Override
	public void setQulity(int qulity) {
		this.qulity = qulity;
	}

	public int getXiLianXiaoHao() {
		return xiLianXiaoHao;
	}

	public void setXiLianXiaoHao(int xiLianXiaoHao) {
		this.xiLianXiaoHao = xiLianXiaoHao;
	}

	@Override
	public String getName() {
		return QiangXieEnum.getName(qiangXieEnum);
	}

	@Override
	public String getDesc() {
		return QiangXieEnum.getDesc(qiangXieEnum);
	}

	@Override
	public void setDanyao(int danyao) {
		this.danyao = danyao;
	}

	@Override
	public int getDanyao() {
		// A zero danyao counts as unset, so the enum's ammo value is used; setDanyao(0) therefore
		// brings back the default.
		return (danyao != 0) ? danyao : QiangXieEnum
				.getDanYao(qiangXieEnum);
	}

	@Override
	public double getSpeed() {
		// Speed follows the same zero-means-default rule, falling back to the enum's SheJiSuDu.
		return (speed != 0) ? speed : QiangXieEnum
				.getSheJiSuDu(qiangXieEnum);
	}
	
	public float getZhuangDanSuDu(){
		return QiangXieEnum.getZhuangDanSuDu(qiangXieEnum);
	}
	
	public int getGongJiJuLi(){
		return QiangXieEnum.getGongJiJuLi(qiangXieEnum);
	}
	
	public float getGongJiJiaoDu(){
		return QiangXieEnum.getGongJiJiaoDu(qiangXieEnum);
	}

	@Override
	public void setXishu(double xishu) {
		this.xishu = xishu;
	}

	@Override
	public double getXishu() {
		return (xishu != 0) ? xishu : QiangXieEnum.getShangHaiXiShu(qiangXieEnum);
	}

	public int getShengwang() {
		// Reads the enum value, not the inherited shengwang field that the code-based constructor
		// assigns.
		return QiangXieEnum.getShengwang(qiangXieEnum);
	}

	public String getActionType() {
		return QiangXieEnum.getActionType(qiangXieEnum);
	}

	@Override
	public Object clone() {
		Qiangxie qiangxie = null;
		try {
			// On CloneNotSupportedException the stack trace is printed and null is returned.
			qiangxie = (Qiangxie) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return qiangxie;
	}

	@Override
	public String getShuXingNameAndShuXingZhi() {
		// Multiplies getXishu by shanghai as a double, so shanghai 19 with xishu 1.5 gives
		// "攻击,28.5".
		return "攻击,"+(getXishu() * shanghai);
	}

	public int getShengJiXiaoHao() {
		return shengJiXiaoHao;
	}

	public void setShengJiXiaoHao(int shengJiXiaoHao) {
		this.shengJiXiaoHao = shengJiXiaoHao;
	}

	public int getXiLianCiShu() {
		return xiLianCiShu;
	}

	public void setXiLianCiShu(int xiLianCiShu) {
		this.xiLianCiShu = xiLianCiShu;
	}
}
