/*
 * Creates a timed effect drawn 150 units above the source that sets its xixue to the skill's
 * effect value. When the skill's time runs out, it resets xixue to 0 and removes itself.
 */
package com.evdevel.gdx.effects;

import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.roles.Role;

public class SHIXUE extends EffectData {

	@Override
	public Effect createEffect(final Role srcx, final Role.World world) {
		Effect effect = new Effect(ResFactory.getRes().getAnimations("role/shixue.json"), world) {
			
			@Override
			public void move() {
				setPosition(srcx.getX(), srcx.getY()+150);
			}
			
			@Override
			public void timeOut() {
				srcx.xixue =0;
				remove();
			}
		};
		effect.setTiming(true);
		srcx.xixue = (float) this.getEffect();
		effect.setName("shixue");
		effect.time = getTime();
		return effect;
	}

}
