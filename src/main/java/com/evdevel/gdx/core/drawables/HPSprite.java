/*
 * Draws a health bar with the role's name above it and makes both follow a Role on every frame.
 * The constructor registers itself as the role's hpbar, raises maxhp to hp if maxhp is lower, and
 * sets the starting percent. draw compares hp with the last value it saw and animates the bar to
 * the new percent only when hp has changed.
 */
package com.evdevel.gdx.core.drawables;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.interfaces.Orderable;
import com.evdevel.gdx.core.roles.Role;
import com.evdevel.gdx.core.ui.Progress;

/**
 * HPSprite
 * 
 *
 */
public class HPSprite extends Progress implements Orderable{

	private Role src;
	private float dx ;
	private float dy ;
	private float lasthp;
	Label label;
	
	public HPSprite(Role role,int type) {
		super(new ProgressStyle (
				ResFactory.getRes().getDrawable("hp1", TextureRegion.class),
				ResFactory.getRes().getDrawable("hp2", TextureRegion.class),
				ResFactory.getRes().getDrawable("hp3", TextureRegion.class)));
		
		src = role;
		src.hpbar = this;
		// Raising maxhp keeps the starting percent at or below 100.
		lasthp = src.hp;
		if(src.maxhp < src.hp){
			src.maxhp = src.hp;
		}
		// These offsets put the bar 150 px above the role's height and place the bar's centre 20
		// px right of the role's x.
		dy = 150 + src.getHeight() ;
		dx = -getWidth()/2  + 20;
		// The name label is never added as a child; draw positions and paints it by hand before
		// the bar.
		label  = new Label(role.rolename, ResFactory.getRes().getSkin(), role.jingying ? "red" : "yellow");
		label.setFontScale(0.8f);
		
		// The percent is hp over maxhp times 100; for example, 30 of 120 gives 25.
		setPercent(src.hp/src.maxhp * 100);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(lasthp != src.hp){
			lasthp = src.hp;
			processTo(src.hp/src.maxhp * 100);
		}
		setPosition(src.getX() + dx, src.getY() + dy );
		// Centres the label over the bar using its current width, 2 px to the left and 10 px above
		// the bar's y.
		label.setPosition(src.getX() + dx + (getWidth() - label.getWidth())/2 - 2, src.getY() + dy  + 10);
		label.draw(batch, parentAlpha);
		super.draw(batch, parentAlpha);
		
	}
	@Override
	public float getOrderY() {
		// Ordering uses the role's y rather than the bar's raised position, so the bar sorts
		// together with its role.
		return src.getY();
	}

}
