/*
 * Checks that PrintLabel reveals its text over time and fires its callback once, when the last
 * character shows, and never for empty text.
 */
package com.evdevel.gdx.core.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * The script waits for PrintLabel's callback to resume after a talk.
 */
public class PrintLabelTest {

	@Test
	public void callsBackOnceWhenTheWholeTextIsShownAndNeverForAnEmptyText() {
		// A font without glyphs or texture, so no GL is needed.
		BitmapFont font = new BitmapFont(new BitmapFont.BitmapFontData(), new TextureRegion(), true);
		Skin skin = new Skin();
		skin.add("default", new LabelStyle(font, Color.WHITE));
		PrintLabel label = new PrintLabel("", skin);
		// At 0.1 seconds per character, 0.25 s gives 2.5 and so shows 2 characters, while 0.5 s in
		// all covers the 4 of "abcd".
		label.setSpeed(0.1f);
		// A one-element array lets the anonymous callback count calls, since it can capture only
		// effectively final locals.
		final int[] calls = { 0 };
		label.setCallback(new PrintLabel.PrintCallback() {
			@Override
			public void callback(PrintLabel l) {
				calls[0]++;
			}
		});

		// Empty text with a whole second of act must not call back.
		label.setText("");
		label.act(1);
		assertEquals(0, calls[0]);

		label.setText("abcd");
		label.act(0.25f);
		assertEquals("ab", label.getText().toString());
		assertEquals(0, calls[0]);
		label.act(0.25f);
		assertEquals("abcd", label.getText().toString());
		assertEquals(1, calls[0]);
		// Further act calls after the full text is shown do not call back again.
		label.act(1);
		assertEquals(1, calls[0]);
	}
}
