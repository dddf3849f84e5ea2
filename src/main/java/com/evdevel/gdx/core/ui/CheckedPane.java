package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * 可选中的格子: a Button sized by its style, holding any actors, with an optional icon drawn over
 * its bounds.
 */
public class CheckedPane extends Button {

	public static class CheckedDivisionStyle extends ButtonStyle {
		/** Optional, drawn over the pane's bounds; setIconZIndex puts it above or below the pane. */
		public Drawable icon;

		public CheckedDivisionStyle() {
		}
	}

	/**
	 * Negative draws the pane over the icon. Zero or more draws the icon over the pane.
	 */
	protected int z;

	public CheckedPane(CheckedDivisionStyle style) {
		super(style);
	}

	public CheckedPane(Skin skin) {
		this(skin.get(CheckedDivisionStyle.class));
		setSkin(skin);
	}

	public CheckedPane(Skin skin, String styleName) {
		this(skin.get(styleName, CheckedDivisionStyle.class));
		setSkin(skin);
	}

	public void setIconZIndex(int z) {
		this.z = z;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Drawable icon = ((CheckedDivisionStyle) getStyle()).icon;
		if (icon == null) {
			super.draw(batch, parentAlpha);
			return;
		}
		if (z < 0)
			drawIcon(batch, parentAlpha, icon);
		super.draw(batch, parentAlpha);
		if (z >= 0)
			drawIcon(batch, parentAlpha, icon);
	}

	private void drawIcon(Batch batch, float parentAlpha, Drawable icon) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		icon.draw(batch, getX(), getY(), getWidth(), getHeight());
	}
}
