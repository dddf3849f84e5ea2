/*
 * Spends crystals (resource type 4) on a skill, either raising its level and resetting its
 * progress or adding the spent amount to its progress. The reply code is 0 on success and 1
 * otherwise.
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

@Service
public class SkillService extends BaseService {

	@Request("upSkill")
	public void upSkill(@HReq HRequset requset, @SrcParam JSONObject obj) {
		try{
			JSONObject json = new JSONObject();
			// A negative takeshuijing is refused before any debit. The debit itself fails when the
			// balance would drop below zero.
			boolean b = obj.getInt("takeshuijing") >= 0 && Tools.modifyMoney(4,
					-obj.getInt("takeshuijing"), getUser_id(requset));
			// The skill update is filtered by user_id too, so a skill id owned by another user
			// changes no row and yields code 1.
			if (b && obj.getBoolean("isUP")) {
				b = update("update skill set skill_lev=skill_lev+1,skill_progress=0 where id="
						+ obj.getInt("id") + " and user_id=" + getUser_id(requset)) > 0;
			} else if (b) {
				b = update("update skill set skill_progress=skill_progress+" + obj
						.getInt("takeshuijing") + " where id=" + obj.getInt("id") + " and user_id=" + getUser_id(requset)) > 0;
			}
			if (b) {
				json.put("code", 0);
			} else {
				json.put("code", 1);
			}
			// If a field is missing, the JSONException skips this line and no reply is sent.
			requset.response("upSkill", json);
		}catch(JSONException  e){
			e.printStackTrace();
		}
	}

}
