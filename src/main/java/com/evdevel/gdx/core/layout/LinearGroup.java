package com.evdevel.gdx.core.layout;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Lines up its visible children in a row (0, left to right) or a column (1, top to bottom), margin
 * apart. Its size is the content's, or the size set on it if that is larger; it is recomputed each
 * time a child is added or removed and on layout(). Gravity takes the Align bits: on each axis the
 * far side bit (right, bottom) or the centre bit places the content, otherwise it starts at the left
 * and top.
 */
public class LinearGroup extends WidgetGroup {

	private final int orientation;
	private float margin = 5;
	private int gravity = Align.center;
	private float offx;
	private Drawable background;
	/** The size set by the caller. */
	private float fixedWidth, fixedHeight;
	private boolean sizing;

	/** @param orientation 0 horizontal, 1 vertical */
	public LinearGroup(int orientation) {
		this.orientation = orientation;
	}

	public void setMargin(float margin) {
		this.margin = margin;
		invalidate();
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
		invalidate();
	}

	/** Shifts every child by offx on the x axis. */
	public void setOffx(float offx) {
		this.offx = offx;
		invalidate();
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	@Override
	protected void childrenChanged() {
		layout();
		super.childrenChanged();
	}

	@Override
	protected void sizeChanged() {
		if (!sizing) {
			fixedWidth = getWidth();
			fixedHeight = getHeight();
		}
		super.sizeChanged();
	}

	@Override
	public void layout() {
		SnapshotArray<Actor> children = getChildren();
		boolean vertical = orientation == 1;
		float length = -margin, thickness = 0;
		for (int i = 0; i < children.size; i++) {
			Actor child = children.get(i);
			if (!child.isVisible())
				continue;
			length += (vertical ? child.getHeight() : child.getWidth()) + margin;
			thickness = Math.max(thickness, vertical ? child.getWidth() : child.getHeight());
		}
		length = Math.max(length, 0);
		sizing = true;
		setSize(Math.max(fixedWidth, vertical ? thickness : length),
				Math.max(fixedHeight, vertical ? length : thickness));
		sizing = false;
		float width = getWidth(), height = getHeight();
		// The distance of the next child from the left edge (row) or the top edge (column).
		float pos = vertical ? place(height - length, Align.top, Align.bottom)
				: place(width - length, Align.left, Align.right);
		for (int i = 0; i < children.size; i++) {
			Actor child = children.get(i);
			if (!child.isVisible())
				continue;
			float w = child.getWidth(), h = child.getHeight();
			if (vertical) {
				child.setPosition(offx + place(width - w, Align.left, Align.right), height - pos - h);
				pos += h + margin;
			} else {
				child.setPosition(offx + pos, height - h - place(height - h, Align.top, Align.bottom));
				pos += w + margin;
			}
		}
	}

	/** The offset of content in free space on one axis, from its start side. */
	private float place(float free, int start, int end) {
		if ((gravity & end) != 0)
			return free;
		if ((gravity & start) == 0 && (gravity & Align.center) != 0)
			return free / 2;
		return 0;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		validate();
		if (background != null) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		super.draw(batch, parentAlpha);
	}
}
