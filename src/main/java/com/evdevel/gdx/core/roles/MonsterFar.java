/*
 * A ranged monster base that raises attack scope from Monster's 100 to 500.
 */
package com.evdevel.gdx.core.roles;

import com.evdevel.gdx.core.editors.Animations;

/**
 * 怪物 所有非玩家控制远程怪的基类
 */
public abstract class MonsterFar extends Monster {

	public MonsterFar(Animations animations) {
		super(animations);
		scope = 500;
	}

}
