/*
 * A scene2d Stage on an ExtendViewport of the given virtual size, updated at construction to the
 * current window size with its camera centred.
 */
package com.evdevel.gdx.core.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class CoverStage extends Stage {

	public CoverStage(float width, float height, boolean keepAspectRatio) {
		super(new ExtendViewport(width, height));
		getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
	}

}
