/*
 * Builds a compact 270x50 player card for fights: a panel background holding the nickname, a green
 * level label, a 50x50 frame with a 40x40 avatar, and a blood progress bar that starts full. All
 * values come from the singleton user data once, at construction; later updates go through the
 * public label and bar fields.
 */
package com.evdevel.gdx.core.drawables;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Progress;
import com.evdevel.gdx.core.utils.Singleton;

public class PlayerFight extends Group{

	Table table  = new Table(ResFactory.getRes().getDrawable("108")) ;

	public Label nameLabel;
	public Image head;	
	public Progress blood;
	
	public PlayerFight(){
		
		table.setSize(270, 50);
		// The group takes the panel's size so its bounds match what is drawn.
		setSize(table.getWidth(), table.getHeight());
		table.setPosition(getX(), getY());
		addActor(table);
		
		
		// String concatenation turns a null nickname into the text "null" rather than passing null
		// to the label.
		nameLabel = new Label(""+Singleton.getIntance().getUserData().getNickname(),ResFactory.getRes().getSkin());
		nameLabel.setPosition(70, 5);
		table.addActor(nameLabel);
		
		Label lev =new Label("Lv:"+Singleton.getIntance().getUserData().getUser_lev(),ResFactory.getRes().getSkin());
		lev.setColor(Color.GREEN);
		lev.setPosition(150, 5);
		table.addActor(lev);
		
		
		Table headTable = new Table(ResFactory.getRes().getDrawable("115"));
		headTable.setSize(50, 50);
		
		Image headImage = new Image(ResFactory.getRes().getDrawable(Singleton.getIntance().getUserData().getHeadimage()));
		headImage.setOrigin(headImage.getWidth()/2,headImage.getHeight()/2);
		headImage.setSize(40,40);
		
		headTable.add(headImage);
		headTable.setPosition(0, 0);
		table.addActor(headTable);
		
		blood = new Progress(ResFactory.getRes().getSkin(),"blood");
		// The bar is filled by percentage, so 100 shows it full.
		blood.setPercent(100f);
		blood.setPosition(50,30);
		table.addActor(blood);
		
	}
}
