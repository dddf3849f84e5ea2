/*
 * Freezes every opposing role within 1000 units of the source. Each target gets its own ice
 * animation, attached directly to the world background, so the method returns null instead of an
 * effect for the caller to place.
 */
package com.evdevel.gdx.effects;

import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.roles.Role;

import java.util.List;

public class BINGDUN extends EffectData {

	@Override
	public Effect createEffect(final Role src , final Role.World world) {
		//冰箱
		List<Role> roles = world.findRoles(src.camp==0?1:0);
		for (final Role des : roles) {
			if(des.targetDis(src)<1000){
				Effect effect = new Effect(ResFactory.getRes().getAnimations("role/binghuan.json"), world) {
					@Override
					public void initialize() {
						play("step1");
					}
					@Override
					public boolean onEnd(String actionName) {
						// The stages run in order: the end of step1 freezes the target and starts
						// the countdown from the skill's time, timeOut plays step3, and the end of
						// step3 thaws the target and removes the effect. A target that is already
						// dead is never frozen.
						if(actionName.equals("step1")){
							play("step2");
							setTiming(true);
							if(!des.death)
								des.bingdong = true;
							time = BINGDUN.this.getTime();
						}else if(actionName.equals("step3")){
							des.bingdong = false;
							remove();
						}
						return true;
					}
					@Override
					public void move() {
						setPosition(des.getX(), des.getY());
					} 
					@Override
					public void timeOut() {
						play("step3");
						setTiming(false);
					}
				};   
				effect.setName("bingdun"+des.getId());    
				world.getBackgroud().addActor(effect);
			}
		}
		return null;
	}
}
