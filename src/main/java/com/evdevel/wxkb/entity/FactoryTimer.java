/*
 * Counts down the remaining milliseconds of a recovery timer. setTime loads the value, and
 * initialize copies it, floored at zero, into totaltime. Each tick with time left subtracts the
 * frame's milliseconds, never going below zero. It passes the new remaining time, including the
 * final zero, to observers through addSolution.
 */
package com.evdevel.wxkb.entity;

import com.evdevel.gdx.core.interfaces.NoticeListener;
import com.evdevel.gdx.core.interfaces.Performable;
import com.evdevel.gdx.core.interfaces.TimerListener;

/**
 * 培养液恢复计时器
 */
public class FactoryTimer extends TimerListener {
	int id;
	int user_id;
	long time;// 剩余时间(毫秒)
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

	public long getTotaltime() {
		return totaltime;
	}

	@Override
	public void initialize() {
		totaltime = Math.max(time, 0);
	}

	@Override
	public void tick(float delta) {
		if (totaltime > 0) {
			totaltime -= Math.min((long) (delta * 1000), totaltime);
			update(new Performable() {

				@Override
				public void execute(NoticeListener observer) {
					observer.addSolution(totaltime);
				}
			});
		}
		super.tick(delta);
	}
}
