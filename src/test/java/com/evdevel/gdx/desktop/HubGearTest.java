/*
 * Drives the hub's gear and shop screens as one new player whose saved row is rewritten to a late
 * mission, with fixed currencies and a few bag items, and then logged in again so the client loads
 * them. The tests run in name order and each starts where the one before stopped, so their numbers
 * chain. a1 equips the helmet that a2 strengthens. a2 leaves 1600 gold, a3 spends it down to 300,
 * and a5 expects that 300 unchanged. Each action is checked three ways: by the toast it raises, by
 * what the screen shows, and by reading the database row it should have changed.
 */
package com.evdevel.gdx.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.drawables.GoodsBox;
import com.evdevel.gdx.core.scenes.BagScence;
import com.evdevel.gdx.core.scenes.EquipScene;
import com.evdevel.gdx.core.scenes.FirearmsScence;
import com.evdevel.gdx.core.scenes.HomeScene;
import com.evdevel.gdx.core.scenes.MenuScene;
import com.evdevel.gdx.core.scenes.SelectScence;
import com.evdevel.gdx.core.scenes.ShopScrene;
import com.evdevel.gdx.core.scenes.SkillScene;
import com.evdevel.gdx.core.scenes.TopupScence;
import com.evdevel.gdx.core.scenes.UnlockScence;
import com.evdevel.gdx.core.ui.CheckedPane;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Singleton;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The gear and shop screens of the home hub (JOBS.md J23-J37), each opened from its home button
 * by a player who has passed every mission, going on from where the test before left the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HubGearTest {
	/**
	 * Shared by every test: created once in launch and closed in quit.
	 */
	static GameHarness h;
	/**
	 * The database id of the created player, spliced into the bag rows inserted in launch.
	 */
	static String id;

	@BeforeClass
	public static void launch() throws Exception {
		h = new GameHarness();
		h.awaitScene(MenuScene.class);
		h.tap("登录游戏");
		h.awaitScene(SelectScence.class);
		h.gl(() -> h.tap(h.named("2")));
		h.tap("创建角色");
		h.awaitScene(HomeScene.class);
		// The single user row is read before the update on the next line, which has no where
		// clause and so rewrites every user row.
		id = h.q("select id from user");
		// Sets the currencies the tests count down: 2600 gold, 190 hcoin, 20 hunneng, 8 shuijing
		// and 100 power.
		sql("update user set mission_id=69,mission_status=3,user_lev=30,mcoin=2600,hcoin=190,hunneng=20,shuijing=8,power=100");
		// Three blue gems: a2 inlays one and its upgrade consumes another, which leaves one loose
		// gem, and the second upgrade refuses to go on with that.
		sql("insert into bag (user_id,goods_code,type,count) values (" + id + ",'toukui','equip',1),(" + id + ",'tili','baoshi',1),("
				+ id + ",'hongbaoshi','baoshi',1),(" + id + ",'lanbaoshi','baoshi',3)");
		h.gl(() -> h.tap(h.named("11")));// logs in again to load it
		h.tap("回主菜单");
		h.tap("确定");
		h.awaitScene(MenuScene.class);
		// This second login goes straight to HomeScene, because the character already exists.
		h.tap("登录游戏");
		h.awaitScene(HomeScene.class);
	}

	@AfterClass
	public static void quit() throws Exception {
		h.close();
	}

	/**
	 * Each call opens its own connection and closes it through try-with-resources, and JDBC
	 * autocommits by default, so the change is stored before the next step in the game reads it.
	 */
	static void sql(String s) throws Exception {
		try (Connection c = DriverManager.getConnection(h.url)) {
			c.createStatement().executeUpdate(s);
		}
	}

	static String q(String sql) throws Exception {
		return h.q(sql);
	}

	static void open(String button, Class<?> scene) {
		// Waiting for HomeScene first lets the close of the previous test finish before the button
		// is searched for.
		h.awaitScene(HomeScene.class);
		h.gl(() -> h.tap(h.named(button)));
		h.awaitScene(scene);
	}

	static void close(Class<?> back) {
		// The close button is matched by identity with the skin's "close" style object, not by its
		// text.
		ImageButtonStyle s = ResFactory.getRes().getSkin().get("close", ImageButtonStyle.class);
		h.gl(() -> h.tap(h.find(a -> a instanceof ImageButton && ((ImageButton) a).getStyle() == s)));
		h.awaitScene(back);
	}

	static void tab(String name) {
		h.gl(() -> h.tap(h.find(a -> a instanceof TitleBarItem && name.equals(a.getName()))));
	}

	/** Taps the slot holding goods of the code. */
	static void box(String code) {
		// Slots can fill after the scene appears, so the test waits until a touchable slot with
		// this goods code exists before tapping.
		h.await(code, () -> slot(code) != null);
		h.gl(() -> h.tap(slot(code)));
	}

	static Actor slot(String code) {
		// Empty slots have null goods and are skipped. Untouchable boxes are skipped too, so only
		// slots that can be tapped match.
		return h.find(a -> a instanceof GoodsBox && a.isTouchable() && ((GoodsBox) a).getGoods() != null
				&& code.equals(((GoodsBox) a).getGoods().getGoods_code()));
	}

	/** Taps the text button of the text in the group holding the label. */
	static void tapIn(String label, String text) {
		h.gl(() -> h.tap(button(label, text)));
	}

	static Actor button(String label, String text) {
		// The search is limited to the grandparent of the label, which keeps buttons with the same
		// text in other rows out. For example, tapIn("雷明顿", "购买") hits the buy button in that
		// gun's row, not the one in the M90 row.
		return h.find(a -> a instanceof TextButton && ((TextButton) a).getText().toString().equals(text)
				&& a.isDescendantOf(h.label(label).getParent().getParent()));
	}

	static void toast(String text) {
		// Waits until the text has been recorded among the toasts.
		h.await(text, () -> h.toasts.contains(text));
	}

	@Test
	public void a1_bagEquipUsePotionDiscard() throws Exception {// J23-J26
		open("5", BagScence.class);
		box("toukui");
		assertTrue(h.shows("防爆头盔"));
		h.tap("装备");
		toast("装备成功,战力提高60!");
		assertEquals("1", q("select isTake from bag where goods_code='toukui'"));
		box("tili");
		h.tap("使用");
		toast("增加五十点体力!");
		// 100 power from launch plus the potion's 50 makes 150.
		assertEquals("150", q("select power from user"));
		// The only potion row is deleted when it is used up, so the query is expected to return an
		// empty string.
		assertEquals("", q("select id from bag where goods_code='tili'"));
		assertFalse(h.shows("体力药剂"));// the used-up potion leaves the info panel
		box("hongbaoshi");
		h.tap("使用");
		// Gems cannot be used from the bag, so the red gem is discarded instead and its row and
		// slot both go.
		toast("宝石只能在装备页面去镶嵌或升级!");
		h.tap("丢弃");
		h.tap("确定");
		toast("丢弃成功!");
		assertEquals("", q("select id from bag where goods_code='hongbaoshi'"));
		assertTrue(h.gl(() -> slot("hongbaoshi") == null));
		close(HomeScene.class);
	}

	@Test
	public void a2_strengthenInlayUpgradeGem() throws Exception {// J27-J29
		open("7", EquipScene.class);
		// The helmet's strengthen cost, paid on the next tap.
		assertTrue(h.shows("强化费用1000金币"));
		h.tap("强化");
		toast("强化成功,战力提高17!");
		// 2600 - 1000 = 1600 gold, with the helmet at level 2. Joining the columns with '|' checks
		// both values in one assertion.
		assertEquals("2|1600", q("select goods_lev||'|'||mcoin from bag, user where goods_code='toukui'"));
		assertTrue(h.shows("1600"));
		tab("1");
		h.tap("镶嵌");
		toast("镶嵌成功,战力提高27!");
		String toukui = q("select id from bag where goods_code='toukui'");
		// The inlaid gem row points at the helmet's bag id through xiangqian_id.
		assertEquals("1", q("select goods_lev from bag where goods_code='lanbaoshi' and xiangqian_id=" + toukui));
		h.tap("升级");
		toast("升级成功!");
		assertTrue(h.shows("蓝宝石2级"));
		// The inlaid gem is now level 2, and one loose blue gem is left: 3, minus one inlaid,
		// minus one consumed by the upgrade.
		assertEquals("2|1", q("select goods_lev||'|'||(select count from bag where goods_code='lanbaoshi' and xiangqian_id=0) from bag where xiangqian_id=" + toukui));
		h.tap("升级");
		toast("所拥有的同种宝石数量不足,无法升级!");
		close(HomeScene.class);
	}

	@Test
	public void a3_upgradeWashBuyAndEquipAGun() throws Exception {// J30-J33
		open("6", FirearmsScence.class);
		h.tap("强化");
		toast("枪械强化成功");
		assertTrue(h.shows("LV.2"));
		// The gun upgrade takes 15 hunneng: 20 - 15 = 5.
		assertEquals("2|5", q("select goods_lev||'|'||hunneng from bag, user where goods_code='shouqiang1'"));
		h.tap("强化");
		// 5 hunneng is not enough for the next level.
		toast("您的魂能不足，不能升级");
		tab("1");
		h.tap("普通1000金币");
		h.tap("洗属性");
		// The roll is finished once the 保存 button's label exists.
		h.await("the roll", () -> h.label("保存") != null);
		double[] d = h.gl(() -> {// the changes shown for 弹夹数量, 装弹速度, 精准系数
			LabelStyle style = ResFactory.getRes().getSkin().get("blackgroud148", LabelStyle.class);
			List<Actor> shown = h.findAll(a -> a instanceof Label && ((Label) a).getStyle() == style);
			double[] r = new double[3];
			for (int i = 0; i < 3; i++) {
				// The labels are read in reverse: the third one found goes into r[0] and the first
				// into r[2].
				r[i] = Double.parseDouble(((Label) shown.get(2 - i)).getText().toString());
			}
			return r;
		});
		h.tap("保存");
		toast("保存成功");
		// Base clip of 12 plus d[0]. Speed is 1 - d[1] and xishu is 1 + d[2], each rounded to two
		// places. One wash has been done, and gold is 1600 - 1000 = 600. For example, d = {3,
		// 0.05, 0.1} expects "15|0.95|1.1|1|600".
		assertEquals((12 + (int) d[0]) + "|" + Math.round((1 - d[1]) * 100) / 100.0 + "|" + Math.round((1 + d[2]) * 100) / 100.0 + "|1|600",
				q("select danyao||'|'||round(speed,2)||'|'||round(xishu,2)||'|'||xilian||'|'||mcoin from bag, user where goods_code='shouqiang1'"));
		// The client's in-memory gun data must carry the new speed without logging in again,
		// within 0.001.
		assertEquals(1 - d[1], h.gl(() -> Singleton.getIntance().getUserData().getQiangxieMap().get("shouqiang1").getSpeed()), 0.001);// the gun fights fire with
		h.tap("解锁枪械");
		h.awaitScene(UnlockScence.class);
		tapIn("M90", "购买");
		// 600 gold is not enough for the M90.
		toast("您的金币不足，无法购买");
		tapIn("雷明顿", "购买");
		// 雷明顿 costs 300 of the 600, as the 300 checked below shows.
		toast("购买成功");
		// The bought row's button text changes to 已购买.
		assertTrue(h.gl(() -> button("雷明顿", "已购买") != null));
		assertEquals("300", q("select mcoin from user"));
		assertEquals("", q("select id from bag where goods_code='jujiqiang1'"));
		close(FirearmsScence.class);
		// Taps the gun pane with the "qiang" style that is not yet checked, which selects the gun
		// just bought.
		h.gl(() -> h.tap(h.find(a -> a instanceof CheckedPane && ((CheckedPane) a).getStyle() == ResFactory.getRes().getSkin()
				.get("qiang", CheckedPane.CheckedDivisionStyle.class) && !((CheckedPane) a).isChecked())));
		h.await("the shotgun", () -> h.label("雷明顿") != null);
		h.tap("装备");
		toast("装备成功");
		assertTrue(h.shows("已装备"));
		// group_concat lists every equipped gun, so this checks that the new shotgun replaced the
		// pistol rather than being added beside it.
		assertEquals("sandanqiang1", q("select group_concat(goods_code) from bag where type='qiangxie' and isTake=1"));
		close(HomeScene.class);
	}

	@Test
	public void a4_upgradeASkill() throws Exception {// J34
		open("8", SkillScene.class);
		// The first upgrade's crystal progress, before paying.
		assertTrue(h.shows("0/3"));
		h.tap("升级");
		toast("技能等级提升了");
		assertTrue(h.shows("Lv.2"));
		// The first upgrade takes 3 crystals: 8 - 3 = 5.
		assertEquals("2|5", q("select skill_lev||'|'||shuijing from skill, user where skill_code='shoulei'"));
		h.tap("升级");// pays the 5 crystals in, of the 8 that level 3 takes
		h.await("the partial payment", () -> h.label("5/8") != null);
		// The level stays 2, 5 crystals go into the skill's progress, and shuijing drops to 0.
		assertEquals("2|5|0", q("select skill_lev||'|'||skill_progress||'|'||shuijing from skill, user where skill_code='shoulei'"));
		h.tap("升级");
		toast("您的水晶不足，无法升级");
		close(HomeScene.class);
	}

	@Test
	public void a5_shopShowsTheDatabasesGoodsAndBuys() throws Exception {// J35, J36
		open("10", ShopScrene.class);
		// The kuzi slot is used as a sign that the goods list has loaded.
		h.await("the goods", () -> slot("kuzi") != null);
		// Every equip row in the shop table must have its own slot on screen.
		for (String code : q("select group_concat(goods_code) from shop where type='equip'").split(",")) {
			assertTrue(code, h.gl(() -> slot(code) != null));
		}
		tab("1");
		box("hongbaoshi");// a gem costs 100 coupons and no gold; the player has 190 coupons and 300 gold
		h.tap("购买");
		h.tap("确定");
		toast("购买成功!");
		// 190 - 100 = 90 coupons, gold stays at 300, and there is exactly one red gem, because a1
		// discarded the earlier one.
		assertEquals("90|300|1", q("select hcoin||'|'||mcoin||'|'||(select count from bag where goods_code='hongbaoshi') from user"));
		assertTrue(h.shows("90"));
		box("lanbaoshi");
		h.tap("购买");
		// 90 coupons is not enough for a blue gem.
		toast("点卷余额不足!");
	}

	@Test
	public void a6_rechargeOrdersFromTheStandInAndGrantsNothing() throws Exception {// J37
		// The shop screen left open by a5 holds the 充值 button.
		h.tap("充值");
		h.awaitScene(TopupScence.class);
		String before = q("select hunneng||'|'||hcoin from user");
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Captures System.out so the order line printed during the purchase tap can be checked.
		System.setOut(new PrintStream(log, true));
		try {
			tapIn("12魂能\n花费:1元", "购买");
		} finally {
			// Restored in finally, so later output is not lost even if the tap throws.
			System.setOut(out);
		}
		assertTrue(log.toString(), log.toString().contains("order YOUR_PAYCODE_02 x1 for user 0: no billing platform, unpaid"));
		// Neither hunneng nor hcoin changes, and no smsbuy row is written.
		assertEquals(before, q("select hunneng||'|'||hcoin from user"));
		assertEquals("0", q("select count(*) from smsbuy"));
		h.awaitScene(TopupScence.class);
	}
}
