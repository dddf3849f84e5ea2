/*
 * Counts down a smelter's remaining milliseconds only while status is 0, and sets status to 1 when
 * the count reaches zero. initialize copies the loaded time, floored at zero, into totaltime. Each
 * counting tick removes the frame's milliseconds, capped so the count stops at zero. It then tells
 * observers either the time left or that this timer should be deleted.
 */
package com.evdevel.wxkb.entity;

import com.evdevel.gdx.core.interfaces.NoticeListener;
import com.evdevel.gdx.core.interfaces.Performable;
import com.evdevel.gdx.core.interfaces.TimerListener;

/**
 * 熔炉计时器,status 0为冶炼中,1为可领取
 */
public class FactorySmelterTimer extends TimerListener {
	int id;
	int user_id;
	long time;// 剩余时间(毫秒)
	int status;
	long totaltime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getTotaltime() {
		return totaltime;
	}

	@Override
	public void initialize() {
		totaltime = Math.max(time, 0);
	}

	@Override
	public void tick(float delta) {
		if (status == 0 && totaltime > 0) {
			totaltime -= Math.min((long) (delta * 1000), totaltime);
			// Setting status here stops later ticks from counting or notifying again, so
			// deleteFactory is requested once.
			if (totaltime == 0)
				status = 1;
			update(new Performable() {

				@Override
				public void execute(NoticeListener observer) {
					if (totaltime > 0) {
						observer.updateFactory(totaltime);
					} else {
						observer.deleteFactory(FactorySmelterTimer.this);
					}
				}
			});
		}
		super.tick(delta);
	}
}
