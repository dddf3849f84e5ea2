/*
 * Registers a Listener on two logged-in clients, sends one chat line from the first, and waits
 * until both listeners have received the push. It then reads chatHistory to check that the line
 * was stored. Each Listener's latch opens once, on the first chat push it gets.
 */
package org.evdevel.mecha.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.gdx.core.mina.client.Client;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** World chat (ChatService): a line goes to every logged-in player, the sender too, and into the history. */
public class ChatTest extends ServiceTestBase {

	public static class Listener {
		final CountDownLatch got = new CountDownLatch(1);
		String line;

		@Request("chat")
		public void chat(@Param("user_name") String name, @Param("content") String content, @Param("time") String time) {
			line = name + ":" + content;
			got.countDown();
		}
	}

	@Test
	public void lineReachesEveryoneAndTheHistory() throws Exception {
		Client other = connect();
		login(other, "other");
		Listener mine = new Listener(), theirs = new Listener();
		client.regist(mine);
		other.regist(theirs);
		client.send("chat", o("user_name", "me", "time", "", "content", "hello"));
		assertTrue(mine.got.await(5, TimeUnit.SECONDS) && theirs.got.await(5, TimeUnit.SECONDS));
		assertEquals("me:hello", theirs.line);
		JSONArray history = (JSONArray) post("chatHistory", 0);
		// The test expects the newest line at the end of the history array, so earlier rows in the
		// table do not affect the check.
		JSONObject last = history.getJSONObject(history.length() - 1);
		assertEquals("me:hello", last.getString("name") + ":" + last.getString("content"));
	}
}
