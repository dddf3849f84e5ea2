/*
 * Builds the about screen: a 900x440 background panel centred horizontally, and over it a
 * scrollable, wrapping label whose text is read line by line from the internal about.txt asset,
 * decoded as GBK.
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

public class AboutScene extends UIScence{
	@Override
	public void create() {
		super.create();
		Table layout = new Table(ResFactory.getRes().getDrawable("48"));
		layout.setSize(900, 440);
		// The panel is centred vertically in a fixed 500-unit band and raised 10, so y =
		// (500-440)/2+10 = 40.
		layout.setPosition((getWidth()-layout.getWidth())/2, (500-layout.getHeight())/2+10f);
		uiLayer.addActor(layout);
		
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			BufferedReader bufferedReader =new BufferedReader(Gdx.files.internal("about.txt").reader("GBK"));
			while((line=bufferedReader.readLine())!=null){
				sb.append(line+"\n");
			}
		} catch (IOException e) {
			// If reading fails, the label still gets whatever lines were read before the error,
			// possibly none.
			e.printStackTrace();
		}
	
		Label label = new Label(sb.toString(),ResFactory.getRes().getSkin(),"yellow");
		label.setWrap(true);
		ScrollPane sp = new ScrollPane(label);
		sp.setSize(840, 420);
		sp.setPosition(70, 50);
		uiLayer.addActor(sp);
		
	}
	@Override
	public Drawable setTitle() {
		return ResFactory.getRes().getDrawable("02");
	}
}
