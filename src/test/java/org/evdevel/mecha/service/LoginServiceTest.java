/*
 * Runs the account routes through real Client connections. Each test gets a fresh SQLite file that
 * DesktopBridge builds in a temporary folder, and every connection is closed afterwards. The test
 * object itself is registered on a client as a handler, so sendmsg and offline pushes land in a
 * queue that tests poll with a timeout. The three tests cover registration, role creation, login
 * and password change; letter pushes and a second login cutting off the first; and the shop table
 * plus an order that grants nothing.
 */
package org.evdevel.mecha.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.mina.client.Client;
import com.evdevel.gdx.desktop.DesktopBridge;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The account routes through the real Client and Server, on a database built by DesktopBridge. */
public class LoginServiceTest {
	/**
	 * TemporaryFolder gives each test its own database file and deletes it afterwards, so no rows
	 * carry over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private DesktopBridge bridge = new DesktopBridge();
	/**
	 * Every Client that connect makes is kept here, so tearDown closes it even when a test fails
	 * midway.
	 */
	private List<Client> clients = new ArrayList<Client>();
	private BlockingQueue<Object[]> pushes = new LinkedBlockingQueue<Object[]>();

	@Before
	public void setUp() throws Exception {
		// sqliteUrl must be set before initDatabase. connect hands the same URL to every Client,
		// and q reads it too, so the server and the test's queries share one file.
		bridge.sqliteUrl = "jdbc:sqlite:" + folder.newFile("wxkb2.db").getPath();
		bridge.initDatabase();
	}

	@After
	public void tearDown() {
		for (Client c : clients) {
			c.close();
		}
	}

	@Request("sendmsg")
	public void sendmsg(@SrcParam JSONObject letter) {
		pushes.add(new Object[] { "sendmsg", letter });
	}

	@Request("offline")
	public void offline(@SrcParam Object ignored) {
		pushes.add(new Object[] { "offline" });
	}

	@Test
	public void quickRegisterCreateRoleLogInAndChangePassword() throws Exception {
		Client c = connect();
		// quickRegist2 returns a generated username and password. hasregist answers 0 for them
		// until regist succeeds, and 1 afterwards with an info text.
		JSONObject account = (JSONObject) c.post("quickRegist2", 0);
		String name = account.getString("username");
		String pw = account.getString("password");
		assertEquals(0, ((JSONObject) c.post("hasregist", o("loginname", name, "password", pw))).getInt("code"));
		// The last eight characters of the generated name serve as the nickname.
		String nickname = name.substring(name.length() - 8);
		JSONObject regist = o("role", 2, "nickname", nickname, "user", o("loginname", name, "password", pw, "headimage", "headimage2"));
		assertEquals(0, ((JSONObject) c.post("regist", regist)).getInt("code"));
		// Repeating the same regist returns code 1.
		assertEquals(1, ((JSONObject) c.post("regist", regist)).getInt("code"));
		JSONObject taken = (JSONObject) c.post("hasregist", o("loginname", name, "password", pw));
		assertEquals(1, taken.getInt("code"));
		assertNotNull(taken.getJSONObject("data").getString("info"));
		// A wrong password gets code 1 and an info text.
		JSONObject wrong = (JSONObject) c.post("login", o("loginname", name, "password", pw + "x"));
		assertEquals(1, wrong.getInt("code"));
		assertNotNull(wrong.getJSONObject("data").getString("info"));

		JSONObject login = (JSONObject) c.post("login", o("loginname", name, "password", pw));
		assertEquals(0, login.getInt("code"));
		JSONObject data = login.getJSONObject("data");
		JSONObject user = data.getJSONObject("user");
		assertEquals(nickname, user.getString("nickname"));
		assertEquals("headimage2", user.getString("headimage"));
		assertEquals(1, user.getInt("mission_id"));
		// A new account has no escort (id 0) and no factory timer running (time 0).
		assertEquals(0, data.getJSONObject("escortimer").getInt("id"));
		assertEquals(0, data.getJSONObject("factorytimer").getLong("time"));
		JSONArray skills = data.getJSONArray("skills");
		// Four starting skills in this order, and one gun, shouqiang1, already taken.
		assertEquals("shoulei,hudun,shixue,bingdun", column(skills, "skill_code"));
		JSONArray guns = data.getJSONArray("bag");
		assertEquals("shouqiang1", column(guns, "goods_code"));
		assertEquals(1, guns.getJSONObject(0).getInt("isTake"));
		JSONArray smelters = data.getJSONArray("factorysmelter");
		assertEquals(5, smelters.length());
		// Five smelters, the first at status 1, the state that addsmelter changes to 0.
		assertEquals(1, smelters.getJSONObject(0).getInt("status"));
		assertEquals(0, data.getJSONArray("equips").length());
		assertEquals(0, data.getJSONArray("baoshi").length());
		int id = user.getInt("id");
		// Registration also creates one row in each of rank, onlinetime (with a logintime),
		// solution and tongjiling, and one row in view_userzhanli. Joined with commas, the five
		// counts read 1,1,1,1,1.
		assertEquals("1,1,1,1,1", q("select (select count(*) from rank where user_id=" + id + ")||','||(select count(*) from onlinetime where user_id="
				+ id + " and logintime>0)||','||(select count(*) from solution where user_id=" + id + ")||','||(select count(*) from tongjiling where user_id="
				+ id + ")||','||(select count(*) from view_userzhanli where id=" + id + ")"));

		// modif changes the logged-in user's password: afterwards the old one fails with code 1
		// and newpw logs in.
		assertEquals(Boolean.TRUE, c.post("modif", "newpw"));
		assertEquals(1, ((JSONObject) c.post("login", o("loginname", name, "password", pw))).getInt("code"));
		assertEquals(0, ((JSONObject) c.post("login", o("loginname", name, "password", "newpw"))).getInt("code"));
	}

	@Test
	public void lettersPushToTheReceiverAndASecondLoginSendsTheFirstOffline() throws Exception {
		Client a = connect();
		int aId = register(a, "alice");
		Client b = connect();
		int bId = register(b, "bob");
		// Only b has this handler, so every push in the queue went to b.
		b.regist(this);
		assertEquals(Boolean.TRUE, a.post("sendMessage", o("send_to_id", bId, "content", "hi")));
		// poll returns null after five seconds, so a missing push fails on push[0] instead of
		// hanging.
		Object[] push = pushes.poll(5, TimeUnit.SECONDS);
		assertEquals("sendmsg", push[0]);
		JSONObject letter = (JSONObject) push[1];
		assertEquals(aId, letter.getInt("id"));
		assertEquals("alice", letter.getString("nickname"));
		assertEquals("headimage1", letter.getString("headimage"));
		assertEquals("hi", letter.getString("content"));
		// date only has to be non-empty.
		assertFalse(letter.getString("date").isEmpty());
		assertEquals(aId + ",hi", q("select send_from_id||','||content from message where send_to_id=" + bId));

		// A second login as bob on a new connection pushes offline to the first connection, b.
		// After that, b's modif returns false.
		Client b2 = connect();
		assertEquals(0, ((JSONObject) b2.post("login", o("loginname", "bob", "password", "pw"))).getInt("code"));
		assertEquals("offline", pushes.poll(5, TimeUnit.SECONDS)[0]);
		assertEquals(Boolean.FALSE, b.post("modif", "x"));
		// b2 then sends offline itself, after which its own modif is refused too, and bob's stored
		// password is still pw.
		b2.send("offline", 0);
		assertEquals(Boolean.FALSE, b2.post("modif", "x"));
		assertEquals("pw", q("select password from user where id=" + bId));
	}

	@Test
	public void shopRowsComeFromTheDatabaseAndOrderGrantsNothing() throws Exception {
		// initDatabase runs a second time here on the same file, and shop must still hold 15 rows.
		bridge.initDatabase();
		JSONArray shop = bridge.getJson("select * from shop");
		assertEquals(15, shop.length());
		for (int i = 0; i < shop.length(); i++) {
			JSONObject goods = shop.getJSONObject(i);
			assertTrue(goods.getString("type").matches("equip|baoshi"));
			// ^ is true only when the two tests differ, so each row has exactly one of mcoin and
			// hcoin above zero.
			assertTrue(goods.getInt("mcoin") > 0 ^ goods.getInt("hcoin") > 0);
		}
		int id = register(connect(), "carol");
		String before = q("select hcoin||','||mcoin||','||(select count(*) from bag) from user where id=" + id);
		// An order for goods 1 leaves carol's hcoin and mcoin and the bag table's row count
		// unchanged.
		bridge.order("1", 1, String.valueOf(id));
		assertEquals(before, q("select hcoin||','||mcoin||','||(select count(*) from bag) from user where id=" + id));
	}

	private Client connect() {
		// The Client gets a null first argument, the classpath config.xml and the test database
		// URL; connect("") then opens the connection.
		Client c = new Client(null, getClass().getResourceAsStream("/appinfo/config.xml"), bridge.sqliteUrl);
		c.connect("");
		clients.add(c);
		return c;
	}

	/** Registers loginname name (password "pw", role 1), logs in on c and returns the user id. */
	private int register(Client c, String name) throws Exception {
		c.post("regist", o("role", 1, "nickname", name, "user", o("loginname", name, "password", "pw", "headimage", "headimage1")));
		JSONObject login = (JSONObject) c.post("login", o("loginname", name, "password", "pw"));
		return login.getJSONObject("data").getJSONObject("user").getInt("id");
	}

	/**
	 * Builds a JSONObject from alternating keys and values. An odd-length list makes kv[i + 1]
	 * throw ArrayIndexOutOfBoundsException.
	 */
	private static JSONObject o(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/**
	 * Joins one string field of every row with commas, giving an empty string for an empty array.
	 * getString throws if a row lacks the key.
	 */
	private static String column(JSONArray rows, String key) throws Exception {
		String s = "";
		for (int i = 0; i < rows.length(); i++) {
			s += (i > 0 ? "," : "") + rows.getJSONObject(i).getString(key);
		}
		return s;
	}

	/**
	 * Opens a new JDBC connection for each query and closes it together with the result set.
	 * Returns column 1 of the first row as text, or an empty string when there is no row.
	 */
	private String q(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(bridge.sqliteUrl); ResultSet rs = c.createStatement().executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : "";
		}
	}
}
