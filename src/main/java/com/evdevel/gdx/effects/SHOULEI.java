/*
 * Creates an explosion effect that, on animation frame 1, wounds each opposing role within 100
 * units of the effect's own position by the skill's effect value, provided the source is alive.
 * Being untimed, it removes itself when its animation ends.
 */
package com.evdevel.gdx.effects;

import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.roles.Role;

import java.util.List;

public class SHOULEI extends EffectData {

	@Override
	public Effect createEffect(final Role srcx, final Role.World world) {
		return new Effect(ResFactory.getRes().getAnimations("role/baozha.json"), world) {
			@Override
			public void onUpdate (String actionName,int frameIndex, int framSize) {
				if(frameIndex==1){
					List<Role> roles = this.world.findRoles(srcx.camp==0?1:0);
					for (Role r : roles) {
						if(r.targetDis(getX(), getY())<=100&&!srcx.death)
							r.onWound((float) SHOULEI.this.getEffect(), srcx);
					}
				}
			}
		};
	}

}
