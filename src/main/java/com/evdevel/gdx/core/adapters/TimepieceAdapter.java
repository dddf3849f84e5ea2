/*
 * Registry of named timers; tick forwards each frame's delta to every registered timer.
 */
package com.evdevel.gdx.core.adapters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.evdevel.gdx.core.interfaces.TimerListener;

/**
 * 按名字登记的计时器,每帧tick一次
 */
public class TimepieceAdapter {
	private Map<String, TimerListener> timers = new HashMap<String, TimerListener>();

	public void put(String key, TimerListener timer) {
		timers.put(key, timer);
	}

	public <T> T get(String key, Class<T> type) {
		// Returns null for an unknown key and throws ClassCastException if the timer is not of the
		// given type.
		return type.cast(timers.get(key));
	}

	public void tick(float delta) {
		// Iterates a copy so a timer's tick can register timers without breaking the loop.
		for (TimerListener timer : new ArrayList<TimerListener>(timers.values()))
			timer.tick(delta);
	}
}
