/*
 * Builds a weapon screen with an upgrade tab and an attribute-reroll tab for the player's
 * firearms. loadData fills the right-hand grid with one checkable slot per owned weapon. Clicking
 * a slot stores that weapon in the qiangxie field and calls setContent, which rebuilds the left
 * panel for the current tab index. Upgrades go through the shared listener; a reroll first pays
 * via "cutMoney", keeps the rolled deltas in datas, then commits them with "xilian" on save or
 * restores the bars on cancel. create must run before loadData or setContent because it builds the
 * shared labels, progress bars, button group and grid.
 */
package com.evdevel.gdx.core.scenes;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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
import com.evdevel.gdx.core.drawables.ScrollGroup;
import com.evdevel.gdx.core.drawables.Toast;
import com.evdevel.gdx.core.enums.Info;
import com.evdevel.gdx.core.enums.QiangXieEnum;
import com.evdevel.gdx.core.interfaces.InfoListener;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.GridLayout;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.CheckedPane;
import com.evdevel.gdx.core.ui.Progress;
import com.evdevel.gdx.core.ui.ScrollPane;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Qiangxie;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 强化界面
 */
public class FirearmsScence extends UIScence implements InfoListener,
		TitleBar.TitleBarListener {
	/**
	 * Selected tab, taken from the clicked title bar item's name; 0 shows the upgrade view and any
	 * other value shows the reroll view, both in setContent and in the bottom bar.
	 */
	int index;
	Label fire1;
	Label fire2;
	Label mcoin;
	GridLayout gridLayout;
	Map<String, Qiangxie> maps;
	Table leftLayout;
	ScrollGroup scrollGroup;
	/**
	 * Weapon currently shown on the left; the equip, reroll, save and upgrade handlers read this
	 * field at click time rather than the setContent argument.
	 */
	Qiangxie qiangxie;
	Label lev;//等级
	/**
	 * Single-selection group for the grid slots, refilled by every loadData call.
	 */
	ButtonGroup bg;
	Table midPane;//中间的面板，武器属性 强化
	Table midPane2;
	/**
	 * Labels for the three rerollable stats; index 0 is magazine size, 1 is reload speed, 2 is
	 * accuracy, matching datas, progresses and proLabels.
	 */
	String[] pros = { "弹夹数量", "装弹速度", "精准系数" };
	Progress[] progresses;
	Label[] proLabels;
	Table downPane;
	Table downTable;
	/**
	 * Deltas from the last successful reroll, rounded to two decimals; read by the save handler
	 * and applied to the weapon only after the server confirms.
	 */
	double[] datas;
	int select = 1;

	@Override
	public void loadData() {
		
	    // The map is fetched again on every call, so weapons gained elsewhere appear the next time
	    // the screen is shown; an empty map falls through to five empty placeholder tiles.
	    maps = Singleton.getIntance().getUserData().getQiangxieMap();
		if (maps.size() > 0) {
			// Clearing the grid and both button lists first keeps repeated show() calls from
			// stacking duplicate slots.
			gridLayout.getGroup().clear();//清除所有再次添加
			bg.getAllChecked().clear();
			bg.getButtons().clear();
			Qiangxie qiangxie = null;
			// Picks the first weapon flagged as equipped (isTake == 1) and stops there; it becomes
			// both the local and the field selection.
			Object[] key = maps.keySet().toArray();
			for (int j = 0; j < key.length; j++) {
				if (maps.get(key[j]).getIsTake() == 1) {
					qiangxie = maps.get(key[j]);
					this.qiangxie = qiangxie;
					break;
				}
			}
			/** 按声望从小到大顺序排列 */
			for (int i = 0; i < key.length; i++) {
				for (int j = i + 1; j < key.length; j++) {
					if (maps.get(key[i]).getShengwang() > maps.get(key[j])
							.getShengwang()) {
						Object obj = key[i];
						key[i] = key[j];
						key[j] = obj;
					}
				}
				
			}
			
			// 默认选中已装备的枪械
			CheckedPane takenButton = new CheckedPane(ResFactory.getRes().getSkin(), "qiang");
			bg.add(takenButton);
			takenButton.setChecked(true);
			System.err.println(qiangxie+"-----------------------");
			Image takenImage = new Image(ResFactory.getRes().getDrawable(qiangxie.getGoods_code()));
			takenButton.add(takenImage);
			gridLayout.add(takenButton);
			
			// A final copy is needed so the click listener can restore the equipped weapon as the
			// selection.
			final Qiangxie takenQiangxie = qiangxie;
			takenButton.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					FirearmsScence.this.qiangxie = takenQiangxie;
					setContent(FirearmsScence.this.qiangxie);

				}
			});
			// The left panel opens on the equipped weapon.
			setContent(qiangxie);
			for (int i = 0; i < key.length; i++) {
				final Qiangxie qiangxie2 = maps.get(key[i]);
			
				// Weapons flagged as equipped are skipped here because their slot was already
				// added above.
				if (maps.get(key[i]).getIsTake() != 1) {
					CheckedPane button = new CheckedPane(ResFactory.getRes()
							.getSkin(), "qiang");
					bg.add(button);
					Image image = new Image(ResFactory.getRes().getDrawable(
							qiangxie2.getGoods_code()));
					button.add(image);
					gridLayout.add(button);
					button.addListener(new SingleClickListener() {
						@Override
						public void onClick(InputEvent event, float x, float y) {

							FirearmsScence.this.qiangxie = qiangxie2;
							setContent(FirearmsScence.this.qiangxie);

						}
					});
				}
			}
			// Pads the grid to 15 cells with empty tiles; 4 weapons give 11 tiles, and 15 or more
			// give none because the bound is zero or negative.
			for (int i = 0; i < 15 - key.length; i++) {
				Table button = new Table(ResFactory.getRes().getDrawable("69"));
				gridLayout.add(button);
			}
			// Returning here skips the five placeholders meant for an empty map.
			return;
		}
		for (int i = 0; i < 5; i++) {
			Table button = new Table(ResFactory.getRes().getDrawable("69"));
			gridLayout.add(button);
		}

	}

	@Override
	public void show() {
		// The grid is filled before the parent shows the scene.
		loadData();
		super.show();
	}

	@Override
	public void create() {
		super.create();
		// Registering as an info listener routes currency changes to update(), which refreshes the
		// mcoin and fire1 labels.
		Singleton.getIntance().getUserData().addInfoListener(this);

		// The three progress bars, their delta labels and downTable are built once and re-added to
		// fresh tables on every setContent call.
		downTable = new Table(600, 52);
		progresses = new Progress[3];
		proLabels = new Label[3];
		datas = new double[3];
		for (int i = 0; i < 3; i++) {
			progresses[i] = new Progress(ResFactory.getRes().getSkin(),
					"xilian");
			proLabels[i] = new Label("", ResFactory.getRes().getSkin(),
					"blackgroud148");
			proLabels[i].setSize(90, 25);
			proLabels[i].setAlignment(Align.center);
		}
		scrollGroup = new ScrollGroup();
		scrollGroup.setHeight(100);
		lev = new Label("LV.", ResFactory.getRes().getSkin(), "green");
		lev.setWidth(45);
		fire2 = new Label("", ResFactory.getRes().getSkin());
		fire2.setWidth(80);
		bg = new ButtonGroup();
		bg.setMaxCheckCount(1);
		fire1 = new Label("", ResFactory.getRes().getSkin());
		fire1.setWidth(80);
		mcoin = new Label("", ResFactory.getRes().getSkin());
		mcoin.setWidth(80);
		Table layout = new Table(getWidth(), 460);
		layout.setPosition(0, 30);
		uiLayer.addActor(layout);
		Table left = new Table(650, 460);
		layout.add(left).padRight(10);

		// 标题栏
		TitleBar bar = new TitleBar();
		// Two tabs use drawables "58" and "59"; the second (reroll) tab stays hidden while the
		// mission id is 10 or lower.
		for (int i = 0; i < 2; i++) {
			TitleBarItem item = new TitleBarItem(ResFactory.getRes()
					.getDrawable("" + (58 + i), TextureRegion.class),
					ResFactory.getRes().getSkin());
			item.setMarginLeft(-20);
			if (i == 1 && Singleton.getIntance().getUserData().getMission_id() <= 10) {
				item.setVisible(false);
			}
			bar.addTitleBarItem(item);
		}

		bar.setPosition(30, 400);
		bar.setTitleBarListener(this);
		left.addActor(bar);

		leftLayout = new Table(ResFactory.getRes().getDrawable("48"));
		leftLayout.setSize(650, 400);
		left.add(leftLayout).padTop(50);
		// 右侧枪械
		Table right = new Table(ResFactory.getRes().getDrawable("34"));
		right.setSize(250, 460);
		Table rightLayout = new Table(ResFactory.getRes().getDrawable("36"));
		rightLayout.setSize(200, 450);
		rightLayout.setPosition(5, 5);
		right.addActor(rightLayout);
		gridLayout = new GridLayout(1, 230, 430);
		gridLayout.setMargin(10, 18);
		gridLayout.setStyle(ResFactory.getRes().getSkin()
				.get("noback", ScrollPane.ScrollPaneStyle.class));
		right.add(gridLayout);
		layout.add(right);
		
		// Tutorial hint for mission 11 in progress: a rotated arrow bobs 10 pixels up and down
		// every half second beside the second tab and hides on any click in the left panel.
		if(Singleton.getIntance().getUserData().getMission_id() == 11&&Singleton.getIntance().getUserData().getMission_status() == 1){
			final Image jiantou = new Image(ResFactory.getRes().getDrawable("79"));
			jiantou.setOrigin(jiantou.getWidth() / 2, jiantou.getHeight() / 2);
			jiantou.setRotation(90);
			jiantou.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,
					10, 0.5f), Actions.moveBy(0, -10, 0.5f))));
			jiantou.setPosition(bar.getX() + bar.getCurrentTitleBar().getWidth() +20,bar.getY()-jiantou.getWidth()+20);
			left.addActor(jiantou);
			left.addListener(new SingleClickListener() {
				
				@Override
				public void onClick(InputEvent event, float x, float y) {
					jiantou.setVisible(false);
				}
			});

		}
	
	}

	public void setContent(final Qiangxie qiangxie) {

		// Everything on the left is rebuilt from scratch, so calling this again for another weapon
		// or tab replaces the previous content.
		leftLayout.clear();
		scrollGroup.clear();
		final Table gunPane = new Table(ResFactory.getRes().getDrawable("51"));// 枪的背景图
		gunPane.setSize(300, 120);
		leftLayout.add(gunPane);
		Table gun = new Table(ResFactory.getRes().getDrawable("69"));
		gunPane.add(gun);
		Image gunImage = new Image(ResFactory.getRes().getDrawable(
				qiangxie.getGoods_code()));
		gun.add(gunImage);
		Table nameTable = new Table(80, 130);
		gunPane.add(nameTable);
		Label name = new Label(qiangxie.getName(), ResFactory.getRes()
				.getSkin());
		// lev is a shared field so the upgrade callback can change the level text without
		// rebuilding the panel.
		lev.setText("LV." + qiangxie.getGoods_lev());
		nameTable.add(name).row();
		nameTable.add(lev);
		final TextButton zhuangbei = Tools.createTextButton("装备", ResFactory
				.getRes().getSkin(), "regist");

		// An equipped weapon gets a disabled "已装备" button so it cannot be equipped twice.
		if (qiangxie.getIsTake() == 1) {
			zhuangbei.getLabel().setText("已装备");
			zhuangbei.setTouchable(Touchable.disabled);
		}
		zhuangbei.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {

				// Posts "takeit" with the id of the weapon selected at click time; on true it
				// clears the first equipped flag it finds, relabels and disables the button, then
				// flags the selected weapon.
				Director.getIntance().post("takeit",
						FirearmsScence.this.qiangxie.getId(),
						new NetDataCallbackAdapter<Boolean>() {
							@Override
							public void callbackSuccess(Boolean data) {
								if (data) {
									Toast.makeText(
											Director.getIntance().coverStage,
											"装备成功").show();

									Map<String, Qiangxie> maps = Singleton
											.getIntance().getUserData()
											.getQiangxieMap();
									for (Qiangxie r : maps.values()) {

										if (r.getIsTake() == 1) {

											r.setIsTake(0);
											zhuangbei.getLabel().setText("已装备");
											zhuangbei
													.setTouchable(Touchable.disabled);
											break;
										}
									}

									FirearmsScence.this.qiangxie.setIsTake(1);

								} else
									Toast.makeText(
											Director.getIntance().coverStage,
											"装备失败").show();
							}
						});
			}
		});
		leftLayout.add(zhuangbei);
		TextButton fanghui = Tools.createTextButton("解锁枪械", ResFactory
				.getRes().getSkin(), "blue");
		leftLayout.add(fanghui).row();

		fanghui.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Opening the unlock scene requires mission id 13 or higher; earlier players only
				// get a toast.
				if(Singleton.getIntance().getUserData().getMission_id()>=13)
				Director.getIntance().pushScene(new UnlockScence());
				else Toast.makeText(Director.getIntance().coverStage,"该功能尚未开放").show();
				
			}
		});

		// midPane and midPane2 are recreated per call and hold either the reroll table or the
		// upgrade scroll group.
		midPane = new Table(ResFactory.getRes().getDrawable("71"));
		midPane.setSize(620, 210);
		leftLayout.add(midPane).colspan(3).padTop(5).row();
		midPane2 = new Table(ResFactory.getRes().getDrawable("72"));
		midPane2.setSize(600, 120);
		midPane.add(midPane2).row();
		if (index != 0) {
			// Current stat values, in the same order as the stat labels.
			double[] pros = { qiangxie.getDanyao(), qiangxie.getSpeed(),
					qiangxie.getXishu() };
			// Caps derived from the weapon type's base values: magazine ×3, reload speed ÷3,
			// accuracy ×2; for a base magazine of 30 the cap is 90, and for a base speed of 0.9 it
			// is 0.3.
			double[] prosmax = new double[] {
					QiangXieEnum.getDanYao(qiangxie.getQiangXieEnum()) * 3,
					QiangXieEnum.getSheJiSuDu(qiangxie.getQiangXieEnum()) / 3f,
					QiangXieEnum.getShangHaiXiShu(qiangxie.getQiangXieEnum()) * 2f };

			Table xilianTable = new Table(600, 120);
			midPane2.add(xilianTable).row();
			Label pro = new Label("原属性", ResFactory.getRes().getSkin(),
					"yellow");
			pro.setWidth(350);

			pro.setAlignment(Align.left);
			Label newpro = new Label("新属性", ResFactory.getRes().getSkin(),
					"yellow");
			newpro.setWidth(180);
			newpro.setAlignment(Align.left);
			xilianTable.add(pro).colspan(2);
			xilianTable.add(newpro).colspan(2).row();
			for (int i = 0; i < 3; i++) {
				final Label label = new Label(this.pros[i] + "  ",
						ResFactory.getRes().getSkin());
				label.setColor(Color.valueOf(Datas.colorBlue));
				final Label label2 = new Label(this.pros[i] + ":  ",
						ResFactory.getRes().getSkin());
				label2.setColor(Color.valueOf(Datas.colorBlue));

				if (i == 1) {
					// Reload speed is better when lower, so its bar is cap/current; with cap 0.3
					// and current 0.6 it shows 50, whereas magazine 45 of cap 90 uses current/cap
					// and also shows 50.
					progresses[i].processTo((float) (prosmax[i] / pros[i] * 100));
				} else {
					progresses[i].processTo((float) (pros[i] / prosmax[i] * 100));
				}
				proLabels[i].setText("0");
				xilianTable.add(label);
				xilianTable.add(progresses[i]).padRight(50);
				xilianTable.add(label2);
				xilianTable.add(proLabels[i]).row();
				
			}
			// downTable is the shared instance, so it is cleared after being re-added to drop the
			// previous weapon's controls.
			midPane.add(downTable).padTop(10);
			downTable.clear();
			Table selectTable = new Table();
			// This local group shadows the grid's group; the names "1" and "2" on its two buttons
			// tell the reroll handler to pay 1000 gold or 2 coupons.
			final ButtonGroup bg = new ButtonGroup();
			bg.setMaxCheckCount(1);

			// 选择钱币或点券洗炼
			final CheckedPane button1 = new CheckedPane(ResFactory.getRes()
					.getSkin(), "82");
			button1.setName("1");
			bg.add(button1);
			Label jinbiLabel = new Label("普通1000金币", ResFactory.getRes()
					.getSkin());
			// Clicking the price text checks its radio button, so the label works as part of the
			// control.
			jinbiLabel.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					button1.setChecked(true);
				}
			});
			final CheckedPane button2 = new CheckedPane(ResFactory.getRes()
					.getSkin(), "82");

			button2.setName("2");
			bg.add(button2);
			Label dianjuanLabel = new Label("加强2点卷", ResFactory.getRes()
					.getSkin());
			dianjuanLabel.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					button2.setChecked(true);
				}
			});
			selectTable.add(button1);
			selectTable.add(jinbiLabel).row();
			selectTable.add(button2);
			selectTable.add(dianjuanLabel);
			selectTable.pack();
			downTable.add(selectTable).padRight(20);

			// 下半部分按钮区域
			final LinearGroup buttonsGroup = new LinearGroup(0);
			buttonsGroup.setSize(300, 52);
			downTable.add(buttonsGroup);

			final TextButton xilian = Tools.createTextButton("洗属性",
					ResFactory.getRes().getSkin(), "red");
			// Tutorial arrow for mission 11 sliding horizontally beside the reroll button; a click
			// on downTable hides it.
			if(Singleton.getIntance().getUserData().getMission_id() == 11&&Singleton.getIntance().getUserData().getMission_status() == 1){
				final Image jiantou = new Image(ResFactory.getRes().getDrawable("79"));
				jiantou.setOrigin(jiantou.getWidth() / 2, jiantou.getHeight() / 2);
				jiantou.setRotation(0);
				jiantou.addAction(Actions.forever(Actions.sequence(Actions.moveBy(10,
						0, 0.5f), Actions.moveBy(-10, 0, 0.5f))));
				jiantou.setPosition(xilian.getX()+220,xilian.getY()-5);
				downTable.addActor(jiantou);
				downTable.addListener(new SingleClickListener() {
					
					@Override
					public void onClick(InputEvent event, float x, float y) {
						jiantou.setVisible(false);
					}
				});

			}
			
			final TextButton save = Tools.createTextButton("保存",
					ResFactory.getRes().getSkin(), "red");
			// Save and cancel stay hidden until a paid reroll succeeds, so a reroll must be paid
			// before it can be committed.
			save.setVisible(false);
			final TextButton cancel = Tools.createTextButton("取消",
					ResFactory.getRes().getSkin(), "red");
			cancel.setVisible(false);

			xilian.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {

					try {
						// The checked button's name decides the currency; the local balance is
						// checked first so no request is sent when funds are short.
						final int index = Integer.valueOf(bg.getChecked()
								.getName());
						JSONObject object = new JSONObject();
						if (index == 1) {
							if (Singleton.getIntance().getUserData().getMcoin() < 1000) {// 金币
								Toast.makeText(Director.getIntance().coverStage,
										"您的金币不足，无法洗练").show();
								return;
							}
							object.put("money", 1000);
							object.put("type", 0);

						} else {
							if (Singleton.getIntance().getUserData().getHcoin() < 2) {// 点券
								Toast.makeText(Director.getIntance().coverStage,
										"您的点卷不足，无法升级").show();
								return;
							}
							object.put("money", 2);
							object.put("type", 1);
						}
						// The weapon's current reroll count is sent along with the price and
						// currency type.
						object.put("count", FirearmsScence.this.qiangxie.getXilian());
						Director.getIntance().post("cutMoney", object,
								new NetDataCallbackAdapter<JSONObject>() {

									@Override
									public void callbackSuccess(JSONObject data) {
										try {
											// A code of 0 means the payment went through: the
											// reroll button is swapped for save and cancel, and
											// the local balance is reduced by the same amount that
											// was checked.
											if (data.getInt("code") == 0) {
												xilian.setVisible(false);
												save.setVisible(true);
												if(Singleton.getIntance().getUserData().getMission_id() == 11&&Singleton.getIntance().getUserData().getMission_status() == 1){
													final Image jiantou = new Image(ResFactory.getRes().getDrawable("79"));
													jiantou.setOrigin(jiantou.getWidth() / 2, jiantou.getHeight() / 2);
													jiantou.setRotation(0);
													jiantou.addAction(Actions.forever(Actions.sequence(Actions.moveBy(10,
															0, 0.5f), Actions.moveBy(-10, 0, 0.5f))));
													jiantou.setPosition(save.getX()-50,save.getY()-5);
													downTable.addActor(jiantou);
													downTable.addListener(new SingleClickListener() {
														
														@Override
														public void onClick(InputEvent event, float x, float y) {
															jiantou.setVisible(false);
														}
													});

												}
												cancel.setVisible(true);
												buttonsGroup.layout();
												if (index == 1) {
													Singleton
															.getIntance()
															.getUserData()
															.update("mcoin",

																	Singleton.getIntance()
																			.getUserData()
																			.getMcoin() - 1000);
												} else {
													Singleton
															.getIntance()
															.getUserData()
															.update("hcoin",

																	Singleton.getIntance()
																			.getUserData()
																			.getHcoin() - 2);
												}
												// Each stat gets a factor "data0".."data2" and a
												// direction flag "0".."2" from the response; a stat
												// already at its cap gets a zero delta.
												for (int i = 0; i < 3; i++) {
													if (prosmax[i] == pros[i]) {

														datas[i] = 0;
														continue;
													}
													// A positive roll adds current × factor, and a
													// negative roll subtracts half of that; for magazine
													// 45 and factor 0.05 the rise is 2.25, and the drop
													// would be 1.125.
													double result = pros[i]
															* data.getDouble("data"
																	+ i);

													String fuhao = "+";
													if (!data.getBoolean(""
															+ i)) {
														result = -result / 2;
														fuhao = "";
													}
													// For reload speed the delta is subtracted: a result
													// that would reach the cap is clamped to current −
													// cap, and one that would reach the base speed or
													// more becomes 0; with current 0.6 and a +0.06 roll
													// the new 0.54 is kept and the bar shows 0.3/0.54 ≈
													// 55.6.
													if (i == 1) {
														if (prosmax[i] >= pros[i] - result) {
															result = pros[i]
																	- prosmax[i];
														} else {
															if (pros[i]
																	- result >= QiangXieEnum.getSheJiSuDu(FirearmsScence.this.qiangxie
																	.getQiangXieEnum())) {
																result = 0;
															}
														}

														progresses[i].processTo((float) ((prosmax[i])
																/ (pros[i] - result) * 100));
														proLabels[i]
																.setText(fuhao
																		+ new DecimalFormat(
																		"#.##")
																		.format(result));
														if (fuhao.equals("+"))
															proLabels[i]
																	.setColor(Color.GREEN);
														else
															proLabels[i]
																	.setColor(Color.RED);
														datas[i] = Double
																.valueOf(new DecimalFormat(
																		"#.##")
																		.format(result));
													} else {
														// For magazine and accuracy the result is clamped so
														// the value never exceeds its cap, and a value that
														// would fall below the type's base value becomes 0.
														if (pros[i] + result >= prosmax[i]) {
															result = prosmax[i]
																	- pros[i];
														}
														if (i == 0) {
															if (pros[i]
																	+ result < QiangXieEnum.getDanYao(FirearmsScence.this.qiangxie
																	.getQiangXieEnum())) {

																result = 0;
															}

															// Magazine deltas are rounded up to whole rounds, so
															// a 2.25 rise becomes 3.0 (bar 48/90 ≈ 53.3) and a
															// 1.125 drop becomes -1.0.
															progresses[i].processTo((float) ((pros[i] + Math
																	.ceil(result))
																	/ prosmax[i] * 100));
															proLabels[i]
																	.setText(fuhao
																			+ Math.ceil(result));
															if (fuhao
																	.equals("+"))
																proLabels[i]
																		.setColor(Color.GREEN);
															else
																proLabels[i]
																		.setColor(Color.RED);
															datas[i] = Double
																	.valueOf(Math
																			.ceil(result));
														} else {
															if (pros[i]
																	+ result < QiangXieEnum
																	.getShangHaiXiShu(FirearmsScence.this.qiangxie
																			.getQiangXieEnum())) {
																result = 0;
															}

															progresses[i]
																	.processTo((float) ((pros[i] + (result))
																			/ prosmax[i] * 100));
															proLabels[i]
																	.setText(fuhao
																			+ (new DecimalFormat(
																			"#.##")
																			.format(result)));
															if (fuhao
																	.equals("+"))
																proLabels[i]
																		.setColor(Color.GREEN);
															else
																proLabels[i]
																		.setColor(Color.RED);
															datas[i] = Double
																	.valueOf(new DecimalFormat(
																			"#.##")
																			.format(result));
														}
													}

												}
											} else {
												Toast.makeText(
														Director.getIntance().coverStage,
														data.getString("info"))
														.show();
											}

										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});

			// The buttons are reset before the request is sent, so a failed save still leaves the
			// reroll button showing and the deltas not applied.
			save.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					xilian.setVisible(true);
					save.setVisible(false);
					cancel.setVisible(false);
					buttonsGroup.layout();
					JSONObject object = new JSONObject();
					try {
						object.put("danyao", datas[0]);
						object.put("speed", datas[1]);
						object.put("xishu", datas[2]);
						object.put("id", FirearmsScence.this.qiangxie.getId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Director.getIntance().post("xilian", object,
							new NetDataCallbackAdapter<Boolean>() {

								@Override
								public void callbackSuccess(Boolean data) {
									// Only after the server confirms are the deltas applied:
									// subtracted for speed, added otherwise, with magazine
									// truncated to an int; the weapon's reroll count then rises by
									// one.
									if (data) {
										for (int i = 0; i < 3; i++) {
											if (i == 1)
												pros[i] = pros[i]
														- datas[i];
											else
												pros[i] = pros[i] + datas[i];
											proLabels[i].setText("0");

										}

										FirearmsScence.this.qiangxie
												.setDanyao((int) pros[0]);
										FirearmsScence.this.qiangxie
												.setSpeed(pros[1]);
										FirearmsScence.this.qiangxie
										.setXishu(pros[2]);
										FirearmsScence.this.qiangxie.setXilian(FirearmsScence.this.qiangxie.getXilian()+1);
										
										Toast.makeText(
												Director.getIntance().coverStage,
												"保存成功").show();
										Singleton.getIntance().getUserData()
												.setProperty(3);
										// Saving a reroll completes the mission 11 tutorial step.
										if(Singleton.getIntance().getUserData().getMission_id() == 11&&Singleton.getIntance().getUserData().getMission_status() == 1){
											Tools.wanchengMission();
										}
									} else {
										Toast.makeText(
												Director.getIntance().coverStage,
												"保存失败").show();
									}
								}

							});
				}
			});
			// Cancel discards the roll by redrawing the bars from the unchanged pros values and
			// zeroing the delta labels; datas is left as it is but cannot be saved because save is
			// hidden again.
			cancel.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					xilian.setVisible(true);
					save.setVisible(false);
					cancel.setVisible(false);
					buttonsGroup.layout();
					for (int i = 0; i < 3; i++) {
						if (i == 1)
							progresses[i]
									.processTo((float) (prosmax[i] / pros[i] * 100));
						else
							progresses[i]
									.processTo((float) (pros[i] / prosmax[i] * 100));
						proLabels[i].setText("0");
					}
				}
			});
			// The shared listener's switch has no case for the name "2", so only the reroll
			// button's own listener does anything on click.
			xilian.setName("2");
			xilian.addListener(listener);
			buttonsGroup.addActor(xilian);
			buttonsGroup.addActor(save);
			buttonsGroup.addActor(cancel);

		} else {
			
			// 中部分
			scrollGroup.addActor(upContent(qiangxie));
			scrollGroup.setNum(1);
			scrollGroup.layout();
			midPane2.add(scrollGroup);
			final TextButton qianghua = Tools.createTextButton("强化",
					ResFactory.getRes().getSkin(), "red");
			// The name "1" routes clicks through the shared listener to the upgrade case.
			qianghua.setName("1");
			qianghua.addListener(listener);
			midPane.add(qianghua).padTop(10);
			// Tutorial arrow for mission 7 beside the upgrade button.
			if(Singleton.getIntance().getUserData().getMission_id() == 7&&Singleton.getIntance().getUserData().getMission_status() == 1){
				final Image jiantou = new Image(ResFactory.getRes().getDrawable("79"));
				jiantou.setOrigin(jiantou.getWidth() / 2, jiantou.getHeight() / 2);
				jiantou.setRotation(0);
				jiantou.addAction(Actions.forever(Actions.sequence(Actions.moveBy(10,
						0, 0.5f), Actions.moveBy(-10, 0, 0.5f))));
				jiantou.setPosition(qianghua.getX()+150,qianghua.getY()+10);
				midPane.addActor(jiantou);
				midPane.addListener(new SingleClickListener() {
					
					@Override
					public void onClick(InputEvent event, float x, float y) {
						jiantou.setVisible(false);
					}

				});

			}
		
		}

		// 底部分

		downPane = new Table(ResFactory.getRes().getDrawable("50"));
		downPane.setSize(620, 36);
		leftLayout.add(downPane).colspan(3).padTop(5).padBottom(-10);
		final Image frieImage1 = new Image(ResFactory.getRes().getDrawable("87"));
		Label myfrie = new Label("当前拥有魂能:", ResFactory.getRes().getSkin());
		myfrie.setColor(Color.valueOf(Datas.colorBlue));
		fire1.setColor(Color.GREEN);
		fire1.setText(Singleton.getIntance().getUserData().getHunneng() + "");

		final Image frieImage2 = new Image(ResFactory.getRes().getDrawable("87"));
		Label upfrie = new Label("升级所需魂能:", ResFactory.getRes().getSkin());
		upfrie.setColor(Color.valueOf(Datas.colorBlue));
		fire2.setColor(Color.GREEN);
		fire2.setText(qiangxie.getHunneng() + "");

		Image mcoinImage = new Image(ResFactory.getRes().getDrawable("85"));
		Label mymcoin = new Label("当前拥有金币:", ResFactory.getRes().getSkin());
		mymcoin.setColor(Color.valueOf(Datas.colorBlue));
		mcoin.setColor(Color.GREEN);
		mcoin.setText(Singleton.getIntance().getUserData().getMcoin() + "");

		// The upgrade tab shows soul energy owned and required; the reroll tab shows gold owned
		// and soul energy owned.
		if (index == 0) {
			downPane.add(frieImage1).padLeft(5);
			downPane.add(myfrie);
			downPane.add(fire1).padRight(150);

			downPane.add(frieImage2);
			downPane.add(upfrie);
			downPane.add(fire2);
		} else {
			downPane.add(mcoinImage).padLeft(5);
			downPane.add(mymcoin);
			downPane.add(mcoin).padRight(150);

			downPane.add(frieImage1);
			downPane.add(myfrie);
			downPane.add(fire1);
		}
	}

	/**
	 * Shared by the upgrade and reroll buttons; it dispatches on the clicked actor's name, and
	 * only "1" (upgrade) is handled.
	 */
	SingleClickListener listener = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			try {
				int i = Integer.valueOf(event.getListenerActor().getName());

				switch (i) {
				case 1:// 强化

					// An upgrade is refused locally when the weapon's soul energy cost exceeds the
					// player's, or when it is already at the maximum level 40.
					if (qiangxie.getHunneng() > Singleton.getIntance()
							.getUserData().getHunneng()) {
						Toast.makeText(Director.getIntance().coverStage,
								"您的魂能不足，不能升级").show();
						return;
					}
					if (qiangxie.getGoods_lev() >= 40) {
						Toast.makeText(Director.getIntance().coverStage,
								"您的枪械已经达到最大等级，不能再升级").show();
						return;
					}
					final JSONObject o = new JSONObject();
					o.put("id", qiangxie.getId());
					// The cost is stored in o so the later deduction uses the amount sent, read
					// before upLevel runs.
					o.put("hunneng", qiangxie.getHunneng());
					Director.getIntance().post("qiangxueuplevel", o,
							new NetDataCallbackAdapter<Boolean>() {

								@Override
								public void callbackSuccess(Boolean data) {
									try {
										if (data) {
											qiangxie.upLevel();
											lev.setText("LV."
													+ qiangxie.getGoods_lev());
											fire2.setText(qiangxie.getHunneng()+"");
											// Below level 40 the new comparison panel is appended
											// and the oldest one removed once there are more than
											// two; at level 40 the group is replaced with the
											// single max-level panel.
											if (qiangxie.getGoods_lev() < 40) {
												scrollGroup
														.addActor(upContent(qiangxie));
												scrollGroup.setNum(1);
												if (scrollGroup.getChildren().size > 2) {
													scrollGroup.getChildren().removeIndex(0);
													scrollGroup.setIndex(1);
												}
												scrollGroup.layout();
												scrollGroup.right();
											} else {
												scrollGroup.clear();
												scrollGroup
														.addActor(upContent(qiangxie));
												scrollGroup.setNum(1);
												scrollGroup.layout();
											}
											// Deducts the sent cost from the player's soul energy,
											// which in turn refreshes fire1 through update().
											Singleton.getIntance().getUserData()
													.update("hunneng",
															Singleton.getIntance()
																	.getUserData()
																	.getHunneng()
																	- o.getInt("hunneng"));
											Toast.makeText(
													Director.getIntance().coverStage,
													"枪械强化成功").show();
											Singleton.getIntance()
											.getUserData()
											.setProperty(3);
											// A successful upgrade completes the mission 7
											// tutorial step.
											if(Singleton.getIntance().getUserData().getMission_id() == 7&&Singleton.getIntance().getUserData().getMission_status() == 1){
												Tools.wanchengMission();
											}
										} else
											Toast.makeText(
													Director.getIntance().coverStage,
													"枪械强化失败").show();

									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							});
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 升级内容 如果已经是40级则不显示升级
	 */
	public LinearGroup upContent(Qiangxie qiangxie) {
		// Below level 40 shows the current level, an arrow and a temporary weapon built from the
		// same goods code at level + 1; at 40 shows only the max-level panel.
		LinearGroup group = new LinearGroup(0);
		group.setHeight(50);
		if (qiangxie.getGoods_lev() < 40) {
			group.addActor(showGun(qiangxie, 0));
			group.addActor(new Image(ResFactory.getRes().getDrawable("79")));// 箭头
			Qiangxie temp = new Qiangxie(qiangxie.getGoods_code(),qiangxie.getGoods_lev()+1);
			group.addActor(showGun(temp, 1));
		} else
			group.addActor(showBeatGun(qiangxie));
		return group;
	}

	/**
	 * 显示枪的等级和伤害数据
	 */
	public Table showGun(Qiangxie qiangxie, int type) {
		// Type 1 marks the next-level side and only changes the caption from "当前等级" to "等级"; both
		// sides show damage per second over a half-transparent background.
		Table table = new Table(230, 150);
		Label label = new Label("当前等级:" + qiangxie.getGoods_lev(),
				ResFactory.getRes().getSkin());
		if (type == 1)
			label.setText("等级:" + qiangxie.getGoods_lev());
		label.setColor(Color.YELLOW);
		Table table2 = new Table(220, 40);
		Image backImage = new Image(ResFactory.getRes().getDrawable("21"));
		backImage.setSize(table2.getWidth(), table2.getHeight());
		backImage.setColor(1, 1, 1, 0.5f);
		table2.addActor(backImage);
		Label shanghaiLabel = new Label("每秒伤害:  ",
				ResFactory.getRes().getSkin());
		shanghaiLabel.setColor(Color.valueOf(Datas.colorBlue));
		Label shanghai = new Label(qiangxie.getShanghai() + "", ResFactory
				.getRes().getSkin(), "yellow-font");
		table2.add(shanghaiLabel);
		table2.add(shanghai);
		table.add(label).row();
		table.add(table2);
		return table;
	}

	public Table showBeatGun(Qiangxie qiangxie) {
		// Wider than showGun because it fills the scroll group alone, and its caption appends the
		// max-level note.
		Table table = new Table(600, 150);
		Label label = new Label("当前等级:" + qiangxie.getGoods_lev(),
				ResFactory.getRes().getSkin());
		label.setText(label.getText() + "(已到最高级)");
		label.setWidth(200);
		Table table2 = new Table(220, 40);
		Image backImage = new Image(ResFactory.getRes().getDrawable("21"));
		backImage.setSize(table2.getWidth(), table2.getHeight());
		backImage.setColor(1, 1, 1, 0.5f);
		table2.addActor(backImage);
		Label shanghaiLabel = new Label("每秒伤害:",
				ResFactory.getRes().getSkin());
		Label shanghai = new Label(qiangxie.getShanghai() + "", ResFactory
				.getRes().getSkin(), "yellow-font");
		table2.add(shanghaiLabel);
		table2.add(shanghai);
		table.add(label).row();
		table.add(table2);
		return table;
	}

	public Table shouXiLian(Qiangxie qiangxie) {
		Table table = new Table(600, 120);

		return table;
	}

	@Override
	public Drawable setTitle() {
		return ResFactory.getRes().getDrawable("05");
	}

	@Override
	public void changeTitleBarItem(Actor a) {
		// Tab clicks are ignored when the player owns no weapons, and switching tabs requires
		// mission id 10 or higher; the new index comes from the clicked item's name and the
		// selected weapon is redrawn.
		if(maps.size()>0){
		if (Singleton.getIntance().getUserData().getMission_id() >= 10) {
			index = Integer.valueOf(a.getName());
			setContent(qiangxie);
		} else {
			Toast.makeText(Director.getIntance().coverStage, "该功能尚未开放")
					.show();
		}
		}
	}

	@Override
	public void update(Info info, Object val) {
		// Only gold and soul energy changes are reflected here, in mcoin and fire1; every other
		// info kind is ignored.
		switch (info) {
		case UPDATE_MCOIN:
			mcoin.setText(val.toString());
			break;
		case UPDATE_HUNNENG:
			fire1.setText(val.toString());
			break;
		default:
			break;
		}

	}

}
