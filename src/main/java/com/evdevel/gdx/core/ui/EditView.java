package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.evdevel.gdx.core.interfaces.KeyBoardInterface;

/**
 * 输入框: a TextField. The platform's input method is passed in but not needed where the
 * keyboard types into the field itself (desktop).
 */
public class EditView extends TextField {

	public EditView(String text, Skin skin, KeyBoardInterface keyBoardInterface) {
		super(text, skin);
	}

	public EditView(String text, Skin skin, String styleName,
			KeyBoardInterface keyBoardInterface) {
		super(text, skin, styleName);
	}

	/**
	 * Shown in the empty field.
	 */
	public void setHint(String hint) {
		setMessageText(hint);
	}
}
