/*
 * Runs the game's Client against a server and its services on a fresh SQLite file for each test,
 * configured from the config.xml resource. One test checks that post returns the reply of a
 * request. Another checks that a pushed message reaches a Request-annotated method of a registered
 * object and that closing the client updates online time. A third checks that post on a closed
 * client calls showConnect and that an unhandled route times out. The last checks that pool
 * connections provide the IF and RAND functions.
 */
package com.evdevel.mina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.dao.ConnectionPool;
import com.evdevel.gdx.core.mina.client.Client;
import com.evdevel.mina.client.inerfaces.ClientListener;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The real Client against the Server and the services on a temp SQLite file. */
public class ServerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private String url;
	private Client client;
	/**
	 * Counts showConnect calls from the listener; the closed-client test expects exactly one.
	 */
	private int showConnect;
	/**
	 * Filled by chat and read with a timeout, so a missing push fails rather than hangs.
	 */
	private BlockingQueue<Object[]> pushes = new LinkedBlockingQueue<Object[]>();

	@Before
	public void setUp() throws Exception {
		// Each test gets a new empty database file from the TemporaryFolder rule, so no test sees
		// another's rows.
		url = "jdbc:sqlite:" + folder.newFile("test.db").getPath();
		client = new Client(new ClientListener() {
			public void showConnect() {
				showConnect++;
			}

			public void onConnectFail() {
			}

			public void showClose() {
			}
		}, getClass().getClassLoader().getResourceAsStream("appinfo/config.xml"), url);
	}

	/**
	 * Bound to the chat route once this object is registered with the client; it records the raw
	 * parameters and the content field.
	 */
	@Request("chat")
	public void chat(@SrcParam JSONObject param, @Param("content") String content) {
		pushes.add(new Object[] { param, content });
	}

	@Test
	public void postReturnsTheReplyOfItsRequestMethod() throws Exception {
		assertTrue(client.connect(""));
		client.send("chat", new JSONObject().put("user_name", "a").put("content", "hello"));
		// The history comes back as a JSONArray whose last entry should be the message just sent.
		JSONArray history = (JSONArray) client.post("chatHistory", 0);
		JSONObject last = history.getJSONObject(history.length() - 1);
		assertEquals("a", last.getString("name"));
		assertEquals("hello", last.getString("content"));
		client.close();
	}

	@Test
	public void pushReachesRegisteredHandlerAndCloseRunsSessionClose() throws Exception {
		Connection db = DriverManager.getConnection(url);
		// Online-time row for user 7: logged in a minute ago, with 600000 as the stored total.
		db.createStatement().execute("create table onlinetime(user_id int, logintime int, totaltime int)");
		db.createStatement().execute("insert into onlinetime values(7, " + (System.currentTimeMillis() - 60000) + ", 600000)");
		client.regist(this);
		client.connect("");
		// Marks user 7 as connected; the reply is an empty string.
		assertEquals("", client.post("connect", new JSONObject().put("id", 7)));
		client.send("chat", new JSONObject().put("user_name", "b").put("content", "pushed"));
		Object[] push = pushes.poll(5, TimeUnit.SECONDS);
		assertEquals("b", ((JSONObject) push[0]).getString("user_name"));
		assertEquals("pushed", push[1]);
		client.close();
		ResultSet rs = db.createStatement().executeQuery("select totaltime from onlinetime");
		rs.next();
		// Closing the client ends the server session, and its close handling rewrote totaltime in
		// the row inserted above.
		assertTrue(rs.getLong(1) < 600000);
		db.close();
	}

	@Test(expected = TimeroutException.class)
	public void postWhileClosedShowsConnectAndUnhandledRouteTimesOut() throws Exception {
		// Not yet connected: post returns null and has the listener show the connect prompt once.
		assertNull(client.post("chatHistory", 0));
		assertEquals(1, showConnect);
		client.connect("");
		// A short timeout set before the post makes the unanswered route end in TimeroutException.
		client.setTimerout(300);
		client.post("nobodyHandlesThis", 0);
	}

	@Test
	public void poolHasTheFunctionsTheServiceSqlCalls() throws Exception {
		// Runs IF and RAND on SQLite through the pool, so service SQL that uses them works on the
		// test database; RAND must give a value below 1.
		ResultSet rs = new ConnectionPool(url).getConnection().createStatement().executeQuery("select IF(1, RAND(), 2)");
		assertTrue(rs.next());
		assertTrue(rs.getDouble(1) < 1);
	}
}
