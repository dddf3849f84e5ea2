/*
 * Checks where MoveVerticalGroup and MoveHorizontalGroup place their children after inserting at
 * an index, adding at either end and removing a middle child. Each group is filled through column
 * or row, started and advanced with act(2). Positions are compared against stacks that run from 0
 * or end at the group's far edge, each child 5 from the next.
 */
package com.evdevel.gdx.core.drawables;

import static com.evdevel.gdx.core.layout.LinearGroupTest.actor;
import static com.evdevel.gdx.core.layout.LinearGroupTest.assertAt;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Children 40 and 60 high (or 50 and 60 wide) with margin 5; a third child is 30 high or wide. */
public class MoveGroupTest {

	private static MoveVerticalGroup column(MoveVerticalGroup.Dir gravity, Actor... children) {
		MoveVerticalGroup group = new MoveVerticalGroup();// 300 high
		group.setGravity(gravity);
		for (Actor a : children)
			group.addActor(a);
		// start comes after every child is added, and act(2) runs the group before a test changes
		// it; the start positions in the comments, such as a at 195, are those after this call.
		group.start();
		group.act(2);
		return group;
	}

	private static MoveHorizontalGroup row(MoveHorizontalGroup.Dir gravity, Actor... children) {
		MoveHorizontalGroup group = new MoveHorizontalGroup();// 900 wide
		group.setGravity(gravity);
		for (Actor a : children)
			group.addActor(a);
		group.start();
		group.act(2);
		return group;
	}

	@Test
	public void insertingAtAnIndexTakesThatSlotAndMovesTheChildrenPastIt() {
		// UP stacks from 0, so a is at 0 and b at 45; inserting c at index 1 puts it at 0+40+5=45
		// and moves b to 45+30+5=80.
		Actor a = actor(50, 40), b = actor(50, 60), c = actor(20, 30);
		MoveVerticalGroup up = column(MoveVerticalGroup.Dir.UP, a, b);
		up.add(c, 1);
		up.act(2);
		assertAt(a, 0, 0);
		assertAt(c, 0, 45);
		assertAt(b, 0, 80);

		a = actor(50, 40);
		b = actor(50, 60);
		c = actor(20, 30);
		MoveVerticalGroup down = column(MoveVerticalGroup.Dir.DOWN, a, b);// a at 195, b at 240
		down.add(c, 1);
		down.act(2);
		// b stays at 300-60=240, c takes the next slot at 240-5-30=205, and a moves to
		// 205-5-40=160.
		assertAt(a, 0, 160);
		assertAt(c, 0, 205);
		assertAt(b, 0, 240);

		a = actor(50, 20);
		b = actor(60, 20);
		c = actor(30, 20);
		MoveHorizontalGroup left = row(MoveHorizontalGroup.Dir.LEFT, a, b);
		left.add(c, 1);
		left.act(2);
		// Rows work the same on x: c goes to 50+5=55 and b moves to 55+30+5=90.
		assertAt(a, 0, 0);
		assertAt(c, 55, 0);
		assertAt(b, 90, 0);
	}

	@Test
	public void addingAtEitherEndLinesUpWithTheStack() {
		Actor a = actor(50, 40), b = actor(50, 60), c = actor(20, 30);
		MoveVerticalGroup up = column(MoveVerticalGroup.Dir.UP, a, b);
		// Adding at the far end needs no act call: c lands at once past b, at 45+60+5=110.
		up.add(c, MoveVerticalGroup.Dir.DOWN);
		assertAt(c, 0, 110);

		a = actor(50, 40);
		b = actor(50, 60);
		c = actor(20, 30);
		MoveVerticalGroup down = column(MoveVerticalGroup.Dir.DOWN, a, b);// a at 195, b at 240
		down.add(c, MoveVerticalGroup.Dir.UP);
		// Added at the other end, c goes before a at 195-5-30=160.
		assertAt(c, 0, 160);

		a = actor(50, 40);
		b = actor(50, 60);
		c = actor(20, 30);
		down = column(MoveVerticalGroup.Dir.DOWN, a, b);
		// Adding at the DOWN end itself puts c against the 300 edge at 270; after act, b moves to
		// 270-5-60=205 and a to 205-5-40=160.
		down.add(c, MoveVerticalGroup.Dir.DOWN);
		down.act(2);
		assertAt(a, 0, 160);
		assertAt(b, 0, 205);
		assertAt(c, 0, 270);

		a = actor(50, 20);
		b = actor(60, 20);
		c = actor(30, 20);
		MoveHorizontalGroup left = row(MoveHorizontalGroup.Dir.LEFT, a, b);
		left.add(c, MoveHorizontalGroup.Dir.RIGHT);
		// c follows b at 55+60+5=120.
		assertAt(c, 120, 0);

		a = actor(50, 20);
		b = actor(60, 20);
		c = actor(30, 20);
		MoveHorizontalGroup right = row(MoveHorizontalGroup.Dir.RIGHT, a, b);// a at 785, b at 840
		right.add(c, MoveHorizontalGroup.Dir.LEFT);
		// c lands before a at 785-5-30=750, where 785 is 900-60-5-50.
		assertAt(c, 750, 0);
	}

	@Test
	public void removingAMiddleChildClosesTheGap() {
		Actor a = actor(50, 40), b = actor(50, 60), c = actor(20, 30);
		MoveVerticalGroup up = column(MoveVerticalGroup.Dir.UP, a, b, c);
		up.remove(b);
		up.act(2);
		assertAt(a, 0, 0);
		// With b gone, c moves from 110 to a's end plus margin, 40+5=45; the row case below gives
		// 50+5=55.
		assertAt(c, 0, 45);

		a = actor(50, 20);
		b = actor(60, 20);
		c = actor(30, 20);
		MoveHorizontalGroup left = row(MoveHorizontalGroup.Dir.LEFT, a, b, c);
		left.remove(b);
		left.act(2);
		assertAt(a, 0, 0);
		assertAt(c, 55, 0);
	}
}
