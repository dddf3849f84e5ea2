/*
 * Base popup built from a background table, a close button that hides the dialog, and an optional
 * title. The constructor calls initBackLayout, setTitle and getTitleOffY, so subclass overrides
 * run before the subclass's own field initializers. setTitle may return a String, shown as a
 * label, or a Drawable, shown as an image, centred and lowered by getTitleOffY.
 */
package com.evdevel.gdx.core.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Dialog;

public class FunctionDialog extends Dialog {
	Table backLyout;
	ImageButton close;
	public FunctionDialog() {
		super("", ResFactory.getRes().getSkin(), "win", TransitionType.SLIDEINT);
		
		// Must run first because the close button's position uses backLyout's size; an override
		// must assign backLyout.
		initBackLayout();
		
		close = new ImageButton(ResFactory.getRes().getSkin(), "close2");
		// Placed 40 in from backLyout's top-right corner but added to the dialog itself, not to
		// backLyout.
		close.setPosition(backLyout.getWidth() - close.getWidth() - 40, backLyout.getHeight() - close.getHeight() - 40);
		addActor(close);
		close.addListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						hide();
					}
				});
		Object title = setTitle();
		if (title != null) {
			if (title instanceof String) {
				Label label = new Label((CharSequence) title,ResFactory.getRes().getSkin());
				label.setPosition((backLyout.getWidth() - label.getWidth()) / 2, backLyout.getHeight() - label.getHeight() - this.getTitleOffY());
				backLyout.addActor(label);
			} else if (title instanceof Drawable) {
				Image image = new Image((Drawable) title);
				image.setPosition((backLyout.getWidth() - image.getWidth()) / 2, backLyout.getHeight() - image.getHeight() - this.getTitleOffY());
				backLyout.addActor(image);
			}
		}
		
	}
	
	/**
	 * 标题Y轴偏移
	 */
	public float getTitleOffY(){
		return 50;
	}
	
	/**
	 * 初始化Layout
	 */
	public void initBackLayout () {
		backLyout = new Table(ResFactory.getRes().getDrawable("145"));
		add(backLyout);
	}

	
	
	/**
	 * Only hides the button; it stays in the actor tree.
	 */
	public void hideclose(){
		close.setVisible(false);
	}
	
	/**
	 * 在最上方Title位置，可以返回String类型表示的字符串，可以返回Drawable类型的图片
	 */
	public Object setTitle () {
		return null;
	}
}
