/*
 * Shows a leaderboard. create builds a header of five column images, a separator and an empty
 * one-column GridLayout, and loadData posts "getRank" and adds one row to that grid per returned
 * JSON object. Each row shows rank, nickname, level, zhanli and ls in the header's column order.
 * The callback writes to gridLayout, so create must have built it before a result arrives.
 */
package com.evdevel.gdx.core.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.layout.GridLayout;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;

/**
 * 排行榜
 */
public class RankScene extends UIScence {

	/**
	 * Built in create and filled only by the loadData callback.
	 */
	GridLayout gridLayout;

	@Override
	public void loadData() {
		Director.getIntance().post("getRank", 0, new NetDataCallbackAdapter<JSONArray>() {
			@Override
			public void callbackSuccess(JSONArray result) {
				try {
					// Rows are added with immediate updating switched off, followed by a single
					// notifyDataSetChanged. A JSONException stops the loop, keeps the rows already
					// added and skips both closing calls.
					gridLayout.setUpdateimmediately(false);
					for (int i = 0; i < result.length(); i++) {
						JSONObject data = result.getJSONObject(i);
						final Table table = new Table(840, 47);

						Label rank = new Label("  " + data.getInt("rank"), ResFactory.getRes().getSkin());
						rank.setWidth(120);
						Label name = new Label(data.getString("nickname"), ResFactory.getRes().getSkin());
						name.setWidth(120);
						Label lev = new Label("LV." + data.getInt("lev"), ResFactory.getRes().getSkin());
						lev.setWidth(120);
						// Trailing spaces keep the right-aligned numbers away from the column
						// edge.
						Label zhanli = new Label(data.getInt("zhanli")+"        ", ResFactory.getRes().getSkin());
						zhanli.setWidth(90);
						// 右对齐
						zhanli.setAlignment(Align.right);
						Label liansheng = new Label(data.getInt("ls")+"  ", ResFactory.getRes().getSkin());
						liansheng.setWidth(90);
						liansheng.setAlignment(Align.right);
						table.add(rank).expand();
						table.add(name).expand();
						table.add(lev).expand();
						table.add(zhanli).expand();
						table.add(liansheng).expand();

						// Added as a loose actor at the row's origin, so the separator runs along
						// the row's bottom edge.
						Table line2 = new Table(ResFactory.getRes().getDrawable("103"));
						line2.setSize(840, 9);
						table.addActor(line2);

						gridLayout.add(table);
					}
					gridLayout.notifyDataSetChanged();
					gridLayout.setUpdateimmediately(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void create() {
		super.create();
		Table layout = new Table(900, 460);
		// Centers the panel horizontally; e.g. a uiLayer 1280 wide gives x = 190.
		layout.setPosition((uiLayer.getWidth() - layout.getWidth()) / 2, 5);
		uiLayer.addActor(layout);

		Table back = new Table(ResFactory.getRes().getDrawable("48"));
		back.setSize(850, 430);
		back.setPosition(25, 40);
		layout.addActor(back);

		LinearGroup titleGroup = new LinearGroup(0);
		titleGroup.setBackground(ResFactory.getRes().getDrawable("104"));
		titleGroup.setSize(840, 55);
		titleGroup.setMargin(120);
		// Adds drawables "97" through "101", one header image per row column.
		for (int i = 0; i < 5; i++) {
			Image image = new Image(ResFactory.getRes().getDrawable("" + (97 + i)));
			titleGroup.addActor(image);
		}

		back.add(titleGroup).row();
		Table line = new Table(ResFactory.getRes().getDrawable("103"));
		line.setSize(840, 9);
		back.add(line).row();

		gridLayout = new GridLayout(1, 880, 328);
		back.add(gridLayout).padLeft(40).row();

		Table downTable = new Table(ResFactory.getRes().getDrawable("f104"));
		downTable.setSize(840, 25);
		back.add(downTable).padBottom(-10);

	}

	@Override
	public Drawable setTitle() {
		return ResFactory.getRes().getDrawable("10");
	}
}
