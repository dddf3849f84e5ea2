/*
 * Handles drill (qiangxie) operations on the bag table: buying, levelling, a paid two-step refine,
 * and equipping. Each paid action checks that the amount is non-negative and charges it through
 * Tools.modifyMoney before writing, and a false result stops the write. Refining is split into two
 * calls: cutMoney charges, rolls random results and stores a marker attribute on the request
 * object. xilian applies stats only while that marker exists and removes it after a successful
 * save. Every write that names a bag id also requires the row's user_id to be the caller's.
 */
package org.evdevel.mecha.service;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

import org.evdevel.mecha.util.Tools;

/**
 * 装备强化服务
 */
@Service
public class EquipService extends BaseService {

	/**
	 * 购买钻头
	 * 
	 * @param requset
	 * @param object
	 */
	@Request("buyqiangxie")
	public void buyqiangxie(@HReq HRequset requset, @SrcParam JSONObject object) {
		// Stays 0 when the check, the charge or the insert fails, so the client gets 0 instead of
		// a bag id.
		int result = 0;
		try {
			// The non-negative check comes first and && short-circuits, so modifyMoney is only
			// called with zero or a negative amount.
			if (object.getInt("money") >= 0 && Tools.modifyMoney(0, -object.getInt("money"),
					getUser_id(requset))) {
				result = insert("insert into bag (goods_code,goods_lev,user_id,count,type,xilian,speed,danyao,xishu) "
						+ "VALUES ('"
						+ object.getString("goods_code").replace("'", "''")
						+ "',1,"
						+ getUser_id(requset)
						+ ",1,'qiangxie',0,"
						+ object.getDouble("speed")
						+ ","
						+ object.getInt("danyao")
						+ "," + object.getDouble("xishu") + ")");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requset.response("buyqiangxie", result);
	}

	/**
	 * 钻头强化
	 */
	@Request("qiangxueuplevel")
	public void qiangxueuplevel(@HReq HRequset requset,
			@SrcParam JSONObject object) {
		try {
			boolean result = false;
			// The charge runs before the level update, so false can be returned after a successful
			// charge when id is not one of the caller's bag rows.
			if (object.getInt("hunneng") >= 0 && Tools.modifyMoney(3, -object.getInt("hunneng"),
					getUser_id(requset))
					&& update("update bag set goods_lev=goods_lev+1 where id="
							+ object.getInt("id") + " and user_id=" + getUser_id(requset)) > 0) {
				result = true;
			}
			requset.response("qiangxueuplevel", result);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 钻头洗练
	 */
	@Request("cutMoney")
	public void cutMoney(@HReq HRequset requset, @SrcParam JSONObject object) {
		JSONObject obj = new JSONObject();
		try {
			float num;
			if (object.getInt("money") >= 0 && Tools.modifyMoney(object.getInt("type"), -object.getInt("money"), getUser_id(requset))) {
				// The attribute holds this same obj, which is filled afterwards; xilian only
				// checks that it exists.
				requset.setAttribute("xilian", obj);// 付过费的洗练，保存时用掉
				obj.put("code", 0);
				// num drops by 1 per refine up to count 10 (count 10 gives 90). Above that it is
				// 11/(count+1)*100, for example count 21 gives 11/22*100 = 50.
				if (object.getInt("count") <= 10) {
					num = 100f - 1f * object.getInt("count");
				} else {
					num = 11f / (object.getInt("count") + 1) * 100;
				}
				// Each of the three slots gets its own roll. Slots 0 and 1 carry count*0.005+0.05
				// and slot 2 two thirds of that, for example count 4 gives 0.07 and about 0.0467.
				for (int i = 0; i < 3; i++) {
					if (i == 2) {
						obj.put(i + "", Tools.RandomNum(num));
						obj.put("data" + i, (object.getDouble("count") * 0.005 + 0.05) / 3 * 2);
					} else {
						obj.put(i + "", Tools.RandomNum(num));
						obj.put("data" + i, object.getDouble("count") * 0.005 + 0.05);
					}
				}
			} else {
				obj.put("code", 1);
				obj.put("info", "洗练失败");
			}
			requset.response("cutMoney", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 洗练后保存
	 */
	@Request("xilian")
	public void xilian(@HReq HRequset requset, @SrcParam JSONObject object) {
		boolean result = false;
		try {
			// Speed is decreased while danyao and xishu are increased by the amounts the client
			// sends, and xilian counts one save.
			if (requset.getAttribute("xilian") != null
					&& update("update bag set speed=speed-" + object.getDouble("speed")
					+ ",danyao=danyao+" + object.getInt("danyao")
					+ ",xishu=xishu+" + object.getDouble("xishu")
					+ ",xilian=xilian+1 where id=" + object.getInt("id") + " and user_id=" + getUser_id(requset)) > 0) {
				requset.removeAttribute("xilian");
				result = true;
			}

			requset.response("xilian", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 工厂替换钻头
	 */
	@Request("takeit")
	public void takeit(@HReq HRequset requset, @SrcParam int id) {
		boolean result = false;
		// All of the caller's equipped drills are unequipped first. If the second update matches
		// no row, the caller has no drill equipped and gets false.
		if (set("update bag set isTake=0 where user_id=" + getUser_id(requset)
				+ " and isTake=1 and type='qiangxie'")) {
			if (update("update bag set isTake=1 where id=" + id + " and user_id=" + getUser_id(requset)) > 0) {
				result = true;
			}
		}
		requset.response("takeit", result);
	}

}
