/*
 * Holds a chat log capped at maxCount entries, with add and both remove calls locked on the list.
 */
package org.evdevel.mecha.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录
 * 
 * @param <E>
 */
public class ChatContainer<E> {
	private int maxCount = 50;
	private List<E> list = new ArrayList<E>();

	public int getCount() {
		return this.list.size();
	}

	public void remove(E item) {
		synchronized (this.list) {
			this.list.remove(item);
		}
	}

	public void remove(int index) {
		synchronized (this.list) {
			this.list.remove(index);
		}
	}

	public void add(E item) {
		synchronized (this.list) {
			if (item == null)
				return;
			// At 50 entries a new add first drops index 0, the oldest; null items are ignored.
			if (getCount() >= this.maxCount) {
				remove(0);
			}
			this.list.add(item);
		}
	}

	public List<E> getAllItems() {
		return list;
	}

}
