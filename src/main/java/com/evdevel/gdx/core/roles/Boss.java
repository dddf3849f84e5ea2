/*
 * Every boss-type enemy is built on the Enemy base and has the inherited jingying flag set at
 * construction.
 */
package com.evdevel.gdx.core.roles;

import com.evdevel.gdx.core.editors.Animations;

public abstract class Boss extends Enemy {

    public Boss(Animations animations) {
        super(animations);
        jingying = true;
    }

}
