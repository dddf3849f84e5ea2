/*
 * Shows a horizontal row of children through a fixed-size clipped window and slides the row one
 * step left or right. layout() spaces the children in a row, setNum(i) sizes the window to the
 * first i children and records how many more children lie beyond it, and left() and right() shift
 * every child by its own width plus margin over one second, tracking the step in index. Clipping
 * and the hit test together hide and disable anything outside the window.
 */
package com.evdevel.gdx.core.drawables;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

/*
 * 滚动容器
 * */
public class ScrollGroup extends Group {
	public int margin = 50;// 单位边距

	private final Rectangle widgetAreaBounds = new Rectangle();
	private final Rectangle scissorBounds = new Rectangle();

	int index = 0;
	int size = 0;

	public void setMargin(int margin) {
		this.margin = margin;
	}

	private float maxChildHeight;
	private float layoutX;

	public void layout() {
		// The first child starts half a margin in and each next one width plus margin further,
		// e.g. margin 50 and widths 100 give x = 25, 175, 325.
		layoutX = margin / 2;
		for (Actor actor : getChildren()) {
			// maxChildHeight is a field that is never reset, so the height keeps the tallest child
			// seen across calls.
			if (actor.getHeight() > maxChildHeight)
				maxChildHeight = actor.getHeight();
			actor.setX(layoutX);
			layoutX += actor.getWidth() + margin;
		}
		layoutX = getWidth();
		setHeight(maxChildHeight);
	}

	public void left() {
		if (index >= 1) {
			index--;
			for (Actor actor : getChildren()) {
				actor.addAction(Actions.moveBy(actor.getWidth() + margin, 0, 1, Interpolation.circle));
			}
		}
	}

	public void right() {
		// index ranges from 0 to size, so right() allows exactly size steps beyond the first
		// window.
		if (index < size) {
			index++;
			for (Actor actor : getChildren()) {
				actor.addAction(Actions.moveBy(-actor.getWidth() - margin, 0, 1, Interpolation.circle));
			}
		}
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public boolean addListener(EventListener listener) {
		return super.addListener(listener);
	}

	public void setNum(int i) {
		float width = 0;
		float height = 0;
		for (int j = 0; j < i; j++) {
			// Requires i to be no more than the child count; each child counts its width plus one
			// margin, so three children of width 100 with margin 50 give a window 450 wide.
			width += margin + getChildren().get(j).getWidth();
			height = Math.max(height, getChildren().get(j).getHeight());
		}
		setSize(width, height);
		widgetAreaBounds.set(0, 0, getWidth(), getHeight());
		// Children left outside the window, e.g. 5 children with setNum(3) allow 2 steps right.
		size = getChildren().size - i;
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Touches outside the window are dropped so children scrolled out of view cannot be hit.
		if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight())
			return null;
		return super.hit(x, y, touchable);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		getStage().calculateScissors(widgetAreaBounds, scissorBounds);
		if (ScissorStack.pushScissors(scissorBounds)) {
			super.drawChildren(batch, parentAlpha);
			ScissorStack.popScissors();
		}
	}

	@Override
	public void clear() {
		index = 0;
		super.clear();
	}

}
