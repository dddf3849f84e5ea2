/*
 * Logs in two more accounts before each test, one of them with an apostrophe in its nickname, then
 * checks the friend routes from the base client. The friend route returns one object whose friend,
 * near and message arrays are read through lists(). addfriend, delfriend, search, delMessage,
 * clearMessage and otherProperty are each checked against that object or the tables.
 */
package org.evdevel.mecha.service;

import static org.junit.Assert.assertEquals;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import org.junit.Before;
import org.junit.Test;

/** Friends, nearby players, search, mail and another player's attributes (UserService). */
public class FriendTest extends ServiceTestBase {
	/**
	 * User ids of the two extra accounts, set again before each test by others().
	 */
	int ann, bob;

	@Before
	public void others() throws Exception {
		ann = login(connect(), "o'ann");
		bob = login(connect(), "bob");
	}

	private JSONObject lists() throws Exception {
		return (JSONObject) post("friend", 0);
	}

	@Test
	public void friendIsAddedOnceAndDeleted() throws Exception {
		assertEquals(0, ((JSONObject) post("addfriend", ann)).getInt("code"));
		JSONObject again = (JSONObject) post("addfriend", ann);
		assertEquals("1|该玩家已经是你的好友，不能再次添加", again.getInt("code") + "|" + again.getString("info"));
		JSONObject f = lists().getJSONArray("friend").getJSONObject(0);
		// A friend entry carries id, nickname, lev and rank; ann, a new account, shows level 1 and
		// rank 2.
		assertEquals(ann + "|o'ann|1|2", f.getInt("id") + "|" + f.getString("nickname") + "|" + f.getInt("lev") + "|" + f.getInt("rank"));
		assertEquals(0, ((JSONObject) post("delfriend", ann)).getInt("code"));
		assertEquals(0, lists().getJSONArray("friend").length());
	}

	@Test
	public void nearbyPlayersAreWithinFiveLevels() throws Exception {
		exec("update user set user_lev=10 where id=?", uid);
		exec("update user set user_lev=15 where id=?", ann);
		exec("update user set user_lev=16 where id=?", bob);
		// At our level 10, ann at 15 is listed and bob at 16 is not, so the window is five levels,
		// inclusive.
		assertEquals(ann + "", ids(lists().getJSONArray("near")));
	}

	@Test
	public void searchMatchesNicknamesWithQuotes() throws Exception {
		assertEquals(ann + "", ids((JSONArray) post("search", "o'a")));
		// Our own nickname, me, is not returned by search.
		assertEquals(0, ((JSONArray) post("search", "me")).length());
	}

	@Test
	public void mailFromOneSenderIsDeletedThenAllCleared() throws Exception {
		// Inserts three rows: mail to us from ann and from bob, and mail from ann to bob.
		// delMessage with ann removes only ann's mail to us, leaving yo and x. clearMessage then
		// removes the rest of our mail, but not ann's mail to bob.
		exec("insert into message (send_from_id,send_to_id,content,date) values (?,?,'hi','d'),(?,?,'yo','d'),(?,?,'x','d')", ann, uid, bob, uid, ann, bob);
		JSONObject m = lists().getJSONArray("message").getJSONObject(0);
		assertEquals(ann + "|o'ann|hi", m.getInt("id") + "|" + m.getString("nickname") + "|" + m.getString("content"));
		assertEquals(true, post("delMessage", ann));
		assertEquals("yo,x", q("select group_concat(content) from message"));
		assertEquals(true, post("clearMessage", 0));
		assertEquals("x", q("select group_concat(content) from message"));
	}

	@Test
	public void anotherPlayersAttributesAndGear() throws Exception {
		JSONObject r = (JSONObject) post("otherProperty", bob);
		JSONObject u = r.getJSONObject("user");
		assertEquals("bob|1|headimage1", u.getString("nickname") + "|" + u.getInt("user_lev") + "|" + u.getString("headimage"));
		// zhanli is only read, so the test needs it present and numeric but no given value.
		u.getInt("zhanli");
		assertEquals(4, r.getJSONArray("skills").length());
		assertEquals(0, r.getJSONArray("equips").length());
		// baoshi only has to exist as an array.
		r.getJSONArray("baoshi");
		assertEquals("qiangxie", r.getJSONArray("bag").getJSONObject(0).getString("type"));
	}
}
