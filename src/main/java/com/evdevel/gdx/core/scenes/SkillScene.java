/*
 * Builds a skill screen: four skill buttons in a right column choose which skill the left panel
 * shows. For a skill at levels 1 to 9, the left panel compares the current and next level and adds
 * a crystal progress bar and an upgrade button; locked or capped skills get a single summary box
 * instead. create() copies the user's skill map, registers for info updates and calls leftGroup
 * for skill 0, and leftGroup rebuilds the left table on every selection. An upgrade posts to the
 * server, then animates the progress bar, whose completion runnable refreshes the comparison, the
 * level label and the crystal text. The isclick flag blocks button checks and clicks while a
 * request or animation is running.
 */
package com.evdevel.gdx.core.scenes;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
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
import com.evdevel.gdx.core.drawables.ScrollGroup;
import com.evdevel.gdx.core.drawables.Toast;
import com.evdevel.gdx.core.enums.Info;
import com.evdevel.gdx.core.interfaces.InfoListener;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.CheckedPane;
import com.evdevel.gdx.core.ui.GoodsBigBox;
import com.evdevel.gdx.core.ui.Progress;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;
import com.evdevel.gdx.effects.EffectData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SkillScene extends UIScence implements InfoListener{
	Table left;
	ScrollGroup group;
	GoodsBigBox skillBox;
	/**
	 * Holds the four skill buttons; create() limits it to one checked button.
	 */
	ButtonGroup bg;
	Label shuijingLabel;
	HashMap<Integer,EffectData> skills;
	
	/**
	 * Level labels indexed by skill slot 0 to 3; a slot stays null when that skill's level was
	 * below 1 when the scene was created.
	 */
	Label[] levs;
	/**
	 * Cleared when an upgrade request is sent, and set again when the server reply or the level-up
	 * animation finishes; while false, button checks and clicks are ignored.
	 */
	boolean isclick = true;
	/**
	 * Copies the key/value pairs into a new HashMap; the EffectData values are the same objects,
	 * so changes made to them here are also seen through the user data map.
	 */
	public Object clone(HashMap<Integer,EffectData> temp) {  
		Map target = new HashMap();
		Iterator it = temp.keySet().iterator();
		while(it.hasNext()){
			Object key = it.next();
			target.put(key, temp.get(key));
		}
		return target;
    }  
	@Override
	public void create() {
		super.create();
		levs=new Label[4];
		// Registers this scene so update() receives changes to the crystal count.
		Singleton.getIntance().getUserData().addInfoListener(this);
		group = new ScrollGroup();
		HashMap<Integer, EffectData> temp = Singleton.getIntance().getUserData().getSkills();
		skills = (HashMap<Integer, EffectData>) this.clone(temp);
		bg = new ButtonGroup();
		bg.setMaxCheckCount(1);
		// 水晶数量
		shuijingLabel = new Label("", ResFactory.getRes().getSkin(), "blackgroud");
		shuijingLabel.setSize(80, 20);
		shuijingLabel.setFontScale(0.8f);
		shuijingLabel.setAlignment(Align.center);

		LinearGroup layout = new LinearGroup(0);
		layout.setMargin(10);
		layout.setSize(900, 480);
		// Centres the 900-wide row horizontally, e.g. a 1280-wide scene gives x = (1280 - 900) / 2
		// = 190.
		layout.setPosition((getWidth() - 900) / 2, 25);
		uiLayer.addActor(layout);
		
		left = new Table(ResFactory.getRes().getDrawable("20"));
		
		left.setSize(720, 450);
		layout.addActor(left);
		
		Table right = new Table(ResFactory.getRes().getDrawable("34"));
		right.setSize(180, 450);
		Table back = new Table(ResFactory.getRes().getDrawable("36"));
		back.setSize(170, 440);
		back.setPosition(5, 5);
		right.addActor(back);
		
		layout.addActor(right);
		
		// Reads map keys 0 to 3 and builds one button per key.
		for (int i = 0; i < 4; i++) {// 0,1,2,3
			// Below user level 5, every skill is given level 0 and so is shown as locked, whatever
			// its stored level.
			if (Singleton.getIntance().getUserData().getUser_lev() < 5) {
				skills.get(i).setLev(0);
			}
			final EffectData effectData = skills.get(i);
			
			// Overridden so a change to the checked state is dropped while isclick is false, which
			// keeps the selected button fixed during an upgrade.
			CheckedPane button = new CheckedPane(ResFactory.getRes().getSkin()) {
				@Override
				public void setChecked(boolean isChecked) {
					if (isclick) {
						super.setChecked(isChecked);
					}
				}
			};
			
			Image image = new Image(ResFactory.getRes().getDrawable(skills.get(i).getCode()));
			
			
			button.add(image);
			bg.add(button);
			right.add(button).expand().row();
			
			// 如果没有拥有，图标变灰
			if (effectData.getLev() < 1) {
				image.setColor(Color.GRAY);
			}else{
				// 如果拥有，在上面放一个label显示等级
				Label levLabel = new Label("Lv." + effectData.getLev(), ResFactory.getRes().getSkin());
				levLabel.setFontScale(0.8f);
				levLabel.setPosition(15, 7);
				button.addActor(levLabel);
				levs[i]=levLabel;
			}
			// Final copy of the loop variable so the listener can record which slot was clicked.
			final int skillIndex = i;
			button.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					if (isclick) {
						//左边显示的表格，有三种情况，10级封顶，小于10级，没解锁
						leftGroup(effectData);
						// index is read later to choose which levs label the level-up animation
						// updates.
						index = skillIndex;
					}
					
				}
			});
		}
		leftGroup(skills.get(0));

	}
	/**
	 * Slot of the skill shown on the left; it starts at 0 to match the initial leftGroup call for
	 * skill 0.
	 */
	int index = 0;

	/**
	 * Clears and rebuilds the left panel for one skill. Levels 1 to 9 get the current/next
	 * comparison, the progress bar and the upgrade button; level 0, and level 10 or above, go to
	 * setBigBox.
	 */
	public void leftGroup(final EffectData effectData) {

		// Both containers are cleared first so that repeated calls do not stack old boxes.
		left.clear();
		group.clear();
		Image title = new Image(ResFactory.getRes().getDrawable("92"));
		title.setPosition(20, left.getHeight() - title.getHeight() - 5);
		left.addActor(title);
		if (effectData.getLev() > 0 && effectData.getLev() < 10) {
			LinearGroup pair = new LinearGroup(0);
			pair.addActor(setBox(0, effectData));
			Image allow = new Image(ResFactory.getRes().getDrawable("79"));
			pair.addActor(allow);
			// 升级后的技能数据
			pair.addActor(setBox(1, effectData));

			group.addActor(pair);
			group.setNum(1);
			group.layout();

			left.add(group).padLeft(-300).padTop(30).padBottom(5).row();

			Table jinduTable = new Table(720, 60);
			left.add(jinduTable).padLeft(-300).row();
			// 黄色的闪电图
			Image jinduImage = new Image(ResFactory.getRes().getDrawable("95"));

			// Draws the bar by hand: first the background, then the middle strip at nowwidth, then
			// the front strip at towidth, and then it steps nowwidth toward towidth by at most add
			// per frame.
			final Progress jinduPro = new Progress(ResFactory.getRes().getSkin(), "jindu") {
				@Override
				public void draw(Batch batch, float parentAlpha) {
					if (isVisible()) {
						Color color = getColor();
						batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
						// 绘制背景
						if (style.backgroud != null) {
							batch.draw(style.backgroud, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(),
									style.backgroud.getRegionWidth(), style.backgroud.getRegionHeight(), this.getScaleX(),
									this.getScaleY(), this.getRotation());
						}

						// 绘制进度条
						float w = this.nowwidth;
						if (style.middle != null){
							batch.draw(style.middle.getTexture(), this.getX() + this.offx + this.movex, this.getY()
									+ this.offy + this.movey, this.getOriginX(), this.getOriginY(), w, style.middle
									.getRegionHeight(), this.getScaleX(), this.getScaleY(), this.getRotation(), style.middle
									.getRegionX(), style.middle.getRegionY(), Math.round(w), style.middle.getRegionHeight(),
									false, false);
						}
						// 新增的进度
						w = this.towidth;
						if (style.front != null)
							batch.draw(style.front.getTexture(), this.getX() + this.offx + this.movex, this.getY() + this.offy
									+ this.movey, this.getOriginX(), this.getOriginY(), w, style.front.getRegionHeight(), this
									.getScaleX(), this.getScaleY(), this.getRotation(), style.front.getRegionX(), style.front
									.getRegionY(), (int) w, style.front.getRegionHeight(), false, false);

						// 进度条的移动
						if (this.towidth != this.nowwidth) {
							// For example, nowwidth 40, towidth 100 and add 15 give 55, 70, 85 and
							// then 100; the min keeps the last step from overshooting.
							if (this.towidth > this.nowwidth)
								this.nowwidth += Math.min(this.add, this.towidth - this.nowwidth);// 每次不要超过总数
							else
								this.nowwidth -= Math.min(this.add, this.nowwidth - this.towidth);// 每次不要超过总数

							// The runnable fires on the frame where the widths meet, which is how
							// the completion logic learns that the animation ended.
							if (this.towidth == this.nowwidth) {
								this.runnable.run();
							}
						}
						// Clamps to zero so a negative width is never drawn.
						if (this.nowwidth < 0)
							this.nowwidth = 0;
						superDraw(batch, parentAlpha);
					}
				}
			};
			final Label dataLabel = new Label(effectData.getProgress() + "/" + effectData.getShuijing(), ResFactory
					.getRes().getSkin());
			// Runs when the bar reaches its target; only a full bar (100 percent) starts the
			// level-up follow-up, and partial fills do nothing here.
			jinduPro.setRunnable(new Runnable() {
				@Override
				public void run() {
					if (jinduPro.getPercent() == 100) {
						// Tints the bar red over one second, then resets it and refreshes the
						// panel.
						jinduPro.addAction(Actions.sequence(Actions.color(Color.RED, 1), Actions.run(new Runnable() {
							@Override
							public void run() {

								jinduPro.setPercent(0);
								// 更新表格和进度条的数值
								if (effectData.getLev() < 10) {
									LinearGroup pair = new LinearGroup(0);
									pair.addActor(setBox(0, effectData));
									Image allow = new Image(ResFactory.getRes().getDrawable("79"));
									pair.addActor(allow);
									// 升级后的技能数据
									pair.addActor(setBox(1, effectData));

									group.addActor(pair);
									group.setNum(1);
									if (group.getChildren().size > 2) {
										group.getChildren().removeIndex(0);
										group.setIndex(1);
									}

									group.layout();
									group.right();
								} else {
									leftGroup(effectData);
								}
								jinduPro.setColor(new Color(1,1,1,1));
								// Uses the slot stored by the last button click.
								levs[index].setText("Lv."+ effectData.getLev());
								Toast.makeText(Director.getIntance().coverStage, "技能等级提升了").show();
							
								dataLabel.setText(effectData.getProgress() + "/" + effectData.getShuijing());
								// Re-enables input only after the level-up display has been
								// refreshed.
								isclick = true;
								
								// Completes the tutorial mission when mission 19 is active with
								// status 1.
								if (Singleton.getIntance().getUserData().getMission_id() == 19
										&& Singleton.getIntance().getUserData().getMission_status() == 1) {
									Tools.wanchengMission();
								}

							}
						})));
					}
				}
			});
			dataLabel.setFontScale(0.8f);
			dataLabel.setPosition((jinduPro.getWidth() - dataLabel.getWidth()) / 2, -2);
			// Percent filled; for example, progress 30 out of 120 crystals gives 25.
			float pro = ((float) effectData.getProgress() / effectData.getShuijing()) * 100;
			jinduPro.setPercent(pro);
			jinduPro.addActor(dataLabel);

			Image shuijingImage = new Image(ResFactory.getRes().getDrawable("shuijing"));
			shuijingImage.setSize(28, 28);
			shuijingLabel.setText(Singleton.getIntance().getUserData().getShuijing() + "");
			jinduTable.add(jinduImage);
			jinduTable.add(jinduPro).padRight(30);
			jinduTable.add(shuijingImage).padRight(5);
			jinduTable.add(shuijingLabel);

			final TextButton shengji = Tools.createTextButton("升级",ResFactory.getRes().getSkin(),"red");

			shengji.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					if (isclick) {
						// Every 5 user levels allow one skill level. User level 12 gives 2, so a
						// level-2 skill may rise but a level-3 skill may not, and the toast names
						// level 15 as required.
						int user_lev = Singleton.getIntance().getUserData().getUser_lev() / 5;
						if (user_lev < effectData.getLev()) {
							Toast.makeText(Director.getIntance().coverStage, "下一级将在玩家达到" + effectData.getLev() * 5 + "级后才可升级").show();

						} else {
							// 用户的水晶不足
							if (Singleton.getIntance().getUserData().getShuijing() <= 0) {
								Toast.makeText(Director.getIntance().coverStage, "您的水晶不足，无法升级").show();
							} else {
								// 不可以操作
								isclick = false;
								// 是否一次可以提升到升级
								JSONObject object = new JSONObject();
								boolean isUP = false;
								
								// 升级要需要的水晶 - 当前的进度 
								int needshuijing = effectData.getShuijing() - effectData.getProgress();
								// 这次升级要消耗的水晶
								int takeshuijing;

								// Spends just enough to finish the level if the user has it,
								// otherwise everything they have. For example, needing 50 with 80
								// owned spends 50 and levels up; with 20 owned it spends 20 and
								// only adds progress.
								if (Singleton.getIntance().getUserData().getShuijing() >= needshuijing) {
									takeshuijing = needshuijing;
									isUP = true;
								} else {
									takeshuijing = Singleton.getIntance().getUserData().getShuijing();
								}
								// 升级
								try {
									object.put("isUP", isUP);
									object.put("takeshuijing", takeshuijing);
									object.put("id", effectData.getId());
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Local state changes only after the server reply, and the handler
								// reads the amounts back from the sent object, so it applies the
								// same values that were requested.
								Director.getIntance().post("upSkill", object, new NetDataCallbackAdapter<JSONObject>() {
									@Override
									public void callbackSuccess(JSONObject data) {
										try {
											// Only code 0 changes local state; any other code just
											// re-enables input.
											if (data.getInt("code") == 0) {

												// 玩家的水晶要减少
												Singleton.getIntance().getUserData().update(
														"shuijing",
														Singleton.getIntance().getUserData().getShuijing() - object.getInt("takeshuijing"));

												// On a level-up the bar is driven to 100, and
												// isclick stays false until the completion runnable
												// sets it again.
												if (object.getBoolean("isUP")) {
													effectData.setLev(effectData.getLev() + 1);
													effectData.setLev();
													effectData.setProgress(0);

													jinduPro.processTo(100);
												} else {
													// A partial payment adds to progress and animates to
													// the new percent; input is freed at once because
													// the runnable does nothing below 100.
													effectData
															.setProgress(effectData.getProgress() + object.getInt("takeshuijing"));
													float pro = ((float) effectData.getProgress() / effectData.getShuijing()) * 100;
													jinduPro.processTo(pro);
													dataLabel.setText(effectData.getProgress() + "/" + effectData.getShuijing());
													isclick = true;
												}
											} else {
												isclick = true;
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

								});

							}
						}
					}

				}
			});

			left.add(shengji).padLeft(-300).padBottom(10);

			// 该教程指示箭头的显示与消失（技能教程）
			if (Singleton.getIntance().getUserData().getMission_id() == 19
					&& Singleton.getIntance().getUserData().getMission_status() == 1) {
				final Image jiantou = new Image(ResFactory.getRes().getDrawable("79"));
				jiantou.setOrigin(jiantou.getWidth() / 2, jiantou.getHeight() / 2);
				jiantou.setRotation(0);
				// Loops forever, sliding 10 units right and back once per second.
				jiantou.addAction(Actions.forever(Actions.sequence(Actions.moveBy(10, 0, 0.5f), Actions.moveBy(-10, 0, 0.5f))));
				jiantou.setPosition(shengji.getX() - jiantou.getWidth() + 300, shengji.getY() + 5);
				left.addActor(jiantou);

				left.addListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						jiantou.setVisible(false);
					}
				});
			}

		} else {
			// A locked (level 0) or capped skill shows a single summary box instead.
			left.add(setBigBox(effectData)).padLeft(-300).padBottom(10);
		}
	}

	/**
	 * 左边的表格 0 当前 1升级后
	 */
	public Table setBox(int index, EffectData effectData) {
		// 从effectData中得到一份克隆
		EffectData temp = (EffectData) effectData.clone();
		Table box = new Table(ResFactory.getRes().getDrawable("38"));
		box.setSize(280, 270);
		// 技能的名字
		Label skillname = new Label(temp.getSkillEnum().getName(), ResFactory.getRes().getSkin(), "yellow");
		skillname.setFontScale(1.2f);
		// 			(当前)或者 (升级后)
		Label title = new Label("", ResFactory.getRes().getSkin(), "yellow");
		title.setFontScale(1.2f);
		title.setWidth(100);
		title.setAlignment(Align.center);
		if (index == 0) {
			title.setText("(当前)");
		} else {
			title.setText("(升级后)");
			// The same pair of setLev calls follows every level change in this file, before costs
			// and codes are read.
			temp.setLev(temp.getLev() + 1);
			temp.setLev();
		}
		box.add(skillname).padTop(-10);
		box.add(title).padLeft(-50).padTop(-10).row();

		// The skillBox field is overwritten on each call, so it refers to the last box built.
		skillBox = new GoodsBigBox(-1);
		Image image = new Image(ResFactory.getRes().getDrawable(temp.getCode()));
		skillBox.add(image);
		box.add(skillBox);

		Table dataTable = new Table();
		dataTable.setSize(165, 100);
		box.add(dataTable).row();

		Label dengji = new Label("等级:LV." + temp.getLev(), ResFactory.getRes().getSkin(), "green");
		Label xiaohao = new Label("消耗:" + temp.getShuijing() + "水晶", ResFactory.getRes().getSkin(), "green");
		Label lengque = new Label("冷却时间:" + temp.getSkillEnum().getCd() + "秒", ResFactory.getRes().getSkin(), "green");

		dataTable.add(dengji).left().row();
		dataTable.add(xiaohao).left().row();
		dataTable.add(lengque).left().row();
	
		Label xiaoguo = new Label("效果:" + temp.getEffectdesc(),ResFactory.getRes().getSkin(),"green");
		xiaoguo.setOrigin(0,0);
		xiaoguo.setFontScale(0.9f);
		xiaoguo.setSize(260, 30);
		xiaoguo.setAlignment(Align.left, Align.top);
	
		box.add(xiaoguo).left().padBottom(20).colspan(2).row();
		Label miaoshu = new Label("", ResFactory.getRes().getSkin(),"green");
		miaoshu.setOrigin(0,0);
		miaoshu.setFontScale(0.9f);
		miaoshu.setSize(260, 30);
		miaoshu.setWrap(true);
		miaoshu.setText("描述:" + temp.getSkillEnum().getDesc());
		miaoshu.setAlignment(Align.left);
		box.add(miaoshu).left().padBottom(20).colspan(2).row();
		
		box.layout();
		return box;
	}
	
	/**
	 * 10级封顶 ， 未解锁
	 */
	public Table setBigBox(EffectData effectData) {
		// Unless the level is exactly 10, the clone is set to level 1 and shown with the
		// unlock-at-level-5 message; at level 10 the message becomes the capped text, and the
		// clone keeps level 10.
		EffectData copy = (EffectData) effectData.clone();
		Table box = new Table(ResFactory.getRes().getDrawable("38"));
		box.setSize(400, 240);
		Label title2 = new Label("人物达到5级后解锁该技能",ResFactory.getRes().getSkin());
		title2.setWidth(300);
		if (effectData.getLev() != 10) {
			copy.setLev(1);
			copy.setLev();
		} else {
			title2.setText("等级已经封顶");
		}
		box.add(title2).colspan(2).row();

		Table skillPane = new Table(ResFactory.getRes().getDrawable("25"));
		skillPane.add(new Image(ResFactory.getRes().getDrawable(copy.getCode())));
		box.add(skillPane).padLeft(-80).padBottom(20);

		Table dataTable = new Table();
		dataTable.setSize(165, 100);
		box.add(dataTable).padLeft(-200).padBottom(20).row();
		Label xiaohao = new Label("消耗:" + copy.getShuijing() + "水晶",ResFactory.getRes().getSkin());
		xiaohao.setWidth(100);
		Label lengque = new Label("冷却时间:" + copy.getSkillEnum().getCd(),ResFactory.getRes().getSkin());
		lengque.setWidth(100);
		Label xiaoguo = new Label("效果:" + copy.getEffectdesc(),ResFactory.getRes().getSkin());
		xiaoguo.setWidth(100);
		dataTable.add(xiaohao).row();
		dataTable.add(lengque).row();
		dataTable.add(xiaoguo).row();

		Label desc = new Label("描述:" + copy.getSkillEnum().getDesc(),ResFactory.getRes().getSkin());
		desc.setWidth(350);
		desc.setWrap(true);
		box.add(desc).colspan(2);
		box.layout();
		box.pack();
		return box;
	}
	@Override
	public Drawable setTitle() {
		return ResFactory.getRes().getDrawable("07");
	}

	@Override
	public void update(Info info, Object val) {
		// Only UPDATE_SHUIJING is handled; the value's string form is parsed as an integer, so a
		// non-numeric value throws NumberFormatException.
		if (info == Info.UPDATE_SHUIJING) {
			shuijingLabel.setText(""+Integer.valueOf(val.toString()));
		}
		
	}
}
