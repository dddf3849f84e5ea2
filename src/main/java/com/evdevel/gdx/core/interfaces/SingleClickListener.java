/*
 * A click listener that only responds to the first pointer (pointer 0) and plays a key sound on
 * each press. While the actor is held it can either grow by 0.1 around its centre or be tinted,
 * and it is restored on release. Clicks are forwarded to onClick. Each constructor sets at most
 * one of a mouse button, a tint colour or enlarge.
 */
package com.evdevel.gdx.core.interfaces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.assets.LoadPubAssets;
import com.evdevel.gdx.core.assets.ResFactory;

public abstract class SingleClickListener extends ClickListener {
	private boolean enlarge = false;
	/**
	 * On release the actor is always set back to white, not to whatever colour it had before.
	 */
	private Color oldColor = Color.WHITE;
	private Color color;

	public SingleClickListener() {

	}

	public SingleClickListener(int button) {
		super(button);
	}

	public SingleClickListener(Color color) {
		this.color = color;
	}
	public SingleClickListener(boolean enlarge) {
		this.enlarge=enlarge;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Returning false for other pointers means scene2d sends this listener no touchUp or
		// clicked for that touch.
		if (event.getPointer() != 0)
			return false;
		ResFactory.getRes().playSound(LoadPubAssets.sound_anjian);
		if(enlarge){
    		Actor actor = event.getListenerActor();
    		// Putting the origin at the centre makes the scale grow evenly around the middle of
    		// the actor.
    		actor.setOrigin(actor.getWidth()/2,actor.getHeight()/2);
    		// A negative scaleX means the actor is mirrored. Its size grows and the sign is kept,
    		// e.g. -1 becomes -1.1 while scaleY 1 becomes 1.1.
    		if(actor.getScaleX()<0){
    			actor.setScale((Math.abs(actor.getScaleX())+0.1f)*-1, actor.getScaleY()+0.1f);
    		}else{
    			// setScale(float) sets both axes to scaleX + 0.1, so a different scaleY is
    			// overwritten. For example, scaleX 1 and scaleY 2 both become 1.1.
    			actor.setScale(actor.getScaleX()+0.1f);
    		}
    	}
		if (color != null) {
			Actor actor = event.getListenerActor();
			actor.setColor(color);
		}
		return super.touchDown(event, x, y, pointer, button);
	}

	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// Undoes the 0.1 step from touchDown, e.g. 1.1 goes back to 1.0, keeping the sign of a
		// mirrored scaleX.
		if(enlarge){
			Actor actor = event.getListenerActor();
			actor.setOrigin(actor.getWidth()/2,actor.getHeight()/2);
			if(actor.getScaleX()<0){
    			actor.setScale((Math.abs(actor.getScaleX())-0.1f)*-1, actor.getScaleY()-0.1f);
    		}else{
    			actor.setScale(actor.getScaleX()-0.1f);
    		}
		}
		if (color != null) {
			Actor actor = event.getListenerActor();
			actor.setColor(oldColor);
		}
		super.touchUp(event, x, y, pointer, button);
	}

	public void clicked(InputEvent event, float x, float y) {
		// Only clicks from pointer 0 reach onClick.
		if (event.getPointer() == 0) {
			onClick(event, x, y);
		}
	}

	/**
	 * Subclasses put the click action here.
	 */
	public abstract void onClick(InputEvent event, float x, float y);
}
