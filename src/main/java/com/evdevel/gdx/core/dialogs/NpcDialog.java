/*
 * Base panel for NPC dialogs: an 800x431 background image inside backLyout, with a close button
 * placed by absolute position near the top-right corner. Subclasses add their content to
 * backLyout.
 */
package com.evdevel.gdx.core.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Dialog;

public class NpcDialog extends Dialog {
	/**
	 * Package-visible so that subclasses can add actors directly into it.
	 */
	Table backLyout =new Table();
	ImageButton close;
	public NpcDialog() {
		super("", ResFactory.getRes().getSkin(),"win", TransitionType.SLIDEINT);
		Image bg = new Image(ResFactory.getRes().getDrawable("145"));
		bg.setSize(800, 431);
		backLyout.add(bg);
		// backLyout takes the background's size, and the close button's position is computed from
		// this size.
		backLyout.setSize(bg.getWidth(), bg.getHeight());
		add(backLyout);
		close = new ImageButton(ResFactory.getRes().getSkin(), "close2");
		// The button sits 40 pixels in from the right edge and 40 pixels down from the top edge of
		// the 800x431 panel.
		close.setPosition(backLyout.getWidth() - close.getWidth() - 40,
				backLyout.getHeight() - close.getHeight() - 40);
		addActor(close);
		close.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
			}
		});
	
	}
}
