/*
 * Answers account requests from the client: login, name checks, registration, quick registration,
 * password change, letters and going offline. Each handler replies with hreq.response under its
 * own route name. Replies either carry {code:0, data} or come from fail, which gives {code:1,
 * data:{info}}. The shared idHRequestMapping links a logged-in user id to a session, so other
 * users' requests can push to it. Rows are read through the local query, which returns every
 * column as a string.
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

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Date;
import java.util.Random;

import org.evdevel.mecha.util.Constant;
import org.evdevel.mecha.util.JDBCUtil;
import org.evdevel.mecha.util.Tools;

/**
 * 登录、注册、改密码、写信和下线
 */
@Service
public class LoginService extends BaseService {

	/**
	 * A single static Random generates the login names, passwords and roles.
	 */
	private static Random random = new Random();

	@Request("login")
	public void login(@HReq HRequset hreq, @SrcParam JSONObject obj) {
		// Starts as the failure reply, so both a wrong password and a JSONException during the
		// lookup send the same message.
		JSONObject result = fail("用户名或密码错误");
		try {
			JSONArray users = query("select * from user where loginname=?", obj.getString("loginname"));
			// Only the first row for the login name is used, and its stored password is compared
			// to the sent one as plain strings.
			if (users.size() != 0 && users.getJSONObject(0).getString("password").equals(obj.getString("password"))) {
				JSONObject user = users.getJSONObject(0);
				int id = user.getInt("id");
				HRequset old = idHRequestMapping.get(id);
				// If this account is already mapped to a different session, that session loses
				// curuser and receives an "offline" push, so only the newest login stays active.
				// Logging in again on the same session skips this step.
				if (old != null && old.getSession() != hreq.getSession()) {// 别处登录的会话下线
					old.removeAttribute("curuser");
					old.response("offline", "");
				}
				JSONObject curuser = new JSONObject();
				curuser.put("id", id);
				curuser.put("nickname", user.getString("nickname"));
				hreq.setAttribute("curuser", curuser);
				// The mapping stores an HRequset without an id, so pushes to this user carry no
				// request id.
				idHRequestMapping.put(id, new HRequset(hreq.getSession()));
				update("update onlinetime set logintime=? where user_id=?", System.currentTimeMillis(), id);

				JSONObject data = new JSONObject();
				data.put("user", user);
				JSONObject escortimer = new JSONObject();
				// escortimer stays {id:0} when the user has no escort row.
				escortimer.put("id", 0);
				JSONArray escort = query("select id,pinzhi,time,user_id,count from escort where user_id=?", id);
				if (escort.size() != 0) {
					escortimer = escort.getJSONObject(0);
					// The stored time and the escort length go through Tools.setTime. The length
					// is converted from minutes to milliseconds, and the 60000L keeps the product
					// a long.
					escortimer.put("time", Tools.setTime(escortimer.getLong("time"), Constant.escort_time * 60000L));
				}
				data.put("escortimer", escortimer);
				JSONObject factorytimer = new JSONObject();
				// This relies on the solution and onlinetime rows that createUser inserts for
				// every account.
				factorytimer.put("time", Tools.setTime(query("select time from solution where user_id=?", id)
						.getJSONObject(0).getLong("time"), Constant.factory_time * 60000L));
				data.put("factorytimer", factorytimer);
				JSONObject onlinetimer = query("select id,totaltime,get_lev_1,get_lev_2,get_lev_3,get_lev_4 from onlinetime where user_id=?", id).getJSONObject(0);
				// The four reward thresholds from Constant are added to the row so the client
				// receives them with the times.
				onlinetimer.put("get_timer_lev_1", Constant.get_timer_lev_1);
				onlinetimer.put("get_timer_lev_2", Constant.get_timer_lev_2);
				onlinetimer.put("get_timer_lev_3", Constant.get_timer_lev_3);
				onlinetimer.put("get_timer_lev_4", Constant.get_timer_lev_4);
				data.put("onlinetimer", onlinetimer);
				data.put("skills", getSkills(id));
				data.put("bag", getQiaoxie(id));
				// Ordering by id keeps the five smelters that createUser makes in a stable order.
				JSONArray smelters = query("select id,time,status from factory where user_id=? order by id", id);
				for (int i = 0; i < smelters.size(); i++) {
					JSONObject smelter = smelters.getJSONObject(i);
					smelter.put("time", Tools.setTime(smelter.getLong("time"), Constant.factorySmelter_time * 60000L));
				}
				data.put("factorysmelter", smelters);
				data.put("equips", getTakeEquip(id));
				data.put("baoshi", getTakeBaoShi(id));
				result = new JSONObject();
				result.put("code", 0);
				result.put("data", data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A reply is always sent, either the full login data or the failure object.
		hreq.response("login", result);
	}

	@Request("hasregist")
	public void hasregist(@HReq HRequset hreq, @SrcParam JSONObject obj) {
		JSONObject result = fail("该用户名已被注册");
		try {
			// Code 0 means the name is free; otherwise the reply is the "already registered"
			// failure.
			if (query("select id from user where loginname=?", obj.getString("loginname")).size() == 0) {
				result = new JSONObject();
				result.put("code", 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hreq.response("hasregist", result);
	}

	@Request("regist")
	public void regist(@HReq HRequset hreq, @SrcParam JSONObject obj) {
		JSONObject result = fail("该用户名已被注册");
		try {
			JSONObject user = obj.getJSONObject("user");
			// Login name and password come from the nested "user" object, while nickname and role
			// come from the top level. A false result from createUser is reported as "name taken".
			if (createUser(user.getString("loginname"), user.getString("password"), obj.getString("nickname"),
					obj.getInt("role"))) {
				result = new JSONObject();
				result.put("code", 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hreq.response("regist", result);
	}

	/** 给出一个未注册的用户名和密码 */
	@Request("quickRegist2")
	public void quickRegist2(@HReq HRequset hreq, @SrcParam int ignored) {
		JSONObject result = new JSONObject();
		try {
			// These values are only suggested: the name is unused at this moment, but nothing is
			// inserted.
			result.put("username", newLoginname());
			// The password is six digits, from 100000 to 999999.
			result.put("password", String.valueOf(100000 + random.nextInt(900000)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hreq.response("quickRegist2", result);
	}

	/** 直接建好一个随机角色和昵称的账号 */
	@Request("quickRegist")
	public void quickRegist(@HReq HRequset hreq, @SrcParam JSONObject obj) {
		JSONObject result = fail("注册失败");
		try {
			String loginname = newLoginname();
			String password = String.valueOf(100000 + random.nextInt(900000));
			// The role is 1 to 4 and becomes the headimage suffix in createUser.
			int role = random.nextInt(4) + 1;
			// headimage1、headimage4是女角色
			if (createUser(loginname, password, Tools.getName(role == 1 || role == 4 ? 1 : 0), role)) {
				JSONObject data = new JSONObject();
				data.put("loginname", loginname);
				data.put("password", password);
				result = new JSONObject();
				result.put("code", 0);
				result.put("data", data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hreq.response("quickRegist", result);
	}

	@Request("modif")
	public void modif(@HReq HRequset hreq, @SrcParam String password) {
		// The reply is true only when exactly one row changed.
		hreq.response("modif", update("update user set password=? where id=?", password, getUser_id(hreq)) == 1);
	}

	@Request("sendMessage")
	public void sendMessage(@HReq HRequset hreq, @SrcParam JSONObject obj) {
		boolean result = false;
		try {
			int from = getUser_id(hreq);
			int to = obj.getInt("send_to_id");
			String date = Tools.getDateFormat(new Date());
			// A sender id of 0 means the insert never runs, because && short-circuits, so result
			// stays false.
			result = from != 0 && update("insert into message (send_from_id,send_to_id,content,date) values (?,?,?,?)",
					from, to, obj.getString("content"), date) == 1;
			// Only a recipient with a mapped session gets the letter pushed at once; otherwise it
			// stays in the message table.
			HRequset receiver = idHRequestMapping.get(to);
			if (result && receiver != null) {
				// 与好友界面的信件一样，id是发信人的id
				JSONObject letter = query("select id,headimage,nickname from user where id=?", from).getJSONObject(0);
				letter.put("date", date);
				letter.put("content", obj.getString("content"));
				receiver.response("sendmsg", letter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The sender always gets true or false, whether or not a push happened.
		hreq.response("sendMessage", result);
	}

	/** 回主菜单：与断开连接时一样记下在线时间并清除登录信息，不回复 */
	@Request("offline")
	public void offline(@HReq HRequset hreq, @SrcParam int ignored) {
		// sessionClose runs with this request's session, as it would on disconnect.
		sessionClose(hreq);
	}

	public JSONArray getTakeEquip(int user_id) {
		return query("select * from bag where user_id=? and type='equip' and isTake=1", user_id);
	}

	public JSONArray getTakeBaoShi(int user_id) {
		return query("select * from bag where user_id=? and type='baoshi' and isTake=1", user_id);
	}

	public JSONArray getSkills(int user_id) {
		return query("select * from skill where user_id=? order by id", user_id);
	}

	public JSONArray getQiaoxie(int user_id) {
		// Uses the type value 'qiangxie', which matches the starting item inserted by createUser.
		return query("select * from bag where user_id=? and type='qiangxie'", user_id);
	}

	/** 建用户和新用户需要的每一行数据，用户名已存在时返回false */
	private boolean createUser(String loginname, String password, String nickname, int role) throws JSONException {
		// The name is checked first, so an existing login name returns false before any insert.
		if (query("select id from user where loginname=?", loginname).size() != 0
				|| update("insert into user (loginname,password,nickname,headimage) values (?,?,?,?)", loginname,
						password, nickname, "headimage" + role) != 1) {
			return false;
		}
		// The new id is read back by login name.
		int id = query("select id from user where loginname=?", loginname).getJSONObject(0).getInt("id");
		// The new user is ranked last: if ranks 1 to 7 exist, the new row gets 8, and an empty
		// table gives 1 through ifnull.
		update("insert into rank (user_id,rank) select ?,ifnull(max(rank),0)+1 from rank", id);
		update("insert into onlinetime (user_id) values (?)", id);
		update("insert into solution (user_id) values (?)", id);
		for (int i = 0; i < 5; i++) {
			update("insert into factory (user_id) values (?)", id);
		}
		update("insert into tongjiling (user_id) values (?)", id);
		// Every new account starts with these four skills at level 1.
		for (String skill : new String[] { "shoulei", "hudun", "shixue", "bingdun" }) {
			update("insert into skill (user_id,skill_code,skill_lev) values (?,?,1)", id, skill);
		}
		// One starting item, shouqiang1, is inserted with isTake=1, so getTakeEquip-style queries
		// on isTake see it as taken.
		update("insert into bag (user_id,goods_code,type,isTake,danyao,speed,xishu) values (?,'shouqiang1','qiangxie',1,12,1,1)", id);
		// Returns true once the user row exists; the results of the follow-up inserts are not
		// checked.
		return true;
	}

	private String newLoginname() {
		String loginname;
		do {
			// Names are "wx" plus eight digits (10000000 to 99999999), drawn again until no user
			// has that name.
			loginname = "wx" + (10000000 + random.nextInt(90000000));
		} while (query("select id from user where loginname=?", loginname).size() != 0);
		return loginname;
	}

	private static JSONObject fail(String info) {
		JSONObject result = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			data.put("info", info);
			result.put("code", 1);
			result.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 同get，值用参数传入 */
	private JSONArray query(String sql, Object... args) {
		JSONArray arrays = new JSONArray();
		Connection conn = null;
		PreparedStatement stat = null;
		ResultSet rs = null;
		try {
			conn = pool.getConnection();
			stat = conn.prepareStatement(sql);
			// JDBC parameters are 1-based, so args[0] binds to the first ?.
			for (int i = 0; i < args.length; i++) {
				stat.setObject(i + 1, args[i]);
			}
			rs = stat.executeQuery();
			ResultSetMetaData data = rs.getMetaData();
			while (rs.next()) {
				JSONObject obj = new JSONObject();
				for (int i = 1; i <= data.getColumnCount(); i++) {
					// Every column is read as a string and null becomes "", so numbers reach
					// callers as text.
					String object = rs.getString(i);
					obj.put(data.getColumnLabel(i), object == null ? "" : object);
				}
				arrays.add(obj);
			}
		} catch (Exception e) {
			// A failure is only printed, and whatever rows were read so far are returned.
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike: the result set and statement are closed before
			// the connection is returned to the pool.
			JDBCUtil.close(rs);
			JDBCUtil.close(stat);
			pool.returnConnection(conn);
		}
		return arrays;
	}
}
