package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdx.core.interfaces.SingleClickListener;

/**
 * 标题栏: tabs left to right, the first one selected. A click on another tab selects it and tells
 * the listener.
 */
public class TitleBar extends Group {

	public interface TitleBarListener {
		void changeTitleBarItem(Actor selectedItem);
	}

	private TitleBarListener titleBarListener;
	private TitleBarItem current;

	/**
	 * The item is named by its index, which the listeners read back.
	 */
	public void addTitleBarItem(final TitleBarItem item) {
		int index = getChildren().size;
		item.setName(String.valueOf(index));
		item.setPosition(getWidth(), 0);
		item.setSelected(index == 0);
		if (index == 0)
			current = item;
		item.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				if (item == current)
					return;
				current.setSelected(false);
				current = item;
				item.setSelected(true);
				if (titleBarListener != null)
					titleBarListener.changeTitleBarItem(item);
			}
		});
		addActor(item);
		setSize(getWidth() + item.getWidth(), Math.max(getHeight(), item.getHeight()));
	}

	public void setTitleBarListener(TitleBarListener titleBarListener) {
		this.titleBarListener = titleBarListener;
	}

	public TitleBarItem getCurrentTitleBar() {
		return current;
	}
}
