/*
 * An image-based actor that holds a Role.World reference set through setWorld. act only passes
 * through to the superclass, and nothing in this class reads the stored world.
 */
package com.evdevel.gdx.core.drawables;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evdevel.gdx.core.roles.Role;
import com.evdevel.wxkb.f3d.F3DImage;

public class Missiles extends F3DImage {

	Role.World world;

	public Missiles(TextureRegion textureRegion) {
		super(textureRegion);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	public void setWorld(Role.World world) {
		this.world = world;
	}

}
