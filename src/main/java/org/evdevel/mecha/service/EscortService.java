/*
 * Runs the escort mini-game: a player starts one escort row with a quality, others list and rob
 * it, and the owner claims a reward once enough time has passed. Starting, claiming and robbing
 * each hinge on a conditional UPDATE or DELETE whose affected-row count proves the precondition
 * (count>0, robcount>0, time elapsed, ownership). Only after that do they credit currency through
 * Tools.modifyMoney. Starting and claiming push messages to other entries in idHRequestMapping,
 * skipping key 0.
 */
package org.evdevel.mecha.service;

import atg.taglib.json.util.JSONArray;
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
 * 押运服务
 */
@Service
public class EscortService extends BaseService {

	/**
	 * 抢夺材料
	 * 
	 * @param requset
	 * @param ignored
	 */
	@Request("getmaterials")
	public void getmaterials(@HReq HRequset requset, @SrcParam int ignored) {
		// Lists up to 12 random escorts of other users whose level is within 5 of the caller's.
		// Each stored start time is replaced by Tools.setTime(time, 75000) before sending.
		int id = getUser_id(requset);
		JSONArray array = get("select `user`.nickname,user.headimage,escort.id,escort.pinzhi,escort.time,escort.user_id,escort.count from escort"
				+ " inner join `user` on escort.user_id = `user`.id where `user`.id<>"
				+ id
				+ " and (select user_lev from user where id=" + id + ") between user.user_lev-5 and user.user_lev+5 order by rand() limit 12");
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject one = array.getJSONObject(i);
				one.put("time",
						Tools.setTime(one.getLong("time"),
								Long.parseLong("75000")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requset.response("getmaterials", array);

	}

	/**
	 * 增加物资
	 * 
	 * @param requset
	 * @param pinzhi
	 */
	@Request("addmaterials")
	public void addmaterials(@HReq HRequset requset, @SrcParam int pinzhi) {
		JSONObject info = new JSONObject();
		int id = getUser_id(requset);
		// A new escort is started only when the caller has no escort row, so each user has at most
		// one at a time.
		int count = getCount("select count(*) rowCount from escort where user_id='"
				+ id + "'");
		if (count == 0) {
			long time = System.currentTimeMillis();
			// Decrementing only where count>0 checks and spends an attempt in one statement. When
			// it matches nothing, the insert is skipped and result is -1.
			boolean result2 = update("UPDATE user set count=count-1 where id="
					+ getUser_id(requset) + " and count>0") > 0;
			int result = result2 ? insert("insert into escort (pinzhi,time,user_id) VALUES ("
					+ pinzhi + "," + time + "," + id + ")") : -1;
			try {
				if (result != -1 && result2) {
					// The row stores the raw start time, while the reply carries it passed through
					// Tools.setTime with 300000.
					time = Tools.setTime(time, Long.parseLong("300000"));
					JSONObject object = new JSONObject();
					info.put("code", 0);
					object.put("id", result);
					object.put("pinzhi", pinzhi);
					object.put("time", time);
					object.put("count", 2);
					object.put("user_id", getUser_id(requset));
					object.put("nickname", getCurrentJsonObject(requset)
							.getString("nickname"));
					info.put("object", object);
					// Notifies every non-null entry except key 0 and any whose user id equals the
					// caller's.
					for (Integer key : idHRequestMapping.keySet()) {
						if (key == 0)
							continue;
						HRequset hrequset = idHRequestMapping.get(key);
						if (hrequset != null) {
							if (getUser_id(hrequset) != getUser_id(requset)) {
								hrequset.response("reflashmaterial", object);
							}
						}
					}
				} else {
					info.put("code", 1);
					info.put("error", "押运失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			try {
				info.put("code", 1);
				info.put("error", "您的物资已经在押运中");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		requset.response("addmaterials", info);
	}

	/**
	 * 押运奖励
	 * 
	 * @param requset
	 * @param object
	 */
	@Request("escortRaword")
	public void escortRaword(@HReq HRequset requset, @SrcParam JSONObject object) {
		try {
			JSONObject obj = new JSONObject();
			boolean result = false;
			// The delete is the claim: it matches only the caller's own escort whose start time is
			// at least Constant.escort_time minutes (times 60000 ms) in the past. A repeated claim
			// then matches no row.
			if (update("delete from escort where id=" + object.getInt("id") + " and user_id=" + getUser_id(requset)
					+ " and time<=" + (System.currentTimeMillis() - Constant.escort_time * 60000L)) > 0) {
				// Money and reputation amounts come from the request. The row is already deleted,
				// so if either credit returns false the escort is gone and code 1 is sent.
				if (Tools.modifyMoney(Constant.MCOIN, object.getInt("money"),
						getUser_id(requset))
						&& Tools.modifyMoney(Constant.REPUTATION, object.getInt("reputation"),
								getUser_id(requset))) {
					result = true;
				}
			}

			if (result) {
				obj.put("code", 0);

				JSONObject empty = new JSONObject();
				empty.put("id", 0);
				obj.put("empty", empty);
				for (Integer key : idHRequestMapping.keySet()) {
					if (key == 0)
						continue;
					HRequset hrequset = idHRequestMapping.get(key);
					if (key != getUser_id(requset)) {
						if (hrequset != null) {
							hrequset.response("reflashRaword",getUser_id(requset));
						}
					}
				}
			} else {
				obj.put("code", 1);
				obj.put("info", "领取失败");
			}
			requset.response("escortRaword", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 抢夺
	 * 
	 * @param requset
	 * @param object
	 */
	@Request("robEscort")
	public void robEscort(@HReq HRequset requset, @SrcParam JSONObject object) {
		boolean result = false;
		try {
			int id = object.getInt("id");
			// The conditions run in order and short-circuit: first the escort's remaining count,
			// then the robber's robcount, then the two credits. A failure after the first update
			// leaves the escort's count already reduced.
			if (update("update escort set count=count-1 where id=" + id + " and count>0") > 0
					&& update("update user set robcount=robcount-1 where id="
							+ getUser_id(requset) + " and robcount>0") > 0
					&& Tools.modifyMoney(Constant.MCOIN, object.getInt("money"),
							getUser_id(requset))
					&& Tools.modifyMoney(Constant.REPUTATION, object.getInt("reputation"),
							getUser_id(requset))) {
				result = true;
			}
			requset.response("robEscort", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
