package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * 打字效果的Label: setText shows the text one character after another, then tells the callback.
 */
public class PrintLabel extends Label {

	public interface PrintCallback {
		void callback(PrintLabel label);
	}

	private CharSequence fullText;
	/** Seconds a character. */
	private float speed;
	private float time;
	private PrintCallback callback;

	public PrintLabel(CharSequence text, Skin skin) {
		super("", skin);
		setText(text);
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setCallback(PrintCallback callback) {
		this.callback = callback;
	}

	/**
	 * Starts printing the text from its first character. An empty text prints nothing and calls
	 * no callback.
	 */
	@Override
	public void setText(CharSequence text) {
		fullText = text == null ? "" : text;
		time = 0;
		super.setText("");
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		int shown = getText().length;
		if (shown >= fullText.length())
			return;
		time += delta;
		int count = speed > 0 ? Math.min((int) (time / speed), fullText.length()) : fullText.length();
		if (count > shown) {
			super.setText(fullText.subSequence(0, count));
			if (count == fullText.length() && callback != null)
				callback.callback(this);
		}
	}
}
