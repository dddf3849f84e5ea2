/*
 * Returns the caller's tongjiling rows. It also sells extra challenge counts: MCOIN (type 0) is
 * debited first, then tiaozhan_count is raised.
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

import org.evdevel.mecha.util.Tools;

@Service
public class TongjilingService extends BaseService {
	@Request("gettongjiling")
	public void gettongjiling(@HReq HRequset requset, @SrcParam int ignored) {
		JSONArray obj = get("select * from tongjiling where user_id="
				+ getUser_id(requset));
		
		requset.response("gettongjiling", obj);
	}
	@Request("buycount")
	public void buycount(@HReq HRequset requset, @SrcParam JSONObject obj) {
		boolean b = false;
		try {
			// money must be zero or negative, since it is added to MCOIN as a debit. The count
			// increase runs only if that debit succeeded.
			if(obj.getInt("money") <= 0 && Tools.modifyMoney(0, obj.getInt("money"), getUser_id(requset))){
				if(set("update user set tiaozhan_count=tiaozhan_count+"+obj.getInt("count")+" where id="+getUser_id(requset))){
					b = true;
				}
			}
			// Sent inside the try, so a missing field means no reply at all.
			requset.response("buycount", b);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
