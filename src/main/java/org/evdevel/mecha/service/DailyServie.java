/*
 * A single java.util.Timer, started in the constructor, runs four recurring jobs: a half-hourly
 * notice broadcast, noon and 18:00 tasks that only log, and a midnight reset of daily counters.
 * Each first run time comes from moving one shared Calendar, so later schedules depend on fields
 * set by earlier ones, and the order of the set calls matters. Each task catches its own
 * exceptions, because an exception escaping a TimerTask ends the Timer thread and stops all four
 * jobs.
 */
package org.evdevel.mecha.service;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;

import com.evdevel.anotation.Service;
import com.evdevel.mina.handler.HRequset;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

@Service
public class DailyServie extends BaseService {
	public DailyServie() {
		Calendar now = Calendar.getInstance();
		System.out.println("现在时间" + now.getTime());

		Calendar cal = Calendar.getInstance();
		Timer timer = new Timer();
		// 每隔半个小时，推送一次广播
		if (now.get(Calendar.MINUTE) < 30) {
			cal.set(Calendar.MINUTE, 30);
		} else {
			cal.set(Calendar.MINUTE, 60);
		}
		cal.set(Calendar.SECOND, 0);
		System.out.println("执行时间" + cal.getTime());
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				try {
					halfHourTask();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, cal.getTime(), 30 * 60 * 1000);

		// 每天中午12点执行一次
		cal.set(Calendar.MINUTE, 0);
		// Minute and second are already 0 here. For example, at 15:10 the hour becomes 36, which
		// rolls over to 12:00 the next day.
		if (now.get(Calendar.HOUR_OF_DAY) < 12) {
			cal.set(Calendar.HOUR_OF_DAY, 12);
		} else {
			cal.set(Calendar.HOUR_OF_DAY, 12 + 24);
		}
		System.out.println("执行时间" + cal.getTime());
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				try {
					daily12Task();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, cal.getTime(), 24 * 60 * 60 * 1000);
		// 每天下午6点执行一次
		cal.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
		if (now.get(Calendar.HOUR_OF_DAY) < 18) {
			cal.set(Calendar.HOUR_OF_DAY, 18);
		} else {
			cal.set(Calendar.HOUR_OF_DAY, 18 + 24);
		}
		System.out.println("执行时间" + cal.getTime());

		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				try {
					daily18Task();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, cal.getTime(), 24 * 60 * 60 * 1000);

		// 每天晚上执行一次
		cal.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
		// An hour of 24 on today's date normalises to 00:00 the next day, so the first midnight
		// run is always tomorrow.
		cal.set(Calendar.HOUR_OF_DAY, 24);
		System.out.println("执行时间" + cal.getTime());
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				try {
					daily24Task();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, cal.getTime(), 24 * 60 * 60 * 1000);
	}

	/**
	 * Clears every row at once: online-reward progress, the user's count, factcount and robcount
	 * back to 5 and power to 200, and rank status and count. These are the counters that
	 * addmaterials, robEscort, addsmelter and onlineRaward consume or flag.
	 */
	protected void daily24Task() {
		System.out.println("每天0点执行任务");
		// 重置在线时长
		set("update onlinetime set totaltime=0,get_lev_1=0,get_lev_2=0,get_lev_3=0,get_lev_4=0");
		set("update user set count=5,factcount=5,robcount=5,power=200");
		set("update rank set `status`=1,count=10");
	}

	protected void daily12Task() {
		System.out.println("每天12点执行任务");

	}

	protected void daily18Task() {
		System.out.println("每天18点执行任务");

	}

	/**
	 * Sends the content of the first notice row to every non-null HRequset in idHRequestMapping
	 * except key 0.
	 */
	protected void halfHourTask() {
		System.out.println("半小时任务");
		JSONArray object = get("select * from notice LIMIT 1");
		for (Integer key : idHRequestMapping.keySet()) {
			System.out.println("id:" + key);
			if (key == 0)
				continue;
			HRequset requset = idHRequestMapping.get(key);
			if (requset != null) {
				try {
					requset.response("notice",object.getJSONObject(0).getString("content"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}
	
}
