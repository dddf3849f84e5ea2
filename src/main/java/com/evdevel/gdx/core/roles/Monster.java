/*
 * A base for monsters that sets attack scope to 100 and view to 500, and picks a facing name from
 * the vertical direction toward the target.
 */
package com.evdevel.gdx.core.roles;

import com.badlogic.gdx.math.Vector2;
import com.evdevel.gdx.core.editors.Animations;

/**
 * 怪物 所有非玩家控制的单位
 */
public abstract class Monster extends Enemy {

	public Monster(Animations animations) {
		super(animations);
		scope = 100;
		view = 500;
	}

	@Override
	public String getPos(char dir) {
		// Without a world or a found target, the walking vector decides the facing.
		Vector2 moveVector = walkvector2;
		if (world != null) {
			final Role des = world.findRole(mubiao);
			if (des != null) {
				moveVector = new Vector2(des.getX() - getX(), des.getY()
						- getY());
			}
		}

		// When y is exactly 0, neither branch runs and the previous pos is returned.
		if (moveVector.y > 0) {
			pos = "bei";
		} else if (moveVector.y < 0) {
			pos = "zheng";
		}
		return pos;
	}

}
