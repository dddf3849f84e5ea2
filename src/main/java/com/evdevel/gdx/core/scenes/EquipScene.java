/*
 * A scene for upgrading equipment and setting gems into it: the right side lists the player's
 * equipment as GoodsBox cells in a single-selection ButtonGroup, and the left side holds two
 * overlapping panels that the title bar switches between. One panel shows the selected item at its
 * current level and the next level, the upgrade cost and an upgrade button. The other shows three
 * gem rows. create builds everything and then calls qianghua and xiangqian, which fill the panels
 * through updateEquipInfo and updateBaoShiInfo. Each button handler posts a request through
 * Director, and on success edits the user data and bag map held by Singleton before redrawing the
 * panels.
 */
package com.evdevel.gdx.core.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.drawables.GoodsBox;
import com.evdevel.gdx.core.interfaces.Bag;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.ScrollPane;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Baoshi;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Equip;
import com.evdevel.gdx.core.utils.Goods;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.ArrayList;

/***
 * 装备界面
 * 
 */
public class EquipScene extends UIScence implements ListView.ListViewSelectedIndex,
		TitleBar.TitleBarListener {

	ListView equipListView;

	/**
	 * Serves the prebuilt GoodsBox cells to equipListView, in the order they were added in create.
	 */
	Adapter<GoodsBox> equipaAdapter;
	/**
	 * Holds the same GoodsBox cells as the adapter. Every refresh reads the selected item from
	 * getChecked() here, not from the list view.
	 */
	ButtonGroup equipButtonGroup;
	/**
	 * leftEquip and leftBaoshi share the same size and position; changeTitleBarItem only toggles
	 * which one is visible. top and bottom are equipData tables filled by updateEquipTable.
	 */
	Table leftEquip, leftBaoshi, top, bottom;
	/**
	 * The handlers in this class hide this image only after checking that it is non-null.
	 */
	Image jiantou;

	// 强化界面
	// 当前金币
	Label currMcoin;
	// 强化费用
	Label qiangHuaFeiYong;
	/**
	 * Shared click handler for the upgrade button. It dispatches on the actor name, so the button
	 * must keep the name "qianghua" set in qianghua().
	 */
	SingleClickListener listener = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			// Any click first hides the field arrow, if one is set.
			String name = event.getListenerActor().getName();
			if (jiantou != null) {
				jiantou.setVisible(false);
			}
			if (name.equals("qianghua")) {
				// The padding boxes added in create hold null goods, so clicking upgrade with an
				// empty cell selected does nothing. Any non-null goods is cast to Equip.
				final Goods goods = ((GoodsBox) equipButtonGroup.getChecked())
						.getGoods();
				if (goods != null) {
					// Levels run up to 40; the upgrade is only sent while the level is below that,
					// and the cost check comes second.
					if (goods.getGoods_lev() < 40) {
						if (Singleton.getIntance().getUserData().getMcoin() >= ((Equip) goods)
								.getXiaohaoMcoin()) {
							try {
								// The request carries the item type, its bag id and the cost the
								// client expects to pay.
								final JSONObject sendJson = new JSONObject();
								sendJson.put("type", goods.getType());
								sendJson.put("bag_id", goods.getId());
								sendJson.put("mcoin",
										((Equip) goods).getXiaohaoMcoin());
								Director.getIntance().post(
										"qianghua",
										sendJson,
										new NetDataCallbackAdapter<Integer>() {
											@Override
											public void callbackSuccess(
													Integer data) {
												// A response value of 0 means success; any other
												// value only shows the failure toast, and no local
												// state changes.
												if (data == 0) {
													// The upgrade counts toward the current mission when
													// mission_id is 9 with status 1.
													if (Singleton.getIntance()
															.getUserData()
															.getMission_id() == 9
															&& Singleton
																	.getIntance()
																	.getUserData()
																	.getMission_status() == 1) {
														Tools.wanchengMission();
													}
													// The deducted amount is read back from sendJson, so
													// the local balance drops by exactly the amount that
													// was sent.
													try {
														Singleton
																.getIntance()
																.getUserData()
																.update("mcoin",
																		Singleton
																				.getIntance()
																				.getUserData()
																				.getMcoin()
																				- sendJson
																						.getInt("mcoin"));
													} catch (JSONException e) {
														e.printStackTrace();

													}

													// The power value is the number after the comma in
													// the attribute string. For example, "X,120" gives
													// 120 here, and after the level increment below a
													// string such as "X,135" gives newzhanli 135.
													int oldzhanli = Integer
															.valueOf(Singleton
																	.getIntance()
																	.getUserData()
																	.getEquipMap()
																	.get(goods
																			.getGoods_code())
																	.getShuXingNameAndShuXingZhi()
																	.split(",")[1]);
													// The level is raised on the entry in the user's
													// equip map, keyed by goods code, between the two
													// reads. That places oldzhanli and newzhanli on
													// either side of the change.
													Singleton
															.getIntance()
															.getUserData()
															.getEquipMap()
															.get(goods
																	.getGoods_code())
															.setGoods_lev(
																	goods.getGoods_lev() + 1);
													int newzhanli = Integer
															.valueOf(Singleton
																	.getIntance()
																	.getUserData()
																	.getEquipMap()
																	.get(goods
																			.getGoods_code())
																	.getShuXingNameAndShuXingZhi()
																	.split(",")[1]);
													int zhanli = Singleton
															.getIntance()
															.getUserData()
															.newzhanli(
																	oldzhanli,
																	newzhanli);

													Director.getIntance()
															.showToast(
																	"强化成功,战力提高"
																			+ zhanli
																			+ "!");
													Singleton.getIntance()
															.getUserData()
															.setProperty(2);

													goods.setGoods_lev(goods
															.getGoods_lev());
													// Redraws both info tables, the cost label and the
													// coin label, which updateEquipTable resets from the
													// reduced balance.
													updateEquipInfo();

												} else {
													Director.getIntance()
															.showToast(
																	"强化失败!");
												}
											}

										});

							} catch (JSONException e) {
								e.printStackTrace();

							}

						} else {
							Director.getIntance().showToast("金币不足!");
						}
					} else {
						Director.getIntance().showToast("已经是最高级别!");
					}
				}

			}
		}
	};

	/**
	 * Builds the layout top-down. The right-hand list and its ButtonGroup are filled before
	 * qianghua and xiangqian run, because those methods end by reading the checked box.
	 */
	@Override
	public void create() {
		super.create();
		// A row 450 high raised 30 from the bottom. The left table is 750 by 440, and the right
		// table is 180 by 450 with 15 of right padding.
		Table layout = new Table(getWidth(), 450);
		layout.setPosition(0, 30);
		uiLayer.addActor(layout);

		// left
		Table left = new Table(750, 440);
		layout.add(left);

		TitleBar bar = new TitleBar();
		// Two title bar items. Their drawable names come from i * 2 + 58, giving "58" for i = 0
		// and "60" for i = 1.
		for (int i = 0; i < 2; i++) {
			TitleBarItem item = new TitleBarItem(ResFactory.getRes()
					.getDrawable(i * 2 + 58 + "", TextureRegion.class),
					ResFactory.getRes().getSkin());
			item.setMarginLeft(-20);
			bar.addTitleBarItem(item);
		}
		bar.setTitleBarListener(this);
		leftEquip = new Table(ResFactory.getRes().getDrawable("48"));
		leftEquip.setSize(700, 390);
		leftEquip.setPosition(20, 0);
		left.addActor(leftEquip);

		// Puts the bar along the top edge of the equipment panel, overlapping it by 2.
		bar.setPosition(50, leftEquip.getHeight() - 2);
		left.addActor(bar);

		// Shown only while mission_id is 15 with status 1. The arrow is a local captured by its
		// own click listener, so a click anywhere in the left table hides it.
		if (Singleton.getIntance().getUserData().getMission_id() == 15
				&& Singleton.getIntance().getUserData().getMission_status() == 1) {
			final Image jiantou = new Image(ResFactory.getRes().getDrawable(
					"79"));
			jiantou.setOrigin(jiantou.getWidth() / 2, jiantou.getHeight() / 2);
			jiantou.setRotation(90);
			// Bobs up 10 and back down over 0.5 seconds each way, repeating forever.
			jiantou.addAction(Actions.forever(Actions.sequence(
					Actions.moveBy(0, 10, 0.5f),
					Actions.moveBy(0, -10, 0.5f))));
			jiantou.setPosition(bar.getX()
					+ bar.getCurrentTitleBar().getWidth() + 20, bar.getY()
					- jiantou.getWidth() + 20);
			left.addActor(jiantou);
			left.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					jiantou.setVisible(false);
				}
			});
		}

		leftBaoshi = new Table(ResFactory.getRes().getDrawable("48"));
		leftBaoshi.setSize(700, 390);
		leftBaoshi.setPosition(20, 0);
		leftBaoshi.setVisible(false);
		left.addActor(leftBaoshi);
		// 右边的容器

		Table right = new Table(ResFactory.getRes().getDrawable("34"));
		right.setSize(180, 450);
		layout.add(right).padRight(15);

		Table back = new Table(ResFactory.getRes().getDrawable("36"));
		back.setSize(140, 440);
		back.setPosition(5, 5);
		right.addActor(back);

		// 构造listview
		equipListView = new ListView(175, 420);
		equipListView.setMargin(50, 15);

		// getView returns the stored cell itself, so the list shows the same actors that sit in
		// equipButtonGroup.
		equipaAdapter = new Adapter<GoodsBox>() {
			@Override
			public Actor getView(int position) {
				return items.get(position);
			}
		};

		// 设置buttongroup
		equipButtonGroup = new ButtonGroup();
		// Minimum and maximum checked counts of 1 keep exactly one box checked, which the casts on
		// getChecked() in the update methods rely on.
		equipButtonGroup.setMaxCheckCount(1);
		equipButtonGroup.setMinCheckCount(1);

		// 初始化装备格子
		int num = 0;
		// One cell per entry in the user's equip map, in the map's key iteration order.
		for (String goods_code : Singleton.getIntance().getUserData()
				.getEquipMap().keySet()) {
			GoodsBox goodsBox = new GoodsBox(ResFactory.getRes().getSkin());
			goodsBox.setGoods(Singleton.getIntance().getUserData()
					.getEquipMap().get(goods_code));

			equipButtonGroup.add(goodsBox);
			equipaAdapter.addItem(goodsBox);
			num++;

		}
		// Pads the list to six cells with empty boxes. With two items, i runs from 2 to 5 and adds
		// four empties. With six or more items, none are added.
		if (num < 6) {
			for (int i = num; i < 6; i++) {
				GoodsBox goodsBox = new GoodsBox(ResFactory.getRes().getSkin());
				goodsBox.setGoods(null);
				equipButtonGroup.add(goodsBox);
				equipaAdapter.addItem(goodsBox);
			}

		}

		equipListView.setAdapter(equipaAdapter);

		equipListView.setListViewSelectedIndex(this);
		equipListView.getGridLayout().setStyle(
				ResFactory.getRes().getSkin()
						.get("noback", ScrollPane.ScrollPaneStyle.class));
		// Centers the 175 by 420 list in the 180 by 450 right table, giving offsets of 2.5 and 15.
		equipListView.setPosition((right.getWidth() - equipListView.getWidth())
				/ 2, (right.getHeight() - equipListView.getHeight()) / 2);
		right.addActor(equipListView);

		// left设置

		qianghua();
		// Built after the upgrade panel. Its final updateBaoShiInfo call needs leftBaoshi and the
		// checked box, both already set.
		xiangqian();

	}

	// 强化界面
	public void qianghua() {
		// 横着排列
		LinearGroup content = new LinearGroup(0);
		// Lays out a horizontal group of two 350-wide halves. qiangHuaFeiYong and currMcoin must
		// exist before the closing updateEquipInfo call, since updateEquipTable writes to
		// currMcoin and updateEquipInfo writes to the cost label.
		content.setSize(700, 390);
		leftEquip.add(content);

		Table left = new Table(350, 380);
		content.addActor(left);

		// left
		top = equipData();
		// top shows the current level. bottom, built below, shows a preview of the next level.
		top.setName("top");
		left.add(top).expandY().colspan(2).row();

		Image qianghuaImage = new Image(ResFactory.getRes().getDrawable("89"));
		Image downImage = new Image(ResFactory.getRes().getDrawable("79"));
		downImage
				.setOrigin(downImage.getWidth() / 2, downImage.getHeight() / 2);
		downImage.setRotation(270);
		downImage.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(0, 10, 0.5f), Actions.moveBy(0, -10, 0.5f))));

		left.add(qianghuaImage).expandY();
		// The negative left pad pulls the rotated arrow back over the image in the row's first
		// column.
		left.add(downImage).expandY().padLeft(-150).row();

		bottom = equipData();
		bottom.setName("bottom");
		left.add(bottom).expandY().colspan(2).row();

		// middle
		// 当前拥有金币，强化费用，强化按钮
		Table middle = new Table(350, 380);
		content.addActor(middle);

		// dataPane holds three rows: the cost label across three columns, then coin icon, caption
		// and balance, then the upgrade button across three columns.
		Table dataPane = new Table(ResFactory.getRes().getDrawable("88"));
		dataPane.setSize(260, 200);
		middle.add(dataPane);

		qiangHuaFeiYong = new Label("强化费用0金币", ResFactory.getRes().getSkin(),
				"yellow-font");
		qiangHuaFeiYong.setWidth(dataPane.getWidth());
		// 居中
		qiangHuaFeiYong.setAlignment(Align.center);

		Image mcoin = new Image(ResFactory.getRes().getDrawable("85"));

		Label jinbi = new Label("当前拥有金币:", ResFactory.getRes().getSkin());
		jinbi.setColor(Color.valueOf(Datas.colorBlue));
		currMcoin = new Label(Singleton.getIntance().getUserData().getMcoin()
				+ "", ResFactory.getRes().getSkin());
		// The balance label takes the pane width minus the icon width and 25 more.
		currMcoin.setWidth(dataPane.getWidth() - mcoin.getWidth() - 25);
		currMcoin.setColor(Color.GREEN);

		TextButton qianghuaButton = Tools.createTextButton("强化",
				ResFactory.getRes().getSkin(), "red");
		qianghuaButton.setName("qianghua");

		// The button uses the shared listener, which finds it through its name.
		qianghuaButton.addListener(listener);

		dataPane.add(qiangHuaFeiYong).colspan(3).padBottom(-10).row();
		dataPane.add(mcoin).padTop(30).padBottom(-10);
		dataPane.add(jinbi).padTop(30).padBottom(-10);
		dataPane.add(currMcoin).padTop(30).padBottom(-10).padRight(-125).row();
		dataPane.add(qianghuaButton).colspan(3).padTop(30);

		// A second pointer arrow, shown while mission_id is 9 with status 1. It sits near the
		// upgrade button, and a click anywhere in dataPane hides it.
		if (Singleton.getIntance().getUserData().getMission_id() == 9
				&& Singleton.getIntance().getUserData().getMission_status() == 1) {
			final Image jiantou = new Image(ResFactory.getRes().getDrawable(
					"79"));
			jiantou.setOrigin(jiantou.getWidth() / 2, jiantou.getHeight() / 2);
			jiantou.setRotation(90);
			jiantou.addAction(Actions.forever(Actions.sequence(
					Actions.moveBy(0, 10, 0.5f),
					Actions.moveBy(0, -10, 0.5f))));
			jiantou.setPosition(qianghuaButton.getX() + 80,
					qianghuaButton.getY() - 60);
			dataPane.addActor(jiantou);
			dataPane.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					jiantou.setVisible(false);
				}
			});
		}

		// 将currMcoin赋值
		updateEquipInfo();
	}

	/**
	 * Builds three gem rows stacked vertically, named baoshi0 to baoshi2 so updateBaoShiInfo can
	 * find them. Only the first row may get a pointer arrow.
	 */
	public void xiangqian() {
		// 竖着排列
		LinearGroup content = new LinearGroup(1);
		content.setSize(700, 390);
		leftBaoshi.add(content);

		for (int i = 0; i < 3; i++) {
			Table table = baoshiData(i == 0);
			table.setName("baoshi" + i);
			content.addActor(table);
		}
		// 更新宝石镶嵌信息;
		updateBaoShiInfo();

	}

	// 装备基础信息Table
	public Table equipData() {
		// Builds a 300 by 130 table whose children are named "box", "name", "lev" and "wound".
		// updateEquipTable finds them by those names through findActor, which searches nested
		// groups, so renaming any of them breaks the lookups and casts.
		Table table = new Table(ResFactory.getRes().getDrawable("51"));
		table.setSize(300, 130);

		GoodsBox box = new GoodsBox(ResFactory.getRes().getSkin());
		box.setName("box");
		box.setPosition(15, (table.getHeight() - box.getHeight()) / 2);

		table.addActor(box);

		LinearGroup ver = new LinearGroup(1);
		ver.setMargin(10);
		ver.setGravity(2);

		Label name = new Label("名字", ResFactory.getRes().getSkin());
		name.setWidth(120);
		name.setAlignment(Align.center);
		name.setFontScale(1.2f);

		Label lev = new Label("当前等级:", ResFactory.getRes().getSkin());
		lev.setColor(Color.GREEN);
		lev.setWidth(120);
		lev.setAlignment(Align.center);
		Label wound = new Label("伤害:", ResFactory.getRes().getSkin());
		wound.setColor(Color.YELLOW);
		wound.setWidth(120);
		wound.setAlignment(Align.center);

		name.setName("name");
		lev.setName("lev");
		wound.setName("wound");

		ver.addActor(name);
		ver.addActor(lev);
		ver.addActor(wound);
		// Right-aligns the text column, 40 in from the table's right edge and centered vertically.
		ver.setPosition(table.getWidth() - ver.getWidth() - 40,
				(table.getHeight() - ver.getHeight()) / 2);
		table.addActor(ver);
		return table;
	}

	// 更新上下装备信息
	private void updateEquipTable(Table table, Goods goods) {
		// Passing null goods resets the labels to their placeholder text and clears the box.
		GoodsBox box = (GoodsBox) table.findActor("box");
		box.setGoods(goods);

		Label name = (Label) table.findActor("name");
		Label lev = (Label) table.findActor("lev");
		Label wound = (Label) table.findActor("wound");
		if (goods == null) {
			name.setText("名字");
			lev.setText("当前等级:");
			wound.setText("伤害:");
		} else {
			name.setText(goods.getName());
			lev.setText("当前等级:" + ((Equip) goods).getLevName());
			// The attribute string is read as "name,value". A value that does not parse as an
			// integer makes Integer.valueOf throw.
			String xiaoguo = ((Equip) goods).getShuXingNameAndShuXingZhi()
					.split(",")[0];
			int shuzhi = Integer.valueOf(((Equip) goods)
					.getShuXingNameAndShuXingZhi().split(",")[1]);

			// For names ending in that suffix, the value is shown divided by 10 with integer
			// division, so 155 shows as "+15".
			if (xiaoguo.endsWith("抗暴")) {
				wound.setText("抗暴+" + shuzhi / 10);
			} else {
				// Otherwise the comma becomes a plus, so "X,120" shows as "X+120".
				wound.setText(((Equip) goods).getShuXingNameAndShuXingZhi()
						.replace(",", "+"));

			}
		}

		// Every call also refreshes the coin balance, which is how the label catches up after an
		// upgrade deducts coins.
		currMcoin.setText(Singleton.getIntance().getUserData().getMcoin() + "");
	}

	// 更新装备信息
	private void updateEquipInfo() {
		// With an empty cell selected, only top is reset; bottom and the cost label keep whatever
		// they showed before.
		Goods goods = ((GoodsBox) equipButtonGroup.getChecked()).getGoods();
		updateEquipTable(top, goods);
		if (goods != null) {
			if (goods.getGoods_lev() < 40) {
				qiangHuaFeiYong.setText("强化费用"
						+ ((Equip) goods).getXiaohaoMcoin() + "金币");
				// The preview comes from Goods.create with the same code at level + 1, so bottom
				// shows the item one step up without changing the real one.
				updateEquipTable(
						bottom,
						Goods.create("equip", goods.getGoods_code(),
								goods.getGoods_lev() + 1));
			} else {
				// At level 40 or above, this toast appears on every refresh, and bottom repeats
				// the current level.
				Director.getIntance().showToast("已是最高级别,无法强化!");
				qiangHuaFeiYong.setText("已是最高级别");
				updateEquipTable(
						bottom,
						Goods.create("equip", goods.getGoods_code(),
								goods.getGoods_lev()));
			}

		}
	}

	// 更新宝石界面信息
	private void updateBaoShiInfo() {
		// Does nothing when the checked cell is empty, so the gem rows keep their previous
		// contents.
		Goods goods = ((GoodsBox) equipButtonGroup.getChecked()).getGoods();
		if (goods != null) {
			ArrayList<Goods> baoshiArrayList = ((Equip) goods)
					.getBaoshiArrayList();

			// Slot i shows the i-th set gem, if there is one, and is otherwise reset to inlay
			// mode. With one gem, slot 0 shows it and slots 1 and 2 are empty.
			for (int i = 0; i < 3; i++) {
				if (i < baoshiArrayList.size())
					setBaoShiInfo(
							(Table) leftBaoshi.findActor("baoshi" + i),
							baoshiArrayList.get(i));
				else
					setBaoShiInfo(
							(Table) leftBaoshi.findActor("baoshi" + i),
							null);
			}
		}
	}

	// 宝石信息Table
	public Table baoshiData(boolean isShowJianTou) {
		// Builds a 680 by 120 row: the gem box, a name label, a cost line and a button. Its
		// children are named so setBaoShiInfo can find them. The button's text, set by
		// setBaoShiInfo, decides what a click does.
		Table table = new Table(ResFactory.getRes().getDrawable("37"));
		table.setSize(680, 120);
		LinearGroup hor = new LinearGroup(0);
		hor.setMargin(35);
		// Final so the click handler can read the gem currently shown in this row.
		final GoodsBox box = new GoodsBox(ResFactory.getRes().getSkin());
		box.setName("box");

		Label stoneLev = new Label("宝石名字", ResFactory.getRes().getSkin());
		stoneLev.setFontScale(1.2f);
		stoneLev.setName("stoneLev");

		LinearGroup jinbihor = new LinearGroup(0);
		jinbihor.setMargin(0);
		Image baoshiImage = new Image(ResFactory.getRes()
				.getDrawable("hongbaoshi"));
		baoshiImage.setSize(28, 27);
		baoshiImage.setName("baoshiImage");

		Label huafei = new Label("升级所需同种宝石:", ResFactory.getRes().getSkin());
		huafei.setName("huafei");
		huafei.setColor(Color.valueOf(Datas.colorBlue));
		Label money = new Label("0个", ResFactory.getRes().getSkin());
		money.setColor(Color.YELLOW);
		money.setName("money");

		jinbihor.addActor(baoshiImage);
		jinbihor.addActor(huafei);
		jinbihor.addActor(money);

		// 升级/镶嵌按钮
		TextButton shengjiorxiangqian = Tools.createTextButton("镶嵌",
				ResFactory.getRes().getSkin(), "red");
		shengjiorxiangqian.setName("shengji");

		shengjiorxiangqian.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				if (jiantou != null) {
					jiantou.setVisible(false);
				}

				TextButton shengji = (TextButton) event.getListenerActor();
				// An upgrade-text button upgrades the gem in this row; an inlay-text button sets a
				// new gem into the selected equipment.
				if (shengji.getText().toString().equals("升级")) {
					final Baoshi baoshi = (Baoshi) box.getGoods();
					// Gems go up to level 12; at that level the handler only shows a toast.
					if (baoshi.getGoods_lev() < 12) {
						String goods_code = baoshi.getGoods_code();
						int baoshiNum = baoshi.getXiaohaoBaoShi();
						// Collects bag stacks with the gem's goods code, in the bag map's key
						// iteration order, until the required count is covered. Needing 5 from
						// stacks of 3 then 4, the first stack is marked for deletion, leaving 2,
						// and the second gives a partial count of 2.
						JSONArray sendaArray = new JSONArray();
						for (Integer bag_id : Singleton.getIntance()
								.getBagMap().keySet()) {
							JSONObject obj = Singleton.getIntance().getBagMap()
									.get(bag_id);
							try {
								if (obj.getString("goods_code").equals(
										goods_code)) {
									JSONObject sendObj = new JSONObject();
									sendObj.put("bag_id", obj.getInt("id"));
									// A stack larger than the remaining need is only partly used.
									// A stack equal to or smaller than the need is used whole and
									// marked for deletion; equal counts reach 0 and stop.
									if (obj.getInt("count") > baoshiNum) {
										sendObj.put("isDelete", false);
										sendObj.put("count", baoshiNum);
										sendaArray.add(sendObj);
										baoshiNum = 0;
										break;
									} else {
										sendObj.put("isDelete", true);
										sendaArray.add(sendObj);
										baoshiNum -= obj.getInt("count");
										if (baoshiNum == 0) {
											break;
										}

									}

								}
							} catch (JSONException e) {
								e.printStackTrace();

							}

						}

						// If the bag could not cover the count, nothing is posted.
						if (baoshiNum > 0) {
							Director.getIntance().showToast("所拥有的同种宝石数量不足,无法升级!");
						} else {
							// Gem upgrades post to the same "qianghua" path as equipment, with the
							// type set to "baoshi" and the stacks to consume.
							final JSONObject sendObj = new JSONObject();
							try {
								sendObj.put("bag_id", baoshi.getId());
								sendObj.put("type", "baoshi");
								sendObj.put("baoshiArray", sendaArray);
								Director.getIntance().post(
										"qianghua",
										sendObj,
										new NetDataCallbackAdapter<Integer>() {
											@Override
											public void callbackSuccess(
													Integer data) {
												if (data == 0) {

													try {
														// Reads the gem's value before and after the local
														// level increment, as the equipment upgrade does.
														int oldzhanli = Integer
																.valueOf(baoshi
																		.getShuXingNameAndShuXingZhi()
																		.split(",")[1]);
														baoshi.setGoods_lev(baoshi
																.getGoods_lev() + 1);
														int newzhanli = Integer
																.valueOf(baoshi
																		.getShuXingNameAndShuXingZhi()
																		.split(",")[1]);
														int zhanli = Singleton
																.getIntance()
																.getUserData()
																.newzhanli(
																		oldzhanli,
																		newzhanli);

														Director.getIntance()
																.showToast(
																		"宝石升级成功,战力提高"
																				+ zhanli
																				+ "!");
														Singleton
																.getIntance()
																.getUserData()
																.setProperty(2);
														// Applies the consumed stacks from the sent array to
														// the local bag map: whole stacks are removed and
														// partial ones have their count reduced.
														JSONArray baoshiArray = sendObj
																.getJSONArray("baoshiArray");
														for (int i = 0; i < baoshiArray
																.size(); i++) {
															JSONObject obj = baoshiArray
																	.getJSONObject(i);
															if (obj.getBoolean("isDelete")) {
																Singleton
																		.getIntance()
																		.getBagMap()
																		.remove(obj.getInt("bag_id"));
															} else {
																Singleton
																		.getIntance()
																		.getBagMap()
																		.get(obj.getInt("bag_id"))
																		.put("count",
																				Singleton
																						.getIntance()
																						.getBagMap()
																						.get(obj.getInt("bag_id"))
																						.getInt("count")
																						- obj.getInt("count"));
															}
														}
														// Redraws the gem rows so the new level and next
														// cost show.
														updateBaoShiInfo();

													} catch (JSONException e) {
														e.printStackTrace();
													}

												}

												// This toast is shown for every response, so a
												// success shows both this and the power toast.
												Director.getIntance()
														.showToast(
																data == 0 ? "升级成功!"
																		: "升级失败!");

											}
										});
							} catch (JSONException e) {
								e.printStackTrace();

							}
						}

					} else {
						Director.getIntance().showToast("已是最高级别!");
					}
				} else {
					if (shengji.getText().toString().equals("镶嵌")) {
						// Inlay needs mission_id of at least 15. At exactly 15, status 0 blocks
						// it.
						if (Singleton.getIntance().getUserData()
								.getMission_id() < 15) {
							Director.getIntance().showToast("该功能未开启,无法镶嵌!");
						} else if (Singleton.getIntance().getUserData()
								.getMission_id() == 15
								&& Singleton.getIntance().getUserData()
										.getMission_status() == 0) {
							Director.getIntance().showToast("任务未接受,无法镶嵌!");
						} else {
							// The new gem goes to the equipment selected in the right list; which
							// empty row's button was clicked does not matter.
							final Goods goods = ((GoodsBox) equipButtonGroup
									.getChecked()).getGoods();
							if (goods != null) {
								// 已镶嵌的宝石种类不能再镶嵌
								String[] baoshiType = ((Equip) goods)
										.getBaoShiType();
								// Blanks out each gem type the equipment already holds, so only
								// types not yet set are searched for in the bag.
								for (int i = 0; i < baoshiType.length; i++) {
									String type = baoshiType[i];
									for (int j = 0; j < ((Equip) goods)
											.getBaoshiArrayList().size(); j++) {
										if (((Equip) goods).getBaoshiArrayList()
												.get(j).getGoods_code()
												.equals(type)) {
											baoshiType[i] = "";
										}
									}
								}

								JSONObject xiangqianObj = null;
								// Takes the first bag entry, in key order, whose goods code
								// matches any remaining type. The labelled break leaves both loops
								// at once.
								bagLoop: for (Integer bag_id : Singleton
										.getIntance().bagMap.keySet()) {
									JSONObject obj = Singleton.getIntance().bagMap
											.get(bag_id);
									for (int i = 0; i < baoshiType.length; i++) {
										String type = baoshiType[i];
										if (!type.equals("")) {
											try {
												if (obj.getString("goods_code")
														.equals(type)) {
													xiangqianObj = obj;
													break bagLoop;

												}
											} catch (JSONException e1) {
												e1.printStackTrace();
											}
										}

									}
								}
								if (xiangqianObj != null) {
									// The request sends the equipment id and the bag id of the
									// chosen gem.
									final JSONObject sendJson = new JSONObject();
									try {
										sendJson.put("xiangqian_id",
												goods.getId());
										sendJson.put("baoshi_id",
												xiangqianObj.getInt("id"));
										Director
												.getIntance()
												.post("xiangqian",
														sendJson,
														new NetDataCallbackAdapter<JSONObject>() {
															@Override
															public void callbackSuccess(
																	JSONObject data) {
																try {
																	Director.getIntance()
																			.showToast(
																					data.getInt("info") == 0 ? "镶嵌成功!"
																							: "镶嵌失败!");

																	// A response info of 0 means success, and the
																	// handler edits local state only in that case.
																	if (data.getInt("info") == 0) {
																		if (Singleton
																				.getIntance()
																				.getUserData()
																				.getMission_id() == 15
																				&& Singleton
																						.getIntance()
																						.getUserData()
																						.getMission_status() == 1) {
																			Tools.wanchengMission();
																		}
																		Goods newBaoshi;
																		// With a "baoshi" object in the response, the bag
																		// stack drops by one and the new gem is built from
																		// the server's object. Without one, the whole bag
																		// entry is marked as taken, linked to the equipment,
																		// turned into the new gem and removed from the bag
																		// map.
																		if (data.has("baoshi")) {
																			Singleton
																					.getIntance().bagMap
																					.get(sendJson
																							.getInt("baoshi_id"))
																					.put("count",
																							Singleton
																									.getIntance().bagMap
																									.get(sendJson
																											.getInt("baoshi_id"))
																									.getInt("count") - 1);

																			newBaoshi = Goods
																					.create(data.getJSONObject("baoshi"));
																			((Equip) goods)
																					.getBaoshiArrayList()
																					.add(newBaoshi);

																		} else {
																			Singleton
																					.getIntance().bagMap
																					.get(sendJson
																							.getInt("baoshi_id"))
																					.put("isTake",
																							1);
																			Singleton
																					.getIntance().bagMap
																					.get(sendJson
																							.getInt("baoshi_id"))
																					.put("xiangqian_id",
																							sendJson.getInt("xiangqian_id"));

																			newBaoshi = Goods.create(Singleton
																					.getIntance().bagMap
																					.get(sendJson
																							.getInt("baoshi_id")));
																			((Equip) goods)
																					.getBaoshiArrayList()
																					.add(newBaoshi);
																			Singleton
																					.getIntance().bagMap
																					.remove(sendJson
																							.getInt("baoshi_id"));
																		}

																		// The gem is new, so its power gain runs from 0 to
																		// its full value.
																		int zhanli = Singleton
																				.getIntance()
																				.getUserData()
																				.newzhanli(
																						0,
																						Integer.valueOf(newBaoshi
																								.getShuXingNameAndShuXingZhi()
																								.split(",")[1]));
																		Singleton
																				.getIntance()
																				.getUserData()
																				.setProperty(
																						2);
																		Director.getIntance()
																				.showToast(
																						"镶嵌成功,战力提高"
																								+ zhanli
																								+ "!");

																		// Redraws the rows, so the new gem appears in the
																		// next empty slot in upgrade mode.
																		updateBaoShiInfo();
																	}
																} catch (JSONException e) {
																	e.printStackTrace();
																}

															}
														});
									} catch (JSONException e) {
										e.printStackTrace();

									}
								} else {
									Director.getIntance().showToast(
											"没有可用于镶嵌在该装备的宝石!");
								}

							}

						}

					}
				}

			}
		});

		// The four parts go in a horizontal group with a margin of 35, centered in the table.
		hor.addActor(box);
		hor.addActor(stoneLev);
		hor.addActor(jinbihor);
		hor.addActor(shengjiorxiangqian);
		hor.setPosition((table.getWidth() - hor.getWidth()) / 2,
				(table.getHeight() - hor.getHeight()) / 2);
		table.addActor(hor);

		// Only the row built with isShowJianTou true gets an arrow, and only while mission_id is
		// 15 with status 1. A click on that row hides it.
		if (isShowJianTou
				&& Singleton.getIntance().getUserData().getMission_id() == 15
				&& Singleton.getIntance().getUserData().getMission_status() == 1) {
			final Image jiantou = new Image(ResFactory.getRes().getDrawable(
					"79"));
			jiantou.setOrigin(jiantou.getWidth() / 2, jiantou.getHeight() / 2);
			jiantou.setRotation(90);
			jiantou.addAction(Actions.forever(Actions.sequence(
					Actions.moveBy(0, 10, 0.5f),
					Actions.moveBy(0, -10, 0.5f))));
			jiantou.setPosition(shengjiorxiangqian.getX() + 40,
					shengjiorxiangqian.getY() - 60);
			table.addActor(jiantou);
			table.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					jiantou.setVisible(false);
				}
			});
		}

		return table;
	}

	/**
	 * Switches a row between the empty state and the set-gem state. The button's text changes with
	 * it, and that text is what the click handler branches on.
	 */
	private void setBaoShiInfo(Table table, Goods goods) {
		GoodsBox box = (GoodsBox) table.findActor("box");
		box.setGoods(goods);

		Label stoneLev = (Label) table.findActor("stoneLev");

		Image baoshiImage = (Image) table.findActor("baoshiImage");
		Label huafei = (Label) table.findActor("huafei");
		Label money = (Label) table.findActor("money");
		TextButton shengji = (TextButton) table.findActor("shengji");

		// An empty slot hides the gem icon and shows a count of zero.
		if (goods == null) {
			stoneLev.setText("宝石名字");
			baoshiImage.setVisible(false);
			huafei.setText("升级所需同种宝石:");
			money.setText("0个");
			shengji.setText("镶嵌");

		} else {
			// The label joins name, level and suffix; a level-3 gem shows its name followed by "3"
			// and the suffix.
			stoneLev.setText(goods.getName() + goods.getGoods_lev() + "级");
			baoshiImage.setVisible(true);
			// The icon is loaded by the gem's goods code, so each code needs a drawable of that
			// name.
			baoshiImage.setDrawable(ResFactory.getRes().getDrawable(
					goods.getGoods_code()));
			huafei.setText("升级所需同种宝石:");
			// Shows the same-type gem count that the upgrade branch collects from the bag. The
			// goods must be a Baoshi.
			money.setText(((Baoshi) goods).getXiaohaoBaoShi() + "个");
			shengji.setText("升级");
		}
	}

	@Override
	public Drawable setTitle() {
		return ResFactory.getRes().getDrawable("06");
	}

	@Override
	public void loadData() {
		// Calls Bag.getBag() only while the singleton's bag map is still null; both gem handlers
		// iterate that map.
		if (Singleton.getIntance().getBagMap() == null) {
			Bag.getBag();
		}

	}

	/**
	 * The actor's name must parse as an integer. 0 shows the upgrade panel, and any other value
	 * shows the gem panel.
	 */
	@Override
	public void changeTitleBarItem(Actor actor) {
		if (jiantou != null) {
			jiantou.setVisible(false);
		}
		int name = Integer.valueOf(actor.getName());
		if (name == 0) {
			leftEquip.setVisible(true);
			leftBaoshi.setVisible(false);
		} else {
			leftEquip.setVisible(false);
			leftBaoshi.setVisible(true);
		}
	}

	/**
	 * The index is unused; both refreshes read the selection from equipButtonGroup instead.
	 */
	@Override
	public void click(int index) {
		updateEquipInfo();
		updateBaoShiInfo();
	}

}
