package com.evdevel.gdx.core.ui;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Items of a ListView; getView builds the row actor of an item.
 */
public abstract class Adapter<T> {

	/**
	 * Told of every added item; ListView sets itself here in setAdapter.
	 */
	public interface AdapterListener {
		void addItem(int position);
	}

	protected List<T> items = new ArrayList<T>();
	protected AdapterListener adapterListener;

	public abstract Actor getView(int position);

	public void addItem(T e) {
		items.add(e);
		if (adapterListener != null)
			adapterListener.addItem(items.size() - 1);
	}

	public T getItem(int position) {
		return items.get(position);
	}

	public void clear() {
		items.clear();
	}
}
