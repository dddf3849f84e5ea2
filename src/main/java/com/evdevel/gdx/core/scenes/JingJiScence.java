/*
 * Builds the arena screen and fills it from the server. create() lays out a left pane with the
 * player's head image, name, a stats table and a reward button, and a right pane with a headline,
 * a row of opponent cards and a list view. Every show() calls loadData(), which posts "rank" and,
 * in its callback, rebuilds the stats, sets the reward button from status, adds opponents through
 * setPlayers and names the current leader. Each challenge button uses one shared listener, which
 * reads the players map, stores the opponent in Tools statics and calls showProperty; that method
 * loads the opponent's data and pushes a FightScene.
 */
package com.evdevel.gdx.core.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.dialogs.WarningDialog;
import com.evdevel.gdx.core.drawables.Toast;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.utils.Baoshi;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Equip;
import com.evdevel.gdx.core.utils.Goods;
import com.evdevel.gdx.core.utils.Qiangxie;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;
import com.evdevel.gdx.effects.EffectData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 竞技场
 */
public class JingJiScence extends UIScence {

	/**
	 * Made in create() and placed by setMsg(); loadData() clears it and sets the adapter again on
	 * each load.
	 */
	ListView listView;
	/**
	 * Reward button; it is disabled until loadData's callback finds a non-zero status, and
	 * disabled again after a successful claim.
	 */
	TextButton lingqu;

	Label bigMsg;
	LinearGroup playerGroup; // 显示5个人的敌人
	Table myDataTable;// 显示自己的数据
	Label rank;// 自身排名
	Label count;// 剩余挑战次数
	Label shengwang;// 声望
	Label liansheng;// 战斗连胜
	Label shenglv;// 胜率
	/**
	 * Copied from myRank.status; 0 keeps the reward button disabled, and a successful claim sets
	 * it back to 0.
	 */
	int status;// 是否领取奖励状态
	/**
	 * Opponent JSON keyed by id, filled by setPlayers for every entry except the player's own; the
	 * challenge listener reads rank and nickname from it.
	 */
	Map<Integer, JSONObject> players = new HashMap<Integer, JSONObject>();



	/**
	 * 读取排行神马的
	 */
	@Override
	public void loadData() {
		// Clears the containers first, because show() calls this on every visit and add() would
		// otherwise stack duplicate rows and cards.
		myDataTable.clear();
		playerGroup.clear();
		listView.clear();
		listView.setAdapter(Tools.adapter, 1);

		// The reply arrives later in a callback, so rank, count, shengwang and liansheng are new
		// Label objects after each load, and the listeners read whichever were set last.
		Director.getIntance().post("rank", 0, new NetDataCallbackAdapter<JSONObject>() {
			@Override
			public void callbackSuccess(JSONObject data) {
				try {
					JSONObject myRank = data.getJSONObject("myRank");
					// 竞技场排名
					Label clabel = new Label("竞技场排名:", ResFactory.getRes().getSkin());
					rank = new Label(myRank.getString("rank"), ResFactory.getRes().getSkin());
					rank.setWidth(100);
					rank.setAlignment(Align.left);

					// 声望
					Label slabel = new Label("声望:",ResFactory.getRes().getSkin());
					// Reputation comes from the local UserData, not the reply, so it matches the
					// value that the reward callback adds to.
					shengwang = new Label(Singleton.getIntance().getUserData().getReputation() + "", ResFactory.getRes().getSkin());
					shengwang.setWidth(100);
					shengwang.setAlignment(Align.left);

					// 连胜
					Label llabel = new Label("连胜:", ResFactory.getRes().getSkin());
					liansheng = new Label(myRank.getString("ls_count"),ResFactory.getRes().getSkin());
					liansheng.setWidth(100);
					liansheng.setAlignment(Align.left);

					// 胜率
					Label lv = new Label("胜率:",ResFactory.getRes().getSkin());
					DecimalFormat df = new DecimalFormat("##.#");
					// The guard keeps a player with no fights at 0% instead of dividing by zero;
					// for 3 wins and 1 loss rate is 0.75, shown as "75%", and 2 of 3 shows
					// "66.7%".
					double rate = 0;
					if (myRank.getDouble("victory_count") + myRank.getDouble("fail_count") > 0){
						rate = myRank.getDouble("victory_count") / (myRank.getDouble("victory_count") + myRank.getDouble("fail_count"));
					}
					Label shenglv = new Label(df.format(rate * 100) + "%", ResFactory.getRes().getSkin());
					shenglv.setWidth(100);
					shenglv.setAlignment(Align.left);

					// 剩余挑战次数
					Label coutlabel = new Label("剩余挑战次数:",ResFactory.getRes().getSkin());
					count = new Label(myRank.getString("count"),ResFactory.getRes().getSkin());
					count.setWidth(100);
					count.setAlignment(Align.left);

					status = myRank.getInt("status");
					
					// Any status other than 0 enables claiming.
					lingqu.setTouchable(status == 0 ? Touchable.disabled : Touchable.enabled);
					
					// Pairs of cells form caption/value rows; the negative left pads pull each
					// value back toward its caption.
					myDataTable.add(clabel).padLeft(60);
					myDataTable.add(rank).padLeft(-30).row();
					myDataTable.add(slabel);
					myDataTable.add(shengwang).padLeft(-140).row();
					myDataTable.add(llabel);
					myDataTable.add(liansheng).padLeft(-140).row();
					myDataTable.add(lv);
					myDataTable.add(shenglv).padLeft(-140).row();
					myDataTable.add(coutlabel).padLeft(80);
					myDataTable.add(count);
					myDataTable.pack();

					// "other" holds the opponents shown as cards; "first" holds the current leader
					// named in the headline.
					JSONArray array = data.getJSONArray("other");
					setPlayers(array);
					JSONObject first = data.getJSONObject("first");
					bigMsg.setText("现在的擂主是"+ first.getString("nickname"));
					
					

				} catch (JSONException e) {
					// A JSON error is only printed, and any rows added before it stay on screen.
					e.printStackTrace();
				}

			}

		});
		
	}

	@Override
	public void create() {
		super.create();

		LinearGroup horiLinearGroup = new LinearGroup(0);
		horiLinearGroup.setMargin(10);

		// A 600×90 list that setMsg() later positions inside the bottom panel.
		listView = new ListView(600, 90);
		listView.setMargin(15, 0);
		listView.setAdapter(Tools.adapter, 1);
		
		// 左面板
		Table leftPane = new Table(ResFactory.getRes().getDrawable("34"));
		leftPane.setSize(240, 460);
		horiLinearGroup.addActor(leftPane);

		{
			Table leftcontent = new Table(ResFactory.getRes().getDrawable("52"));
			leftcontent.setSize(220, 440);
			leftPane.add(leftcontent);

			Table table = new Table(ResFactory.getRes().getDrawable("25"));
			leftcontent.add(table).expandY();
			Image headiImage = new Image(ResFactory.getRes().getDrawable(Singleton.getIntance().getUserData().getHeadimage()));
			headiImage.setOrigin(headiImage.getWidth() / 2, headiImage.getHeight() / 2);
			headiImage.setScale(0.8f);
			table.add(headiImage);

			Label name = new Label(Singleton.getIntance().getUserData().getNickname(), ResFactory.getRes().getSkin());
			name.setSize(100, 50);
			name.setAlignment(Align.center);
			leftcontent.add(name).row();

			// 擂台信息 == myDataTable
			myDataTable = new Table(ResFactory.getRes().getDrawable("198"));
			myDataTable.setSize(190, 190);
			leftcontent.add(myDataTable).expandY().colspan(2).row();

			// 领取按钮
			lingqu = Tools.createTextButton("领取奖励", ResFactory.getRes().getSkin(),"red");
			// Disabled until the rank data says a reward can be claimed.
			lingqu.setTouchable(Touchable.disabled);
			lingqu.addListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					final JSONObject object = new JSONObject();
					// Parses the displayed rank and maps it to a row of Datas.rankAward, where
					// column 0 is reputation and column 1 is money; rank 350 gives row 1.
					int awardIndex = rankRaward(Integer.valueOf(rank.getText().toString()));
					try {
						object.put("reputation", Datas.rankAward[awardIndex][0]);
						object.put("money", Datas.rankAward[awardIndex][1]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The same object that is sent is read again on success to add the amounts to
					// the local user data.
					Director.getIntance().post("getAward", object, new NetDataCallbackAdapter<Boolean>() {
						@Override
						public void callbackSuccess(Boolean data) {
							if (data) {
								// Blocks a second claim in this scene until the next load reports
								// a new status.
								status = 0;
								lingqu.setTouchable(Touchable.disabled);

								try {

									Singleton.getIntance().getUserData().update("mcoin",Singleton.getIntance().getUserData().getMcoin() + object.getInt("money"));

									Singleton.getIntance().getUserData().update("reputation",Singleton.getIntance().getUserData().getReputation() + object.getInt("reputation"));

								} catch (JSONException e) {
									e.printStackTrace();
								}
								

								// Refreshes the label from the updated UserData rather than from
								// the reply.
								shengwang.setText(Singleton.getIntance().getUserData().getReputation() + "");

								Toast.makeText(Director.getIntance().coverStage, "领取成功").show();

							} else {
								Toast.makeText(Director.getIntance().coverStage, "领取失败").show();
							}

						}
					});

				}
			});
			leftcontent.add(lingqu).expandY().colspan(2);
		}

		// 右面板
		Table rightPane = new Table(ResFactory.getRes().getDrawable("f20"));
		rightPane.setSize(640, 460);
		horiLinearGroup.addActor(rightPane);

		{
			Table rightcontent = new Table(640, 430);
			rightPane.addActor(rightcontent);

			bigMsg = new Label("XXX在竞技场连升X名", ResFactory.getRes().getSkin());
			rightcontent.add(bigMsg).expand().row();

			playerGroup = new LinearGroup(0);
			playerGroup.setBackground(ResFactory.getRes().getDrawable("107"));
			playerGroup.setSize(620, 200);
			playerGroup.setMargin(25);
			rightcontent.add(playerGroup).expand().row();

			rightcontent.add(setMsg()).expand();
		}
		
		
		// Centres the whole layout horizontally, 35 units above the bottom.
		horiLinearGroup.setPosition((getWidth() - horiLinearGroup.getWidth()) / 2, 35);
		uiLayer.addActor(horiLinearGroup);
	}

	/**
	 * Maps a rank to a reward bracket: up to 100 gives 0, 101–500 gives 1, 501–2000 gives 2,
	 * 2001–5000 gives 3, anything higher gives 4. Zero and negative ranks also give 0.
	 */
	public int rankRaward(int rank) {
		int index = 0;
		if (rank <= 100) {
			index = 0;
		} else if (rank > 100 && rank <= 500) {
			index = 1;
		} else if (rank > 500 && rank <= 2000) {
			index = 2;
		} else if (rank > 2000 && rank <= 5000) {
			index = 3;
		} else {
			index = 4;
		}

		return index;

	}
	
	/**
	 * One listener is shared by all challenge buttons; each button's name holds the opponent id as
	 * text.
	 */
	SingleClickListener listener = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			// The remaining-challenges label is parsed back to a number; "0" shows the no-attempts
			// toast and opens no dialog.
			if (Integer.valueOf(count.getText()+"") <= 0) {
				Toast.makeText(Director.getIntance().coverStage, "您今日的挑战次数已经用尽").show();

			} else {
				// The id that setPlayers stored as the button name, used as the key into players.
				final int name = Integer.valueOf(event.getListenerActor().getName());
				final WarningDialog warningDialog = new WarningDialog("是否挑战该玩家？", "确定", "取消");
				warningDialog.setLeftClickListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						JSONObject object = new JSONObject();
						try {

							object.put("type", 2);
							object.put("isSuccess", true);
							// Stores the opponent's id, rank and nickname and the player's own
							// rank in Tools static fields before the fight data is loaded.
							Tools.enmey_id = name;
							Tools.enmey_rank = players.get(name).getInt("rank");
							Tools.user_rank = Integer.valueOf(rank.getText().toString());
							Tools.enmey_nickname = players.get(name).getString( "nickname");
							showProperty(name);

						} catch (JSONException e) {
							e.printStackTrace();

						}

					}
				});
				warningDialog.setRightClickListener(new SingleClickListener() {

					@Override
					public void onClick(InputEvent event, float x, float y) {
						warningDialog.hide();

					}
				});
				warningDialog.show();
			}
		}
	};

	/**
	 * Adds one card per entry: a head image, a nickname and a button. The player's own entry gets
	 * a disabled "自己" button and is not added to players. Empty 97-wide groups then pad the row to
	 * five: 3 entries add 2 spacers, and 5 or more add none.
	 */
	public void setPlayers(JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject object = array.getJSONObject(i);
				LinearGroup group = new LinearGroup(1);
				Table box = new Table(ResFactory.getRes().getDrawable("25"));
				Image headiImage = new Image(ResFactory.getRes().getDrawable(object.getString("headimage")));
				headiImage.setOrigin(headiImage.getWidth() / 2, headiImage.getHeight() / 2);
				headiImage.setScale(0.8f);
				box.add(headiImage);

				Label name = new Label(object.getString("nickname"), ResFactory.getRes().getSkin());
				TextButton tBtn;
				if (object.getInt("id") == Singleton.getIntance().getUserData().getId()) {// 显示自己的
					tBtn = Tools.createTextButton("自己", ResFactory.getRes().getSkin(), "yellow");
					tBtn.setTouchable(Touchable.disabled);
				} else {
					tBtn = Tools.createTextButton("挑战", ResFactory.getRes().getSkin(), "yellow");
					// The id text becomes the button name, which the shared listener parses back.
					tBtn.setName(object.getString("id"));
					tBtn.addListener(listener);
					players.put(object.getInt("id"), object);
				}

				group.addActor(box);
				group.addActor(name);
				group.addActor(tBtn);
				playerGroup.addActor(group);
			} catch (JSONException e) {
				// A bad entry is skipped, but padding is based on array length, so that row ends
				// with fewer than five slots.
				e.printStackTrace();
			}
		}
		
		// 不足5个排位
		for (int i = 0; i < 5 - array.length(); i++) {
			LinearGroup group = new LinearGroup(1);
			group.setWidth(97);
			playerGroup.addActor(group);
		}
	}

	/**
	 * Builds the bottom panel with a title image at (20,110) and the shared listView at (10,25);
	 * called once, from create().
	 */
	public Table setMsg() {
		final Table table = new Table(ResFactory.getRes().getDrawable("107"));
		table.setSize(620, 160);
		Image title = new Image(ResFactory.getRes().getDrawable("96"));
		title.setPosition(20, 110);
		table.addActor(title);

		listView.setPosition(10, 25);
		table.addActor(listView);
		return table;
	}

	@Override
	public Drawable setTitle() {
		return ResFactory.getRes().getDrawable("09");
	}

	/**
	 * 查看玩家详细信息
	 * @param id
	 */
	public void showProperty(int id) {
		// Posts the opponent id and rebuilds their UserData from the reply. Skills are keyed by
		// index. Bag items are keyed by goods_code, and those with isTake 1 are set as the weapon.
		// Equipment is keyed by goods_code, and worn items are applied. It then stores the result
		// in Tools.friendUserData, unpauses and pushes FightScene(2).
		Director.getIntance().post("otherProperty", id,
				new NetDataCallbackAdapter<JSONObject>() {
					@Override
					public void callbackSuccess(JSONObject data) {
						try {
							JSONObject user = data.getJSONObject("user");
							UserData userData = Tools
									.getObjectByMap(user, UserData.class);
							

							JSONArray array = data.getJSONArray("skills");
							HashMap<Integer, EffectData> skills = new HashMap<Integer, EffectData>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject o = array.getJSONObject(i);
								EffectData effectData = EffectData.create(o);
								effectData.setLev();
								skills.put(i, effectData);
							}
							userData.setSkills(skills);

							JSONArray bagArray = data.getJSONArray("bag");

							HashMap<String, Qiangxie> qiangxies = new HashMap<String, Qiangxie>();
							for (int i = 0; i < bagArray.length(); i++) {
								JSONObject qiangxieobjJsonObject = bagArray
										.getJSONObject(i);
								Qiangxie qiangxie = new Qiangxie(
										qiangxieobjJsonObject);
								// A repeated goods_code replaces the earlier item, so only the
								// last one stays in the map.
								qiangxies.put(qiangxie.getGoods_code(),
										qiangxie);
								if (qiangxie.getIsTake() == 1) {
									userData.setQiangxieAtk(qiangxie);
								}
							}
							userData.setQiangxieMap(qiangxies);

							JSONArray equipArray = data.getJSONArray("equips");
							HashMap<String, Goods> equips = new HashMap<String, Goods>();
							JSONArray baoshiArray = data.getJSONArray("baoshi");

							for (int i = 0; i < equipArray.length(); i++) {
								JSONObject o = equipArray.getJSONObject(i);
								Goods equip = Goods.create(o);
								equips.put(o.getString("goods_code"), equip);
								if (equip.getIsTake() == 1) {
									// The cast needs Goods.create to return an Equip for every
									// entry in "equips", or it throws ClassCastException.
									userData.setEquipShuXing((Equip) equip);
								}
								ArrayList<Goods> baoshiArrayList = new ArrayList<Goods>();
								// The gem array is parsed again for each equipment item. A gem is
								// attached when its xiangqian_id equals the item id, and its stats
								// are applied only when that id is non-zero.
								for (int j = 0; j < baoshiArray.length(); j++) {
									Goods baoshi = Goods.create(baoshiArray.getJSONObject(j));
									if (equip.getId() == baoshi.getXiangqian_id()) {
										baoshiArrayList.add(baoshi);
										if (baoshi.getXiangqian_id() != 0) {
											userData.setBaoshiShuXing((Baoshi) baoshi);
										}
									}
								}
								((Equip) equip).setBaoshiArrayList(baoshiArrayList);
							}
							userData.setEquipMap(equips);
							// 计算战力
							userData.getinitzhanli();
							Tools.friendUserData = userData;
							
							// Unpauses before the fight scene is pushed.
							Singleton.getIntance().setPause(false);
							Director.getIntance().pushScene(
									TransitionType.SLIDEINR, new FightScene(2),
									2, Director.LoadType.NOUNLOAD_LOAD);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void show() {
		// Reloads on every show, so the rank, stats and opponents are fetched again each time the
		// scene appears.
		loadData();
	}

}
