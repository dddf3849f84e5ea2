/*
 * Grants an online-time reward tier. One conditional UPDATE on onlinetime marks tier num as
 * claimed, restarts logintime and stores the wait before the next tier; MCOIN is credited only if
 * that update matched a row.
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
 * 在线奖励服务
 *
 */
@Service
public class OnlineService extends BaseService {

	@Request("onlineRaward")
	public void onlineRaward(@HReq HRequset requset,
			@SrcParam JSONObject object) {
		boolean result = false;
		try {
			long totaltime = 0;
			// num picks the wait stored for the next tier, for example num 1 gives case 2, which
			// is 1800000 ms. num 4, any larger value or a negative one leaves 0.
			if (object.getInt("num") <= 4) {
				switch (object.getInt("num") + 1) {
				case 1:
					totaltime = Integer.valueOf(900000);
					break;
				case 2:
					totaltime = Integer.valueOf(1800000);
					break;
				case 3:
					totaltime = Integer.valueOf(7200000);
					break;

				case 4:
					totaltime = Integer.valueOf(18000000);
					break;
				}
			}
			long now = System.currentTimeMillis();
			// The claim matches only while get_lev_num is still 0 and logintime plus the
			// previously stored totaltime has passed. daily24Task sets get_lev_1 to get_lev_4 and
			// totaltime back to 0.
			if (update("update onlinetime set logintime="
					+ now + ",totaltime=" + totaltime
					+ ",get_lev_" + object.getInt("num") + "=1 where user_id="
					+ getUser_id(requset) + " and get_lev_" + object.getInt("num") + "=0 and logintime+totaltime<=" + now) > 0
					&& Tools.modifyMoney(Constant.MCOIN, object.getInt("money"),
							getUser_id(requset))) {
				result = true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		requset.response("onlineRaward", result);
	}

}
