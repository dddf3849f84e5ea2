package com.evdevel.gdx.core.layout;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * A scrolling grid: items fill rows of the given number of columns left to right, rows run top to
 * bottom, marginX and marginY apart. The items are the children of getGroup(), the widget of a
 * ScrollPane the size of the grid.
 */
public class GridLayout extends Group {

	private final int columns;
	private final Group group = new Group();
	private final ScrollPane pane = new ScrollPane(group);
	private float marginX, marginY;
	private boolean updateimmediately = true;

	public GridLayout(int columns, float width, float height) {
		this.columns = columns;
		setSize(width, height);
		pane.setSize(width, height);
		addActor(pane);
	}

	public void setStyle(ScrollPane.ScrollPaneStyle style) {
		pane.setStyle(style);
	}

	public void setMargin(float marginX, float marginY) {
		this.marginX = marginX;
		this.marginY = marginY;
	}

	public void setMarginY(float marginY) {
		this.marginY = marginY;
	}

	/** false: add and remove leave the layout to notifyDataSetChanged. */
	public void setUpdateimmediately(boolean updateimmediately) {
		this.updateimmediately = updateimmediately;
	}

	public void add(Actor item) {
		group.addActor(item);
		if (updateimmediately)
			notifyDataSetChanged();
	}

	public void remove(Actor item) {
		group.removeActor(item);
		if (updateimmediately)
			notifyDataSetChanged();
	}

	/** Places the items: a cell is as wide as the widest item, a row as high as its highest. */
	public void notifyDataSetChanged() {
		SnapshotArray<Actor> items = group.getChildren();
		int rows = (items.size + columns - 1) / columns;
		float[] rowHeights = new float[rows];
		float cellWidth = 0, contentHeight = Math.max(rows - 1, 0) * marginY;
		for (int i = 0; i < items.size; i++) {
			Actor item = items.get(i);
			cellWidth = Math.max(cellWidth, item.getWidth());
			rowHeights[i / columns] = Math.max(rowHeights[i / columns], item.getHeight());
		}
		for (float rowHeight : rowHeights)
			contentHeight += rowHeight;
		group.setSize(columns * cellWidth + (columns - 1) * marginX, Math.max(contentHeight, getHeight()));
		float top = group.getHeight();
		for (int i = 0; i < items.size; i++) {
			Actor item = items.get(i);
			int column = i % columns;
			if (i > 0 && column == 0)
				top -= rowHeights[i / columns - 1] + marginY;
			item.setPosition(column * (cellWidth + marginX), top - item.getHeight());
		}
		pane.invalidate();
	}

	public Group getGroup() {
		return group;
	}

	public ScrollPane getPane() {
		return pane;
	}
}
