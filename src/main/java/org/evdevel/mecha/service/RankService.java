/*
 * Serves three leaderboard requests over the rank table joined to user. "rank" returns the
 * caller's own rank row, the first-place nickname and five nearby or top players. "getAward"
 * claims a pending reward once and credits two currencies. "getRank" returns the top twenty. Each
 * handler finds the caller through getUser_id and replies under its request name.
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

@Service
public class RankService extends BaseService {

	@Request("rank")
	public void rank(@HReq HRequset requset, @SrcParam int ignored) {

		JSONObject obj = new JSONObject();
		JSONArray other = new JSONArray();
		JSONObject myrank = getUniqueResult(
				"select * from rank where user_id="
				+ getUser_id(requset));
		JSONObject first= getUniqueResult("select user.nickname from rank LEFT JOIN user on `user`.id=rank.user_id where rank=1");
		try {
			// A caller ranked above 5 sees the five players just ahead, nearest first: rank 12
			// gets 11, 10, 9, 8, 7. Anyone in the top five sees ranks 1 to 5 in ascending order.
			if (myrank.getInt("rank") > 5) {
				
				// The inner query keeps every player with a smaller rank number than the caller.
				// The outer ORDER BY desc with LIMIT 5 then takes the closest of them.
				other = get("SELECT * from (SELECT `user`.id,`user`.nickname nickname,"
								+ "user.headimage headimage,user.user_lev lev,rank.rank rank"
								+ " from rank,`user` where rank.user_id=`user`.id and rank < (select rank from rank "
								+ "where user_id = '"+getUser_id(requset)+"')) as c ORDER BY "
								+ "c.rank desc limit 5");
			} else {
				
				other = get("SELECT * from (SELECT `user`.id,`user`.nickname nickname,"
						+ "user.headimage headimage,user.user_lev lev,rank.rank rank"
						+ " from rank,`user` where rank.user_id=`user`.id order by rank asc limit 5"
						+ ") as c ORDER BY c.rank asc");
			}
			obj.put("myRank", myrank);
			obj.put("other", other);
			obj.put("first", first);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The response still goes out if a put threw, carrying whatever obj held by then.
		requset.response("rank", obj);
	}

	@Request("getAward")
	public void getAward(@HReq HRequset requset, @SrcParam JSONObject obj) {
		boolean b = false;
		// Flipping status from 1 to 0 is the claim step, so only a call that finds status 1 gets
		// past this check and a repeat returns false. After it, reputation is credited only if the
		// MCOIN credit succeeded.
		if (
				update("update rank set status=0 where user_id="
				+ getUser_id(requset) + " and status=1") > 0) {
			try {
				if(Tools.modifyMoney(Constant.MCOIN, obj.getInt("money"), getUser_id(requset))){
					if(Tools.modifyMoney(Constant.REPUTATION, obj.getInt("reputation"), getUser_id(requset))){
						b = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		requset.response("getAward", b);
	}
	@Request("getRank")
	public void getRank(@HReq HRequset requset,@SrcParam int id){
		// The LEFT JOIN keeps ranked players who have no row in view_userzhanli.
		JSONArray ranks = get("SELECT * from(SELECT rank.user_id id,rank.rank rank,rank.ls_count ls,`user`.nickname nickname,user.headimage headimage,`user`.user_lev lev FROM `rank` INNER JOIN `user` on `user`.id=rank.user_id) as c LEFT JOIN view_userzhanli ON view_userzhanli.id=c.id ORDER BY c.rank ASC LIMIT 20;");
		requset.response("getRank", ranks);
	}
		
}
