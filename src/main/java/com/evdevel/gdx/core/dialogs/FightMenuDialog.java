/*
 * In-battle pause menu: showing it sets the shared pause flag, and the close button or the
 * back-to-battle entry clears the flag and hides the menu. Four buttons named "0" to "3" share one
 * listener that switches on that name. Two buttons toggle music and sound between 0 and 1 and
 * mirror the value into Singleton. One resumes the battle, and one asks for confirmation before
 * popping the battle scene and calling the tuichuzhandou hook.
 */
package com.evdevel.gdx.core.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Dialog;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

public class FightMenuDialog extends Dialog {
	Table layout;
	TextButton yinyue;
	TextButton yinxiao;
	String[] strs = { "游戏帮助", "游戏设置", "返回战斗", "退出战斗" };
	float width, height;

	public FightMenuDialog(int width, int height) {
		super("", ResFactory.getRes().getSkin(), "win", TransitionType.SLIDEINT);
		// Clipping is off so parts placed past the frame, such as the title that rises above its
		// top edge, are not cut off.
		setClip(false);
		Table edgePane = new Table(ResFactory.getRes().getDrawable("197"));
		// The frame is 65 wider and 40 taller than the inner layout; with the default 180×280 it
		// is 245×320.
		edgePane.setSize(width + 65, height + 40);
		add(edgePane).size(edgePane.getWidth(), edgePane.getHeight());

		layout = new Table(ResFactory.getRes().getDrawable("198"));
		layout.setSize(width, height);
		edgePane.add(layout);
		ImageButton close = new ImageButton(ResFactory.getRes().getSkin(), "close2");
		// Pins the close button to the frame's top-right corner.
		close.setPosition(edgePane.getWidth() - close.getWidth(), edgePane.getHeight() - close.getHeight());
		edgePane.addActor(close);
		close.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				Singleton.getIntance().setPause(false);
				hide();
			}
		});

		Object title = setTitle();
		if (title != null && title instanceof Drawable) {
			Image image = new Image((Drawable) title);
			// The title's vertical centre sits 10 below the frame's top edge, so half of it rises
			// above the frame.
			image.setPosition((edgePane.getWidth() - image.getWidth()) / 2, edgePane.getHeight() - image.getHeight() / 2 - 10);
			edgePane.addActor(image);
		}

		LinearGroup group = new LinearGroup(1);
		group.setMargin(15);
		yinyue = Tools.createTextButton(Director.getIntance().getVolume() == 0 ? "音乐关" : "音乐开", ResFactory.getRes().getSkin(), "regist");
		yinyue.setName("0");
		// The listener field is assigned by its initializer before this constructor body runs, so
		// it is not null here.
		yinyue.addListener(listener);
		group.addActor(yinyue);
		// 音效
		yinxiao = Tools.createTextButton(Director.getIntance().getEffect() == 0 ? "音效关" : "音效开", ResFactory.getRes().getSkin(), "regist");
		yinxiao.setName("1");
		yinxiao.addListener(listener);
		group.addActor(yinxiao);

		TextButton button;
		// Only entries 2 and 3 of strs become buttons here; names 0 and 1 belong to the two
		// toggles above.
		for (int i = 2; i < 4; i++) {
			button = Tools.createTextButton(strs[i], ResFactory.getRes().getSkin(), "regist");
			button.setName(i + "");
			button.addListener(listener);
			group.addActor(button);
		}
		layout.add(group);
	}

	public FightMenuDialog() {
		this(180, 280);
	}

	public Object setTitle() {

		return ResFactory.getRes().getDrawable("195");
	}

	@Override
	public Dialog show() {
		// Pausing happens here, so every path that shows the menu sets the flag.
		Singleton.getIntance().setPause(true);
		return super.show();
	}

	@Override
	public void hide() {
		super.hide();
	}

	SingleClickListener listener = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			// Dispatch relies on each button's name being its numeric index.
			final int index = Integer.valueOf(event.getListenerActor().getName());

			switch (index) {
			case 0:
				// Any non-zero volume counts as on and is turned to 0; zero is turned to 1.
				if (Director.getIntance().getVolume() == 0) {
					Director.getIntance().setVolume(1f);
					Singleton.getIntance().lastMusic = 1f;
					yinyue.setText("音乐开");
				} else {
					Director.getIntance().setVolume(0f);
					Singleton.getIntance().lastMusic = 0f;
					yinyue.setText("音乐关");
				}
				break;
			case 1:
				if (Director.getIntance().getEffect() == 0) {
					Director.getIntance().setEffect(1f);
					Singleton.getIntance().lastSound = 1f;
					yinxiao.setText("音效开");
				} else {
					Director.getIntance().setEffect(0f);
					Singleton.getIntance().lastSound = 0f;
					yinxiao.setText("音效关");
				}
				break;
			case 2:
				Singleton.getIntance().setPause(false);
				hide();
				break;
			case 3:
				// Exiting needs a second confirmation; choosing the left button performs it.
				final WarningDialog warningDialog = new WarningDialog("您确定要退出战斗?", "确定", "取消");
				warningDialog.setLeftClickListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						// Pops the scene first, then runs the hook, then hides this menu.
						Director.getIntance().popScene(TransitionType.SLIDEINL, 2, Director.LoadType.UNLOAD_NOLOAD);
						tuichuzhandou();
						hide();
					}
				});
				warningDialog.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Empty in this class; it runs right after the scene pop when exit is confirmed, so an
	 * override runs at that point.
	 */
	public void tuichuzhandou() {

	}
}
