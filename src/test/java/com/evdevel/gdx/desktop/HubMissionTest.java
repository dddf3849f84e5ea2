/*
 * Plays the hub's missions, travel, notice banner, fight menu, a lost fight and a sweep as one
 * newly created player, with the tests run in name order and each going on from the last. When a
 * test needs a later point of the game, save returns to the menu and rewrites that player's user
 * row. The row is keyed by the login name saved in register, with prepared parameters. save then
 * logs in again. Images are found by comparing drawables, and image buttons by comparing skin
 * styles, both by identity with the objects from ResFactory. Every user read goes through the same
 * login name, so only this player's row is ever read or written.
 */
package com.evdevel.gdx.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.ClientNetService;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.BigMapDialog;
import com.evdevel.gdx.core.drawables.GoodsBox;
import com.evdevel.gdx.core.drawables.ZhiShengJi;
import com.evdevel.gdx.core.roles.Player;
import com.evdevel.gdx.core.roles.Role;
import com.evdevel.gdx.core.scenes.BagScence;
import com.evdevel.gdx.core.scenes.FightScene;
import com.evdevel.gdx.core.scenes.HomeScene;
import com.evdevel.gdx.core.scenes.MenuScene;
import com.evdevel.gdx.core.scenes.SelectScence;
import com.evdevel.gdx.core.scenes.XuanGuanScence;
import com.evdevel.gdx.core.ui.CheckedPane;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.mina.Server;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The home hub's missions, travel and notice, the fight menu, losing and sweeping (JOBS.md J13, J14,
 * J16, J19, J21, J22), each played from its screen by one player; where a test needs a later point
 * of the game it saves that point in the database and logs in again, as a returning player.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HubMissionTest {
	/**
	 * Shared by every test: created in register and closed in quit.
	 */
	static GameHarness h;
	/**
	 * The login name shown at character select. Every user query and update filters on it.
	 */
	static String account;

	@BeforeClass
	public static void register() throws Exception {
		h = new GameHarness();
		h.awaitScene(MenuScene.class);
		// the window's screen size (headless has none), or clipped groups never draw and lay out their children
		h.gl(() -> {
			// 960x540 with the camera centred, applied to all three of the director's stages.
			Director d = Director.getIntance();
			for (Stage s : new Stage[] { d.gameStage, d.coverStage, d.scriptStage }) {
				s.getViewport().update(960, 540, true);
			}
			return null;
		});
		// Waits until an idle message can be sent, so the login tap is not issued before the
		// client is connected.
		h.await("the connection", () -> ((ClientNetService) Director.getIntance().controller).send("idle", "", false));
		h.tap("登录游戏");
		h.awaitScene(SelectScence.class);
		// The first entry of the account array is taken as the login name.
		account = h.gl(() -> Singleton.getIntance().getAccount()[0]);
		h.gl(() -> h.tap(h.named("2")));
		h.tap("创建角色");
		h.awaitScene(HomeScene.class);
	}

	@AfterClass
	public static void quit() throws Exception {
		h.close();
	}

	/** The visible image drawn with the named region. */
	static Actor image(String region) {
		// The match is by identity, so only images built from the same drawable object that
		// ResFactory returns are found.
		return h.find(a -> a instanceof Image && ((Image) a).getDrawable() == ResFactory.getRes().getDrawable(region));
	}

	static void tapImage(String region) {
		// Waits for the image and then looks it up again at tap time, since the actor may change
		// in between.
		h.await("image " + region, () -> image(region) != null);
		h.gl(() -> h.tap(image(region)));
	}

	static void tapButton(String style) {
		ImageButtonStyle s = ResFactory.getRes().getSkin().get(style, ImageButtonStyle.class);
		// The button's style must be the very object the skin returns for that name.
		h.await(style, () -> h.find(a -> a instanceof ImageButton && ((ImageButton) a).getStyle() == s) != null);
		h.gl(() -> h.tap(h.find(a -> a instanceof ImageButton && ((ImageButton) a).getStyle() == s)));
	}

	static String user(String col) throws Exception {
		// The column is spliced into the SQL text, while the login name is bound as a parameter.
		return h.q("select " + col + " from user where loginname=?", account);
	}

	static int userInt(String col) throws Exception {
		return Integer.parseInt(user(col));
	}

	/**
	 * The arguments fill the placeholders in order, from index 1.
	 */
	static void sql(String sql, Object... args) throws Exception {
		try (Connection c = DriverManager.getConnection(h.url); PreparedStatement st = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				st.setObject(i + 1, args[i]);
			}
			st.executeUpdate();
		}
	}

	/** Back to the menu, sets the user's columns (set is "col=?,..."), and logs in again. */
	static void save(String set, Object... args) throws Exception {
		// The home menu's 回主菜单 and its 确定 lead back to MenuScene, where the row can be changed
		// before logging in again.
		h.gl(() -> h.tap(h.named("11")));
		h.tap("回主菜单");
		h.tap("确定");
		h.awaitScene(MenuScene.class);
		// The login name is appended as the last parameter, so it fills the where clause after the
		// placeholders in set. For example, save("mission_id=?,mission_status=2", 7) binds [7,
		// account].
		Object[] all = new Object[args.length + 1];
		System.arraycopy(args, 0, all, 0, args.length);
		all[args.length] = account;
		sql("update user set " + set + " where loginname=?", all);
		h.tap("登录游戏");
		h.awaitScene(HomeScene.class);
	}

	@Test
	public void a1_acceptMission1AtTheNpcAndGoToItsStage() throws Exception {// J13 accept
		tapImage("117");// the mission arrow walks to 韩少
		h.await("the mission dialog", () -> h.label("接受任务") != null);
		// The dialog must show the current mission's accept text.
		assertTrue(h.shows(h.gl(() -> Datas.mission_info.getMission_rec_take())));
		h.tap("接受任务");
		h.awaitScene(XuanGuanScence.class);
		assertTrue(h.toasts.contains("成功接受任务!"));
		// Status 1 means the mission has been accepted.
		assertEquals(1, userInt("mission_status"));
		tapButton("close");
		h.awaitScene(HomeScene.class);
	}

	@Test
	public void a2_equipForMission2ThenHandItInForTheRewardAndTheNextMission() throws Exception {// J13 complete, hand in
		// The armour row is inserted before save's login, so the bag loaded after logging in holds
		// it.
		sql("insert into bag(user_id,goods_code,type) values(?,'yifu','equip')", userInt("id"));
		save("mission_id=2,mission_status=0");
		// Gold before the reward, to check the +120 below.
		int mcoin = userInt("mcoin");
		h.gl(() -> h.tap(h.named("小艾")));
		h.tap("接受任务");
		h.awaitScene(BagScence.class);// the mission's objective: put on a piece of armour
		tapButton("close");
		h.awaitScene(HomeScene.class);
		h.gl(() -> h.tap(h.named("龅牙文")));// not done yet: another NPC tells what is left and 确定 goes on to it
		h.await("the hint", () -> h.label(Datas.mission_info.getMission_notcom_take()) != null);
		h.tap("确定");
		h.awaitScene(BagScence.class);
		h.await("the bag", () -> armour() != null);
		h.gl(() -> h.tap(armour()));
		h.tap("装备");
		h.await("the mission done", () -> h.toasts.contains("恭喜完成任务，快去相应NPC处领取奖励!"));
		// Status 2 means the objective is done but the reward has not been collected.
		assertEquals(2, userInt("mission_status"));
		tapButton("close");
		h.awaitScene(HomeScene.class);
		h.gl(() -> h.tap(h.named("小艾")));
		h.tap("完成任务");
		h.await("the reward", () -> h.toasts.contains("恭喜获得:金币120,经验:60"));
		assertEquals(3, userInt("mission_id"));
		assertEquals(0, userInt("mission_status"));
		// Status goes back to 0 for mission 3, and gold rises by exactly the 120 in the toast.
		assertEquals(mcoin + 120, userInt("mcoin"));
		// the story script m3.s has set the next mission, whose giver now wears the marker
		h.await("mission 3", () -> Datas.mission_info.getMission_id() == 3);
		String giver = h.gl(() -> Datas.mission_info.getMission_rec_npc());
		// The marker's horizontal centre must sit within 1 pixel of the giver's x.
		assertEquals(h.gl(() -> h.named(giver).getX()), h.gl(() -> h.named("missionImage").getX() + h.named("missionImage").getWidth() / 2), 1);
	}

	static Actor armour() {
		// The first touchable slot holding goods of type equip.
		return h.find(a -> a instanceof GoodsBox && a.isTouchable() && ((GoodsBox) a).getGoods() != null && "equip".equals(((GoodsBox) a).getGoods().getType()));
	}

	@Test
	public void a2b_aTalkMissionLeadsFromItsGiverThroughTheMiddleNpcToItsEnd() throws Exception {// J13 talk mission
		// Mission 4 starts at 龅牙文, goes through 叶灿 and ends at 李翊.
		save("mission_id=4,mission_status=0");
		h.gl(() -> h.tap(h.named("龅牙文")));
		h.tap("继续");// accepts, then walks to 叶灿
		h.tap("继续任务");// walks on to 李翊
		// The status is still 1 midway, before the reward is handed in.
		assertEquals(1, userInt("mission_status"));
		h.tap("完成任务");
		// The reward is done once the mission data has moved on to mission 5.
		h.await("the reward", () -> Datas.mission_info.getMission_id() == 5);
		assertEquals(5, userInt("mission_id"));
	}

	@Test
	public void a3_handingIn7_9And19UnlocksGunsEquipmentAndSkills() throws Exception {// J13 unlocks at 8, 10, 20
		String[][] unlocks = { { "7", "枪械", "6" }, { "9", "装备", "7" }, { "19", "技能", "8" } };// mission, feature, its button
		for (String[] u : unlocks) {
			// Status 2 leaves the mission done but not handed in, so only the NPC's 完成任务 is
			// needed.
			save("mission_id=?,mission_status=2", Integer.parseInt(u[0]));
			// The feature's button group stays hidden until the hand-in.
			assertTrue(h.gl(() -> !Director.getIntance().scene.findActor(u[2]).getParent().isVisible()));
			// The mission data must have loaded before the hand-in NPC can be read from it.
			h.await("mission " + u[0], () -> Datas.mission_info.getMission_id() == Integer.parseInt(u[0]));
			String npc = h.gl(() -> Datas.mission_info.getMission_com_npc());
			h.gl(() -> h.tap(h.named(npc)));
			h.tap("完成任务");
			h.await("the unlock", () -> h.toasts.contains("恭喜开启" + u[1] + "功能!"));
			h.tap("我知道了");
			assertTrue(h.gl(() -> Director.getIntance().scene.findActor(u[2]).getParent().isVisible()));
			// For example, handing in mission 7 shows 恭喜开启枪械功能! and reveals button 6's group, and
			// mission_id becomes 8.
			assertEquals(Integer.parseInt(u[0]) + 1, userInt("mission_id"));
		}
	}

	@Test
	public void a4_theHalfHourNoticeOfDailyServieShowsAsABanner() throws Exception {// J16
		// Reads Server's static services list through reflection and runs halfHourTask directly on
		// the DailyServie entry, so the test does not wait for the timer.
		Field f = Server.class.getDeclaredField("services");
		f.setAccessible(true);
		for (Object s : (List<?>) f.get(null)) {
			if (s.getClass().getSimpleName().equals("DailyServie")) {
				Method m = s.getClass().getDeclaredMethod("halfHourTask");
				m.setAccessible(true);
				m.invoke(s);
			}
		}
		// The notice row written by that task is what the banner must show.
		String notice = h.q("select content from notice");
		// Both an actor named "notice" and a label with the notice text must appear.
		h.await("the banner", () -> h.find(a -> "notice".equals(a.getName())) != null && h.label(notice) != null);
	}

	@Test
	public void a5_travelToTheNextCityOnTheBigMap() throws Exception {// J14
		save("progress=12");// the hospital's ten stages cleared: the harbour is open
		h.tap("医院");
		// The helicopter must be present and at rest before the map takes taps.
		h.await("the helicopter", () -> h.find(a -> a instanceof ZhiShengJi) != null && GameHarness.resting(h.find(a -> a instanceof ZhiShengJi)));
		tapImage("249");// the police station, still locked
		h.await("the toast", () -> h.toasts.contains("关卡暂未开放!"));
		tapImage("258");// the harbour
		h.awaitScene(XuanGuanScence.class);
		// City 1 is the harbour.
		assertEquals(1, userInt("city"));
		tapButton("close");
		h.awaitScene(HomeScene.class);
		tapButton("close2");// the map stays open over the town
		h.await("the map to close", () -> h.find(a -> a instanceof BigMapDialog) == null);
		// The town now shows the name of city 1.
		assertTrue(h.shows(Datas.name[1]));
	}

	static void enterStage11() {
		h.gl(() -> h.tap(h.named("name")));// the portal
		h.awaitScene(XuanGuanScence.class);
		h.gl(() -> {
			List<Actor> stages = h.findAll(a -> a instanceof CheckedPane);// topmost first: stage 20 to 11
			return h.tap(stages.get(stages.size() - 1));
		});
		h.awaitScene(FightScene.class);
		// The test waits until the scene's state reaches FIGHT, not merely until FightScene has
		// opened.
		h.await("the fight", () -> ((FightScene) Director.getIntance().scene).gameStated == FightScene.FIGHT);
	}

	@Test
	public void a6_fightMenuTurnsMusicAndEffectsOffResumesAndQuits() throws Exception {// J19
		int power = userInt("power");
		enterStage11();
		// Entering a stage costs 5 power.
		assertEquals(power - 5, userInt("power"));
		h.tap("菜单");
		h.tap("音乐开");
		h.tap("音效开");
		h.await("the labels", () -> h.label("音乐关") != null && h.label("音效关") != null);
		// Both the music volume and the effect volume drop to 0, and the game is paused while the
		// menu is open.
		assertEquals(0, h.gl(() -> Director.getIntance().getVolume()), 0);
		assertEquals(0, h.gl(() -> Director.getIntance().getEffect()), 0);
		assertTrue(h.gl(() -> Singleton.getIntance().isPause()));
		h.tap("音乐关");
		// Music comes back at volume 1, while the effects stay off.
		h.await("the music on", () -> h.label("音乐开") != null && Director.getIntance().getVolume() == 1);
		h.tap("返回战斗");
		h.await("the fight to go on", () -> !Singleton.getIntance().isPause() && h.label("返回战斗") == null);
		h.tap("菜单");
		h.tap("退出战斗");
		h.await("the question", () -> h.label("您确定要退出战斗?") != null);
		h.tap("确定");
		h.awaitScene(XuanGuanScence.class);
	}

	@Test
	public void a7_losingShowsNoRewardAndLeavesTheFight() throws Exception {// J21
		// a6 left the game on stage select.
		tapButton("close");
		h.awaitScene(HomeScene.class);
		int mcoin = userInt("mcoin"), exp = userInt("exp");
		enterStage11();
		h.gl(() -> player().hp = 1);// a weak player walks into the enemies
		// Every 500 ms the player's path is cleared and the player walks toward each living enemy
		// in turn, so the last one in the list wins. This repeats until the defeat message shows.
		while (h.gl(() -> h.label("请强化装备或升级枪械后,再来挑战!") == null)) {
			h.gl(() -> {
				Role p = player();
				for (Role r : ((FightScene) Director.getIntance().scene).findRoles(1)) {
					if (p != null && !p.death && !r.death) {
						p.setSearchPath(null);
						p.walkTo(r.getX(), r.getY(), 0, null);
					}
				}
				return null;
			});
			GameHarness.sleep(500);
		}
		// The second child of the row holding the 奖励金钱: label is the gold amount, which must be 0.
		assertEquals("0", h.gl(() -> ((Label) h.label("奖励金钱: ").getParent().getChildren().get(1)).getText().toString()));
		h.tap("确定");
		h.awaitScene(XuanGuanScence.class);
		assertEquals(mcoin, userInt("mcoin"));
		// A loss changes neither gold nor experience.
		assertEquals(exp, userInt("exp"));
	}

	static Role player() {
		// The first Player actor found, as a Role, so its hp and death fields can be reached.
		return (Role) h.find(a -> a instanceof Player);
	}

	@Test
	public void a8_sweepAClearedStageForItsRewardAndStamina() throws Exception {// J22
		tapButton("close");
		h.awaitScene(HomeScene.class);
		// 12 power is enough for two rounds at 5 each, but not for three.
		save("power=12");
		int mcoin = userInt("mcoin");
		h.gl(() -> h.tap(h.named("name")));
		h.awaitScene(XuanGuanScence.class);
		List<Actor> sweeps = h.gl(() -> h.findAll(a -> a instanceof TextButton && "扫荡".equals(((TextButton) a).getText().toString())));
		h.gl(() -> h.tap(sweeps.get(sweeps.size() - 1)));// stage 11's
		h.await("the sweep dialog", () -> h.label("开始扫荡") != null);
		List<Actor> arrows = h.gl(() -> h.findAll(a -> a instanceof ImageButton && ((ImageButton) a).getStyle() == ResFactory.getRes().getSkin().get("greenallow", ImageButtonStyle.class)));// ▶, ◀
		h.gl(() -> h.tap(arrows.get(0)));
		// Two rounds cost 10 power.
		assertTrue(h.shows("消耗体力10点"));
		h.gl(() -> h.tap(arrows.get(0)));
		h.await("the toast", () -> h.toasts.contains("您的体力不足"));// 12 is not enough for three rounds
		h.gl(() -> h.tap(arrows.get(1)));
		assertTrue(h.shows("消耗体力5点"));// back to one round
		h.tap("开始扫荡");
		// The expected reward is read from the client's own data and compared with the toast.
		int coins = h.gl(() -> Datas.getFightMcoin()), exp = h.gl(() -> Datas.getFightExp());
		h.await("the reward", () -> h.toasts.contains("获得经验" + exp + ",金币" + coins));
		assertTrue(h.shows("扫荡第1轮，获得以下奖励:"));
		assertEquals(mcoin + coins, userInt("mcoin"));
		// One round costs 5 power: 12 - 5 = 7.
		assertEquals(7, userInt("power"));
	}
}
