/*
 * Bullets are scene2d actors that each frame move along a normalized direction at speed v, then
 * ask the owning role's world whether they hit a role. A bullet dies on a hit, or once it is
 * farther than the role's scope from the point where setParentRole was called. On death it wounds
 * the role it hit, spawns a pooled explosion in the world's background group, leaves the stage,
 * and goes back to its subclass's pool through free(). setParentRole and setDir must both be
 * called before act runs, since act dereferences both.
 */
package com.evdevel.gdx.core.bullets;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.interfaces.Orderable;
import com.evdevel.gdx.core.roles.Role;

public abstract class Bullet extends Actor implements Orderable {
	TextureRegion region;
	public Role parentRole;
	private Vector2 dir;

	public float initX;
	public float initY;
	public float initH;

	/**
	 * Speed in units per second: at 600 and a delta of 0.016 the bullet moves 9.6 units per frame.
	 */
	public float v = 600;

	private boolean dead;

	public Bullet(String regionName) {
		region = ResFactory.getRes().getDrawable(regionName,
				TextureRegion.class);
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	/**
	 * Loads a class of this package by its simple name, which needs a public no-argument
	 * constructor; any failure, including a name that is not a Bullet, is printed and gives null.
	 */
	public static Bullet create(String code) {
		Bullet b = null;
		try {
			Class<?> t = Class
					.forName("com.evdevel.gdx.core.bullets." + code);
			b = (Bullet) t.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	public void draw(Batch batch, float parentAlpha) {
		if (!dead) {
			super.draw(batch, parentAlpha);
			batch.draw(region, getX(), getY(), getOriginX(), getOriginY(),
					getWidth(), getHeight(), getScaleX(), getScaleY(),
					getRotation());
		}
	}

	/**
	 * The rectangle's y is raised by one height (x=10, y=20, height 8 gives y=28); drawDebug
	 * subtracts the height again, so the outline sits on the actor's own bounds.
	 */
	public Rectangle getCollisionRect() {

		return new Rectangle(getX(), getY() + getHeight(), getWidth(),
				getHeight());
	}

	private ImmediateModeRenderer debugRenderer;

	public void drawDebug(SpriteBatch batch, float parentAlpha) {
		// The sprite batch is ended so the immediate-mode lines can draw, and it is begun again
		// before returning.
		batch.end();

		if (debugRenderer == null) {
			debugRenderer = new ImmediateModeRenderer20(64, false, true, 0);
		}

		// Adds the positions of all Group ancestors to turn local coordinates into stage
		// coordinates; rotation and scale of the parents are ignored.
		float x = 0;
		float y = 0;
		Actor parent = getParent();
		while (parent != null) {
			if (parent instanceof Group) {
				x += parent.getX();
				y += parent.getY();
			}
			parent = parent.getParent();
		}

		debugRenderer.begin(batch.getProjectionMatrix(), GL20.GL_LINES);

		Rectangle r = getCollisionRect();

		float x1 = x + r.x;
		float y1 = y + r.y - r.height;

		float x2 = x1 + r.width;
		float y2 = y1 + r.height;
		float r1 = 0, g1 = 1, b1 = 0;

		debugRenderer.color(r1, g1, b1, parentAlpha);
		debugRenderer.vertex(x1, y1, 0);
		debugRenderer.color(r1, g1, b1, parentAlpha);
		debugRenderer.vertex(x1, y2, 0);

		debugRenderer.color(r1, g1, b1, parentAlpha);
		debugRenderer.vertex(x1, y2, 0);
		debugRenderer.color(r1, g1, b1, parentAlpha);
		debugRenderer.vertex(x2, y2, 0);

		debugRenderer.color(r1, g1, b1, parentAlpha);
		debugRenderer.vertex(x2, y2, 0);
		debugRenderer.color(r1, g1, b1, parentAlpha);
		debugRenderer.vertex(x2, y1, 0);

		debugRenderer.color(r1, g1, b1, parentAlpha);
		debugRenderer.vertex(x2, y1, 0);
		debugRenderer.color(r1, g1, b1, parentAlpha);
		debugRenderer.vertex(x1, y1, 0);

		if (debugRenderer.getNumVertices() == 64) {
			debugRenderer.end();
			debugRenderer.begin(batch.getProjectionMatrix(), GL20.GL_LINES);
		}

		debugRenderer.end();
		batch.begin();
	}

	public void act(float delta) {

		if (!dead) {
			// nor() normalizes in place, so the vector handed to setDir is changed too; a zero
			// vector stays zero and the bullet does not move.
			dir.nor();
			this.setX(getX() + dir.x * v * delta);
			this.setY(getY() + dir.y * v * delta);

			Role des = parentRole.world.checkoutBullet(this); // 是否打中人了
			boolean flag = false;
			if (des == null) {
				// Distance from the launch point, for example start (0,0) and now (300,400) gives
				// 500, so a scope below 500 ends the bullet.
				Vector2 vector2 = new Vector2(getX() - initX, getY() - initY);
				float dis = vector2.len();
				if (dis > parentRole.scope) {
					flag = true;
				}
			} else {
				flag = true;
			}

			// setDead runs first, while parentRole is still set, to wound the target and place the
			// explosion; then the bullet leaves the stage and returns to its pool.
			if (flag) {
				setDead(true, des);
				remove();
				free();
			}
		}
		super.act(delta);
	}

	public void setParentRole(Role parentRole) {
		this.parentRole = parentRole;
		// The launch point is the role's position at the time of this call, and range is measured
		// from it.
		initX = parentRole.getX();
		initY = parentRole.getY();

	}

	public void setDir(Vector2 dir) {
		this.dir = dir;
	}

	public void setDead(boolean dead, Role des) {
		this.dead = dead;
		if (this.dead) {

			if (des != null) {
				des.onWound(parentRole);
			}

			deadEffect(des);
		}
	}

	/**
	 * Changes only the flag, with no wound or effect; because pooling does not reset dead, a
	 * reused bullet stays invisible and idle until this clears it.
	 */
	public void setDead(boolean dead) {
		this.dead = dead;
	}

	/**
	 * Places the explosion on the hit role, or on the bullet itself when nothing was hit;
	 * subclasses override this to use another effect.
	 */
	public void deadEffect(Role des) {
		BulletExplode bulletExplode = parentRole.world.getPools(
				BulletExplodePool.class).obtain();
		bulletExplode.setPosition(des == null?getX():des.getX(), des == null?getY():des.getY());
		parentRole.world.getBackgroud().addActor(bulletExplode);
		bulletExplode.play("zidanluodibaozha");
	}

	public abstract void free();

	@Override
	public float getOrderY() {
		return this.getY();
	}
}
