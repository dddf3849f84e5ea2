/*
 * Provides the shared server base: static JDBC helpers on one connection pool, session
 * bookkeeping, and the connect and session-close handlers. connect ties a user id to its session
 * by storing a curuser object on the request and registering the session in idHRequestMapping,
 * which other services read to push messages; sessionClose saves the user's remaining online time
 * and undoes that registration. Each query helper takes a connection from pool, returns it in a
 * finally block, prints failures and returns a default (false, -1, 0 or an empty result) instead
 * of throwing.
 */
package org.evdevel.mecha.service;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Init;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SessionClose;
import com.evdevel.anotation.SrcParam;
import com.evdevel.dao.ConnectionPool;
import com.evdevel.mina.handler.HRequset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.evdevel.mecha.entity.ChatContainer;
import org.evdevel.mecha.entity.ChatRoom;
import org.evdevel.mecha.util.JDBCUtil;

@Service
public class BaseService {
	@Init
	static ConnectionPool pool;

	/**
	 * Maps user id to an HRequset on that user's session; ChatService iterates it to broadcast,
	 * skipping id 0.
	 */
	static Map<Integer, HRequset> idHRequestMapping = new ConcurrentHashMap<Integer, HRequset>();// 记录用户数据

	/**
	 * Shared chat history, capped by ChatContainer at 50 entries.
	 */
	static ChatContainer<ChatRoom> chatinfos = new ChatContainer<ChatRoom>();// 记录聊天数据

	@SessionClose
	public void sessionClose(HRequset request) {
		JSONObject currentJsonObject = getCurrentJsonObject(request);
		if (currentJsonObject != null) {

			try {
				if (currentJsonObject.getInt("id") != 0) {
					JSONObject onlineTime = getUniqueResult("select * from onlinetime where user_id="
							+ currentJsonObject.getInt("id"));
					long logintime = onlineTime.getLong("logintime");// 登录时间
					long now = System.currentTimeMillis();
					long totaltime = 0;
					// Stores total minus time since login, floored at 0: total 600000 with login
					// 200000 ms ago saves 400000, and 700000 ms ago saves 0. A missing row leaves
					// the object empty, so getLong throws into the catch and nothing is written.
					if (now - logintime <= onlineTime.getLong("totaltime")) {
						totaltime = onlineTime.getLong("totaltime")
								- (now - logintime);
					}
					set("update onlinetime set totaltime=" + totaltime
							+ " where user_id="
							+ currentJsonObject.getInt("id"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// Also runs without curuser; the key looked up is then 0.
		if (idHRequestMapping.containsKey(getUser_id(request))) {// 存有这个人，就清除缓存数据
			idHRequestMapping.remove(getUser_id(request)).removeAttribute(
					"curuser");
		}
	}

	@Request(value = "connect")
	public void connect(@HReq HRequset request, @SrcParam Object obj) {
		String data = obj.toString();
		// Every body, even one without id, gets an empty connect reply; parse errors are only
		// printed.
		if (data.trim().length() > 0 && !data.trim().equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				if (jsonObject.has("id")) {
					JSONObject curuser = new JSONObject();
					curuser.put("id", jsonObject.getInt("id"));
					request.setAttribute("curuser", curuser);
					// Registers a new HRequset over the same session so pushes reach this
					// connection; a second connect with the same id replaces the first entry.
					idHRequestMapping.put(jsonObject.getInt("id"),
							new HRequset(request.getSession()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		request.response("connect", "");

	}

	public static boolean set(String sql) {
		boolean re = false;
		Connection conn = null;
		Statement stat = null;
		try {
			conn = pool.getConnection();
			stat = JDBCUtil.getStatement(conn);
			// re is set before execute so that only a thrown SQLException turns it false.
			re = true;
			stat.execute(sql);
			System.err.println(sql);
		} catch (SQLException e) {
			re = false;
			e.printStackTrace();
		} finally {
			JDBCUtil.close(stat);
			pool.returnConnection(conn);
		}

		return re;
	}

	/** 返回改动的行数，出错时返回-1 */
	public static int update(String sql, Object... args) {
		int count = -1;
		Connection conn = null;
		PreparedStatement stat = null;
		try {
			conn = pool.getConnection();
			stat = conn.prepareStatement(sql);
			for (int i = 0; i < args.length; i++) {
				// JDBC parameters are 1-based, so args[0] binds to the first placeholder.
				stat.setObject(i + 1, args[i]);
			}
			count = stat.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(stat);
			pool.returnConnection(conn);
		}
		return count;
	}

	public static boolean batch(String sql[]) {
		boolean re = true;
		// Each statement runs on its own; the result is that of the last one only, and an empty
		// array returns true.
		for (int i = 0; i < sql.length; i++) {
			re = set(sql[i]);
		}
		return re;
	}

	public JSONArray get(String sql) {
		JSONArray arrays = new JSONArray();
		Connection conn = null;
		Statement stat = null;
		ResultSet rs = null;
		try {
			conn = pool.getConnection();
			stat = JDBCUtil.getStatement(conn);
			System.err.println(sql);
			rs = JDBCUtil.getResultSet(stat, sql);
			ResultSetMetaData data = rs.getMetaData();
			while (rs.next()) {
				JSONObject obj = new JSONObject();
				int count = data.getColumnCount();
				for (int i = 0; i < count; i++) {
					String name = data.getColumnLabel(i + 1);
					// Keys are column labels, so SQL aliases name the fields; SQL NULL becomes an
					// empty string, and an error mid-loop returns the rows read so far.
					String object = rs.getString(i + 1);
					if (object == null) {
						object = "";
					}
					obj.put(name, object);
				}
				arrays.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(stat);
			pool.returnConnection(conn);
		}
		return arrays;

	}

	public int insert2(String sql) {
		System.err.println(sql);
		int r = -1;
		Connection conn = null;
		Statement stat = null;
		try {
			conn = pool.getConnection();
			stat = JDBCUtil.getStatement(conn);
			stat.execute(sql);
			// Reads the generated key with LAST_INSERT_ID() on the same connection; -1 if no row
			// comes back.
			ResultSet rs = JDBCUtil.getResultSet(stat, "select LAST_INSERT_ID()");
			if (rs.next()) {
				r = rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(stat);
			pool.returnConnection(conn);
		}
		System.out.println("@@@@@@@@" + r);
		return r;
	}

	public int insert(String sql) {
		System.err.println(sql);
		int r = -1;
		Connection conn = null;
		Statement stat = null;
		try {
			conn = pool.getConnection();
			stat = JDBCUtil.getStatement(conn);
			stat.execute(sql);
			// Works like insert2 but reads the key with LAST_INSERT_ROWID().
			ResultSet rs = JDBCUtil.getResultSet(stat, "select LAST_INSERT_ROWID()");
			if (rs.next()) {
				r = rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(stat);
			pool.returnConnection(conn);
		}
		System.out.println("@@@@@@@@" + r);
		return r;
	}

	public JSONObject getWithKeyValue(String sql, String keyname,
			boolean keepkeyname) {
		JSONObject arrays = new JSONObject();
		Connection conn = null;
		Statement stat = null;
		ResultSet rs = null;
		try {
			conn = pool.getConnection();
			stat = JDBCUtil.getStatement(conn);
			rs = JDBCUtil.getResultSet(stat, sql);
			ResultSetMetaData data = rs.getMetaData();
			while (rs.next()) {
				JSONObject obj = new JSONObject();
				int count = data.getColumnCount();
				for (int i = 0; i < count; i++) {
					String name = data.getColumnLabel(i + 1);
					String object = rs.getString(i + 1);
					if (object == null) {
						object = "";
					}
					obj.put(name, object);
				}
				JSONArray array;
				// Groups rows by the string value of keyname, read before it may be removed: rows
				// (k=a,v=1), (k=a,v=2), (k=b,v=3) give {a:[{v:1},{v:2}], b:[{v:3}]} when
				// keepkeyname is false.
				if (arrays.has(obj.getString(keyname))) {
					array = arrays.getJSONArray(obj.getString(keyname));
				} else {
					array = new JSONArray();
					arrays.put(obj.getString(keyname), array);
				}
				if (!keepkeyname) {
					obj.remove(keyname);
				}
				array.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(stat);
			pool.returnConnection(conn);
		}
		return arrays;
	}

	public static JSONObject getUniqueResult(String sql) {
		Connection conn = null;
		Statement stat = null;
		ResultSet rs = null;
		JSONObject obj = new JSONObject();
		try {
			conn = pool.getConnection();
			stat = JDBCUtil.getStatement(conn);
			System.err.println(sql);
			rs = JDBCUtil.getResultSet(stat, sql);
			ResultSetMetaData data = rs.getMetaData();
			// Only the first row is read, keyed by column name rather than label; no row yields an
			// empty object.
			if (rs.next()) {

				int count = data.getColumnCount();
				for (int i = 0; i < count; i++) {
					String name = data.getColumnName(i + 1);
					String object = rs.getString(i + 1);
					if (object == null) {
						object = "";
					}
					obj.put(name, object);
				}
				return obj;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(stat);
			pool.returnConnection(conn);
		}
		return obj;
	}

	public static Integer getCount(String sql) {
		Connection conn = null;
		Statement stat = null;
		ResultSet rs = null;
		Integer count = 0;
		try {
			conn = pool.getConnection();
			stat = JDBCUtil.getStatement(conn);
			rs = JDBCUtil.getResultSet(stat, sql);
			if (rs.next()) {
				// The query must expose a column labelled rowCount; no row or an SQL error gives
				// 0.
				count = rs.getInt("rowCount");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(stat);
			pool.returnConnection(conn);
		}
		return count;
	}

	public JSONObject getCurrentJsonObject(HRequset request) {
		// Null for a session whose connect carried no id.
		return (JSONObject) request.getAttribute("curuser");

	}

	public int getUser_id(HRequset requset) {
		int userid = 0;
		// a session that never connected with an id has no "curuser"
		if (requset != null && getCurrentJsonObject(requset) != null) {
			try {
				userid = getCurrentJsonObject(requset).getInt("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return userid;
	}
}
