/*
 * Builds an elite-dungeon sweep dialog: a title, a pane showing the power cost and tips, and a
 * start button. A click requires power of at least 5 and a remaining count above zero. It then
 * builds a random gem reward with randomBaoshi(index + 1), stores it in showObj and posts it with
 * index + 1 as "getBaoshi". When the server replies, the callback takes 5 power, decrements count,
 * notifies the Ireflash callbacks, replaces the tips with a summary of the reward and puts each
 * returned goods object into bagMap by id.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.drawables.Toast;
import com.evdevel.gdx.core.enums.BaoShiEnum;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.scenes.TongJiLingScene;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.Random;

public class SaodangDialog extends FunctionDialog {
	static Random random;
	TongJiLingScene.Ireflash ireflash;
	/**
	 * Zero-based on the client. The request and the reward amount use index + 1, while
	 * reflashperCount gets the raw index.
	 */
	int index;
	/**
	 * Remaining attempts, taken from the constructor. It drops only in the success callback, so
	 * the click-time check sees the value from the last completed reply.
	 */
	int count;
	Table contentTable;
	/**
	 * The callback shows whatever showObj holds when the reply arrives, not data from the reply. A
	 * second click before the reply replaces it.
	 */
	JSONObject showObj;
	SingleClickListener listener = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			// The threshold of 5 matches the amount the success callback takes away, and the check
			// runs before any request is sent.
			if (Singleton.getIntance().getUserData().getPower() < 5) {
				Toast.makeText(Director.getIntance().coverStage, "您的体力不足")
						.show();
				return;
			}
			if (count <= 0) {
				Toast.makeText(Director.getIntance().coverStage, "一天只能挑战一个BOSS两次").show();
				return;
			}

			// The reward amount grows with the dungeon: index 0 gives goods_count 1, and index 2
			// gives 3.
			JSONObject baoshiObject = randomBaoshi(index + 1);
			showObj = baoshiObject;
			JSONObject dataObject = new JSONObject();
			try {
				dataObject.put("object", baoshiObject);
				dataObject.put("index", index + 1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (dataObject != null) {
				Director.getIntance().post("getBaoshi", dataObject,
						new NetDataCallbackAdapter<JSONArray>() {
							@Override
							public void callbackSuccess(JSONArray data) {
								try {
									// Power is lowered locally only after the server confirms, so
									// a failed request costs nothing on the client.
									Singleton.getIntance().getUserData().update("power",Singleton.getIntance().getUserData().getPower() - 5);
									count--;
									ireflash.reflashperCount(index);
									// Passes -1 so the scene lowers its own counter by one.
									ireflash.reflashCount(-1);
									// Clearing removes the tips rows. The table then holds a
									// heading plus one "name:count" row for the reward.
									contentTable.clear();
									Label titleLabel = new Label("您获得了一下物品:",ResFactory
											.getRes().getSkin());
									contentTable.add(titleLabel).left().row();
									BaoShiEnum baoShiEnum = BaoShiEnum
											.valueOf(showObj.getString("goods_code").toUpperCase());
									Table table = new Table();
									Label nameLabel = new Label(BaoShiEnum.getValuse(baoShiEnum)+":",ResFactory.getRes().getSkin());
									Label countLabel = new Label(showObj.getInt("goods_count")+"",ResFactory.getRes().getSkin());
									table.add(nameLabel);
									table.add(countLabel);
									
									table.pack();
									contentTable.add(table);

									// The bag is changed only when bagMap already exists.
									// Otherwise the returned goods are shown but not stored.
									if (Singleton.getIntance().bagMap != null) {
										for (int i = 0; i < data.length(); i++) {
											JSONObject goods = data
													.getJSONObject(i);
											Singleton.getIntance().bagMap
													.put(goods.getInt("id"),
															goods);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		}
	};

	/**
	 * count is the number of attempts left and index is the zero-based dungeon slot. ireflash is
	 * called back after each sweep that succeeds.
	 */
	public SaodangDialog(int count,final int index, TongJiLingScene.Ireflash ireflash) {
		this.ireflash = ireflash;
		this.index = index;
		random = new Random();
		this.count = count;
		// vertical layout
		LinearGroup group = new LinearGroup(1);
		group.setMargin(16);
		Label titleLabel = new Label("扫荡精英副本", ResFactory.getRes().getSkin());
		group.addActor(titleLabel);

		Table midPane = new Table(ResFactory.getRes().getDrawable("144"));
		// Pane widths follow the inherited backLyout, 120 narrower, so the pane keeps its margin
		// if backLyout changes size.
		midPane.setSize(backLyout.getWidth() - 120, 180);
		group.addActor(midPane);

		Label tiliLabel = new Label("扫荡一次消耗5点体力",
				ResFactory.getRes().getSkin(), "green");
		tiliLabel.setFontScale(1.4f);

		// The negative paddings shift the labels past the table's centred layout, to the left and
		// downward.
		midPane.add(tiliLabel).padLeft(-50).row();

		contentTable = new Table(backLyout.getWidth() - 120, 120);
		midPane.add(contentTable).padBottom(-40);

		Label tishiLabel = new Label("扫荡小提示:", ResFactory.getRes().getSkin(),
				"green");
		Label tishi1 = new Label("1.请保证背包有足够空间拾取战利品。",
				ResFactory.getRes().getSkin(), "yellow");
		Label tishi2 = new Label("2.背包已满的情况下，扫荡物品被自动丢失。",
				ResFactory.getRes().getSkin(), "yellow");

		contentTable.add(tishiLabel).left().padLeft(-100).row();
		contentTable.add(tishi1).left().padLeft(-100).row();
		contentTable.add(tishi2).left().padLeft(-100).row();

		TextButton saodangButton = Tools.createTextButton(
				"开始扫荡", ResFactory.getRes().getSkin(), "red");
		group.addActor(saodangButton);

		saodangButton.addListener(listener);

		backLyout.add(group);

	}

	/**
	 * Picks one of the first six BaoShiEnum constants with equal odds, since nextInt(6) returns 0
	 * to 5. The name is stored in lower case as goods_code, and count becomes goods_count.
	 */
	public static JSONObject randomBaoshi(int count) {
		JSONObject obj = new JSONObject();
		int type = new Random().nextInt(6);
		BaoShiEnum bse = BaoShiEnum.values()[type];
		try {
			obj.put("goods_code", bse.toString().toLowerCase());
			obj.put("goods_count", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
