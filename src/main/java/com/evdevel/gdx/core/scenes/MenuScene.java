/*
 * Builds the game's entry menu and handles login and registration from it. create lays out a
 * background, a title and one row that holds two arrow buttons around two ScrollGroups: the main
 * entries and the account entries. Each entry's actor name is its numeric id, and two shared
 * listeners parse that id to choose what to do. A tap on an entry plays a scope-and-hit animation
 * first and only then acts. The action may open a scene, a dialog or a login/register panel, or
 * send a Singleton login or register request. Those requests report back through the ILogin,
 * IRegist and IQuickRegist callbacks here. A successful login loads the player's timers, skills,
 * bag and equipment, then moves to HomeScene.
 */
package com.evdevel.gdx.core.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Timer;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.LoadPubAssets;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.SetDialog;
import com.evdevel.gdx.core.drawables.ScrollGroup;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.ILogin;
import com.evdevel.gdx.core.interfaces.IQuickRegist;
import com.evdevel.gdx.core.interfaces.IRegist;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.utils.Baoshi;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Equip;
import com.evdevel.gdx.core.utils.Goods;
import com.evdevel.gdx.core.utils.Qiangxie;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;
import com.evdevel.gdx.effects.EffectData;
import com.evdevel.wxkb.entity.EscortTimer;
import com.evdevel.wxkb.entity.FactorySmelterTimer;
import com.evdevel.wxkb.entity.FactoryTimer;
import com.evdevel.wxkb.entity.OnlineTimer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 游戏的入口场景
 */
public class MenuScene extends Scene implements ILogin, IQuickRegist, IRegist {
	String[] names = { "登录游戏", "游戏帮助", "游戏关于", "游戏设置", "退出游戏", "账号管理" };
	String[] names2 = { "继续游戏", "切换账号", "快速注册", "新用户注册", "返回" };
	ScrollGroup group, group2;
	Table table, table2;
	Timer timer;
	/**
	 * Gate shared by both listeners: listener2 clears it for the length of its animation, so arrow
	 * taps and further entry taps are ignored until the sequence sets it back.
	 */
	boolean canClick = true;
	/**
	 * Created once in create and reused by every entry tap; added to and removed from the scene or
	 * entry table for each animation.
	 */
	Image aim;
	Image breakImage;

	/**
	 * Handles the two arrow buttons named "100" (left) and "101" (right). It scrolls whichever
	 * ScrollGroup is visible, so one pair of arrows serves both menus.
	 */
	SingleClickListener listener = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			if (canClick) {
				int name = Integer.valueOf(event.getListenerActor().getName());
				switch (name) {
				case 100:
					if (group.isVisible()) {
						group.left();
					} else {
						group2.left();
					}

					break;
				case 101:
					if (group.isVisible()) {
						group.right();
					} else {
						group2.right();
					}

					break;
				}
			}
		}
	};

	/**
	 * Handles every menu entry. Ids 0–5 come from names and 7–11 from names2, so one switch can
	 * serve both sets without clashes.
	 */
	SingleClickListener listener2 = new SingleClickListener(Color.BLUE) {

		// Locks input, stops timer if one is set, then runs the animation. The chosen action runs
		// only in the last step, about 1.1 seconds later: 0.3 s shrink, 0.4 s delay, 0.4 s delay.
		@Override
		public void onClick(InputEvent event, float x, float y) {
			if (canClick) {
				canClick = false;
				final int name = Integer.valueOf(event.getListenerActor()
						.getName());
				// The listener actor is the entry Table built by Tools.getTitlePan, and breakImage
				// is drawn inside it.
				final Table table = (Table) event.getListenerActor();
				if (timer != null) {
					timer.stop();
				}
				// breakImage becomes a child of the entry, so it is centred in the entry's local
				// space. For example, a 200-wide entry and a 100-wide image give x = 50.
				breakImage.setPosition(
						(table.getWidth() - breakImage.getWidth()) / 2,
						(table.getHeight() - breakImage.getHeight()) / 2);
				// aim is added to the scene rather than the entry, so its position starts from the
				// entry's own x and y, is centred on it and then shifted by fixed offsets of 75
				// and 45.
				aim.setPosition(table.getX()
						+ (table.getWidth() - aim.getWidth()) / 2 + 75,
						table.getY() + (table.getHeight() - aim.getWidth()) / 2
								+ 45);
				aim.setOrigin(aim.getWidth() / 2, aim.getHeight() / 2);
				aim.setScale(4);
				addActor(aim);

				// aim starts at scale 4 around its centre and shrinks to 1. After a pause the
				// sound plays and the hit image appears, and after a second pause both are removed
				// and the id is dispatched.
				aim.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.3f),
						Actions.delay(0.4f), Actions.run(new Runnable() {

							@Override
							public void run() {
								ResFactory.getRes().playSound(
										LoadPubAssets.sound_jujiqiang);
								table.addActor(breakImage);
							}
						}), Actions.delay(0.4f), Actions.run(new Runnable() {

							@Override
							public void run() {
								removeActor(aim);
								table.removeActor(breakImage);

								switch (name) {
								// With a stored account it logs straight in. Without one it asks
								// the server via "quickRegist2" for generated credentials, then
								// registers them, passing the password as both password and repeat
								// and true as the last flag. A null reply is ignored, and missing
								// fields are only printed.
								case 0:
									String[] account = Singleton.getIntance()
											.getAccount();
									if (account == null) {
										Director.getIntance()
												.post("quickRegist2",
														0,
														new NetDataCallbackAdapter<JSONObject>() {

															@Override
															public void callbackSuccess(
																	JSONObject t) {
																if (t != null) {
																	try {
																		Singleton.getIntance()
																				.Regist(t.getString("username"),
																						t.getString("password"),
																						t.getString("password"),
																						null,
																						MenuScene.this,
																						true);
																	} catch (JSONException e) {
																		e.printStackTrace();
																	}
																}
															}
														});
									} else {
										Singleton.getIntance()
												.login(account[0],
														account[1],
														MenuScene.this);
									}
									break;
								case 1:
									Director.getIntance().pushScene(
											new HelpScence());
									break;
								case 2:
									Director.getIntance().pushScene(
											new AboutScene());
									break;
								case 3:
									(new SetDialog()).show();
									break;
								case 4:
									Director.getIntance().bridgeListener
											.exitGame();
									break;
								// Swaps the main menu for the account menu. Both groups sit in the
								// same parent at the same spot, so visibility alone picks which
								// one shows and which one the arrows scroll.
								case 5:
									group.setVisible(false);
									group2.setVisible(true);
									break;
								// Same as the stored-account branch of case 0, but with no stored
								// account it shows a toast instead of registering.
								case 7:
									String[] account2 = Singleton
											.getIntance().getAccount();
									if (account2 == null) {
										Director.getIntance()
												.showToast(
														"未检测到您的用户名和密码，请选择切换账号登陆！~");
									} else {
										Singleton.getIntance()
												.login(account2[0],
														account2[1],
														MenuScene.this);
									}

									break;
								// Hides the whole arrow-and-menu row while the login panel (index
								// 0) is shown. The panel's back button makes the row visible
								// again.
								case 8:
									MenuScene.this.table.setVisible(false);
									registTable(0);
									break;
								case 9:
									Director.getIntance()
											.post("quickRegist2",
													0,
													new NetDataCallbackAdapter<JSONObject>() {

														@Override
														public void callbackSuccess(
																JSONObject t) {
															if (t != null) {
																try {
																	Singleton.getIntance()
																			.Regist(t.getString("username"),
																					t.getString("password"),
																					t.getString("password"),
																					null,
																					MenuScene.this,
																					true);
																} catch (JSONException e) {
																	e.printStackTrace();
																}
															}
														}
													});
									break;
								// Opens the registration panel (any index other than 0) in place
								// of the menu row.
								case 10:
									MenuScene.this.table.setVisible(false);
									registTable(1);
									break;
								// Returns to the main menu. group2.left() is called on the account
								// group as it is hidden.
								case 11:
									group2.setVisible(false);
									group2.left();
									group.setVisible(true);
									
									break;
								}

								// Reached only after the switch, so input stays locked until the
								// chosen action has been started.
								canClick = true;
							}
						})));

			}
		}
	};

	@Override
	public void create() {
		// The server connection is handed to Director.runThread rather than called directly within
		// create.
		Director.getIntance().runThread(new Runnable() {

			@Override
			public void run() {
				Director.getIntance().connect();
			}
		});

		Image back = new Image(ResFactory.getRes().getDrawable("menubackgroud"));
		// Stretched to the scene's full size, whatever the drawable's own size.
		back.setSize(getWidth(), getHeight());
		addActor(back);

		breakImage = new Image(ResFactory.getRes().getDrawable("135"));
		aim = new Image(ResFactory.getRes().getDrawable("222"));

		Image title = new Image(ResFactory.getRes().getDrawable("138"));
		title.setPosition((getWidth() - title.getWidth()) / 2, 190);
		addActor(title);

		// One full-width row 50 high at y = 50 holds, in order: left arrow, menu area, right
		// arrow.
		table = new Table(getWidth(), 50);
		table.setPosition(0, 50);
		addActor(table);

		ImageButton left = new ImageButton(ResFactory.getRes().getSkin(),
				"menuallow");
		// The arrow is wrapped in a Group sized to it so it can be mirrored with scaleX = -1 about
		// its centre. The same "menuallow" style then points the other way for the left button.
		Group leftGroup = new Group();
		leftGroup.addActor(left);
		leftGroup.setSize(left.getWidth(), left.getHeight());
		leftGroup.setOriginX(leftGroup.getWidth() / 2);
		leftGroup.setScaleX(-1);
		table.add(leftGroup);
		left.setName("100");
		left.addListener(listener);

		Group buttons = new Group();
		// Scene width less 150 leaves room on the row for the two arrow buttons.
		buttons.setSize(getWidth() - 150, 50);
		group = new ScrollGroup();
		buttonGroup();
		buttons.addActor(group);

		group2 = new ScrollGroup();
		buttonGroup2();
		buttons.addActor(group2);

		// Both ScrollGroups must be filled by buttonGroup and buttonGroup2 before they go into the
		// row, since each builder lays out and positions its group.
		table.add(buttons).padTop(10);

		ImageButton right = new ImageButton(ResFactory.getRes().getSkin(),
				"menuallow");
		table.add(right);
		right.setName("101");
		right.addListener(listener);

	}

	public void buttonGroup() {
		// Entry ids are the array indices 0 to 5. Each is stored as the actor name that listener2
		// parses back with Integer.valueOf.
		for (int i = 0; i < names.length; i++) {
			Table table = Tools.getTitlePan("134", names[i], "menu", false);
			table.addListener(listener2);
			table.setName("" + i);
			group.addActor(table);
		}

		// group.setNum(4) is set before layout, and layout must follow the adding of all entries.
		group.setNum(4);
		group.layout();
		group.setPosition(0, 0);
	}

	public void buttonGroup2() {
		Table table;
		// Ids run 7 to 11 and map to labels by subtracting 7: id 7 is names2[0] and id 11 is
		// names2[4]. These ids must stay in step with listener2's cases.
		for (int i = 7; i < 12; i++) {
			table = Tools.getTitlePan("134", names2[i - 7], "menu", false);
			table.addListener(listener2);
			table.setName("" + i);
			group2.addActor(table);
		}
		group2.setNum(4);
		group2.layout();
		group2.setPosition(0, 0);
		// Hidden at start; only case 5 of listener2 shows it.
		group2.setVisible(false);

	}

	/**
	 * 登录、注册页
	 * 
	 * @param index
	 *            0是登录 1 是注册
	 */
	public void registTable(int index) {
		// A new panel is built and added on every call, and the field is set to the newest panel.
		// Its back buttons hide that panel and show the menu row again.
		table2 = new Table(ResFactory.getRes().getDrawable("187"));

		Image bg = new Image(ResFactory.getRes().getDrawable("185"));
		bg.setWidth(410);
		// The input backing is 410 wide and shifted 70 left and 45 down from the panel's centre.
		bg.setPosition((table2.getWidth() - bg.getWidth()) / 2 - 70,
				(table2.getHeight() - bg.getHeight()) / 2 - 45);
		// Centred horizontally and placed 40 below the scene's bottom edge.
		table2.setPosition((getWidth() - table2.getWidth()) / 2, -40);
		addActor(table2);

		table2.addActor(bg);

		// Index 0 builds the login form with two fields. Any other value builds the register form,
		// which adds a repeat-password field.
		if (index == 0) {
			Image title = new Image(ResFactory.getRes().getDrawable("183"));
			title.setPosition(50, 170);
			table2.addActor(title);

			Table inputTable = new Table(350, 140);
			inputTable.setPosition(80, 50);
			table2.addActor(inputTable);

			Label userLabel = new Label("用户账号", ResFactory.getRes().getSkin());
			userLabel.setFontScale(1);
			userLabel.setColor(Color.valueOf(Datas.colorBlue));
			final EditView userEditView = new EditView("",
					ResFactory.getRes().getSkin(),
					Director.getIntance().keyBoardInterface);
			userEditView.setHint("用户名不能超过10个字符");
			userEditView.setSize(260, 35);

			Label pawLabel = new Label("用户密码", ResFactory.getRes().getSkin());
			pawLabel.setFontScale(1);
			pawLabel.setColor(Color.valueOf(Datas.colorBlue));
			final EditView pawEditView = new EditView("",
					ResFactory.getRes().getSkin(),
					Director.getIntance().keyBoardInterface);
			pawEditView.setHint("密码不能超过10个字符");
			pawEditView.setSize(260, 35);
			// Typed characters show as '*' while the real text stays available to getText.
			pawEditView.setPasswordCharacter('*');
			pawEditView.setPasswordMode(true);
			inputTable.add(userLabel).padRight(15);
			inputTable.add(userEditView).row();
			inputTable.add(pawLabel).padRight(15).padTop(10);
			inputTable.add(pawEditView).padTop(10);

			Table buttonTable = new Table();
			buttonTable.setPosition(525, 125);
			table2.addActor(buttonTable);

			TextButton dengluButton = Tools.createTextButton("登录",
					ResFactory.getRes().getSkin(), "regist");
			dengluButton.addListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					// Sends the fields exactly as typed. The result comes back through
					// Login_Success or Login_Fail on this scene.
					Singleton.getIntance().login(userEditView.getText(),
							pawEditView.getText(), MenuScene.this);
				}
			});

			TextButton fanhuiButton = Tools.createTextButton("返回",
					ResFactory.getRes().getSkin(), "regist");
			fanhuiButton.addListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					table2.setVisible(false);
					// The name table here resolves to the scene's menu row field, not a local.
					table.setVisible(true);
				}
			});

			buttonTable.add(dengluButton).row();
			buttonTable.add(fanhuiButton).padTop(12);

		} else {
			Image title = new Image(ResFactory.getRes().getDrawable("184"));
			title.setPosition(50, 170);
			table2.addActor(title);

			Table inputTable = new Table(350, 140);
			inputTable.setPosition(80, 50);
			table2.addActor(inputTable);

			Label userLabel = new Label("用户账号", ResFactory.getRes().getSkin());
			userLabel.setFontScale(1);
			userLabel.setColor(Color.valueOf(Datas.colorBlue));
			final EditView userEditView = new EditView("",
					ResFactory.getRes().getSkin(),
					Director.getIntance().keyBoardInterface);
			userEditView.setHint("用户名不能超过10个字符");
			userEditView.setSize(260, 35);

			Label pawLabel = new Label("用户密码", ResFactory.getRes().getSkin());
			pawLabel.setFontScale(1);
			pawLabel.setColor(Color.valueOf(Datas.colorBlue));
			final EditView pawEditView = new EditView("",
					ResFactory.getRes().getSkin(),
					Director.getIntance().keyBoardInterface);
			pawEditView.setHint("密码不能超过10个字符");
			pawEditView.setSize(260, 35);
			pawEditView.setPasswordCharacter('*');
			pawEditView.setPasswordMode(true);

			Label repawLabel = new Label("重复密码", ResFactory.getRes().getSkin());
			repawLabel.setFontScale(1);
			repawLabel.setColor(Color.valueOf(Datas.colorBlue));
			final EditView repawEditView = new EditView("",
					ResFactory.getRes().getSkin(),
					Director.getIntance().keyBoardInterface);
			repawEditView.setHint("密码不能超过10个字符");
			repawEditView.setSize(260, 35);
			repawEditView.setPasswordCharacter('*');
			repawEditView.setPasswordMode(true);

			inputTable.add(userLabel).padRight(15);
			inputTable.add(userEditView).row();
			inputTable.add(pawLabel).padRight(15).padTop(3);
			inputTable.add(pawEditView).padTop(3).row();
			inputTable.add(repawLabel).padRight(15).padTop(3);
			inputTable.add(repawEditView).padTop(3);

			Table buttonTable = new Table();
			buttonTable.setPosition(525, 125);
			table2.addActor(buttonTable);

			TextButton dengluButton = Tools.createTextButton("注册",
					ResFactory.getRes().getSkin(), "regist");
			dengluButton.addListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					// The last flag is false here, against true on the quick-register paths in
					// listener2. Passwords are not compared in this method; the repeat is passed
					// on with them.
					Singleton.getIntance().Regist(userEditView.getText(),
							pawEditView.getText(), repawEditView.getText(),
							null, MenuScene.this, false);
				}
			});

			TextButton fanhuiButton = Tools.createTextButton("返回",
					ResFactory.getRes().getSkin(), "regist");
			fanhuiButton.addListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					table2.setVisible(false);
					table.setVisible(true);
				}
			});

			buttonTable.add(dengluButton).row();
			buttonTable.add(fanhuiButton).padTop(12);
		}
	}

	@Override
	public void loadData() {
	}

	@Override
	public void Regist_Success(JSONObject object) {
		try {
			Singleton.getIntance().setAccount(object.getString("loginname"),
					object.getString("password"));
			Director.getIntance().pushScene(new SelectScence(object, this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Regist_Fail(JSONObject object) {
		try {
			// Shows the server's "info" text; if that field is missing, nothing is shown.
			Director.getIntance().showToast(object.getString("info"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void QuickRegist_Success(JSONObject object) {
		try {
			Singleton.getIntance().setAccount(object.getString("loginname"),
					object.getString("password"));
			Singleton.getIntance().login(object.getString("loginname"),
					object.getString("password"), this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void QuickRegist_Fail(JSONObject object) {
	}

	@Override
	public void Login_Success(JSONObject extra) {
		try {
			// Each timer is built from its JSON object and initialised before being put in
			// Director.timepieceAdapters under a fixed key. A later JSONException leaves the
			// timers registered so far in place.
			EscortTimer escortTimer = Tools.getObjectByMap(
					extra.getJSONObject("escortimer"), EscortTimer.class);
			escortTimer.initialize();
			Director.getIntance().timepieceAdapters.put("escortimer",
					escortTimer);
			FactoryTimer factoryTimer = Tools.getObjectByMap(
					extra.getJSONObject("factorytimer"), FactoryTimer.class);
			factoryTimer.initialize();
			Director.getIntance().timepieceAdapters.put("factorytimer",
					factoryTimer);
			OnlineTimer onlineTimer = Tools.getObjectByMap(
					extra.getJSONObject("onlinetimer"), OnlineTimer.class);
			onlineTimer.initialize();
			Director.getIntance().timepieceAdapters.put("onlinetimer",
					onlineTimer);

			JSONArray array = extra.getJSONArray("skills");
			// Skills are keyed by their position in the array (0, 1, 2, ...), not by any id in the
			// skill data.
			HashMap<Integer, EffectData> skills = new HashMap<Integer,EffectData>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject skillObject = array.getJSONObject(i);
				EffectData data=EffectData.create(skillObject);
				data.setLev();
				skills.put(i, data);
			}
			Singleton.getIntance().getUserData().setSkills(skills);
			

			JSONArray bagArray = extra.getJSONArray("bag");

			HashMap<String, Qiangxie> qiangxieMap = new HashMap<String, Qiangxie>();
			System.out.println("lengthhhhhhhhh" + bagArray.length());

			// Bag items are keyed by goods code, so a repeated code keeps only the last one. Each
			// item with isTake 1 is set as the attack weapon, so the last such item wins.
			for (int i = 0; i < bagArray.length(); i++) {
				JSONObject qiangxieobjJsonObject = bagArray.getJSONObject(i);
				Qiangxie qiangxie = new Qiangxie(qiangxieobjJsonObject);

				qiangxieMap.put(qiangxie.getGoods_code(), qiangxie);
				if (qiangxie.getIsTake() == 1) {
					Singleton.getIntance().getUserData()
							.setQiangxieAtk(qiangxie);
				}
			}
			Singleton.getIntance().getUserData().setQiangxieMap(qiangxieMap);

			JSONArray smelterArray = extra.getJSONArray("factorysmelter");
			// Smelter timers are keyed from 1: the first array entry becomes
			// "factorySmelterTimer1".
			for (int i = 0; i < smelterArray.length(); i++) {
				JSONObject o = smelterArray.getJSONObject(i);
				FactorySmelterTimer t = Tools
						.getObjectByMap(o, FactorySmelterTimer.class);
				t.initialize();
				Director.getIntance().timepieceAdapters
						.put("factorySmelterTimer" + (i + 1), t);
			}

			JSONArray equipArray = extra.getJSONArray("equips");
			HashMap<String, Goods> equipMap = new HashMap<String, Goods>();

			JSONArray baoshiArray = extra.getJSONArray("baoshi");
			// For each equipment item, every gem in "baoshi" is created again and attached if its
			// xiangqian_id equals the item's id. The work is equips times gems, and the casts to
			// Equip and Baoshi assume Goods.create returns those types.
			for (int i = 0; i < equipArray.size(); i++) {
				JSONObject obj = equipArray.getJSONObject(i);
				Goods equip = Goods.create(obj);
				equipMap.put(obj.getString("goods_code"), equip);
				if (equip.getIsTake() == 1) {
					Singleton.getIntance().getUserData()
							.setEquipShuXing((Equip) equip);
				}
				ArrayList<Goods> baoshiArrayList = new ArrayList<Goods>();

				for (int j = 0; j < baoshiArray.size(); j++) {
					Goods baoshi = Goods
							.create(baoshiArray.getJSONObject(j));
					if (equip.getId() == baoshi.getXiangqian_id()) {

						baoshiArrayList.add(baoshi);

						// A gem adds its stats only when it is taken and set into a real item
						// (xiangqian_id not 0).
						if (baoshi.getIsTake() == 1
								&& baoshi.getXiangqian_id() != 0) {
							Singleton.getIntance().getUserData()
									.setBaoshiShuXing((Baoshi) baoshi);
						}
					}
				}
				((Equip) equip).setBaoshiArrayList(baoshiArrayList);
			}
			Singleton.getIntance().getUserData().setEquipMap(equipMap);
			// Runs after skills, weapons, equipment and gems are all stored on the user data.
			Singleton.getIntance().getUserData().getinitzhanli();

			// The scene change is requested first and the scene stack is cleared after it. A
			// JSONException anywhere above skips both, leaving the menu shown.
			Director.getIntance().changeScene(TransitionType.SLIDEINR,
					new HomeScene(), 3, Director.LoadType.UNLOAD_LOAD);
			if (!Director.getIntance().scenes.isEmpty())
				Director.getIntance().scenes.clear();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Login_Fail(JSONObject info) {
		try {
			// Shows the server's failure text as a toast; no input is cleared and the menu stays
			// as it is.
			Director.getIntance().showToast(info.getString("info"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


}
