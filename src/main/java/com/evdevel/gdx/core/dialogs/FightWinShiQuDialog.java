/*
 * Lists the rewards from a JSON object inside a framed panel under a title image, over five
 * decorative rows. It adds a row for each integer value whose key it recognises, then a "collect
 * all" button. The button plays the victory sound, hides this dialog and opens FightOverDialog
 * with the same object. Subclasses can change the title by overriding setTitle.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.evdevel.gdx.core.assets.LoadPubAssets;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Dialog;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Tools;

import java.util.Iterator;

public class FightWinShiQuDialog extends Dialog {
	/**
	 * Reward data as built by FightWinDialog; boolean and nested values and unrecognised keys
	 * produce no row.
	 */
	JSONObject jiangli;
	Table layout;

	public FightWinShiQuDialog(int width, int height, JSONObject obj) {
		super("", ResFactory.getRes().getSkin(), "win", TransitionType.SLIDEINT);
		this.jiangli = obj;
		init(width, height);
	}

	private void init(int width, int height) {
		// Clipping is off so the title image, which extends above the panel's top edge, is not cut
		// off.
		this.setClip(false);
		Table edgePane = new Table(ResFactory.getRes().getDrawable("197"));
		// The border adds 65 to the width and 40 to the height, so 220x280 becomes 285x320.
		edgePane.setSize(width + 65, height + 40);
		add(edgePane).size(edgePane.getWidth(), edgePane.getHeight());
		layout = new Table(ResFactory.getRes().getDrawable("198"));
		layout.setSize(width, height);
		edgePane.add(layout);

		Object title = setTitle();
		if (title != null) {
			if (title instanceof Drawable) {
				Image image = new Image((Drawable) title);
				image.setScale(1.2f);
				// Uses the scaled size: centred horizontally, with half the 1.2x height above the
				// top edge, lowered by 10.
				image.setPosition((edgePane.getWidth() - image.getWidth() * 1.2f) / 2, edgePane.getHeight() - image.getHeight() * 1.2f / 2 - 10);
				edgePane.addActor(image);
			}
		}

		// 1 = 竖直排列
		LinearGroup lineVer = new LinearGroup(1);
		lineVer.setMargin(40);
		// Five decorative rows stacked vertically with a 40 margin, starting 70 above the layout's
		// bottom.
		for (int i = 0; i < 5; i++) {
			Table line1 = new Table(ResFactory.getRes().getDrawable("103"));
			line1.setWidth(layout.getWidth() - 10);
			lineVer.addActor(line1);
		}
		lineVer.setPosition((layout.getWidth() - lineVer.getWidth()) / 2, 70);
		layout.addActor(lineVer);

		LinearGroup group = new LinearGroup(1);
		group.setMargin(20);
		group.setGravity(Align.right);
		Iterator<?> iter;
		if (jiangli != null) {
			iter = jiangli.keys();

			while (iter.hasNext()) {
				try {
					String key = (String) iter.next();
					// Only Integer values are considered, so keys such as isSuccess and baoshi are
					// skipped. Integer keys not matched below, such as type, leave the label null
					// and add no row.
					if (jiangli.get(key) instanceof Integer) {
						int num = jiangli.getInt(key);
						Image jiangliImage = null;
						Label jiangliLabel = null;
						if (key.equals("mcoin")) {
							jiangliImage = new Image(ResFactory.getRes().getDrawable("85"));
							jiangliLabel = new Label("金币X" + num, ResFactory.getRes().getSkin());
						} else if (key.equals("exp")) {
							jiangliImage = new Image(ResFactory.getRes().getDrawable("170"));
							jiangliLabel = new Label("经验X" + num, ResFactory.getRes().getSkin());
						} else if (key.equals("shuijing")) {
							jiangliImage = new Image(ResFactory.getRes().getDrawable("shuijing"));
							jiangliLabel = new Label("水晶X" + num, ResFactory.getRes().getSkin());
						} else {
							String name = "";
							if (key.equals("hongbaoshi")) {
								name = "红宝石";
							} else if (key.equals("lanbaoshi")) {
								name = "蓝宝石";
							} else if (key.equals("heiyaoshi")) {
								name = "黑曜石";
							} else if (key.equals("huyanshi")) {
								name = "虎眼石";
							} else if (key.equals("ziluolan")) {
								name = "紫罗兰";
							} else if (key.equals("qinglvshi")) {
								name = "青绿石";
							}
							// Gem keys double as drawable names, so a recognised key's icon is
							// loaded by that key.
							if (!name.equals("")) {
								jiangliLabel = new Label(name + "X" + num, ResFactory.getRes().getSkin());
								jiangliImage = new Image(ResFactory.getRes().getDrawable(key));
							}
						}
						// Icons 58 or wider shrink to 28x28; narrower ones keep their natural
						// size.
						if (jiangliImage != null && jiangliImage.getWidth() >= 58) {
							jiangliImage.setSize(28, 28);
						}
						if (jiangliLabel != null) {
							jiangliLabel.setColor(Color.valueOf(Datas.colorBlue));
							// 0 = 水平排列
							LinearGroup jiangliHor = new LinearGroup(0);
							jiangliHor.setMargin(20);
							jiangliHor.addActor(jiangliImage);
							jiangliHor.addActor(jiangliLabel);
							group.addActor(jiangliHor);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Positioned after all rows are added so its size reflects its content; placed 30 below
		// the layout's top.
		group.setPosition((layout.getWidth() - group.getWidth()) / 2, layout.getHeight() - group.getHeight() - 30);
		layout.addActor(group);

		TextButton shiqu = Tools.createTextButton("全部拾取", ResFactory.getRes().getSkin(), "regist");
		shiqu.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				ResFactory.getRes().playSound(LoadPubAssets.sound_victory);
				hide();
				// The same reward object is passed on, so the next dialog sees exactly what was
				// listed here.
				FightOverDialog fightOverDialog = new FightOverDialog(true, jiangli);
				fightOverDialog.show();
			}
		});
		shiqu.setPosition((layout.getWidth() - shiqu.getWidth()) / 2, 10);
		layout.addActor(shiqu);
	}

	/**
	 * init uses the result only if it is a Drawable; null or any other type shows no title.
	 */
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("194");
	}
}
