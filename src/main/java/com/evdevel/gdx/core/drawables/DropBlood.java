/*
 * Wraps a styled Label in a group sized to the label, with the origin at its centre, so scale and
 * rotation actions pivot on the middle of the text. getOrderY always returns -1, whatever the
 * group's position.
 */
package com.evdevel.gdx.core.drawables;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.interfaces.Orderable;

/**
 * 掉血文字封装
 *
 */
public class DropBlood  extends Group implements Orderable{

	public Label label;
	public DropBlood(CharSequence text, Skin skin, String styleName) {
		label = new Label(text, skin, styleName);
		setSize(label.getWidth(),label.getHeight());
		setOrigin(getWidth() / 2f, getHeight() / 2f);
		addActor(label);
	}
	@Override
	public float getOrderY() {
		return -1;
	}
}
