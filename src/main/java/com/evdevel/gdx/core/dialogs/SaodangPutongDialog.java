/*
 * Builds a sweep dialog. The right-hand panel lets the player pick a number of rounds, each
 * costing 5 stamina. The left-hand panel shows tips first and, after a sweep, a list of per-round
 * rewards. The round count lives only in countLabel's text and the cost in the tili field; the
 * arrow and max buttons keep these in step, and the start button recomputes the cost. Starting a
 * sweep rolls the rewards locally and posts them to the server as "fightOver". On success it
 * credits the same numbers to the user data and rebuilds the left panel as a ListView.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.drawables.Toast;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫荡对话框
 */
public class SaodangPutongDialog extends FunctionDialog {

	/**
	 * Left panel: it holds the two tips until a sweep starts, then is cleared and reused for the
	 * reward list.
	 */
	Table contentTable;
	/**
	 * countLabel's text is the only store of the selected round count, and every handler parses it
	 * back with Integer.valueOf, so it must stay a plain integer string.
	 */
	Label countLabel, tilicountLabel;
	/**
	 * Stamina cost of the selected rounds, always 5 per round; the success callback reads it when
	 * it deducts power.
	 */
	int tili;

	public SaodangPutongDialog() {
		LinearGroup layout = new LinearGroup(1);
		layout.setMargin(5);
		Label name = new Label("扫荡副本", ResFactory.getRes().getSkin());
		layout.addActor(name);

		// 内容表格，分界线
		Table middle = new Table(ResFactory.getRes().getDrawable("144"));
		// The middle panel is 120 narrower than the dialog's base layout and holds contentTable
		// and selectTable side by side.
		middle.setSize(backLyout.getWidth() - 120F, 280F);
		layout.addActor(middle);

		contentTable = new Table(ResFactory.getRes().getDrawable("144"));
		contentTable.setSize(320, 270);

		middle.add(contentTable).padRight(10F);

		Label title = new Label("扫荡小提示:", ResFactory.getRes().getSkin(), "green");
		title.setWidth(300);
		title.setAlignment(Align.left);

		Label l1 = new Label("", ResFactory.getRes().getSkin(), "yellow");
		l1.setSize(300F, 50F);
		l1.setWrap(true);
		l1.setAlignment(Align.left);
		l1.setText("1.请保证背包有足够空间拾取战利品。");

		Label l2 = new Label("", ResFactory.getRes().getSkin(), "yellow");
		l2.setSize(300F, 50F);
		l2.setWrap(true);
		l2.setAlignment(Align.left);
		l2.setText("2.背包已满的情况下，扫荡物品被自动丢失。");

		// The negative top pads pull the tip rows upward inside the 270-high table.
		contentTable.add(title).padTop(-150F).row();
		contentTable.add(l1).padTop(-60F).row();
		contentTable.add(l2).row();

		// 开始扫荡
		TextButton start = Tools.createTextButton("开始扫荡", ResFactory.getRes().getSkin(), "red");
		start.addListener(new SingleClickListener() {

			public void onClick(InputEvent event, float x, float y) {
				// Removes the tips so that the reward list added in the callback is the table's
				// only content.
				contentTable.clear();
				JSONObject params = new JSONObject();
				int count = Integer.valueOf(countLabel.getText().toString());
				// Example: 3 rounds cost 15 stamina, and the mcoin and exp below are three times
				// the single-fight values.
				tili = count * 5;
				int shuijing = 0;
				List<Integer> slist = new ArrayList<Integer>();
				try {
					params.put("isSuccess", true);
					params.put("type", 0);
					params.put("mcoin", Datas.getFightMcoin() * count);
					params.put("exp", Datas.getFightExp() * count);
					params.put("progress", Datas.select);

					params.put("saodang", tili);
					// Crystals are rolled once per round, but only non-zero rolls are summed and
					// kept in slist, so slist can be shorter than count.
					for (int i = 0; i < count; i++) {
						int roundShuijing = Datas.getFightShuiJing();
						if (roundShuijing != 0) {
							shuijing += roundShuijing;
							slist.add(roundShuijing);
						}
					}

					params.put("shuijing", shuijing);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// The client changes nothing until the server answers; on success, power drops by
				// tili and coins, exp and crystals rise by the totals in params.
				Director.getIntance().post("fightOver", params, new NetDataCallbackAdapter<JSONObject>() {
					public void callbackSuccess(JSONObject data) {
						// 奖励按本地发送的参数结算
						try {
							Singleton.getIntance().getUserData().update("mcoin", Singleton.getIntance().getUserData().getMcoin() + params.getInt("mcoin"));
							Singleton.getIntance().getUserData().update("power", Singleton.getIntance().getUserData().getPower() - tili);
							// Tools.userLev receives the exp total for all rounds at once.
							Tools.userLev(params.getInt("exp"));
							if (params.has("shuijing")) {
								Singleton.getIntance().getUserData().setShuijing(Singleton.getIntance().getUserData().getShuijing() + params.getInt("shuijing"));
							}
							contentTable.setSize(backLyout.getWidth() - 120F, 120F);
							ListView listView = new ListView(310f, 260f);
							listView.setMargin(5, 5);
							// Every row renders the same params object, so per-round exp and coins
							// are the totals divided by count; with 3 rounds and 60 total exp,
							// each row shows 20.
							Adapter<JSONObject> adapter=new Adapter<JSONObject>(){
								@Override
								public Actor getView(int position) {
									JSONObject item=getItem(position);
									Table layer=new Table(310F, 80F);
									// This local contentTable shadows the field and lays out one
									// list row only.
									Table contentTable=new Table(290F, 80F);
									layer.add(contentTable).padLeft(-50F);
									try {
										Label lun = new Label("扫荡第" + (position + 1) + "轮，获得以下奖励:", ResFactory.getRes().getSkin(), "yellow");
										lun.setScale(1.5f);
										Label l1 = new Label("经验:" + item.getInt("exp") / count, ResFactory.getRes().getSkin());
										Image i1 = new Image(ResFactory.getRes().getDrawable("170"));

										Label l2 = new Label("金币:" + item.getInt("mcoin") / count, ResFactory.getRes().getSkin());
										Image i2 = new Image(ResFactory.getRes().getDrawable("85"));

										Label shui = new Label("水晶:  ", ResFactory.getRes().getSkin());
										// Row i shows the i-th non-zero crystal roll, and rows
										// past the end of slist keep the blank crystal label.
										if (slist.size() > position) {
											shui.setText("水晶:" + slist.get(position));
										}
										Image si = new Image(ResFactory.getRes().getDrawable("shuijing"));
										si.setOrigin(si.getWidth() / 2, si.getHeight() / 2);
										si.setScale(0.6f);

										contentTable.add(lun).padLeft(-20F).row();
										Table group = new Table(310F, 60F);
										group.add(l1).padLeft(32F);
										group.add(i1).padRight(30F);
										group.add(l2);
										group.add(i2).row();
										// The crystal cell is added only when the sweep's crystal
										// total is positive and this row has an entry in slist.
										if (item.getInt("shuijing") > 0 && slist.size() > position) {
											Table group2 = new Table(l1.getWidth() + i1.getWidth(), 25F);
											group2.add(shui);
											group2.add(si);
											group.add(group2).padLeft(-5F).colspan(2);
										}
										group.setHeight(40F);
										contentTable.add(group);

										Label line = new Label("_______________________________________", ResFactory.getRes().getSkin());
										// The underscore label is placed by position below the row
										// as a divider, outside the table's cell layout.
										line.setPosition(5F, -10F);
										contentTable.addActor(line);
										
									} catch (JSONException e) {
										e.printStackTrace();
									}
									return layer;
								}
							};
							// One list item per round, each one the same params object.
							for(int i=0;i<count;i++)
								adapter.addItem(params);
							listView.setAdapter(adapter);

							listView.setPosition(5F, 5F);
							contentTable.addActor(listView);

							// The toast reports the totals for all rounds, not the per-round
							// amounts.
							Toast.makeText(Director.getIntance().coverStage, "获得经验" + params.getString("exp") + ",金币" + params.getString("mcoin")).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			}
		});

		// Selector panel: the first row holds the label, left arrow, count box, right arrow and
		// the round label; the second row holds the cost label and the max button across five
		// columns; the third row holds the start button.
		Table selectTable = new Table(200F, 280F);

		Label name2 = new Label("扫荡", ResFactory.getRes().getSkin(), "green");
		selectTable.add(name2);
		ImageButton left = new ImageButton(ResFactory.getRes().getSkin(), "greenallow");
		left.addListener(new SingleClickListener() {

			public void onClick(InputEvent event, float x, float y) {
				// Decrements only from 1 upward, so the smallest count it leaves is 0, and the
				// cost label follows at 5 per round.
				if (Integer.valueOf(countLabel.getText().toString()) >= 1) {
					countLabel.setText(Integer.valueOf(countLabel.getText().toString()) - 1 + "");
					tili = Integer.valueOf(countLabel.getText().toString()) * 5;
					tilicountLabel.setText("消耗体力" + tili + "点");
				}
			}
		});
		Group group = new Group();
		group.addActor(left);
		group.setSize(left.getWidth(), left.getHeight());
		group.setOrigin(group.getWidth() / 2, group.getHeight() / 2);
		// The left arrow reuses the right arrow's greenallow style, mirrored horizontally about
		// the group's centre.
		group.setScaleX(-1f);
		selectTable.add(group);

		Table countTable = new Table(ResFactory.getRes().getDrawable("166"));
		countTable.setSize(60F, 40F);
		selectTable.add(countTable
				);
		countLabel = new Label("1", ResFactory.getRes().getSkin());
		countLabel.setWidth(countTable.getWidth());
		countLabel.setAlignment(Align.center);
		countTable.add(countLabel);

		ImageButton right = new ImageButton(ResFactory.getRes().getSkin(), "greenallow");
		selectTable.add(right);

		Label lun = new Label("轮", ResFactory.getRes().getSkin(), "green");
		selectTable.add(lun).row();

		Table t = new Table(200F, 40F);
		// The initial cost is built from the starting count of 1, so it reads 5.
		tilicountLabel = new Label("消耗体力" + (Integer.valueOf(countLabel.getText().toString()) * 5) + "点", ResFactory.getRes().getSkin(), "red");
		tilicountLabel.setFontScale(0.8f);
		t.add(tilicountLabel);
		TextButton maxTextButton = Tools.createTextButton("最大值", ResFactory.getRes().getSkin(), "yellow");
		maxTextButton.addListener(new SingleClickListener() {

			public void onClick(InputEvent event, float x, float y) {
				// Needs at least 5 power for one round; otherwise the count becomes power divided
				// by 5, rounded down. For example, 23 power gives 4 rounds and 20 stamina.
				if (Singleton.getIntance().getUserData().getPower() < 5) {
					Toast.makeText(Director.getIntance().coverStage, "您的体力不足").show();
				} else {
					countLabel.setText("" + Singleton.getIntance().getUserData().getPower() / 5);
					tili = Singleton.getIntance().getUserData().getPower() / 5 * 5;
					tilicountLabel.setText("消耗体力" + tili + "点");
				}
			}
		});
		t.add(maxTextButton);
		selectTable.add(t).colspan(5).row();

		selectTable.add(start).colspan(5).padTop(80F);

		// Refuses a step when the next count's cost, (count + 1) × 5, would exceed current power;
		// count 4 with 22 power is refused, since 25 > 22.
		right.addListener(new SingleClickListener() {

			public void onClick(InputEvent event, float x, float y) {
				if ((Integer.valueOf(countLabel.getText().toString()) + 1) * 5 > Singleton.getIntance().getUserData().getPower()) {
					Toast.makeText(Director.getIntance().coverStage, "您的体力不足").show();
				} else {
					countLabel.setText(Integer.valueOf(countLabel.getText().toString()) + 1 + "");
					tili = Integer.valueOf(countLabel.getText().toString()) * 5;
					tilicountLabel.setText("消耗体力" + tili + "点");
				}
			}
		});

		middle.add(selectTable);

		backLyout.add(layout).padBottom(20F);
	}

}
