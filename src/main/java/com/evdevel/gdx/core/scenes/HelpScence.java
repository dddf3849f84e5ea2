/*
 * Shows a help screen whose text comes from the internal file help.txt, decoded as GBK, inside a
 * wrapped, scrollable yellow label placed over a 900x440 background panel.
 */
package com.evdevel.gdx.core.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.layout.Table;

import java.io.BufferedReader;
import java.io.IOException;

public class HelpScence extends UIScence {

	@Override
	public void create() {
		super.create();
		Table layout = new Table(ResFactory.getRes().getDrawable("48"));
		layout.setSize(900, 440);
		layout.setPosition((getWidth()-layout.getWidth())/2, (500-layout.getHeight())/2+10);
		uiLayer.addActor(layout);
		
		StringBuilder sb = new StringBuilder();
		
		try {
			BufferedReader reader=new BufferedReader(Gdx.files.internal("help.txt").reader("GBK"));
			String s;
			// Each line gets "\n" appended, because readLine drops line terminators. If an
			// IOException occurs, whatever was read before it is still shown.
			while ((s = reader.readLine()) != null) {
				sb.append(s+"\n");
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Label label = new Label(sb.toString(), ResFactory.getRes().getSkin(),"yellow");
		// Wrapping makes the text break at the scroll pane's width, so the pane scrolls only
		// vertically.
		label.setWrap(true);
		ScrollPane scrollPane = new ScrollPane(label);
		scrollPane.setSize(840, 420);
		scrollPane.setPosition(70, 50);
		uiLayer.addActor(scrollPane);
	}

	@Override
	public Drawable setTitle() {
		return ResFactory.getRes().getDrawable("01");
	}

}
