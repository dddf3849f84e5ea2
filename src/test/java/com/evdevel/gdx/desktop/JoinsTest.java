/*
 * Registers a new player, joins1, through the menu's account screens, then opens each screen
 * reached from the top bar or the home buttons and checks it through toasts, labels and the
 * database. Tests run in name order, so j39 runs before j39a and j41 runs after j40. Each one
 * starts from HomeScene where the last one closed. The escort tests connect extra Client instances
 * to the same database as other players. The rival created there is what the friend search and the
 * leaderboard later look for. close waits for the screen, taps its close-styled button and waits
 * for home again.
 */
package com.evdevel.gdx.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.mina.client.Client;
import com.evdevel.gdx.core.scenes.ChatScence;
import com.evdevel.gdx.core.scenes.EscortScence;
import com.evdevel.gdx.core.scenes.FriendScence;
import com.evdevel.gdx.core.scenes.GongchangScene;
import com.evdevel.gdx.core.scenes.HomeScene;
import com.evdevel.gdx.core.scenes.JingJiScence;
import com.evdevel.gdx.core.scenes.MenuScene;
import com.evdevel.gdx.core.scenes.RankScene;
import com.evdevel.gdx.core.scenes.SelectScence;
import com.evdevel.gdx.core.scenes.TongJiLingScene;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Tools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The screens joined to the menu and home screen (JOBS.md J5, J38-J46), one test per job, each
 * opened from the screen that opens it and going on from where the one before left the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JoinsTest {
	/**
	 * Shared by every test: created in launch and closed in quit.
	 */
	static GameHarness h;

	@BeforeClass
	public static void launch() throws Exception {
		// Only starts the game. Registration is done by j05, the first test in name order.
		h = new GameHarness();
	}

	@AfterClass
	public static void quit() throws Exception {
		h.close();
	}

	static void tapNamed(String name) {
		// Waits for the named actor to exist before tapping it.
		h.await(name, () -> h.named(name) != null);
		h.gl(() -> h.tap(h.named(name)));
	}

	static void close(Class<?> opened) {
		h.awaitScene(opened);
		ImageButtonStyle s = ResFactory.getRes().getSkin().get("close", ImageButtonStyle.class);
		h.gl(() -> h.tap(h.find(a -> a instanceof ImageButton && ((ImageButton) a).getStyle() == s)));
		h.awaitScene(HomeScene.class);
	}

	/** Types texts into the visible text fields, in order. */
	static void type(String... texts) {
		// Waits until there are at least as many text fields as texts to type.
		h.await("the fields", () -> h.findAll(a -> a instanceof TextField).size() >= texts.length);
		h.gl(() -> {
			List<Actor> fields = h.findAll(a -> a instanceof TextField);
			// Fills the fields backward from the last one found: texts[0] goes into the last
			// field, texts[1] into the one before it.
			for (int i = 0; i < texts.length; i++) {
				((TextField) fields.get(fields.size() - 1 - i)).setText(texts[i]);
			}
			return null;
		});
	}

	static String me(String col) throws Exception {
		// The column is spliced into the SQL, and the row is always the joins1 user.
		return h.q("select " + col + " from user where loginname='joins1'");
	}

	static void exec(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(h.url)) {
			c.createStatement().executeUpdate(sql);
		}
	}

	@Test
	public void j05_theSecondMenuSetRegistersANewUser() throws Exception {
		h.awaitScene(com.evdevel.gdx.core.scenes.MenuScene.class);
		// Two taps on 101, more than a second apart, come before 账号管理 is tapped.
		tapNamed("101");
		GameHarness.sleep(1100);
		tapNamed("101");
		h.tap("账号管理");
		// The account screen must list all three options before 新用户注册 is tapped.
		for (String s : new String[] { "继续游戏", "切换账号", "快速注册" }) {
			h.await(s, () -> h.label(s) != null);
		}
		h.tap("新用户注册");
		// The login name, then the password twice.
		type("joins1", "pw1", "pw1");
		h.tap("注册");
		h.awaitScene(SelectScence.class);
		h.gl(() -> h.tap(h.named("2")));
		h.tap("创建角色");
		h.awaitScene(HomeScene.class);
		// The password is stored exactly as typed.
		assertEquals("pw1", me("password"));
	}

	@Test
	public void j38_onlineRewardFromTheTopBar() throws Exception {
		// Waits until the first top-bar button shows its effect, meaning the reward can be
		// claimed.
		h.await("the reward", () -> Tools.buttons[0].getEffect());
		h.gl(() -> h.tap(Tools.buttons[0]));
		h.await("the toast", () -> h.toasts.contains("恭喜你获得500金钱和1000经验"));
		assertEquals("1", h.q("select get_lev_1 from onlinetime"));
		// The new player's gold is exactly this reward's 500.
		assertEquals("500", me("mcoin"));
	}

	@Test
	public void j41_bountyBuysAnAttempt() throws Exception {
		// Runs after j40 by name order. 500 gold from j38 plus 1000 added here pays for the
		// attempt.
		exec("update user set mcoin=mcoin+1000 where loginname='joins1'");
		h.gl(() -> h.tap(Tools.buttons[1]));
		h.awaitScene(TongJiLingScene.class);
		h.tap("购买次数");
		h.tap("购买");
		h.await("the toast", () -> h.toasts.contains("购买成功"));
		assertEquals("1", me("tiaozhan_count"));
		assertTrue(h.shows("剩余挑战次数:1"));
		close(TongJiLingScene.class);
	}

	@Test
	public void j39_escortStartsAndInterceptsARivalsConvoy() throws Exception {
		h.gl(() -> h.tap(Tools.buttons[2]));
		h.awaitScene(EscortScence.class);
		// a rival starts a convoy while the list is open: it arrives as the reflashmaterial push
		Client rival = new Client(null, getClass().getResourceAsStream("/appinfo/config.xml"), h.url);
		rival.connect("");
		rival.post("regist", new JSONObject("{'role':2,'nickname':'rival','user':{'loginname':'rival','password':'pw'}}"));
		rival.post("login", new JSONObject("{'loginname':'rival','password':'pw'}"));
		rival.post("addmaterials", 0);
		h.tap("拦截");
		h.await("the toast", () -> h.toasts.contains("拦截成功"));
		// The rival's escort row has count 1 after the interception.
		assertEquals("1", h.q("select count from escort"));
		h.tap("物资押运");
		h.tap("押运");
		h.await("the toast", () -> h.toasts.contains("押运成功!"));
		// Two escort rows: the rival's and the player's own.
		assertEquals("2", h.q("select count(*) from escort"));
		rival.close();
		close(EscortScence.class);
	}

	@Test
	public void j39a_convoysCollectedWhileTheListIsOpenMakeRoomForNewOnes() throws Exception {
		h.gl(() -> h.tap(Tools.buttons[2]));
		h.awaitScene(EscortScence.class);
		// beside the rival's convoy, eleven more players start theirs and collect them, then a twelfth starts
		for (int i = 1; i <= 12; i++) {
			Client other = new Client(null, getClass().getResourceAsStream("/appinfo/config.xml"), h.url);
			other.connect("");
			other.post("regist", new JSONObject("{'role':2,'nickname':'r" + i + "','user':{'loginname':'r" + i + "','password':'pw'}}"));
			other.post("login", new JSONObject("{'loginname':'r" + i + "','password':'pw'}"));
			// The new convoy's id is read from the object in the addmaterials reply.
			int escort = ((JSONObject) other.post("addmaterials", 0)).getJSONObject("object").getInt("id");
			if (i < 12) {
				// Moves the start time back 300000 ms, which the test's own comment treats as
				// arrival, so the reward can be collected.
				exec("update escort set time=time-300000 where id=" + escort);// it has arrived
				other.post("escortRaword", new JSONObject("{'money':0,'reputation':0,'id':" + escort + "}"));
			}
			other.close();
		}
		// Only the twelfth convoy is left uncollected, and it must appear in the open list.
		h.await("the twelfth convoy", () -> h.label("r12") != null);
		close(EscortScence.class);
	}

	@Test
	public void j40_factoryMakesInAFurnace() throws Exception {
		h.gl(() -> h.tap(Tools.buttons[3]));
		h.awaitScene(GongchangScene.class);
		h.await("a furnace", () -> h.label("可领取") != null);
		h.gl(() -> {
			// The furnace is the first child of the grandparent of the 可领取 label. It is tapped 5
			// pixels below its top edge.
			Actor furnace = ((Group) h.label("可领取").getParent().getParent()).getChildren().first();
			return h.tap(furnace, furnace.getWidth() / 2, furnace.getHeight() - 5);
		});
		h.tap("制造");
		h.await("the toast", () -> h.toasts.contains("制造成功"));
		// Exactly one factory row has status 0 after making.
		assertEquals("1", h.q("select count(*) from factory where status=0"));
		assertTrue(h.shows("剩余培养液数量:4"));
		close(GongchangScene.class);
	}

	@Test
	public void j41a_bountyRefusesABossFightWithNoAttemptLeft() throws Exception {
		// Edits the row through the database, so logging in again is needed for the client to see
		// it.
		exec("update user set progress=5,tiaozhan_count=0 where loginname='joins1'");// the first boss is open
		tapNamed("11");// logs in again to load it
		h.tap("回主菜单");
		h.tap("确定");
		h.awaitScene(MenuScene.class);
		h.tap("登录游戏");
		h.awaitScene(HomeScene.class);
		h.gl(() -> h.tap(Tools.buttons[1]));
		h.awaitScene(TongJiLingScene.class);
		// The image named "0" is the first boss.
		h.gl(() -> h.tap(h.find(a -> a instanceof Image && "0".equals(a.getName()))));
		h.await("the toast", () -> h.toasts.contains("您的挑战次数已经用完"));
		// The refused fight charges nothing: power is expected to stay at 200 and attempts at 0.
		assertEquals("200|0", me("power||'|'||tiaozhan_count"));
		close(TongJiLingScene.class);
	}

	@Test
	public void j42_arenaPaysTheDailyReward() throws Exception {
		tapNamed("12");
		h.awaitScene(JingJiScence.class);
		h.tap("领取奖励");
		h.await("the toast", () -> h.toasts.contains("领取成功"));
		close(JingJiScence.class);
	}

	@Test
	public void j43_friendsFindsARival() {
		tapNamed("9");
		h.awaitScene(FriendScence.class);
		// The friend screen must have built all four tabs before one is chosen.
		h.await("the tabs", () -> h.findAll(a -> a instanceof TitleBarItem).size() == 4);
		h.gl(() -> h.tap(h.findAll(a -> a instanceof TitleBarItem).get(1)));// the third tab, 搜索
		// A partial name, matched against the rival registered in j39.
		type("riv");
		h.tap("搜索");
		h.await("the rival", () -> h.label("rival") != null);
		close(FriendScence.class);
	}

	@Test
	public void j44_leaderboardListsThePlayers() {
		tapNamed("13");
		h.awaitScene(RankScene.class);
		// The rival from j39 must be among the listed players.
		h.await("the rival", () -> h.label("rival") != null);
		close(RankScene.class);
	}

	@Test
	public void j45_worldChatSendsAndShowsALine() {
		tapNamed("14");
		h.awaitScene(ChatScence.class);
		type("hello");
		h.tap("发送");
		// The sent line must come back as a label in the chat.
		h.await("the line", () -> h.label("hello") != null);
		close(ChatScence.class);
	}

	@Test
	public void j46_homeMenuChangesThePassword() throws Exception {
		tapNamed("11");
		h.tap("修改密码");
		// The new password, then its confirmation.
		type("pw2", "pw2");
		h.tap("保存");
		h.await("the toast", () -> h.toasts.contains("密码修改成功"));
		// The stored password becomes pw2.
		assertEquals("pw2", me("password"));
	}
}
