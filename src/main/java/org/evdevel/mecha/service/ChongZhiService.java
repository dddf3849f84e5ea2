/*
 * Handles purchase requests: createCpp reserves a numbered order and records a pending purchase
 * row, and onBillingFinish grants the goods that a finished billing names. createCpp inserts into
 * cpparam to get a new id and left-pads it to 16 digits with formatTo16Byte. It stores that string
 * in smsbuy with the user, goods, pay code and timestamp, and sends it to the client.
 * onBillingFinish maps goods_id 1 to 10 to currency updates or bag items, using
 * InsertOrUpdateEquip to stack into an existing bag row and zuzhuang to build the bag JSON it
 * sends back. In both handlers an exception is printed and no reply is sent.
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

import java.text.SimpleDateFormat;
import java.util.Date;

@Service
public class ChongZhiService extends BaseService {
	/**
	 * The same value is written into every cpparam row; only the returned id reaches the client.
	 */
	private String cpSeviceid = "642416011077";

	/**
	 * 充值
	 * @param requset
	 * @param obj
	 */
	@Request("createCpp")
	public void createCpp(@HReq HRequset requset, @SrcParam JSONObject obj) {
		try {
			int currentUserId = obj.getInt("user_id");
			// 转义客户端传入的字符串，避免拼接进 SQL 时被注入
			String goods_id = obj.getString("goods_id").replace("'", "''");
			String Paycode = obj.getString("Paycode").replace("'", "''");
			// The value insert returns becomes a decimal string here and is padded below, so it is
			// the order number the client receives.
			String id = (insert("insert into cpparam(cpserviceid) values('"
					+ cpSeviceid + "')") + "");
			// For example id "123" becomes "0000000000000123"; an id longer than 16 characters
			// throws, which skips the smsbuy insert and the reply.
			String CPParam = formatTo16Byte(id);
			set("insert into smsbuy(user_id,goods_id,Paycode,cpparam,createtime) values('"
					+ currentUserId
					+ "','"
					+ goods_id
					+ "','"
					+ Paycode
					+ "','"
					+ CPParam
					+ "','"
					+ formatDate(new Date(), "yyyy-MM-dd HH:mm:ss") + "')");
			requset.response("createCpp", CPParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int[] goldCount = { 1, 10, 20, 40, 60, 80 };

	/**
	 * 充值完成，
	 * @param requset
	 * @param billingObject
	 */
	@Request("onBillingFinish")
	public void onBillingFinish(@HReq HRequset requset,
			@SrcParam JSONObject billingObject) {
		// Both ids arrive as strings and are parsed with Integer.valueOf, so a non-numeric value
		// throws NumberFormatException, which the catch below absorbs without sending a reply.
		try {
			JSONObject object = new JSONObject();
			JSONObject data = new JSONObject();
			String user_id = billingObject.getString("user_id");
			String goods_id = billingObject.getString("goods_id");
			int goodId = Integer.valueOf(goods_id);
			int currentUserId = Integer.valueOf(user_id);
			// Only the currency branches (goods 1, 2, 4, 5 and 6) assign isOk. Goods 3, 7, 8, 9,
			// 10 and any unknown goods_id leave it true, so they report code 0.
			boolean isOk = true;
			int bag_id;
			JSONObject bagObj;
			if (goodId == 1) {// 购买魂能1
				isOk = set("update user set hunneng =hunneng +1 where id = "
						+ currentUserId);
			} else if (goodId == 2) {// 购买魂能12
				isOk = set("update user set hunneng =hunneng +12 where id = "
						+ currentUserId);
			} else if (goodId == 3) {// 购买体力补充剂
				// The item is stacked into the user's loose "tili" row or created. The reply
				// object is built by zuzhuang with count 1, not read back, so it does not show the
				// stacked total.
				bag_id = InsertOrUpdateEquip("tili", Integer.valueOf(user_id),
						1, "baoshi");
				bagObj = zuzhuang(bag_id, "tili", Integer.valueOf(user_id),
						"baoshi", 0, 0, 0);
				object.put("bag", bagObj);
			} else if (goodId == 4) {// 购买金币1
				isOk = set("update user set hcoin =hcoin +1 where id = "
						+ currentUserId);
			} else if (goodId == 5) {// 购买金币50
				isOk = set("update user set hcoin =hcoin +50 where id = "
						+ currentUserId);
			} else if (goodId == 6) {// 购买金币70
				isOk = set("update user set hcoin =hcoin +70 where id = "
						+ currentUserId);
			} else if (goodId == 7) {// 购买培养液
				set("update user set factcount=factcount+2 where id="
						+ currentUserId);
				// Goods 7 raises factcount by 2 and adds 2 peiyangye to the bag. Unlike goods 3
				// and 9, the reply re-reads the bag row, so its count is the stacked total.
				int isbag = InsertOrUpdateEquip("peiyangye",
						Integer.valueOf(user_id), 2, "baoshi");
				object.put("bag", get("select * from bag where id=" + isbag)
						.getJSONObject(0));
			} else if (goodId == 8) {// 购买水晶90
				set("update user set shuijing=shuijing+90 where id="
						+ currentUserId);
				int isbag = InsertOrUpdateEquip("shuijing",
						Integer.valueOf(user_id), 90, "baoshi");
				object.put("bag", get("select * from bag where id=" + isbag)
						.getJSONObject(0));
			} else if (goodId == 9) {// 购买蓝宝石
				bag_id = InsertOrUpdateEquip("lanbaoshi",
						Integer.valueOf(user_id), 1, "baoshi");
				bagObj = zuzhuang(bag_id, "lanbaoshi",
						Integer.valueOf(user_id), "baoshi", 0, 0, 0);
				object.put("bag", bagObj);
			} else if (goodId == 10) {// 购买中级钻头
				// Goods 10 bypasses InsertOrUpdateEquip, so each purchase is its own bag row.
				// zuzhuang is given the same speed 1, danyao 33 and xishu 1 that were inserted, so
				// the reply matches the row.
				int result = insert("insert into bag "
						+ "(goods_code,goods_lev,user_id,count,type,xilian,speed,danyao,xishu) VALUES "
						+ "('zhongjiqiang1',1,"
						+ Integer.valueOf(user_id)
						+ ",1,'qiangxie',0,1,33,1)");
				bagObj = zuzhuang(result, "zhongjiqiang1",
						Integer.valueOf(user_id), "qiangxie", 1, 33, 1);
				object.put("bag", bagObj);
			}

			// code 1 can only come from a currency update that returned false.
			if (isOk) {
				object.put("code", 0);
				object.put("goods_id", goodId);
			} else {
				object.put("code", 1);
			}
			requset.response("onBillingFinish", object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the bag JSON for a newly granted item: level 1, count 1, not taken, not inlaid, with
	 * the caller's id, code, type and stats. On a JSONException it prints and returns the partly
	 * filled object.
	 */
	public JSONObject zuzhuang(int bag_id, String goods_code, int user_id,
			String type, float speed, float danyao, float xishu) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", bag_id);
			obj.put("goods_code", goods_code);
			obj.put("goods_lev", 1);
			obj.put("user_id", user_id);
			obj.put("isTake", 0);
			obj.put("xiangqian_id", 0);
			obj.put("count", 1);
			obj.put("type", type);
			obj.put("qulity", 0);
			obj.put("xilian", 0);
			obj.put("speed", speed);
			obj.put("danyao", danyao);
			obj.put("xishu", xishu);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Left-pads with '0' to exactly 16 characters. A 16-character input comes back unchanged and a
	 * longer one throws.
	 */
	public String formatTo16Byte(String v) throws Exception {
		if (v.length() > 16) {
			throw new Exception("the format value's length>16");
		}
		int len = 16 - v.length();
		for (int i = 0; i < len; i++) {
			v = "0" + v;
		}
		System.out.println(v.length());
		return v;
	}

	/**
	 * 添加装备
	 * @param goods_code
	 * @param user_id
	 * @param goods_count
	 * @param type
	 * @return
	 */
	public int InsertOrUpdateEquip(String goods_code, int user_id,
			int goods_count, String type) {
		// Stays -1 when a JSONException is thrown before an id is assigned.
		int isbag = -1;
		try {
			// Only rows of this goods_code with isTake=0 and xiangqian_id=0 count as the stack to
			// add to.
			JSONArray array = get("select count,id from bag where user_id="
					+ user_id + " and goods_code='" + goods_code
					+ "' and isTake=0 and xiangqian_id=0");
			int count = 0;
			if (array == null || array.size() == 0) {
				count = 0;
			} else {
				// When several rows match, the last one returned is used, both for this count and
				// for the update below.
				count = array.getJSONObject(array.size() - 1).getInt("count");
			}
			System.out.println(count);
			// A count of 0 also leads to a fresh insert, so an existing row whose count is 0 is
			// left in place and a new row is created.
			if (count == 0) {
				isbag = insert("insert into bag (user_id,goods_code,count,type,xiangqian_id,goods_lev,isTake,qulity,xilian,danyao,speed,xishu) values ("
						+ user_id
						+ ",'"
						+ goods_code
						+ "',"
						+ goods_count
						+ ",'" + type + "',0,1,0,0,0,0,0.0,0.0)");
			} else {
				set("update bag set count=count+" + goods_count
						+ " where id=" + array.getJSONObject(array.size() - 1).getInt("id"));
				// The updated row's id is returned so callers can re-read it, as goods 7 and 8 do.
				isbag = array.getJSONObject(array.size() - 1).getInt("id");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isbag;
	}

	public String formatDate(Date date, String format) {
		SimpleDateFormat f = new SimpleDateFormat(format);
		return f.format(date);
	}

}
