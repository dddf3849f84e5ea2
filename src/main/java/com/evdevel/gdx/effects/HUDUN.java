/*
 * Creates a shield effect that sets the source's xishou to the skill's effect value and follows
 * the source. After the skill's time it resets xishou to 0 and removes itself; the caller must add
 * the returned effect to the stage.
 */
package com.evdevel.gdx.effects;

import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.roles.Role;

public class HUDUN extends EffectData {
	
	@Override
	public Effect createEffect(final Role src, Role.World world) {
		Effect effect = new Effect(ResFactory.getRes().getAnimations(
				"role/hudun.json"), world) {
			
			@Override
			public void move() {
				setPosition(src.getX(), src.getY());
			}
			
			@Override
			public void timeOut() {
				src.xishou =0;
				remove();
			}
		};
		effect.setTiming(true);
		effect.setName("hudun");
		src.xishou = (float) (this.getEffect());
		effect.time=(getTime());
		return effect;
	}

}
