/*
 * Shows the end-of-battle result: a win or loss title, a panel of reward rows and a confirm button
 * that hides the dialog and leaves the battle. On a win, the rows come from the integer entries of
 * the reward JSON whose keys are recognised. On a loss, two fixed zero rows and a hint are shown
 * instead. Confirming may first drop an extra scene when the reward and the current main-line
 * mission meet the conditions in queding(). It then sets Datas.isfightpop and pops the scene.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.Iterator;

public class FightOverDialog extends FunctionDialog {
	/**
	 * Null when the one-argument constructor is used; a win then shows an empty reward panel and
	 * queding() skips its extra pop.
	 */
	JSONObject jiangliObj;

	public FightOverDialog(boolean isSuccess) {
		init(isSuccess);
	}

	public FightOverDialog(boolean isSuccess, JSONObject jiangliObj) {
		this.jiangliObj = jiangliObj;
		init(isSuccess);
		// Clears the shared friend data after the dialog is built.
		Tools.friendUserData = null;
	}

	private void init(boolean isSuccess) {
		// The close button is hidden, so confirming is the only way out.
		close.setVisible(false);
		// title is added after takegGroup so it draws on top.
		Image title = new Image(ResFactory.getRes().getDrawable(isSuccess ? "188" : "189"));
		title.setPosition((backLyout.getWidth() - title.getWidth()) / 2, backLyout.getHeight() - 130);

		Table takegGroup = new Table(ResFactory.getRes().getDrawable("144"));
		takegGroup.setSize(460, 180);
		takegGroup.setPosition((backLyout.getWidth() - takegGroup.getWidth()) / 2, 150);
		backLyout.addActor(takegGroup);
		backLyout.addActor(title);

		LinearGroup ver = new LinearGroup(1);
		ver.setMargin(15);
		ver.setGravity(Align.center);
		if (isSuccess) {// 战斗成功

			if (jiangliObj != null) {
				Iterator<?> keys = jiangliObj.keys();
				while (keys.hasNext()) {
					try {
						String key = (String) keys.next();
						// Non-integer values are skipped entirely.
						if (jiangliObj.get(key) instanceof Integer) {// 奖励信息的键值对会是int
							int num = jiangliObj.getInt(key);
							Label numLabel = new Label(num + "", ResFactory.getRes().getSkin());
							numLabel.setColor(Color.valueOf("ffaa30"));
							numLabel.setWidth(70);
							Image jiangliImage = null;
							Label jiangliLabel = null;
							if (key.equals("mcoin")) {
								jiangliImage = new Image(ResFactory.getRes().getDrawable("85"));
								jiangliLabel = new Label("奖励金币: ", ResFactory.getRes().getSkin());
							} else if (key.equals("exp")) {
								jiangliImage = new Image(ResFactory.getRes().getDrawable("170"));
								jiangliLabel = new Label("奖励经验: ", ResFactory.getRes().getSkin());
							} else if (key.equals("shuijing")) {
								jiangliImage = new Image(ResFactory.getRes().getDrawable("shuijing"));
								jiangliLabel = new Label("奖励水晶: ", ResFactory.getRes().getSkin());
							} else {
								// The six gem keys reuse the key itself as the drawable name. Any
								// other integer key, such as "type", leaves the label null and
								// adds no row.
								String name = "";
								if (key.equals("hongbaoshi"))
									name = "奖励红宝石: ";
								else if (key.equals("lanbaoshi"))
									name = "奖励蓝宝石: ";
								else if (key.equals("heiyaoshi"))
									name = "奖励黑曜石: ";
								else if (key.equals("huyanshi"))
									name = "奖励虎眼石: ";
								else if (key.equals("ziluolan"))
									name = "奖励紫罗兰: ";
								else if (key.equals("qinglvshi"))
									name = "奖励青绿石: ";
								if (!name.equals("")) {
									jiangliLabel = new Label(name, ResFactory.getRes().getSkin());
									jiangliImage = new Image(ResFactory.getRes().getDrawable(key));
								}
							}
							// Icons 58 wide or more are shrunk to 28×28 to fit the row.
							if (jiangliImage != null && jiangliImage.getWidth() >= 58)
								jiangliImage.setSize(28, 28);
							// A non-null label always comes with a non-null image, since every
							// branch that sets one sets the other.
							if (jiangliLabel != null) {
								jiangliLabel.setColor(Color.valueOf(Datas.colorBlue));

								LinearGroup jiangliHor = new LinearGroup(0);
								jiangliHor.setMargin(20);
								jiangliLabel.setWidth(100);
								jiangliHor.addActor(jiangliLabel);
								jiangliHor.addActor(numLabel);
								jiangliHor.addActor(jiangliImage);
								ver.addActor(jiangliHor);
							}
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
			}
		} else {// 战斗失败
			// A loss shows fixed zero rows for money and experience.
			Label numLabel = new Label("0", ResFactory.getRes().getSkin());
			numLabel.setWidth(70);
			Image jiangliImage = new Image(ResFactory.getRes().getDrawable("85"));
			Label jiangliLabel = new Label("奖励金钱: ", ResFactory.getRes().getSkin());
			LinearGroup jiangliHor = new LinearGroup(0);
			jiangliHor.setMargin(0);
			jiangliLabel.setWidth(100);
			jiangliHor.addActor(jiangliLabel);
			jiangliHor.addActor(numLabel);
			jiangliHor.addActor(jiangliImage);
			ver.addActor(jiangliHor);

			numLabel = new Label("0", ResFactory.getRes().getSkin());
			numLabel.setWidth(70);
			jiangliImage = new Image(ResFactory.getRes().getDrawable("170"));
			jiangliLabel = new Label("奖励经验: ", ResFactory.getRes().getSkin());
			jiangliHor = new LinearGroup(0);
			jiangliHor.setMargin(0);
			jiangliLabel.setWidth(100);
			jiangliHor.addActor(jiangliLabel);
			jiangliHor.addActor(numLabel);
			jiangliHor.addActor(jiangliImage);
			ver.addActor(jiangliHor);

			Label tishi = new Label("请强化装备或升级枪械后,再来挑战!", ResFactory.getRes().getSkin());
			tishi.setColor(Color.GREEN);
			tishi.setFontScale(1.2f);
			tishi.setWidth(ver.getWidth() + 300);
			tishi.setWrap(true);
			tishi.setAlignment(3);
			tishi.setPosition((takegGroup.getWidth() - tishi.getWidth()) / 2, 30);
			takegGroup.addActor(tishi);
		}
		// On a loss the rows sit 20 higher, leaving room for the hint placed at y 30.
		if (isSuccess)
			ver.setPosition((takegGroup.getWidth() - ver.getWidth()) / 2, (takegGroup.getHeight() - ver.getHeight()) / 2);
		else
			ver.setPosition((takegGroup.getWidth() - ver.getWidth()) / 2, (takegGroup.getHeight() - ver.getHeight()) / 2 + 20);
		takegGroup.addActor(ver);

		TextButton queding = Tools.createTextButton("确定", ResFactory.getRes().getSkin(), "red");
		queding.setPosition((backLyout.getWidth() - queding.getWidth()) / 2, 80);
		backLyout.addActor(queding);
		queding.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
				// The dialog is hidden before the scene changes in queding().
				queding();
			}
		});
	}

	public void queding() {

		try {
			// A missing "type" key throws, is caught and printed, and the normal pop below still
			// runs. A null reward skips the check through short-circuiting.
			if (jiangliObj != null && jiangliObj.getInt("type") == 0 && Datas.mission_info.getMission_type().equals("zhuxian")
					&& Singleton.getIntance().getUserData().getMission_status() == 2 && Datas.mission_info.getMission_com_limit() == Datas.select) {

				// Removes and disposes the top scene directly from the director's stack before the
				// regular popScene below.
				Scene scene = Director.getIntance().scenes.pop();
				scene.dispose();
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// The flag is set before the pop in every case, including after a caught exception.
		Datas.isfightpop=true;
		Director.getIntance().popScene(TransitionType.SLIDEINL, 2, Director.LoadType.UNLOAD_NOLOAD);
	}
}
