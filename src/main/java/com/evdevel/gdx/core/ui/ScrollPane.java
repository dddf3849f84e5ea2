package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * libGDX ScrollPane; callers name its ScrollPaneStyle through this class.
 */
public class ScrollPane extends com.badlogic.gdx.scenes.scene2d.ui.ScrollPane {

	public ScrollPane(Actor widget) {
		super(widget);
	}
}
