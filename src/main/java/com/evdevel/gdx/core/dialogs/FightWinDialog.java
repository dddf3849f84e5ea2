/*
 * Shows a victory dialog with a bobbing arrow above an animated chest. Clicking the chest hides
 * the dialog, builds a reward JSON object for the fight type, and posts it as "fightOver". A reply
 * with info 0 applies the rewards to the user data held by Singleton, then opens
 * FightWinShiQuDialog with the same object. A non-zero info, a failure or a timeout pops two
 * scenes instead. Reward amounts and mission state are read from static fields on Datas and Tools,
 * so those must be filled before the chest is clicked.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Dialog;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 战斗胜利的对话框
 */
public class FightWinDialog extends Dialog {
	/**
	 * Selects which reward fields are sent and which local updates run; 0 to 3 are handled, and
	 * any other value sends only isSuccess and type and updates nothing locally.
	 */
	private int type;

	public FightWinDialog(int type) {
		super("", ResFactory.getRes().getSkin(), "win", TransitionType.SLIDEINT);
		this.type = type;

		init();
	}

	private void init() {

		Image jiantou = new Image(ResFactory.getRes().getDrawable("79"));
		Table layout = new Table();
		layout.setSize(960, 540);
		add(layout).size(layout.getWidth(), layout.getHeight());
		// The origin is centred so the -90 rotation turns the image around its middle.
		jiantou.setOrigin(jiantou.getWidth() / 2, jiantou.getHeight() / 2);
		jiantou.setRotation(-90);
		// Each cycle moves up 10 and back down 10 over one second, so the net offset is zero and
		// the arrow does not drift.
		jiantou.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 10, 0.5f), Actions.moveBy(0, -10, 0.5f))));
		// Height is used for x and width for y because the image is rotated a quarter turn; the
		// -10 and +70 offsets place it above the centre.
		jiantou.setPosition((layout.getWidth() - jiantou.getHeight()) / 2 - 10, (layout.getHeight() - jiantou.getWidth()) / 2 + 70);
		layout.addActor(jiantou);

		XiangZi xiangzi = new XiangZi();
		// Centred horizontally and 50 below the vertical centre of the 960x540 layout.
		xiangzi.setPosition((layout.getWidth() - xiangzi.getWidth()) / 2, (layout.getHeight() - xiangzi.getHeight()) / 2 - 50);
		layout.addActor(xiangzi);

		xiangzi.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				FightWinDialog.this.hide();
				// Final because the server callback reads it back and it is passed on to the
				// reward dialog.
				final JSONObject obj = new JSONObject();
				try {
					obj.put("isSuccess", true);
					obj.put("type", type);
					switch (type) {
					case 0:
						obj.put("mcoin", Datas.getFightMcoin());
						obj.put("exp", Datas.getFightExp());
						obj.put("progress", Datas.select);
						// Mission 14 never adds progress. Below 42, com_limit must equal select.
						// From 42 up, com_limit may also be select + 1, so com_limit 10 with
						// select 9 adds progress only when mission_id is 42 or higher.
						if (Singleton.getIntance().getUserData().getMission_id() == 14) {
							obj.put("isAddProgress", false);
						} else if (Singleton.getIntance().getUserData().getMission_id() < 42) {

							if (Datas.mission_info.getMission_type().equals("zhuxian") && Singleton.getIntance().getUserData().getMission_status() == 1
									&& Datas.mission_info.getMission_com_limit() == Datas.select) {
								obj.put("isAddProgress", true);
							} else {
								obj.put("isAddProgress", false);
							}
						} else {
							if (Datas.mission_info.getMission_type().equals("zhuxian") && Singleton.getIntance().getUserData().getMission_status() == 1
									&& (Datas.mission_info.getMission_com_limit() == Datas.select || Datas.mission_info.getMission_com_limit() == Datas.select + 1)) {
								obj.put("isAddProgress", true);
							} else {
								obj.put("isAddProgress", false);
							}
						}
						// Added only when non-zero, so the callback's has("shuijing") check and
						// the reward row both depend on it.
						int shuijing = Datas.getFightShuiJing();
						if (shuijing != 0) {
							obj.put("shuijing", shuijing);
						}
						break;
					case 1:
						// The callback adds a literal 10 rather than reading this field, so the
						// two must change together.
						obj.put("mcoin", 10);
						break;
					case 2:
						obj.put("enemy_id", Tools.enmey_id);
						obj.put("enemy_rank", Tools.enmey_rank);
						// As in case 1, the callback adds a literal 1000 coins and 6 reputation.
						obj.put("mcoin", 1000);
						obj.put("exp", 0);
						obj.put("shengwang", 6);
						obj.put("user_rank", Tools.user_rank);
						break;
					case 3:
						obj.put("mcoin", 0);
						obj.put("exp", 0);
						JSONObject baoshi = new JSONObject();

						try {
							// The gem's goods_code becomes a key holding its count, which the
							// reward dialog shows as a row when the code is one it recognises.
							obj.put(Tools.baoshiObject.getString("goods_code"), Tools.baoshiObject.getInt("goods_count"));
							baoshi.put("object", Tools.baoshiObject);
							// If reading baoshiObject throws, an empty or partial baoshi object is
							// still sent.
							baoshi.put("index", Tools.index + 1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						obj.put("baoshi", baoshi);
						break;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// 发送请求
				Director.getIntance().post("fightOver", obj, new NetDataCallbackAdapter<JSONObject>() {
					@Override
					public void callbackSuccess(JSONObject data) {
						try {
							// info 0 means success; anything else shows a toast and pops back.
							if (data.getInt("info") == 0) {

								
							switch (type) {
							case 0:
								// The new value is the current coins plus the amount that was
								// sent.
								Singleton.getIntance().getUserData().update("mcoin", Singleton.getIntance().getUserData().getMcoin() +obj.getInt("mcoin"));
								Tools.userLev(obj.getInt("exp"));
								if (obj.has("shuijing")) {
									Singleton.getIntance().getUserData().setShuijing(Singleton.getIntance().getUserData().getShuijing() + obj.getInt("shuijing"));
								}
								// This repeats the below-42 test. If Datas and the user state are
								// unchanged since the request was built, the else branch can only
								// be reached from 42 up, when com_limit equals select + 1.
								if (Datas.mission_info.getMission_type().equals("zhuxian") && Singleton.getIntance().getUserData().getMission_status() == 1
										&& Datas.mission_info.getMission_com_limit() == Datas.select) {
									Tools.wanchengMission(obj.getBoolean("isAddProgress"));
								}else if (obj.getBoolean("isAddProgress")) {// 增加任务进度
									JSONObject sendObj = new JSONObject();
									sendObj.put("progress", Singleton.getIntance().getUserData().getProgress());
									Director.getIntance().post("addPregress", sendObj, new NetDataCallbackAdapter<Integer>() {
										@Override
										public void callbackSuccess(Integer data) {
											if (data == 0) {
												// Runs only on reply 0; progress becomes select + 1,
												// capped at 50, so select 49 gives 50 and select 50
												// stays 50.
												Singleton.getIntance().getUserData().setProgress(Datas.select + 1 <= 50 ? Datas.select + 1 : 50);
											}
										}
									});
								}
								break;
							case 1:
								Singleton.getIntance().getUserData().update("mcoin",Singleton.getIntance().getUserData().getMcoin() + 10);
								break;
							case 2:
								Singleton.getIntance().getUserData().update("mcoin",Singleton.getIntance().getUserData().getMcoin() + 1000);
								Singleton.getIntance().getUserData().update("reputation",Singleton.getIntance().getUserData().getReputation() + 6);
									
								// Only the time of day is recorded, under the key "data".
								SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
								JSONObject item = new JSONObject();
								item.put("data", df.format(new Date()));
								item.put("result", true);
								// The rank comes from the server reply, not from Tools.user_rank.
								item.put("rank", data.getInt("rank"));
								item.put("name", Tools.enmey_nickname);
								Tools.adapter.addItem(item);
								break;
							case 3:
								try {
									// With no bagMap the returned gems are skipped; otherwise each
									// gem replaces any entry with the same id.
									if (Singleton.getIntance().bagMap != null) {
										for (int i = 0; i < data.getJSONArray("getBaoshi").length(); i++) {
											JSONObject goods = data.getJSONArray("getBaoshi").getJSONObject(i);
											Singleton.getIntance().bagMap.put(goods.getInt("id"), goods);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

								break;
							}
							// Shown for every handled reply with info 0, whatever the type, using
							// the request object as the reward list.
							FightWinShiQuDialog fightWinShiQuDialog = new FightWinShiQuDialog(220, 280, obj);
							fightWinShiQuDialog.show();
							
							}else{
								Director.getIntance().showToast("获取奖励数据失败!");
								Director.getIntance().popScene(TransitionType.SLIDEINL, 2, Director.LoadType.UNLOAD_NOLOAD);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					public void callbackFail() {
						Director.getIntance().popScene(TransitionType.SLIDEINL, 2, Director.LoadType.UNLOAD_NOLOAD);
					}
					public void timesout() {
						// super.timesout keeps the adapter's default timeout handling before
						// popping two scenes.
						super.timesout();
						Director.getIntance().popScene(TransitionType.SLIDEINL, 2, Director.LoadType.UNLOAD_NOLOAD);
					}

				});
			}

		});

	}

	/**
	 * Chest actor sized 145x129 that loops two frames; it draws its frame itself instead of
	 * holding an Image.
	 */
	public class XiangZi extends Group {
		private Animation<TextureRegion> animation;
		private float stateTime = 0;

		public XiangZi() {
			setSize(145, 129);
			Array<TextureRegion> anim = new Array<TextureRegion>();
			for (int i = 0; i < 2; i++) {
				TextureRegion textureRegion = ResFactory.getRes().getDrawable("" + (i + 190), TextureRegion.class);
				anim.add(textureRegion);
			}
			// 0.5 seconds per frame, so the loop repeats every second.
			animation = new Animation<TextureRegion>(0.5f, anim, Animation.PlayMode.LOOP);
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			// stateTime grows only when draw is called, so the animation pauses while the actor is
			// not drawn. The frame is drawn at its natural size after the children, so it sits on
			// top of them.
			stateTime += Gdx.graphics.getDeltaTime();
			TextureRegion currentFrame = animation.getKeyFrame(stateTime, true);
			if (currentFrame != null) {
				batch.draw(currentFrame, getX(), getY());
			}
		}

	}

}
