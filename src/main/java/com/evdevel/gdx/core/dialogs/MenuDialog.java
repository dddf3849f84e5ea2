/*
 * Presents the in-game menu. It uses the same framed panel as the notice dialog, adds a close
 * button in the top-right corner, and stacks one button per entry in strs vertically. Every button
 * shares one listener, which recovers the entry from the actor's name. The listener then opens
 * help, settings, a return-to-main-menu confirmation, or the password dialog.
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
import com.evdevel.gdx.core.scenes.HelpScence;
import com.evdevel.gdx.core.scenes.MenuScene;
import com.evdevel.gdx.core.ui.Dialog;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

public class MenuDialog extends Dialog{
 
	float width, height;
	Table layout;
	public MenuDialog(int width, int height) {
		super("", ResFactory.getRes().getSkin(), "win", TransitionType.SLIDEINT);
		setClip(false); 
		Table edgePane = new Table(ResFactory.getRes().getDrawable("197")); 
		edgePane.setSize(width + 65, height + 40);
		add(edgePane).size(edgePane.getWidth(), edgePane.getHeight()); 
		
		layout=new Table(ResFactory.getRes().getDrawable("198")); 
		layout.setSize(width, height);
		edgePane.add(layout); 
		
		ImageButton close= new ImageButton(ResFactory.getRes().getSkin(), "close2");
		// The button's right and top edges meet those of the frame.
		close.setPosition(edgePane.getWidth()-close.getWidth(), edgePane.getHeight()-close.getHeight());
		edgePane.addActor(close);
	    close.addListener(new SingleClickListener() { 
			@Override
			public void onClick(InputEvent event, float x, float y) {
					hide();	
			}
		});
		 
		Object title = setTitle();
		if(title != null && title instanceof Drawable){
			Image image = new Image((Drawable)title);
			image.setPosition((edgePane.getWidth() - image.getWidth()) / 2, edgePane.getHeight() - image.getHeight() /2 - 10 );
			edgePane.addActor(image); 
		}
		
		// 1: vertical layout
		LinearGroup group = new LinearGroup(1);
		group.setMargin(15);
		// strs and listener are field initializers. Java runs these before this constructor body,
		// so both are set by the time the loop uses them.
		for (int i = 0; i < strs.length; i++) {
			TextButton button = Tools.createTextButton(strs[i], ResFactory.getRes().getSkin(), "regist");
			// The name is the index as text, and the listener parses it back. The order of strs
			// must therefore match the case numbers in the switch.
			button.setName(i+"");
			button.addListener(listener);
			group.addActor(button);
		}
		layout.add(group);
	}
	
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("195");
	}

	String[] strs = { "游戏帮助", "游戏设置", "回主菜单", "修改密码" };
	SingleClickListener listener = new SingleClickListener() {  
		@Override
		public void onClick(InputEvent event, float x, float y) {
			// Example: the third button is named "2" and reaches the return-to-main-menu case.
			switch (Integer.valueOf(event.getListenerActor().getName())) {
			case 0://游戏帮助
				Director.getIntance().pushScene(new HelpScence());
				break;
			case 1://游戏设置
				SetDialog setDialog = new SetDialog();
				setDialog.show();
				break;
			case 2://回主菜单
				WarningDialog warningDialog = new WarningDialog("您确定要回主菜单?", "确定", "取消");
				warningDialog.setLeftClickListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						// The session data is cleared and the scene changed only when the offline
						// send returns true; otherwise this handler does nothing further.
						if(Director.getIntance().send("offline",0)){
							Singleton.getIntance().bagMap = null;
							Singleton.getIntance().userData = null;
							MenuDialog.this.hide();
							Director.getIntance().changeScene(TransitionType.SLIDEINR,
									new MenuScene(), 1,Director.LoadType.UNLOAD_LOAD);
						}
					}
				});
				warningDialog.show();
				break;
			case 3://修改密码
				new GeRenDialog().show();
				break;
			 
			} 
		
		}
	};
}
