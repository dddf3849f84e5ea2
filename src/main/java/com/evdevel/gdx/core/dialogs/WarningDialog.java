/*
 * Shows a message dialog with red buttons that dims the whole screen behind it while open. The
 * show overloads set showBackgroud, hide clears it, and draw checks it before painting a
 * translucent black layer the size of the Director's width and height. build creates that layer,
 * so build must have run before the dialog is shown.
 */
package com.evdevel.gdx.core.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.ui.Dialog;
import com.evdevel.gdx.core.ui.MessageDialog;

public class WarningDialog extends MessageDialog {

	private NinePatchDrawable backgroud;
	private boolean showBackgroud;
	
	public WarningDialog(String content, String left, String right,
			boolean isChar) {
		super(content, left, right, isChar);
	}

	public WarningDialog(String content, String left, String right) {
		super(content, left, right);
	}

	@Override
	public String getButtonStyleName() {
		return "red";
	}

	@Override
	public String getDialogBackgroud() {
		return "145";
	}

	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(showBackgroud){
			Color color = getColor();
			// The nine-patch is tinted black at 0.6 alpha and drawn under the batch colour, so a
			// dialog at full alpha covers the screen at about 60 percent black; painting it before
			// super.draw keeps the dialog on top.
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			backgroud.draw(batch,0, 0, Director.getIntance().getWidth(), Director.getIntance().getHeight());
		}
		super.draw(batch, parentAlpha);
	}

	@Override
	protected void build() {
		backgroud = new NinePatchDrawable(new NinePatch(ResFactory.getRes()
				.getDrawable("point", NinePatch.class), new Color(0f, 0f, 0f, 0.6f)));
		super.build();
	}

	@Override
	public Dialog show() {
		showBackgroud = true;
		return super.show();
	}

	@Override
	public Dialog show(final Stage stage) {
		showBackgroud  =true;
		return super.show(stage);
	}
	
	@Override
	public void hide() {
		showBackgroud = false;
		super.hide();
	}

	/**
	 * Returns the flag kept by the show overloads and hide, not the stage's own record of the
	 * dialog.
	 */
	public boolean isShow() {
		return showBackgroud;
	}
	
	
}
