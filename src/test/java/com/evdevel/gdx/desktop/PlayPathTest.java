/*
 * Drives the real game through a GameHarness from launch to a won fight and back out, one test
 * method per step. The tests run in name order and share one harness. They also share the
 * generated account name and the gold and experience read before the fight. Each test relies on
 * the scene the one before left, so one failure breaks every later test. The harness is started
 * once before all tests and closed once after them, and server state is checked with SQL on the
 * user row keyed by the account's login name.
 */
package com.evdevel.gdx.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.evdevel.gdx.core.ClientNetService;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.LoadPubAssets;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.FightWinDialog;
import com.evdevel.gdx.core.layers.FightBackgroud;
import com.evdevel.gdx.core.layers.HomeBackgroud;
import com.evdevel.gdx.core.roles.Player;
import com.evdevel.gdx.core.roles.Role;
import com.evdevel.gdx.core.scenes.AboutScene;
import com.evdevel.gdx.core.scenes.FightScene;
import com.evdevel.gdx.core.scenes.HelpScence;
import com.evdevel.gdx.core.scenes.HomeScene;
import com.evdevel.gdx.core.scenes.LoadingScene;
import com.evdevel.gdx.core.scenes.MenuScene;
import com.evdevel.gdx.core.scenes.PropertyScence;
import com.evdevel.gdx.core.scenes.SelectScence;
import com.evdevel.gdx.core.scenes.XuanGuanScence;
import com.evdevel.gdx.core.ui.CheckedPane;
import com.evdevel.gdx.core.utils.Singleton;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The path from launch to a won fight, one test per job (JOBS.md), played as a player plays it:
 * each test goes on from where the one before left the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayPathTest {
	/**
	 * Shared by every test: created in launch and closed in quit.
	 */
	static GameHarness h;
	/**
	 * Set by a05 and read by every later SQL check through user.
	 */
	static String account;
	/**
	 * Set in a09 just before the fight and compared in a11 after the rewards.
	 */
	static int mcoin, exp;

	@BeforeClass
	public static void launch() throws Exception {
		h = new GameHarness();
	}

	@AfterClass
	public static void quit() throws Exception {
		h.close();
	}

	/** Taps the visible image button of the skin style. */
	static void tapButton(String style) {
		// Waits first because the button may appear only after a scene change; the tap then looks
		// the button up again.
		h.await(style, () -> button(style) != null);
		h.gl(() -> h.tap(button(style)));
	}

	static Actor button(String style) {
		// Matches by style object identity, so only buttons built from this exact skin style are
		// found.
		ImageButtonStyle s = ResFactory.getRes().getSkin().get(style, ImageButtonStyle.class);
		return h.find(a -> a instanceof ImageButton && ((ImageButton) a).getStyle() == s);
	}

	static String user(String col) throws Exception {
		// Reads one column of the current account's row; a05 expects an empty string when no row
		// matches yet.
		return h.q("select " + col + " from user where loginname=?", account);
	}

	/** The longest line of the GBK text file. */
	static String longestLine(String file) throws Exception {
		String longest = "";
		// Decodes as GBK and splits on LF or CRLF; only a strictly longer line replaces the kept
		// one, so ties keep the earlier line, and a missing resource ends in a
		// NullPointerException.
		for (String line : new String(PlayPathTest.class.getResourceAsStream(file).readAllBytes(), "GBK").split("\r?\n")) {
			longest = line.length() > longest.length() ? line : longest;
		}
		return longest;
	}

	static Role player() {
		// Returns the first Player actor found, or null once it is gone; a10 treats null as a
		// death.
		return (Role) h.find(a -> a instanceof Player);
	}

	@Test
	public void a01_startShowsLoadingThenTheMenuWithItsMusicAndConnects() {// J1
		h.awaitScene(MenuScene.class);
		// The first scene the harness recorded must be the loading scene.
		assertEquals(LoadingScene.class, h.scenes.get(0));
		for (String s : new String[] { "登录游戏", "游戏帮助", "游戏关于", "游戏设置" }) {
			assertTrue(s, h.shows(s));
		}
		// Compares the playing music with the loaded asset by reference.
		assertTrue(h.gl(() -> Director.getIntance().curMusic == ResFactory.getRes().getMusic(LoadPubAssets.denglu)));
		// Keeps retrying the idle send until it reports true.
		h.await("the connection", () -> ((ClientNetService) Director.getIntance().controller).send("idle", "", false));
	}

	@Test
	public void a02_helpShowsTheHelpTextAndCloses() throws Exception {// J6
		h.tap("游戏帮助");
		h.awaitScene(HelpScence.class);
		assertTrue(h.gl(h::shown).contains(longestLine("/help.txt")));
		tapButton("close");
		h.awaitScene(MenuScene.class);
	}

	@Test
	public void a03_aboutShowsTheAboutTextAndCloses() throws Exception {// J7
		h.tap("游戏关于");
		h.awaitScene(AboutScene.class);
		assertTrue(h.gl(h::shown).contains(longestLine("/about.txt")));
		tapButton("close");
		h.awaitScene(MenuScene.class);
	}

	@Test
	public void a04_settingsSetTheMusicAndEffectVolume() {// J8
		h.tap("游戏设置");
		h.await("the sliders", () -> h.findAll(a -> a instanceof Slider).size() == 2);
		h.gl(() -> {
			List<Actor> sliders = h.findAll(a -> a instanceof Slider);
			// The slider tapped at its middle ends at 0.5 and the one tapped at its left edge at
			// 0, so the asserts below show that the first slider found sets the effect and the
			// second sets the music volume.
			h.tap(sliders.get(0), sliders.get(0).getWidth() / 2, sliders.get(0).getHeight() / 2);
			return h.tap(sliders.get(1), 0, sliders.get(1).getHeight() / 2);
		});
		assertEquals(0, h.gl(() -> Director.getIntance().getVolume()), 0.01f);
		assertEquals(0.5f, h.gl(() -> Director.getIntance().getEffect()), 0.1f);
		tapButton("close2");
		h.await("the dialog to close", () -> h.findAll(a -> a instanceof Slider).isEmpty());
	}

	@Test
	public void a05_quickRegisterSavesTheAccountAndOpensRoleSelect() throws Exception {// J2
		h.tap("登录游戏");
		h.awaitScene(SelectScence.class);
		account = h.gl(() -> Singleton.getIntance().getAccount()[0]);
		// Quick register produces a name of wx and eight digits, for example wx12345678.
		assertTrue(account, account.matches("wx\\d{8}"));
		assertEquals("", user("id"));// hasregist only checks that the name is free
	}

	@Test
	public void a06_createRoleRegistersLogsInAndOpensHome() throws Exception {// J3
		h.gl(() -> h.tap(h.named("2")));
		h.tap("创建角色");
		h.awaitScene(HomeScene.class);
		String nickname = account.substring(2);// the last 8 characters
		// For wx12345678 the stored nickname must be 12345678.
		assertEquals(nickname, user("nickname"));
		// The role tapped above is the actor named 2, and the stored head image follows it.
		assertEquals("headimage2", user("headimage"));
		assertTrue(h.shows(nickname));
		assertTrue(h.shows("韩少"));
		assertTrue(h.gl(() -> player() != null));
	}

	@Test
	public void a07_attributesShowThePlayersStats() {// J15
		h.gl(() -> h.tap(h.named("4")));
		h.awaitScene(PropertyScence.class);
		for (String s : new String[] { "血量", "伤害", "暴击", "抗暴", "防御", "破防", "已装备" }) {
			assertTrue(s, h.shows(s));
		}
		tapButton("close");
		h.awaitScene(HomeScene.class);
	}

	@Test
	public void a08_walkTheTownAndTalkToAnNpc() {// J12
		// The start x is read before the tap; the target is 200 to the right, and any progress
		// past 100 counts as a walk.
		float x = h.gl(() -> player().getX());
		h.gl(() -> h.tapMap((HomeBackgroud) h.find(a -> a instanceof HomeBackgroud), x + 200, player().getY()));
		h.await("the walk", () -> player().getX() > x + 100);
		h.gl(() -> h.tap(h.named("叶灿")));
		h.await("the hint", () -> h.label("你可以去韩少那里去看看!") != null);
		h.tap("确定");// walks on to 韩少, who gives mission 1
		h.await("the mission dialog", () -> h.label("接受任务") != null);
	}

	@Test
	public void a09_acceptingMission1LeadsToStageSelectAndStage1CostsStamina() throws Exception {// J17
		h.tap("接受任务");
		h.awaitScene(XuanGuanScence.class);
		assertTrue(h.toasts.contains("成功接受任务!"));
		assertEquals("1", user("mission_status"));
		// Power, gold and experience are read before entering the stage; a11 compares against the
		// saved gold and experience.
		int power = Integer.parseInt(user("power"));
		mcoin = Integer.parseInt(user("mcoin"));
		exp = Integer.parseInt(user("exp"));
		h.gl(() -> {
			List<Actor> stages = h.findAll(a -> a instanceof CheckedPane);// topmost first: stage 10 to 1
			return h.tap(stages.get(stages.size() - 1));
		});
		h.awaitScene(FightScene.class);
		// Entering stage 1 takes exactly 5 stamina, for example 100 down to 95.
		assertEquals(power - 5, Integer.parseInt(user("power")));
	}

	@Test
	public void a10_fightMoveTargetShootAndClearTheWaves() {// J18
		// Waits for the fight state so that the first alive check does not run during setup.
		h.await("the fight", () -> ((FightScene) Director.getIntance().scene).gameStated == FightScene.FIGHT);
		// Each round checks that the player is alive, makes one move or attack, then waits half a
		// second for it to play out.
		while (h.gl(() -> h.find(a -> a instanceof FightWinDialog) == null)) {
			assertFalse("the player died", h.gl(() -> player() == null || player().death));
			h.gl(PlayPathTest::attackNearest);
			GameHarness.sleep(500);
		}
	}

	/**
	 * Walks towards the nearest enemy until it is on screen and level with the player (who aims
	 * only near the way he faces), then taps it.
	 */
	static Object attackNearest() {
		FightScene fight = (FightScene) Director.getIntance().scene;
		FightBackgroud map = fight.fightBackgroud;
		Role me = player(), nearest = null;
		// Roles of group 1 are the candidates: dead ones are skipped, and the closest by
		// straight-line distance wins.
		for (Role r : fight.findRoles(1)) {
			if (!r.death && (nearest == null || dist(me, r) < dist(me, nearest))) {
				nearest = r;
			}
		}
		// With no live enemy there is nothing to do this round, and the loop waits for the win
		// dialog.
		if (nearest == null) {
			return null;
		}
		Actor body = nearest.getChildren().first();
		// Screen y of the enemy's body centre is its y plus the first child's offset and half its
		// height, minus the camera view's bottom edge; for example, y 400, body y 10, height 80,
		// camera y 300 and scene height 480 give 400+10+40-60 = 390.
		float y = nearest.getY() + body.getY() + body.getHeight() / 2 - (map.camera.position.y - fight.getHeight() / 2);
		// Off screen below or above: step 150 down or up from the player so the camera follows,
		// then try again next round.
		if (y < 0 || y > fight.getHeight()) {
			return h.tapMap(map, me.getX(), me.getY() + (y < 0 ? -150 : 150));
		}
		// More than 20 apart vertically: move to the enemy's row, 150 to one side of it.
		if (Math.abs(me.getY() - nearest.getY()) > 20) {
			// The comparison picks the side facing the player, and in one of every three 4-second
			// windows the XOR flips it.
			boolean left = me.getX() < nearest.getX() ^ System.currentTimeMillis() / 4000 % 3 == 0;// now and then the other side
			float x = nearest.getX() + (left ? -150 : 150);
			// The target x is kept at least 50 inside each map edge.
			return h.tapMap(map, Math.max(50, Math.min(map.getWidth() - 50, x)), nearest.getY());
		}
		// Once level and on screen, tapping the enemy itself targets and shoots it.
		return h.tap(nearest);
	}

	static float dist(Role a, Role b) {
		return Vector2.dst(a.getX(), a.getY(), b.getX(), b.getY());
	}

	@Test
	public void a11_winTheChestGivesTheRewardsAndMission1IsDone() throws Exception {// J20
		// Opens the chest in the win dialog; the reward labels appear only after that.
		h.gl(() -> h.tap(h.find(a -> a instanceof FightWinDialog.XiangZi)));
		h.await("the rewards", () -> h.label("金币X100") != null);
		assertTrue(h.shows("经验X103"));
		h.tap("全部拾取");
		h.tap("确定");
		h.awaitScene(HomeScene.class);
		// Stage 1 pays 100 gold and 103 experience over the values saved in a09.
		assertEquals(mcoin + 100, Integer.parseInt(user("mcoin")));
		assertEquals("2", user("mission_status"));
		assertEquals(exp + 103, Integer.parseInt(user("exp")));// level 2 needs 1000
	}

	/**
	 * Opens the home menu through actor 11, confirms the return, and waits for the menu scene; a14
	 * starts with this.
	 */
	static void toMenu() {
		h.gl(() -> h.tap(h.named("11")));
		h.tap("回主菜单");
		h.tap("确定");
		h.awaitScene(MenuScene.class);
	}

	@Test
	public void a12_homeMenuSettingsThenBackToTheMainMenuLogsOut() {// J8, J10
		h.gl(() -> h.tap(h.named("11")));
		h.tap("游戏设置");
		h.await("the sliders", () -> h.findAll(a -> a instanceof Slider).size() == 2);
		tapButton("close2");
		h.tap("回主菜单");
		h.tap("确定");
		h.awaitScene(MenuScene.class);
		// Returning to the main menu logs out, so no user data is left.
		assertNull(h.gl(() -> Singleton.getIntance().getUserData()));
		h.await("the home menu to close", 5, () -> h.label("回主菜单") == null);
	}

	@Test
	public void a13_loginWithTheSavedAccountAndTheServersTextOnAWrongPassword() {// J4
		// Keeps the real password so the account can be restored after the failed attempt.
		String password = h.gl(() -> Singleton.getIntance().getAccount()[1]);
		h.gl(() -> {
			// A wrong password makes the login fail with the server's message shown as a toast.
			Singleton.getIntance().setAccount(account, "wrong");
			return null;
		});
		h.tap("登录游戏");
		h.await("the toast", () -> h.toasts.contains("用户名或密码错误"));
		h.gl(() -> {
			// Restores the real password so the next login reaches the home scene.
			Singleton.getIntance().setAccount(account, password);
			return null;
		});
		h.tap("登录游戏");
		h.awaitScene(HomeScene.class);
	}

	@Test
	public void a14_exitStopsTheGame() {// J9
		toMenu();
		h.gl(() -> h.tap(h.named("101")));// scrolls to the fifth entry
		h.tap("退出游戏");
		// Polls for up to ten seconds for the game to stop; the assert then fails if it still
		// runs.
		long end = System.currentTimeMillis() + 10000;
		while (h.running() && System.currentTimeMillis() < end) {
			GameHarness.sleep(50);
		}
		assertFalse(h.running());
	}
}
