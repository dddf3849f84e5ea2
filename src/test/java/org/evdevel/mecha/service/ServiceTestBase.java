package org.evdevel.mecha.service;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.mina.client.Client;
import com.evdevel.gdx.desktop.DesktopBridge;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Each test gets a fresh database in a temp folder, built by DesktopBridge.initDatabase, and a user
 * "me" (id uid), registered and logged in through the real Client on its own session.
 */
public abstract class ServiceTestBase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected String url;
	protected Client client;
	protected int uid;
	private final List<Client> clients = new ArrayList<Client>();

	@Before
	public void freshDatabase() throws Exception {
		url = "jdbc:sqlite:" + folder.newFile("wxkb2.db").getPath() + "?synchronous=OFF"; // a throwaway file needs no syncing
		DesktopBridge bridge = new DesktopBridge();
		bridge.sqliteUrl = url;
		bridge.initDatabase();
		client = connect();
		uid = login(client, "me");
	}

	@After
	public void closeSessions() {
		for (Client c : clients) {
			c.close();
		}
	}

	protected Client connect() {
		Client c = new Client(null, getClass().getResourceAsStream("/appinfo/config.xml"), url);
		c.connect("");
		clients.add(c);
		return c;
	}

	/** Registers nickname on session c, logs in and returns the user id. */
	protected int login(Client c, String nickname) throws Exception {
		String name = "login" + clients.indexOf(c);
		JSONObject user = o("loginname", name, "password", "pw");
		c.post("regist", o("role", 1, "nickname", nickname, "user", o("loginname", name, "password", "pw", "headimage", "headimage1")));
		JSONObject r = (JSONObject) c.post("login", user);
		return r.getJSONObject("data").getJSONObject("user").getInt("id");
	}

	protected Object post(String route, Object param) throws Exception {
		return client.post(route, param);
	}

	protected static JSONObject o(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/** The ids in rows, comma-joined. */
	protected static String ids(JSONArray rows) throws Exception {
		String s = "";
		for (int i = 0; i < rows.length(); i++) {
			s += (i > 0 ? "," : "") + rows.getJSONObject(i).getInt("id");
		}
		return s;
	}

	private PreparedStatement prepare(Connection c, String sql, Object... args) throws Exception {
		PreparedStatement st = c.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			st.setObject(i + 1, args[i]);
		}
		return st;
	}

	/** The first column of the first row that sql selects, as text ("" when there is none). */
	protected String q(String sql, Object... args) throws Exception {
		try (Connection c = DriverManager.getConnection(url); ResultSet rs = prepare(c, sql, args).executeQuery()) {
			return rs.next() ? rs.getString(1) : "";
		}
	}

	/** My column col. */
	protected long me(String col) throws Exception {
		return Long.parseLong(q("select " + col + " from user where id=?", uid));
	}

	protected void exec(String sql, Object... args) throws Exception {
		try (Connection c = DriverManager.getConnection(url)) {
			prepare(c, sql, args).executeUpdate();
		}
	}

	/** Puts a row of type in my bag, sets the columns that set lists (may be "") to args and returns its id. */
	protected int bag(String code, String type, String set, Object... args) throws Exception {
		exec("insert into bag (user_id,goods_code,type) values (?,?,?)", uid, code, type);
		int id = Integer.parseInt(q("select max(id) from bag"));
		if (!set.isEmpty()) {
			Object[] all = Arrays.copyOf(args, args.length + 1);
			all[args.length] = id;
			exec("update bag set " + set + " where id=?", all);
		}
		return id;
	}
}
