/*
 * A modal Dialog with a ZOOM transition that shows content and up to two buttons. The constructor
 * builds text or image widgets, and build places them in a 500x300 table. A click on either button
 * first runs the listener that was set, if any, and then hides the dialog. Style names come from
 * overridable getters that all return "default". They are called during the constructor, so a
 * subclass override runs before that subclass's own fields are initialised.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.utils.Tools;

/**
 * 
 * 遮罩型消息框
 * 
 */
public class MessageDialog extends Dialog {
	protected Button leftButton;
	protected Button rightButton;
	protected Widget contentWidget;
	private SingleClickListener leftClickListener;// 左击动作
	private SingleClickListener rightClickListener;// 右击动作
	private final static String STYLENAME = "default";// 样式名称

	public MessageDialog(String content, String leftButtonName,
			String rightButtonName) {
		this(content, leftButtonName, rightButtonName, true);
	}

	// isChar为true时显示文字，否则显示图片
	public MessageDialog(String content, String leftButtonName,
			String rightButtonName, boolean isChar) {

		super("", ResFactory.getRes().getSkin(), TransitionType.ZOOM);

		// In text mode the button names are labels and content is the label text. In image mode
		// they are drawable keys: an EffectButton border for each button and an Image for the
		// content. A null or empty name leaves that button out.
		if (isChar) {
			if (leftButtonName != null && !leftButtonName.equals("")) {
				leftButton = Tools.createTextButton(leftButtonName,
						ResFactory.getRes().getSkin(), getButtonStyleName());
			}
			if (rightButtonName != null && !rightButtonName.equals("")) {

				rightButton = Tools.createTextButton(rightButtonName,
						ResFactory.getRes().getSkin(), getButtonStyleName());

			}
			contentWidget = new Label(content, ResFactory.getRes().getSkin(),
					getContentStyleName());
			((Label)contentWidget).setFontScale(1.5f);
		} else {
			if (leftButtonName != null && !leftButtonName.equals("")) {

				leftButton = new EffectButton(ResFactory.getRes().getDrawable(
						leftButtonName, TextureRegion.class),
						ResFactory.getRes().getSkin(), getButtonStyleName());
			}

			if (rightButtonName != null && !rightButtonName.equals("")) {

				rightButton = new EffectButton(ResFactory.getRes().getDrawable(
						rightButtonName, TextureRegion.class),
						ResFactory.getRes().getSkin(), getButtonStyleName());
			}

			contentWidget = new Image(ResFactory.getRes().getDrawable(content,
					TextureRegion.class));
			contentWidget.setScale(1.5f);
		}

		// Both modes enlarge the content size by 1.5; for example 100x40 becomes 150x60.
		contentWidget.setSize(contentWidget.getWidth() * 1.5f,
				contentWidget.getHeight() * 1.5f);
		build();// 显示提示物
	}

	/**
	 * The content fills the first row and the buttons share the second row.
	 */
	protected void build() {
		Table table = new Table(ResFactory.getRes().getDrawable(
				getDialogBackgroud()));
		add(table).size(500,300);
		table.pad(50);
		table.superAdd(contentWidget);
		// Starts the button row, with 30 pixels above it.
		table.row().padTop(30);
		if (leftButton != null) {
			leftButton.addListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					if (leftClickListener != null) {
						leftClickListener.onClick(event, x, y);
					}
					// The dialog hides even when no listener is set. leftHide and rightHide are
					// separate so that a subclass can change each one.
					leftHide();
				}
			});
			table.add(leftButton);
		}
		if (rightButton != null) {
			rightButton.addListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					if (rightClickListener != null) {
						rightClickListener.onClick(event, x, y);
					}
					rightHide();
				}
			});
			table.add(rightButton);
		}
		// Only when both buttons exist does the content span two columns, and the buttons get 20
		// pixels each on their inner sides, a 40-pixel gap.
		if (leftButton != null && rightButton != null) {
			table.getCell(contentWidget).colspan(2);
			table.getCell(leftButton).padRight(20);
			table.getCell(rightButton).padLeft(20);
		}
	}

	public void leftHide() {
		hide();
	}

	public void rightHide() {
		hide();
	}

	public void setLeftClickListener(SingleClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

	public void setRightClickListener(SingleClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

	public String getContentStyleName() {
		return STYLENAME;
	}

	public String getButtonStyleName() {
		return STYLENAME;
	}

	public String getDialogBackgroud() {
		return STYLENAME;
	}
}
