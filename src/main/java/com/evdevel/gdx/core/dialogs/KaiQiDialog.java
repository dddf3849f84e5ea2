/*
 * Shows a notice dialog: a framed panel with a title image overhanging its top edge, an icon in a
 * 69x69 tile, and one button that only closes the dialog. The frame is 65 wider and 40 taller than
 * the requested content size. The icon and button are stacked vertically with a margin of 15.
 */
package com.evdevel.gdx.core.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Dialog;
import com.evdevel.gdx.core.utils.Tools;

public class KaiQiDialog extends Dialog{
 
	float width, height;
	Table layout;
	public KaiQiDialog(float width, float height) {
		super("", ResFactory.getRes().getSkin(), "win", TransitionType.SLIDEINT); 
		setClip(false); 
		Table edgePane = new Table(ResFactory.getRes().getDrawable("197")); 
		edgePane.setSize(width + 65, height + 40);
		add(edgePane).size(edgePane.getWidth(), edgePane.getHeight()); 
		
		layout=new Table(ResFactory.getRes().getDrawable("198")); 
		layout.setSize(width, height);
		edgePane.add(layout); 
	 
		Object title = setTitle();
		if(title != null && title instanceof Drawable){
			Image image = new Image((Drawable)title);
			// Centres the title horizontally and puts its vertical middle 10 below the frame's
			// top, so its upper part extends outside the frame; setClip(false) lets it draw there.
			// Example: a frame height of 240 and an image height of 60 give y = 240 - 30 - 10 =
			// 200, with the image's top edge at 260.
			image.setPosition((edgePane.getWidth() - image.getWidth()) / 2, edgePane.getHeight() - image.getHeight() /2 - 10 );
			edgePane.addActor(image); 
		}
		
		// 1: vertical layout
		LinearGroup group = new LinearGroup(1);
		group.setMargin(15);
		
		Table table = new Table(ResFactory.getRes().getDrawable("119"));
		table.setSize(69, 69);
		Image image = new Image(ResFactory.getRes().getDrawable("128"));
		table.add(image);
		group.addActor(table); 
		
		TextButton wozhidaole = Tools.createTextButton("我知道了", ResFactory.getRes().getSkin(), "regist");
	    wozhidaole.addListener(new SingleClickListener() { 
			@Override
			public void onClick(InputEvent event, float x, float y) {
					hide();	
			}
		});
	     group.addActor(wozhidaole);
	     layout.add(group);
	}
	
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("193");
	}

	  
}
