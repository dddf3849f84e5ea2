/*
 * A Table showing two stacked background drawables, "24" and "25", sized to the first. For an
 * index from 0 to 5 it also shows an equipment picture centred on top.
 */
package com.evdevel.gdx.core.ui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.layout.Table;

/**
 * 道具大图框
 */
public class GoodsBigBox extends Table {

	JSONObject info;
	/**
	 * Maps the slot index to a drawable name; index 2 gives "30". Any other index shows only the
	 * backgrounds.
	 */
	int[] equips = { 27, 29, 30, 28, 31, 32 };

	public GoodsBigBox(int index) {
		Image back1 = new Image(ResFactory.getRes().getDrawable("24"));
		addActor(back1);
		setSize(back1.getWidth(), back1.getHeight());
		Image back2 = new Image(ResFactory.getRes().getDrawable("25"));
		addActor(back2);
		if (index >= 0 && index < 6) {
			Image equip = new Image(ResFactory.getRes().getDrawable(
					equips[index] + ""));
			equip.setPosition((getWidth() - equip.getWidth()) / 2, (getHeight() - equip.getHeight()) / 2);
			addActor(equip);
		}
	}

}
