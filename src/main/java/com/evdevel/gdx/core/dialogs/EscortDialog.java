/*
 * Builds the escort dialog: five selectable cargo boxes, a reward row for the highlighted box, a
 * paid refresh button and a start button. Refresh asks the server to deduct five points and then
 * runs reflash(). reflash() is a timer-driven spin that moves the checked box along the row,
 * speeds up, slows down and stops on a randomly drawn grade. Start sends the checked box's index
 * to the server. On success it turns the reply into an EscortTimer, registers it and passes it to
 * the callback given to the constructor. The spin's state lives in fields shared by reflash() and
 * its timer task.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.drawables.Toast;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.scenes.EscortScence;
import com.evdevel.gdx.core.scenes.HomeScene;
import com.evdevel.gdx.core.ui.CheckedPane;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;
import com.evdevel.wxkb.entity.EscortTimer;

import java.util.Random;

public class EscortDialog extends FunctionDialog {
	/**
	 * Single-choice group over the five boxes; each box's name is its index as a string, which the
	 * start handler parses back.
	 */
	ButtonGroup bg;
	int count = 0;// 当前执行次数
	boolean jishi = false;// 是否计时
	int intev = 300;// 按钮跳动间隔时间
	int pinji = 0;// 品级
	/**
	 * Millisecond timestamp of the last spin step, compared with intev so steps are paced by
	 * elapsed time rather than by the 0.05 s tick.
	 */
	long lastStep;
	/**
	 * Both labels are rewritten on every spin tick from Datas.yayunAward for the checked box.
	 */
	Label mcoin;
	Label reputation;

	public EscortDialog(final EscortScence.IreflashEscort ireflashEscort) {
		Table layout = new Table(ResFactory.getRes().getDrawable("144"));
		layout.setSize(550, 200);
		backLyout.add(layout).padTop(20).row();

		// 创建按钮组
		bg = new ButtonGroup();
		bg.setMaxCheckCount(1);// 最多选中一个
		LinearGroup group = new LinearGroup(0);
		CheckedPane button;
		for (int i = 0; i < 5; i++) {
			button = new CheckedPane(ResFactory.getRes().getSkin(), "box" + (i + 1));
			// Names "0" to "4" let the start handler recover the box index with Integer.valueOf.
			button.setName("" + i);
			// With ButtonGroup's default minimum of one checked button, the first box added starts
			// checked, so getChecked() has a value before any spin.
			bg.add(button);
			group.addActor(button);
		}
		layout.add(group).padBottom(10).row();

		Group hideGroup = new Group();
		hideGroup.setSize(550, 200);
		hideGroup.setPosition(0, 0);
		layout.addActor(hideGroup);

		Table downTable = new Table(550, 50);
		layout.add(downTable).padBottom(-30);
		Label jiangli = new Label("押运奖励:", ResFactory.getRes().getSkin());
		mcoin = new Label("300", ResFactory.getRes().getSkin());
		mcoin.setWidth(65);
		mcoin.setAlignment(Align.center);
		Image mcoinImage = new Image(ResFactory.getRes().getDrawable("85"));
		reputation = new Label("20", ResFactory.getRes().getSkin());
		reputation.setWidth(60);
		reputation.setAlignment(Align.center);
		Image reputationImage = new Image(ResFactory.getRes().getDrawable("160"));
		Label tishiLabel = new Label("刷新一次\n扣除5点卷", ResFactory.getRes().getSkin());
		tishiLabel.setFontScale(0.8f);

		TextButton reflash = Tools.createTextButton("刷新品质", ResFactory.getRes().getSkin(), "regist");
		reflash.setSize(97, 41);
		reflash.getLabel().setFontScale(0.7f);
		reflash.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// 扣点券
				if (Singleton.getIntance().getUserData().getHcoin() < 5) {
					Toast.makeText(Director.getIntance().coverStage, "您的点卷不足,无法升级.").show();
				} else {
					Director.getIntance().post("cutHcoin", -5, new NetDataCallbackAdapter<Boolean>() {
						@Override
						public void callbackSuccess(final Boolean data) {
							// A false reply leaves the balance unchanged and starts no spin.
							if (data) {
								Singleton.getIntance().getUserData().update("hcoin", Singleton.getIntance().getUserData().getHcoin() - 5);
								reflash();
							}
						}
					});
				}
			}
		});
		downTable.add(jiangli);
		downTable.add(mcoin);
		downTable.add(mcoinImage);
		downTable.add(reputation);
		downTable.add(reputationImage).padRight(10);
		downTable.add(tishiLabel).padRight(10);

		downTable.add(reflash);

		TextButton yayun = Tools.createTextButton("押运", ResFactory.getRes().getSkin(), "red");
		backLyout.add(yayun).padTop(5);
		yayun.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {

				// A remaining daily count of zero blocks the request without contacting the
				// server.
				if (Singleton.getIntance().getUserData().getCount() == 0) {
					Toast.makeText(Director.getIntance().coverStage, "您今日的押运次数已经用完").show();
				} else {
					int index = Integer.valueOf(bg.getChecked().getName());

					Director.getIntance().post("addmaterials", index, new NetDataCallbackAdapter<JSONObject>() {
						@Override
						public void callbackSuccess(JSONObject data) {
							try {
								if (data.getInt("code") == 0) {
									// nickname is removed from the reply object before it is
									// mapped into an EscortTimer.
									data.getJSONObject("object").remove("nickname");
									EscortTimer escortTimer = Tools.getObjectByMap(data.getJSONObject("object"), EscortTimer.class);
									escortTimer.initialize();
									// The timer is stored under "escortimer" in the director's
									// timepiece map. Then the home scene and the caller are
									// updated, the local count drops by one and the dialog closes.
									Director.getIntance().timepieceAdapters.put("escortimer", escortTimer);
									HomeScene.setEscortTimer();
									ireflashEscort.reflash(data, escortTimer);
									Toast.makeText(Director.getIntance().coverStage, "押运成功!").show();
									Singleton.getIntance().getUserData().update("count", Singleton.getIntance().getUserData().getCount() - 1);
									hide();
								} else {
									// Any non-zero code shows the server's error text instead.
									Toast.makeText(Director.getIntance().coverStage, data.getString("error")).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		});
	}

	@Override
	public Object setTitle() {
		// Supplies the title drawable for this dialog.
		return ResFactory.getRes().getDrawable("15");
	}

	/**
	 * 显示遮罩
	 */
	public void reflash() {
		// Overlay the size of the whole dialog, added before the spin and removed by the task when
		// the spin stops.
		final LinearGroup group = new LinearGroup(0);
		group.setSize(getWidth(), getHeight());
		addActor(group);
		jishi = false;
		count = 0;
		intev = 300;
		// Grade odds: below 0.02 gives 4 (2%), 0.02–0.08 gives 3 (6%), 0.08–0.15 gives 2 (7%),
		// 0.15–0.25 gives 1 (10%), the rest gives 0 (75%).
		float rand = new Random().nextFloat();
		if (rand < 0.02) {
			pinji = 4;
		} else if (rand < 0.08) {
			pinji = 3;
		} else if (rand < 0.15) {
			pinji = 2;
		} else if (rand < 0.25) {
			pinji = 1;
		} else
			pinji = 0;
		// 获取按钮组中的按钮以便遍历
		final Array<Button> array = bg.getButtons();
		// 遍历定时器
		final Timer timer = new Timer();
		lastStep = System.currentTimeMillis();
		// 开始定时器
		Timer.Task task = new Timer.Task() {
			@Override
			public void run() {
				// Only advances when intev milliseconds have passed since the last step; other
				// ticks just redraw the same box.
				if (lastStep + intev < System.currentTimeMillis()) {
					lastStep = System.currentTimeMillis();
					// With five buttons, count walks 0 to 4 and the speed changes only when it
					// wraps back to 0.
					if (count < array.size - 1) {
						count++;
					} else {
						count = 0;
						// Slowing laps from 50 ms: 50→170→290→370→450, adding 120 below 200 and 80
						// from 200 up.
						if (jishi) {// 倒计时中
							if (intev >= 200)
								intev += 80;
							else
								intev += 120;
						} else {
							// Speeding laps from 300 ms: 300→180→60, then 58, 56, 54, 52, 50. The
							// lap after reaching 50 switches to slowing.
							if (intev <= 50)// 当根据耗时，速度加快到一定程序时 强制慢下来
								jishi = true;
							else if (intev <= 60)
								intev -= 2;
							else
								intev -= 120;
						}
					}
				}
				// Runs on every tick, even when no step was taken.
				array.get(count).setChecked(true);
				mcoin.setText(Datas.yayunAward[count][0] + "");
				reputation.setText(Datas.yayunAward[count][1] + "");
				timer.clear();
				// Stops only once slowing has pushed intev to at least 400 and the highlighted box
				// equals the drawn grade. With the trace above, that is after intev reaches 450.
				if (jishi && intev >= 400 && count == pinji) {
					group.remove();
				} else
					timer.scheduleTask(this, 0.05f);
				// 0.05秒后再次执行
			}
		};

		timer.scheduleTask(task, 0.05f);
	}

}
