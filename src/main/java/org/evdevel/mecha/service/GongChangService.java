/*
 * Manages factory actions that revolve around user.factcount. addsolution adds one unit, never
 * past 10, and stamps the solution time. addsmelter spends one unit to restart one of the caller's
 * factory rows and credits money and hunneng. onBillingFinish goods 7 also raises factcount, and
 * daily24Task resets it to 5.
 */
package org.evdevel.mecha.service;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

import org.evdevel.mecha.util.Constant;
import org.evdevel.mecha.util.Tools;

/**
 * 工厂服务
 */
@Service
public class GongChangService extends BaseService {

	/**
	 * 1.获得配置液
	 * @param requset
	 * @param ignored
	 */
	@Request("addsolution")
	public void addsolution(@HReq HRequset requset, @SrcParam int ignored) {
		try {
			// 配置液+1，已满10个时不再增加
			JSONObject object = getUniqueResult("select * from user where id="
					+ getUser_id(requset));
			int addcount = 0;
			// For example, factcount 10 gives addcount 0, yet the batch still runs and refreshes
			// the solution time; factcount 9 becomes 10.
			if (object.getInt("factcount") >= 10) {
				addcount = 0;
			} else {
				addcount = 1;
			}
			long time = System.currentTimeMillis();
			boolean result = batch(new String[] {
					"update user set factcount=factcount+" + addcount
							+ " where id=" + getUser_id(requset),
					"update solution set time=" + time + " where user_id="
							+ getUser_id(requset) });
			requset.response("addsolution", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 2.增加冶炼机
	 * @param requset
	 * @param data
	 */
	@Request("addsmelter")
	public void addsmelter(@HReq HRequset requset, @SrcParam JSONObject data) {
		try {
			boolean result = false;
			long nowtime = System.currentTimeMillis();
			JSONObject object = new JSONObject();
			// Negative amounts stop the chain before anything is written. factcount>0 in the WHERE
			// both checks and consumes a unit, and the factory row must belong to the caller. If
			// the factory update misses, the unit is already spent.
			if (data.getInt("money") >= 0 && data.getInt("hunneng") >= 0
					&& update("update user set factcount=factcount-1 where id=" + getUser_id(requset) + " and factcount>0") > 0
					&& update("update factory set time=" + nowtime
					+ ",status=0 where id=" + data.getInt("id") + " and user_id=" + getUser_id(requset)) > 0) {
				if (Tools.modifyMoney(Constant.MCOIN, data.getInt("money"),
						getUser_id(requset))
						&& Tools.modifyMoney(Constant.HUNNENG, data.getInt("hunneng"),
								getUser_id(requset))) {
					result = true;
					// The time field is added only on full success; a failure reply carries code 1
					// alone.
					object.put("time", Long.parseLong("3600000"));
				}
			}
			if (result) {
				object.put("code", 0);
			} else {
				object.put("code", 1);
			}
			requset.response("addsmelter", object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
