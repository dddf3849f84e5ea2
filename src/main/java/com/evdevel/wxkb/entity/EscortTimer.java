/*
 * Counts down the remaining escort time in milliseconds and reports each new value to the
 * observers. When the time reaches zero, it also asks them to delete this timer. setTime loads the
 * time left, initialize copies it into totaltime (a negative value becomes 0), and each tick
 * decrements totaltime. Once totaltime is zero, tick does nothing beyond super.tick.
 */
package com.evdevel.wxkb.entity;

import com.evdevel.gdx.core.interfaces.NoticeListener;
import com.evdevel.gdx.core.interfaces.Performable;
import com.evdevel.gdx.core.interfaces.TimerListener;

/**
 * 押运计时器,id为0表示没有押运
 */
public class EscortTimer extends TimerListener {
	int id;
	int pinzhi;// 品质
	long time;// 剩余时间(毫秒)
	int count;// 剩余可拦截次数
	int user_id;
	String nickname;
	String headimage;
	long totaltime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPinzhi() {
		return pinzhi;
	}

	public void setPinzhi(int pinzhi) {
		this.pinzhi = pinzhi;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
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
			// Subtracts the frame's milliseconds but never goes below zero: with 400 ms left, a
			// 0.5 s frame gives 0, not -100.
			totaltime -= Math.min((long) (delta * 1000), totaltime);
			update(new Performable() {

				@Override
				public void execute(NoticeListener observer) {
					observer.updataEscort(totaltime);
					if (totaltime == 0)
						observer.deleteEscort(EscortTimer.this);
				}
			});
		}
		super.tick(delta);
	}
}
