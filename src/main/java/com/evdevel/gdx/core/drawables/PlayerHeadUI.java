/*
 * Builds a 300x106 player header: the avatar frame on the left, pulled 35 units left by a negative
 * pad, and a right column with the name pane and level on the first row, the blood and power bars
 * each spanning two columns, then a row of coin icons and coin panes. The values are read from the
 * singleton user data during construction; setMcoin and setHcoin reformat the two coin labels
 * afterwards.
 */
package com.evdevel.gdx.core.drawables;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Progress;
import com.evdevel.gdx.core.utils.Singleton;

//人物头像ＵＩ
public class PlayerHeadUI extends Group {
	
	public Image head;	
	public Label nameLabel;
	public Label levLabel;
	
	public Label mcoinLabel;

	public Label hcoinLabel;
	
	public Progress blood;
	public Progress power;

	Table table ;
	public PlayerHeadUI(){
		System.out.println("^^^^^^^^"+Singleton.getIntance().getUserData().getNickname()+"&&&&&&");
		nameLabel = new Label(Singleton.getIntance().getUserData().getNickname(),ResFactory.getRes().getSkin());
		Table namePane = new Table(ResFactory.getRes().getDrawable("84"));
		namePane.setSize(120,25);
		namePane.add(nameLabel);
		
		levLabel = new Label("LV."+Singleton.getIntance().getUserData().getUser_lev(),ResFactory.getRes().getSkin());
		
		
		mcoinLabel = new Label(""+Singleton.getIntance().getUserData().getMcoin(),ResFactory.getRes().getSkin());
		mcoinLabel.setWidth(100);
		mcoinLabel.setAlignment(Align.center);
		Table coinPane = new Table(ResFactory.getRes().getDrawable("84"));
		coinPane.setSize(55, 25);
		coinPane.add(mcoinLabel);
		// Replaces the plain number just set with the abbreviated form used for large amounts.
		setMcoin(Singleton.getIntance().getUserData().getMcoin());
		
		hcoinLabel = new Label(""+Singleton.getIntance().getUserData().getHcoin(),ResFactory.getRes().getSkin());
		hcoinLabel.setWidth(100);
		hcoinLabel.setAlignment(Align.center);
		Table hoinPane = new Table(ResFactory.getRes().getDrawable("84"));
		hoinPane.setSize(55, 25);
		hoinPane.add(hcoinLabel);
		setHcoin(Singleton.getIntance().getUserData().getHcoin());
		
		Table headTable = new Table(ResFactory.getRes().getDrawable("115"));
		
		Image headImage = new Image(ResFactory.getRes().getDrawable(Singleton.getIntance().getUserData().getHeadimage()));
		headImage.setOrigin(headImage.getWidth()/2,headImage.getHeight()/2);
		// The origin is set to the image centre first so the 80% scale shrinks it around its
		// middle.
		headImage.setScale(0.8f);
		headTable.add(headImage);
		
		blood = new Progress(ResFactory.getRes().getSkin(),"blood");
		blood.setPercent(100f);
		
		power = new Progress(ResFactory.getRes().getSkin(),"power");
		// Power is shown out of 200, e.g. power 150 gives 150 / 200 * 100 = 75 percent.
		power.setPercent(Singleton.getIntance().getUserData().getPower()/200f*100);
		
		
		
		Image coinImage = new Image(ResFactory.getRes().getDrawable("85"));
		Image hoinImage = new Image(ResFactory.getRes().getDrawable("86"));
		
		
		
		
		
		table = new Table(ResFactory.getRes().getDrawable("108"));
		table.setSize(300, 106);
		
		setSize(table.getWidth(), table.getHeight());
		table.setPosition(getX(), getY());
		addActor(table);
		
		table.add(headTable).padLeft(-35);
		
		Table rightTable = new Table();
		
		rightTable.add(namePane);
		rightTable.add(levLabel).row();
		
		
		
		rightTable.add(blood).left().colspan(2).row();
		
		
		rightTable.add(power).left().colspan(2).row();
		
		LinearGroup group = new LinearGroup(0);
		group.setGravity(Align.top);
		group.setOffx(-28f);
		group.setMargin(0f);
		group.addActor(coinImage);
		group.addActor(coinPane);
		group.addActor(hoinImage);
		group.addActor(hoinPane);
		
		rightTable.add(group).colspan(2);
		
		// Packing gives the right column its preferred size before it goes into the outer table.
		rightTable.pack();
		table.add(rightTable);
	}
	public void setMcoin(int mcoin){
		// Amounts of 10000 and more are shown in whole units of 万, truncated, so 25999 shows as
		// "2万"; smaller and negative values show as they are.
		if(mcoin>=10000){
			int i = mcoin/10000;
			
			mcoinLabel.setText(""+i+"万");
		}else{
			mcoinLabel.setText(""+mcoin);
		}
	}
	/**
	 * Same formatting rule as setMcoin.
	 */
	public void setHcoin(int hcoin){
		if(hcoin>=10000){
			int i = hcoin/10000;
			
			hcoinLabel.setText(""+i+"万");
		}else{
			hcoinLabel.setText(""+hcoin);
		}
	}
}
