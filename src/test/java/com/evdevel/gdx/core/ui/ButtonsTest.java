/*
 * Tests EffectButton and SingleClickListener without a GL context. A copied TextImageButtonStyle
 * still carries its ray region, and drawing leaves the button's alpha as set. Pressing a mirrored
 * actor scales it by 1.1 while keeping the sign of each scale, and release restores it.
 */
package com.evdevel.gdx.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.mockito.Mockito.mock;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.EffectButton.TextImageButtonStyle;

/** EffectButton and the press listener the game's buttons use. */
public class ButtonsTest {

	/** A 120x120 region that needs no texture. */
	private static final TextureRegion RAY = new TextureRegion() {
		public int getRegionWidth() {
			return 120;
		}

		public int getRegionHeight() {
			return 120;
		}
	};

	/** Table cells take their defaults per Gdx.files; the click sound reads the settings from Gdx.app. */
	@BeforeClass
	public static void backend() {
		// Plain Mockito mocks answer every call with null, zero or false.
		Gdx.files = mock(Files.class);
		Gdx.app = mock(Application.class);
	}

	@Test
	public void copiedStyleKeepsTheRay() {
		// The style passed in is copied from another style, so the ray must survive the copy
		// constructor; the button then takes the ray's width of 120.
		EffectButton button = new EffectButton(null, new TextImageButtonStyle(new TextImageButtonStyle(null, null, null, RAY)));
		assertNotNull(button.getLight());
		assertEquals(120, button.getWidth(), 0.01f);
	}

	@Test
	public void drawingKeepsTheButtonsOwnAlpha() {
		EffectButton button = new EffectButton(null, new TextImageButtonStyle(null, null, null, RAY));
		button.getColor().a = 0.5f;
		// Drawing at parent alpha 1 onto a mock batch must leave the alpha of 0.5 unchanged
		// afterwards.
		button.draw(mock(Batch.class), 1);
		assertEquals(0.5f, button.getColor().a, 0.001f);
	}

	@Test
	public void pressingAMirroredActorEnlargesItWithoutTurningItOver() {
		Actor actor = new Actor();
		actor.setSize(100, 50);
		actor.setScale(-1, 1);
		SingleClickListener listener = new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
			}
		};
		InputEvent event = new InputEvent();
		event.setListenerActor(actor);
		listener.touchDown(event, 10, 10, 0, 0);
		// touchDown multiplies each scale by 1.1, so -1 becomes -1.1 and 1 becomes 1.1, and the
		// mirror stays.
		assertEquals(-1.1f, actor.getScaleX(), 0.001f);
		assertEquals(1.1f, actor.getScaleY(), 0.001f);
		listener.touchUp(event, 10, 10, 0, 0);
		// touchUp brings both scales back to magnitude 1 with their signs kept.
		assertEquals(-1, actor.getScaleX(), 0.001f);
		assertEquals(1, actor.getScaleY(), 0.001f);
	}
}
