package com.evdevel.gdx.core.stages;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A Stage with no behaviour of its own beyond the sized constructor.
 */
public class CoverStage extends Stage {

	public CoverStage(float width, float height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
	}

}
