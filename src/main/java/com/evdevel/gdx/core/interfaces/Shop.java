/*
 * Sends purchase requests to the server. Each method first checks the local balance of the chosen
 * currency, taken from UserData in Singleton, and posts "buyItem" only if it covers the price.
 * When the server reports success ("mess" 0), the price is deducted locally. The first overload
 * also adds bought crystal or culture-fluid counts to UserData and hands the returned "datas"
 * array to ShopInterface.
 */
package com.evdevel.gdx.core.interfaces;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.utils.Singleton;

/**
 * 商城（购买）接口
 */
public class Shop {
	/**
	 * 购买接口
	 * @param equip 物品id
	 * @param equipType 物品类型
	 * @param money 消耗数量
	 * @param count 增加数量
	 * @param type 0 银币 1 金币
	 * @param buyInterface
	 */
	public static void buyItem(final String equip, final String equipType, final int money, final int count, final int type, final ShopInterface buyInterface) {
		// Type 0 checks mcoin and any other value checks hcoin. For example, type 1 with hcoin 50
		// and money 80 shows the insufficient-balance toast and sends nothing.
		int qian;
		if(type==0){
			qian = Singleton.getIntance().getUserData().getMcoin();
		}else{
			qian = Singleton.getIntance().getUserData().getHcoin();
		}
		// An exactly equal balance passes, e.g. money 50 with a balance of 50.
		if (qian >= money) {
			try {
				JSONObject object = new JSONObject();
				object.put("goods_code", equip);
				object.put("goods_count", count);
				object.put("money", money);
				object.put("type", type);
				object.put("equipType", equipType);
				Director.getIntance().post("buyItem", object, new NetDataCallbackAdapter<JSONObject>() {
					public void callbackSuccess(JSONObject data) {
						try {
							if (data.getInt("mess") == 0) {
								Director.getIntance().showToast("购买成功!");
								UserData userData = Singleton.getIntance().getUserData();

								// Money is deducted only after the server confirms. A type other
								// than 0 or 1 deducts nothing, even though the balance check used
								// hcoin.
								switch (type) {
								case 0:
									userData.update("mcoin", (userData.getMcoin() - money));
									break;
								case 1:
									userData.update("hcoin", (userData.getHcoin() - money));
									break;
								default:
									break;
								}
								// Only these two goods codes update local counters. For example,
								// buying 10 "shuijing" while holding 5 sets shuijing to 15.
								if (object.getString("goods_code").equals("shuijing")) {
									Singleton.getIntance().getUserData()
											.setShuijing(Singleton.getIntance().getUserData().getShuijing() + object.getInt("goods_count"));
								} else if (object.getString("goods_code").equals("peiyangye")) {
									Singleton.getIntance().getUserData()
											.setFactcount(Singleton.getIntance().getUserData().getFactcount() + object.getInt("goods_count"));
								}
								// This runs last. If "datas" is missing, the JSONException is
								// caught after the toast and deductions have already happened, and
								// buySuccess is not called.
								buyInterface.buySuccess(data.getJSONArray("datas"));
							} else {
								Director.getIntance().showToast("购买失败,请重新购买!");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			Director.getIntance().showToast("余额不足,请充值后再来购买!");
		}
	}
	/**
	 * 购买接口
	 * @param equip 物品id
	 * @param equipType 物品类型
	 * @param money 消耗数量 银币 金币
	 * @param count 增加数量
	 * @param type 类型 0 银币 1 金币
	 */
	public static void buyItem(final String equip, final String equipType, final int money, final int count, final int type) {
		// Works like the overload above but without the goods-counter updates and without a
		// listener.
		int qian;
		if(type==0){
			qian = Singleton.getIntance().getUserData().getMcoin();
		}else{
			qian = Singleton.getIntance().getUserData().getHcoin();
		}
		if (qian >= money) {
			try {
				JSONObject object = new JSONObject();
				object.put("goods_code", equip);
				object.put("goods_count", count);
				object.put("money", money);
				object.put("type", type);
				object.put("equipType", equipType);
				Director.getIntance().post("buyItem", object, new NetDataCallbackAdapter<JSONObject>() {
					public void callbackSuccess(JSONObject data) {
						try {
							if (data.getInt("mess") == 0) {
								Director.getIntance().showToast("购买成功!");
								UserData userData = Singleton.getIntance().getUserData();
								switch (type) {
								case 0:
									userData.update("mcoin", (userData.getMcoin() - money));
									break;
								case 1:
									userData.update("hcoin", (userData.getHcoin() - money));
									break;
								default:
									break;
								}
							} else {
								Director.getIntance().showToast("购买失败,请重新购买!");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Director.getIntance().showToast("余额不足,请充值后再来购买!");
		}
	}
	

	/**
	 * Called only by the overload that takes a listener.
	 */
	public interface ShopInterface {
		/**
		 * 购买成功
		 * @param datas
		 */
		public void buySuccess(JSONArray datas);
	}
}
