package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.layout.GridLayout;

/**
 * 列表: shows an adapter's views in a scrolling grid and reports which view was tapped.
 */
public class ListView extends Group implements Adapter.AdapterListener {

	public interface ListViewSelectedIndex {
		void click(int index);
	}

	private GridLayout gridLayout;
	private int columns;
	private float marginX, marginY;
	private ScrollPane.ScrollPaneStyle style;
	private Adapter<?> adapter;
	private ListViewSelectedIndex listViewSelectedIndex;

	public ListView(float w, float h) {
		setSize(w, h);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (listViewSelectedIndex == null || gridLayout == null)
					return;
				// The tapped view is the child of the grid's group the target lies in.
				Group items = gridLayout.getGroup();
				Actor view = event.getTarget();
				while (view != null && view.getParent() != items)
					view = view.getParent();
				if (view != null)
					listViewSelectedIndex.click(items.getChildren().indexOf(view, true));
			}
		});
	}

	/**
	 * @param scrollPaneStyleName a ScrollPaneStyle of the game's skin
	 */
	public ListView(float w, float h, String scrollPaneStyleName) {
		this(w, h);
		style = ResFactory.getRes().getSkin().get(scrollPaneStyleName, ScrollPane.ScrollPaneStyle.class);
	}

	public void setAdapter(Adapter<?> adapter) {
		setAdapter(adapter, 1);
	}

	/**
	 * Shows every item of the adapter, and the items added to it later, in the given number of
	 * columns.
	 */
	public void setAdapter(Adapter<?> adapter, int columns) {
		if (gridLayout == null || this.columns != columns) {
			if (gridLayout != null)
				gridLayout.remove();
			gridLayout = new GridLayout(columns, getWidth(), getHeight());
			gridLayout.setMargin(marginX, marginY);
			if (style != null)
				gridLayout.setStyle(style);
			addActor(gridLayout);
			this.columns = columns;
		}
		this.adapter = adapter;
		adapter.adapterListener = this;
		addItem(0);
	}

	/**
	 * Rebuilds the views, as an item may have been put anywhere in the adapter.
	 */
	@Override
	public void addItem(int position) {
		clear();
		for (int i = 0; i < adapter.items.size(); i++)
			gridLayout.add(adapter.getView(i));
	}

	/**
	 * Gaps between the views; taken by the grid built in setAdapter.
	 */
	public void setMargin(float x, float y) {
		marginX = x;
		marginY = y;
		if (gridLayout != null)
			gridLayout.setMargin(x, y);
	}

	public void setListViewSelectedIndex(ListViewSelectedIndex listViewSelectedIndex) {
		this.listViewSelectedIndex = listViewSelectedIndex;
	}

	public GridLayout getGridLayout() {
		return gridLayout;
	}

	/**
	 * Removes the views only.
	 */
	@Override
	public void clear() {
		if (gridLayout != null)
			gridLayout.getGroup().clearChildren();
	}
}
