/*
 * Plays one account into the home scene, then logs the same account in again through a second raw
 * Client. The game is expected to show a dialog whose confirm button returns it to the menu. The
 * second client is connected before the game gets there. It is closed, together with the harness,
 * in the finally block whether or not an assertion fails.
 */
package com.evdevel.gdx.desktop;

import static org.junit.Assert.assertEquals;

import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.mina.client.Client;
import com.evdevel.gdx.core.scenes.HomeScene;
import com.evdevel.gdx.core.scenes.MenuScene;
import com.evdevel.gdx.core.scenes.SelectScence;
import com.evdevel.gdx.core.utils.Singleton;

import org.junit.Test;

/** J11: a second login of the game's account elsewhere sends the game back to the menu. */
public class OfflineTest {
	@Test
	public void aSecondLoginElsewhereShowsTheDialogAndItsButtonOpensTheMenu() throws Exception {
		GameHarness h = new GameHarness();
		Client other = new Client(null, getClass().getResourceAsStream("/appinfo/config.xml"), h.url);
		other.connect("");
		try {
			h.awaitScene(MenuScene.class);
			h.tap("登录游戏");
			h.awaitScene(SelectScence.class);
			h.gl(() -> h.tap(h.find(a -> "2".equals(a.getName()))));
			h.tap("创建角色");
			h.awaitScene(HomeScene.class);
			// Reads the account the game saved while creating the role, so the second login uses
			// the same name and password.
			String[] account = h.gl(() -> Singleton.getIntance().getAccount());
			JSONObject login = new JSONObject();
			login.put("loginname", account[0]);
			login.put("password", account[1]);
			assertEquals(0, ((JSONObject) other.post("login", login)).getInt("code"));
			h.await("the dialog", () -> h.label("您的账号在别处登录~!") != null);
			h.tap("确定");
			h.awaitScene(MenuScene.class);
		} finally {
			other.close();
			h.close();
		}
	}
}
