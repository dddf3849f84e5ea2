/*
 * Base for timers driven by TimepieceAdapter.tick, keeping a list of notice listeners that update
 * fans a Performable out to. get and set reach subclass fields by name through reflection,
 * searching from the runtime class up through its superclasses.
 */
package com.evdevel.gdx.core.interfaces;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 计时器基类:倒计时的子类在tick里计时,通过update通知所有监听
 */
public abstract class TimerListener {
	private List<NoticeListener> observers = new ArrayList<NoticeListener>();

	/**
	 * 创建或重置后调用
	 */
	public abstract void initialize();

	/**
	 * @param delta
	 *            每次render调用的时间轴(秒)
	 */
	public void tick(float delta) {
	}

	public void addNoticeListenerItem(NoticeListener listener) {
		// Duplicates, judged by equals, are ignored, so a listener is notified once per update.
		if (!observers.contains(listener))
			observers.add(listener);
	}

	protected void update(Performable performable) {
		// Iterates a copy so listeners may register others while being notified.
		for (NoticeListener observer : new ArrayList<NoticeListener>(observers))
			performable.execute(observer);
	}

	/**
	 * 按名字读子类的字段
	 */
	public <T> T get(String name, Class<T> type) {
		try {
			// Field.get boxes primitives, so an int field needs Integer.class here; int.class
			// makes cast throw ClassCastException.
			return type.cast(field(name).get(this));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 按名字写子类的字段
	 */
	public void set(String name, Object value) {
		try {
			// Field.set unboxes wrappers for primitive fields and throws IllegalArgumentException
			// on a mismatched type.
			field(name).set(this, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private Field field(String name) {
		// The first class declaring the name wins, so a subclass field shadows a same-named
		// superclass field.
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				// Lets private fields of subclasses be read and written.
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
			}
		}
		// No class in the chain declares the name.
		throw new IllegalArgumentException(name);
	}
}
