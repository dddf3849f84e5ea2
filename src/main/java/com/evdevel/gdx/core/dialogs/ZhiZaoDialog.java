/*
 * Lets the player pick a quality tier for a smelter run and start it. Five checkable panes in a
 * single-choice ButtonGroup are named "1" to "5", and a pane's name minus one indexes the row of
 * Datas.zhizhaoAward shown in the two reward labels and sent to the server. The refresh button
 * pays 5 hcoin and then runs reflash, a timed spin that moves the check around the panes and stops
 * on a random tier. The max button pays 25 and jumps straight to the last pane. The make button
 * posts the chosen rewards and, on success, restarts the timer and hides the dialog.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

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
import com.evdevel.gdx.core.ui.CheckedPane;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;
import com.evdevel.wxkb.entity.FactorySmelterTimer;

import java.util.List;
import java.util.Random;

public class ZhiZaoDialog extends FunctionDialog {

	/**
	 * Time in milliseconds of the spin's last step; the next step waits until intev milliseconds
	 * have passed since then.
	 */
	long lastStep;
	String[] strs = { "普通", "优秀", "精良", "传奇", "神话" };
	/**
	 * Index of the pane the spin has checked. The max button also sets it, so both paths show
	 * rewards from the same row.
	 */
	int count = 0;
	/**
	 * False while the spin speeds up, true once intev has come down to 50 and the spin starts
	 * slowing.
	 */
	boolean jishi = false;
	int intev = 300;
	/**
	 * Tier index from 0 to 4 that the spin must land on, drawn at random in reflash.
	 */
	int pinji = 0;
	FactorySmelterTimer factorySmelterTimer;
	List<FactorySmelterTimer> factorySmelterTimers;
	ButtonGroup<Button> bg;
	Label mcoin;
	Label sprite;

	public ZhiZaoDialog(FactorySmelterTimer factorySmelterTimer,
			List<FactorySmelterTimer> factorySmelterTimers) {
		this.factorySmelterTimer = factorySmelterTimer;
		this.factorySmelterTimers = factorySmelterTimers;
		bg = new ButtonGroup<Button>();
		// Only one pane can be checked at a time, so bg.getChecked names the chosen tier.
		bg.setMaxCheckCount(1);

		Table layout = new Table(ResFactory.getRes().getDrawable("144"));
		layout.setSize(550, 200);
		backLyout.add(layout).padTop(20).row();

		Table group = new Table(550, 130);
		for (int i = 0; i < 5; i++) {
			LinearGroup group2 = new LinearGroup(1);

			CheckedPane box = new CheckedPane(ResFactory.getRes().getSkin(), "25");
			// Names run from "1" to "5". The listeners turn a name back into a row of
			// Datas.zhizhaoAward by subtracting one.
			box.setName(String.valueOf(i + 1));
			bg.add(box);
			group2.addActor(box);

			Image image = new Image(ResFactory.getRes().getDrawable(String.valueOf(i + 234)));
			box.add(image);
			
			Label label = new Label(strs[i], ResFactory.getRes().getSkin());
			group2.addActor(label);

			group.add(group2).expand();
		}

		LinearGroup bigGroup = new LinearGroup(0);
		bigGroup.setSize(550, 130);
		group.addActor(bigGroup);

		layout.add(group).colspan(3).row();

		Table downTable = new Table(550, 60);
		layout.add(downTable);

		Table leftdown = new Table(250, 60);
		downTable.add(leftdown).padLeft(40).padRight(30);
		
		Label jinbi = new Label("获得:", ResFactory.getRes().getSkin());
		// Starts with the rewards of row 0, the lowest tier.
		mcoin = new Label(String.valueOf(Datas.zhizhaoAward[0][0]), ResFactory.getRes().getSkin());
		mcoin.setWidth(85);
		mcoin.setAlignment(Align.center);
		Image mcoinImage = new Image(ResFactory.getRes().getDrawable("85"));
		Label tishi1 = new Label("刷新一次扣除5点卷", ResFactory.getRes().getSkin());
		tishi1.setFontScale(0.8f);
		
		Label hunneng = new Label("获得:", ResFactory.getRes().getSkin());
		sprite = new Label(String.valueOf(Datas.zhizhaoAward[0][1]), ResFactory.getRes().getSkin());
		sprite.setWidth(85);
		sprite.setAlignment(Align.center);
		Image spriteImage = new Image(ResFactory.getRes().getDrawable("87"));
		Label tishi2 = new Label("满级扣除25点卷", ResFactory.getRes().getSkin());
		tishi2.setFontScale(0.8f);
		
		leftdown.add(jinbi);
		leftdown.add(mcoin);
		leftdown.add(mcoinImage).padRight(15);
		leftdown.add(tishi1).row();
		leftdown.add(hunneng);
		leftdown.add(sprite);
		leftdown.add(spriteImage).padRight(15);
		leftdown.add(tishi2);

		TextButton reflash = Tools.createTextButton("刷新", ResFactory.getRes().getSkin(), "yellow");
		reflash.addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The balance is checked locally before posting. The local value is lowered only
				// after the server answers true, and only then does the spin start.
				if(Singleton.getIntance().getUserData().getHcoin() < 5){
					Toast.makeText(Director.getIntance().coverStage, "您的点卷不足,无法升级.").show();
				}else{
					Director.getIntance().post("cutHcoin", -5, new NetDataCallbackAdapter<Boolean>() {
						@Override
						public void callbackSuccess(Boolean data) {
							if (data) {
								Singleton.getIntance().getUserData().update("hcoin", Singleton.getIntance().getUserData().getHcoin() - 5);
								ZhiZaoDialog.this.reflash();
							}
						}
					});
				}
			}
		});

		TextButton manji = Tools.createTextButton("满级", ResFactory.getRes().getSkin(), "yellow");
		manji.addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				if(Singleton.getIntance().getUserData().getHcoin() < 25){
					Toast.makeText(Director.getIntance().coverStage, "您的点卷不足,无法升级.").show();
				}else{
					Director.getIntance().post("cutHcoin", -25, new NetDataCallbackAdapter<Boolean>() {
						@Override
						public void callbackSuccess(Boolean data) {
							if (data) {
								Singleton.getIntance().getUserData().update("hcoin", Singleton.getIntance().getUserData().getHcoin() - 25);
								for (Button r : bg.getButtons()){
									// Pane "5" is the top tier; checking it and setting count to 4
									// shows that row's coin and hunneng rewards.
									if(r.getName().equals("5")){
										r.setChecked(true);
										count = Integer.valueOf(r.getName()); count--;
										mcoin.setText(Datas.zhizhaoAward[count][0] + "金币");
										sprite.setText(Datas.zhizhaoAward[count][1] + "魂能");
										break;
									}
								}
							}
						}
					});
				}
			}
		});

		downTable.add(reflash).padRight(10);
		downTable.add(manji);

		TextButton zhizao = Tools.createTextButton("制造", ResFactory.getRes().getSkin(), "red");
		zhizao.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				if (Singleton.getIntance().getUserData().getFactcount() <= 0) {
					Toast.makeText(Director.getIntance().coverStage, "抱歉，您的培养液数量不足，无法制造").show();
				} else {
					// The local factcount drops by one before the request is posted.
					Singleton.getIntance().getUserData().update("factcount", Singleton.getIntance().getUserData().getFactcount() - 1);
					JSONObject data = new JSONObject();
					// A checked pane named "3", for example, gives pingzhi 2, so row 2's money and
					// hunneng are sent.
					int pingzhi = Integer.valueOf(bg.getChecked().getName());
					pingzhi--;
					final int money = Datas.zhizhaoAward[pingzhi][0];
					final int hunneng = Datas.zhizhaoAward[pingzhi][1];
					try {
						data.put("money", money);
						data.put("hunneng", hunneng);
						data.put("id", factorySmelterTimer.getId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Director.getIntance().post("addsmelter", data, new NetDataCallbackAdapter<JSONObject>() {
						@Override
						public void callbackSuccess(JSONObject data) {
							try {
								// Code 0 means the server accepted the run. The returned time
								// restarts the timer with status 0, and the rewards that were sent
								// are added to the local balances.
								if (data.getInt("code") == 0) {
									factorySmelterTimer.setTime(data.getLong("time"));
									factorySmelterTimer.setStatus(0);
									factorySmelterTimer.initialize();

									Singleton.getIntance().getUserData().update("mcoin", Singleton.getIntance().getUserData().getMcoin() + money);
									Singleton.getIntance().getUserData().update("hunneng", Singleton.getIntance().getUserData().getHunneng() + hunneng);
									
									// Tools.buttons[3] shows its effect only while some timer in
									// the list still has status 1.
									boolean isopen = false;
									for(FactorySmelterTimer r:factorySmelterTimers){
										if(r.getStatus() == 1){
											isopen = true;
											break;
										}
									}
									Tools.buttons[3].setEffect(isopen);

									Toast.makeText(Director.getIntance().coverStage, "制造成功").show();
									ZhiZaoDialog.this.hide();
								} else {
									Toast.makeText(Director.getIntance().coverStage, "制造失败").show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}

			}
		});
		backLyout.add(zhizao).padTop(10);
	}

	@Override
	public Object setTitle() {
		return "制造";
	}

	public void reflash() {
		// Overlay the size of the dialog, added on top for the whole spin and removed when the
		// spin stops.
		final LinearGroup group = new LinearGroup(0);
		group.setSize(getWidth(), getHeight());
		addActor(group);
		jishi = false;
		count = 0;
		intev = 300;
		/**
		 * 累计阈值:
		 * 0.02:神话
		 * 0.08:传奇
		 * 0.15:精良
		 * 0.25:优秀
		 * 其余:普通
		 */
		float rand = new Random().nextFloat();
		// For example, rand 0.10 fails the 0.02 and 0.08 tests and passes the 0.15 test, so pinji
		// is 2.
		if (rand < 0.02)
			pinji = 4;
		else if (rand < 0.08)
			pinji = 3;
		else if (rand < 0.15)
			pinji = 2;
		else if (rand < 0.25)
			pinji = 1;
		else
			pinji = 0;

		final Array<Button> array = bg.getButtons();
		// A Timer of its own runs the task, which reschedules itself every 0.05 s; clearing the
		// timer before each reschedule keeps only one run pending.
		final Timer timer = new Timer();
		lastStep = System.currentTimeMillis();
		Timer.Task task = new Timer.Task() {
			@Override
			public void run() {
				// Moves to the next pane only once more than intev ms have passed; other ticks
				// just check the current pane again.
				if (lastStep + intev < System.currentTimeMillis()) {
					lastStep = System.currentTimeMillis();

					if (count < array.size - 1) {
						count++;
					} else {
						// Each full lap changes the speed. Starting at 300 ms, laps give 180, then
						// 60, then 58, 56, 54, 52 and 50. At 50, jishi turns true, and later laps
						// give 170, 290, 370 and 450.
						count = 0;
						if (jishi) {
							if (intev >= 200)
								intev += 80;
							else
								intev += 120;
						} else {
							if (intev <= 50)
								jishi = true;
							else if (intev <= 60)
								intev -= 2;
							else
								intev -= 120;
						}
					}
				}
				array.get(count).setChecked(true);
				mcoin.setText(Datas.zhizhaoAward[count][0] + "");
				sprite.setText(Datas.zhizhaoAward[count][1] + "");
				timer.clear();
				// The spin ends only in the slowing phase, once a step takes 400 ms or more, which
				// first happens on the 450 ms lap. It also needs the checked pane to be the drawn
				// tier, so the rewards left on screen are from row pinji.
				if (jishi && intev >= 400 && count == pinji) {
					group.remove();
				} else
					timer.scheduleTask(this, 0.05f);
			}
		};
		timer.scheduleTask(task, 0.05f);
	}

}
