/*
 * Base actor for skill animations. Each frame, act() moves it after its target and, while timing
 * is on, counts time down and calls timeOut(); an untimed effect removes itself when an animation
 * ends.
 */
package com.evdevel.gdx.effects;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evdevel.gdx.core.editors.Animations;
import com.evdevel.gdx.core.editors.SkeletonAction;
import com.evdevel.gdx.core.interfaces.Orderable;
import com.evdevel.gdx.core.roles.Role;

public class Effect extends SkeletonAction implements Animations.AnimationListener,Orderable{

	protected Role.World world;
	public String name;
	protected float time;

	protected boolean timing;
	public Effect(Animations animations,Role.World world) {
		super(animations);
		this.world = world;
		setTouchable(Touchable.disabled);
		initialize();
		setListener(this);
	}
	
	
	
	public void initialize() {
		play("normal");
	}
	public void setTiming(boolean timing) {
		this.timing = timing;
	}
	
	@Override
	public void onUpdate(String actionName,int frameIndex, int framSize) {
	}

	public void timeOut() {
	}

	public void move() {
		
	}

	@Override
	public boolean onEnd(String actionName) {
		if(!timing){
			remove();
		}
		return true;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		move();
		if(timing){
			// Clamping makes time land exactly on 0. With 0.5 left, frames of 0.3 give 0.2 and
			// then 0, and timeOut() then repeats every frame until an override turns timing off or
			// removes the effect.
			time-=Math.min(delta, time);
			if(time==0){
				timeOut();
			}
		}
	}



	@Override
	public float getOrderY() {
		return -1000;
	}

}
