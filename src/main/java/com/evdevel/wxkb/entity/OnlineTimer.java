/*
 * Tracks a countdown to the next online reward across four reward tiers and claims rewards from
 * the server. initialize starts the countdown at totaltime and moves num past each tier whose
 * get_lev_ flag is 1, stopping the timer with -1 once the fourth is claimed. tick counts
 * onlinetime down in milliseconds and pushes each value to observers through updateOnline.
 * takeRaward posts the current tier's money and exp, and on a true reply marks the tier claimed,
 * advances num, loads the next wait from that tier's get_timer_lev_ minutes and credits the user's
 * mcoin.
 */
package com.evdevel.wxkb.entity;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.drawables.Toast;
import com.evdevel.gdx.core.interfaces.NoticeListener;
import com.evdevel.gdx.core.interfaces.Performable;
import com.evdevel.gdx.core.interfaces.TimerListener;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

public class OnlineTimer extends TimerListener {
	/**
	 * Milliseconds left before the next reward; -1 means no tier is left, and tick skips any
	 * negative value.
	 */
	long onlinetime;// 在线时间
	/**
	 * 1-based number of the next tier to claim; row num - 1 of Datas.onlineAward holds its money
	 * and exp.
	 */
	int num = 1;
	int id;
	long totaltime;
	int get_lev_1;
	int get_lev_2;
	int get_lev_3;
	int get_lev_4;
	int get_timer_lev_1;
	int get_timer_lev_2;
	int get_timer_lev_3;
	int get_timer_lev_4;

	public int getGet_timer_lev_1() {
		return get_timer_lev_1;
	}

	public void setGet_timer_lev_1(int get_timer_lev_1) {
		this.get_timer_lev_1 = get_timer_lev_1;
	}

	public int getGet_timer_lev_2() {
		return get_timer_lev_2;
	}

	public void setGet_timer_lev_2(int get_timer_lev_2) {
		this.get_timer_lev_2 = get_timer_lev_2;
	}

	public int getGet_timer_lev_3() {
		return get_timer_lev_3;
	}

	public void setGet_timer_lev_3(int get_timer_lev_3) {
		this.get_timer_lev_3 = get_timer_lev_3;
	}

	public int getGet_timer_lev_4() {
		return get_timer_lev_4;
	}

	public void setGet_timer_lev_4(int get_timer_lev_4) {
		this.get_timer_lev_4 = get_timer_lev_4;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;

	}

	public long getTotaltime() {
		return totaltime;
	}

	public void setTotaltime(long totaltime) {
		this.totaltime = totaltime;
	}

	public int getGet_lev_1() {
		return get_lev_1;
	}

	public void setGet_lev_1(int get_lev_1) {
		this.get_lev_1 = get_lev_1;
	}

	public int getGet_lev_2() {
		return get_lev_2;
	}

	public void setGet_lev_2(int get_lev_2) {
		this.get_lev_2 = get_lev_2;
	}

	public int getGet_lev_3() {
		return get_lev_3;
	}

	public void setGet_lev_3(int get_lev_3) {
		this.get_lev_3 = get_lev_3;
	}

	public int getGet_lev_4() {
		return get_lev_4;
	}

	public void setGet_lev_4(int get_lev_4) {
		this.get_lev_4 = get_lev_4;
	}

	@Override
	public void initialize() {
		// Reads totaltime and the get_lev_ flags, so these must be set before this runs. Example:
		// tiers 1 and 2 claimed leaves num at 3.
		onlinetime = totaltime;
		for (int i = 0; i < 4; i++) {
			if (get("get_lev_" + (i + 1), Integer.class) == 1) {
				num++;
				if (i == 3) {
					onlinetime = -1;
				}
			}
		}

	}

	public long getOnlinetime() {
		return onlinetime;
	}

	/**
	 * @param delta
	 *            每次render调用的时间轴
	 */
	@Override
	public void tick(float delta) {

		if (onlinetime >= 0) {
			// Clamps the step so the count stops at 0: with 10 ms left and delta 0.016 it
			// subtracts 10, not 16. At 0 observers are still notified each frame.
			onlinetime -= Math.min(delta * 1000, onlinetime);
			update(new Performable() {

				@Override
				public void execute(NoticeListener observer) {

					observer.updateOnline(onlinetime);
				}

			});
		}
		super.tick(delta);
	}

	public void takeRaward() {
		final int money = Datas.onlineAward[getNum() - 1][0];
		final int exp = Datas.onlineAward[getNum() - 1][1];
		JSONObject object = new JSONObject();
		try {
			object.put("money", money);
			object.put("exp", exp);
			object.put("num", getNum());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Director.getIntance().post("onlineRaward", object,
				new NetDataCallbackAdapter<Boolean>() {

					@Override
					public void callbackSuccess(Boolean data) {
						if (data) {
							// Tiers 1 to 3 lead to a following tier, while tier 4 stops the timer.
							// Example: claiming tier 2 with get_timer_lev_3 = 10 sets num to 3 and
							// onlinetime to 600000 ms.
							if (getNum() <= 3) {
								set("get_lev_" + getNum(), 1);
								setNum(getNum() + 1);
								onlinetime = get("get_timer_lev_" + getNum(),
										Integer.class) * 60 * 1000;
							} else {
								onlinetime = -1;
							}
							try {
								Singleton
										.getIntance()
										.getUserData()
										.update("mcoin",
												Singleton.getIntance()
														.getUserData()
														.getMcoin()
														+ object.getInt("money"));
								Toast.makeText(
										Director.getIntance().coverStage,
										"恭喜你获得" + object.getInt("money")
												+ "金钱和" + object.getInt("exp")
												+ "经验").show();
								Tools.buttons[0].setEffect(false);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(Director.getIntance().coverStage,
									"奖励领取失败").show();
						}

					}
				});
	}

}
