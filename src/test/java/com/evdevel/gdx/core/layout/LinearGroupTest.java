package com.evdevel.gdx.core.layout;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class LinearGroupTest {

	public static Actor actor(float width, float height) {
		Actor actor = new Actor();
		actor.setSize(width, height);
		return actor;
	}

	public static void assertAt(Actor actor, float x, float y) {
		assertEquals(x, actor.getX(), 0.01f);
		assertEquals(y, actor.getY(), 0.01f);
	}

	/** Rows size themselves as children are added, skip hidden children and keep the margin. */
	@Test
	public void placesVisibleChildrenMarginApart() {
		LinearGroup row = new LinearGroup(0);
		row.setMargin(10);
		Actor a = actor(30, 20), b = actor(50, 40), hidden = actor(99, 99), c = actor(20, 10);
		hidden.setVisible(false);
		row.addActor(a);
		row.addActor(b);
		row.addActor(hidden);
		row.addActor(c);
		assertEquals(120, row.getWidth(), 0.01f);
		assertEquals(40, row.getHeight(), 0.01f);
		assertAt(a, 0, 10);
		assertAt(b, 40, 0);
		assertAt(c, 100, 15);

		// A column with a set width and gravity top stacks its children from the top, left aligned.
		LinearGroup column = new LinearGroup(1);
		column.setGravity(2);
		column.setMargin(5);
		column.setWidth(100);
		Actor d = actor(30, 20), e = actor(50, 10);
		column.addActor(d);
		column.addActor(e);
		assertEquals(100, column.getWidth(), 0.01f);
		assertEquals(35, column.getHeight(), 0.01f);
		assertAt(d, 0, 15);
		assertAt(e, 0, 0);
	}
}
