/*
 * Lays children out in one horizontal row that slides in and out with animated moves, anchored to
 * the left or right edge according to gravity. start and end recompute the row's total width w and
 * height h. They then move each child between its slot and a position offset by w, so the row
 * enters or leaves on its anchored side, and toggle alternates between them using isShow. The add
 * and remove methods insert or drop one child and shift its neighbours by that child's width plus
 * the margin. Drawing is clipped to the group's width and the row height.
 */
package com.evdevel.gdx.core.drawables;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

public class MoveHorizontalGroup extends Group {

	/**
	 * Sets the edge the row packs against. setGravity changes only the field, so existing
	 * positions stay as they are until the next start.
	 */
	public static enum Dir {
		LEFT, RIGHT;
	}

	protected Dir gravity = Dir.LEFT;
	protected float margin = 5;
	protected boolean isShow;
	
	

	public float getMargin(){
		return margin;
	}
	
	public void setMargin(float margin){
		this.margin = margin;
	}
	
	public MoveHorizontalGroup() {
		setWidth(900f);
		setTouchable(Touchable.childrenOnly);
	}

	/**
	 * w is the total row width: the child widths plus one margin between each pair. h is the
	 * height of the tallest child. start and end reset both values, the add methods grow them, and
	 * remove leaves them unchanged.
	 */
	public float w, h;
	/**
	 * The clip box in local coordinates, from (0,0) to the group width by h, which drawChildren
	 * uses.
	 */
	private final Rectangle widgetAreaBounds = new Rectangle();
	private final Rectangle scissorBounds = new Rectangle();

	public void start() {
		isShow = true;
		float x ;
		
		// Starting at -margin makes n visible children add up to their widths plus n−1 margins.
		// For example, widths of 100 and 60 with a margin of 5 give w = 165.
		w = -margin;
		h = 0;
		for (int i = 0; i < getChildren().size; i++) {
			if(getChildren().get(i).isVisible()){
				w += getChildren().get(i).getWidth() + margin;
				h = Math.max(h, getChildren().get(i).getHeight());
			}
		}
		widgetAreaBounds.set(0, 0, getWidth(), h);
		
		// Each visible child jumps to its slot minus w and then slides into its slot, so the whole
		// row enters from beyond the left edge. In the example, the slots are 0 and 105, and the
		// children start at -165 and -60.
		if (gravity == Dir.LEFT) {
			 x = 0;
			for (int i = 0; i < getChildren().size; i++) {
				Actor actor = getChildren().get(i);
				if(actor.isVisible()){
					actor.setPosition(x-w, 0);
					actor.addAction(Actions.moveTo(x, 0, speed, interpolation));
					x += actor.getWidth() + margin;
				}
			}
		} else {
			// With right gravity the row starts at width − w, so its end meets the right edge, and
			// each child starts w further right. For a 900-wide group and w = 165, the slots are
			// 735 and 840.
			x = getWidth() - w;
			for (int i = 0; i < getChildren().size; i++) {
				Actor actor = getChildren().get(i);
				if(actor.isVisible()){
					actor.setPosition(w + x, 0);
					actor.addAction(Actions.moveTo(x, 0, speed, interpolation));
					x += actor.getWidth() + margin;
				}
			}
		}
	}

	public void add(Actor actor,int index) {
		// w and h grow before the insert, so the clip box covers a taller child straight away.
		w += actor.getWidth() + margin;
		h = Math.max(h, actor.getHeight());
		widgetAreaBounds.set(0, 0, getWidth(), h);
		
		if (gravity == Dir.LEFT) {
			float w = actor.getWidth();
			int i;
			// Children from index on slide right by the new width plus margin; the new actor goes
			// at the sum of the widths before it.
			for (i = index; i < getChildren().size; i++) {
				getChildren().get(i).addAction(Actions.moveBy(w+margin,0, 0.3f, Interpolation.circleOut));
			}
			
			int x =0;
			for (i = 0; i < index  && i < getChildren().size; i++) {
				x+= getChildren().get(i).getWidth() + margin;
			}
			
			// A new actor starts transparent and fades in over 0.5 s; delay(0) adds no wait.
			actor.getColor().a =0;
			actor.addAction(Actions.delay(0, Actions.alpha(1, 0.5f,Interpolation.circleOut)));
			addActorAt(index, actor);
			actor.setPosition(x, 0);
		} else if (gravity == Dir.RIGHT) {
			float w = actor.getWidth();
			int i;
			// With right gravity, children before index move left by the new width plus the
			// margin. The new actor is placed at the group width minus its own width minus the
			// widths and margins of the children from index on.
			for (i = 0; i <index && i < getChildren().size; i++) {
				getChildren().get(i).addAction(Actions.moveBy(-w - margin, 0, 0.3f, Interpolation.circleOut));
			}
			
			actor.getColor().a =0;
			actor.addAction(Actions.delay(0, Actions.alpha(1, 0.5f,Interpolation.circleOut)));
			int x = 0;
			for (i = index; i <  getChildren().size; i++) {
				x += getChildren().get(i).getWidth() + margin;
			}
			
			addActorAt(index, actor);
			actor.setPosition(getWidth() - w - x, 0);
		}
	}
	/**
	 * Unlike start, end also counts hidden children. It slides every child from its slot to the
	 * slot minus w (left gravity) or plus w (right gravity), taking the row out past its anchored
	 * edge without removing anything.
	 */
	public void end() {
		isShow = false;
		float x ;
		
		w = -margin;
		h = 0;
		for (int i = 0; i < getChildren().size; i++) {
			
				w += getChildren().get(i).getWidth() + margin;
				h = Math.max(h, getChildren().get(i).getHeight());
		}
		
		if (gravity == Dir.LEFT) {
			 x = 0;
			for (int i = 0; i < getChildren().size; i++) {
				Actor actor = getChildren().get(i);
					actor.addAction(Actions.moveTo(x-w, 0, speed, interpolation));
					x += actor.getWidth() + margin;
				
			}
		} else {
			x = getWidth() - w;
			for (int i = 0; i < getChildren().size; i++) {
				Actor actor = getChildren().get(i);
				actor.addAction(Actions.moveTo(w + x, 0, speed, interpolation));
					x += actor.getWidth() + margin;			}
		}
	}

	
	public void add(Actor actor, Dir dir) {
		w += actor.getWidth() + margin;
		h = Math.max(h, actor.getHeight());
		widgetAreaBounds.set(0, 0, getWidth(), h);
		// Adding at the anchored end shifts every current child by the new width plus the margin
		// and places the new actor at that edge. Adding at the far end appends after w and moves
		// no one. For example, with left gravity, w = 165, and a 40-wide actor added at the right,
		// w becomes 210 and the actor is placed at 170.
		if (gravity == Dir.LEFT && dir == Dir.LEFT) {
			float w = actor.getWidth();
			for (int i = 0; i < getChildren().size; i++) {
				getChildren().get(i).addAction(Actions.moveBy(w+margin,0, speed, Interpolation.circleOut));
			}
			addActorAt(0, actor);
			actor.setPosition(0, 0);
		} else if (gravity == Dir.LEFT && dir == Dir.RIGHT) {
			addActor(actor);
			actor.setPosition(w - actor.getWidth(), 0);

		} else if (gravity == Dir.RIGHT && dir == Dir.LEFT) {
			addActorAt(0, actor);
			// this.w is the already-grown total, so the new first child lands where the row now
			// starts, at width − w.
			actor.setPosition(getWidth() - this.w, 0);
		} else if (gravity == Dir.RIGHT && dir == Dir.RIGHT) {
			float w = actor.getWidth();
			for (int i = 0; i < getChildren().size; i++) {
				getChildren().get(i).addAction(Actions.moveBy(-w - margin, 0, speed, Interpolation.circleOut));
			}
			addActor(actor);
			actor.getColor().a =0;
			// The appended actor waits speed seconds, while the others slide aside, and then fades
			// in.
			actor.addAction(Actions.delay(speed, Actions.alpha(1, 0.5f,Interpolation.circleOut)));
			actor.setPosition(getWidth() - w, 0);
		}

	}

	public void remove(Actor actor) {
		
		// indexOf compares by identity. An actor that is not in the group gives -1, and the get in
		// remove(int) then throws.
		remove(getChildren().indexOf(actor, true));
	}
	
	/**
	 * Only children on the side away from the anchor move to close the gap. w and h keep their old
	 * values until start or end recomputes them.
	 */
	public void remove(int index) {
		if (gravity == Dir.LEFT) {
			Actor actor = getChildren().get(index);
			float w = actor.getWidth();
			for (int i = 0; i < getChildren().size; i++) {
				// Only children after index shift to close the gap.
				if(i>index)
				getChildren().get(i).addAction(Actions.moveBy(-w - margin, 0, speed, Interpolation.circleOut));
			}
			removeActor(actor);
			
		} else  {
			// With right gravity, the children before index, which sit to the left of the removed
			// one, move right by its width plus the margin.
			Actor actor = getChildren().get(index);
			float w = actor.getWidth();
			for (int i = 0; i < getChildren().size; i++) {
				if(i<index)
				getChildren().get(i).addAction(Actions.moveBy(w+margin, 0, speed, Interpolation.circleOut));
			}
			removeActor(actor);
		}
		
	}

	public Dir getGravity() {
		return gravity;
	}

	public void setGravity(Dir gravity) {
		this.gravity = gravity;
	}

	
	/**
	 * Duration in seconds of the start and end slides, of the shifts made by the add method that
	 * takes a direction, and of the shifts in remove.
	 */
	public float speed = 1;

	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		// Maps the local clip box to screen scissors, which requires the group to be on a stage.
		// When the resulting area is empty, pushScissors returns false and no children are drawn.
		getStage().calculateScissors(widgetAreaBounds, scissorBounds);
		if (ScissorStack.pushScissors(scissorBounds)) {
			super.drawChildren(batch, parentAlpha);
			ScissorStack.popScissors();
		}
	}

	@Override
	public void addActor(Actor actor) {
		// The group's height only grows, up to the tallest child ever added; removing children
		// never lowers it.
		setHeight(Math.max(actor.getHeight(), getHeight()));
		super.addActor(actor);
	}

	@Override
	public void addActorAt(int index, Actor actor) {
		setHeight(Math.max(actor.getHeight(), getHeight()));
		super.addActorAt(index, actor);
	}

	public boolean toggle() {
		if (isShow) {
			end();
		}else{
			start();
		}
		return isShow;
	}
	
	/**
	 * The elastic ease-out used by start and end, which makes children overshoot and bounce before
	 * they settle.
	 */
	private Interpolation interpolation = new Interpolation.ElasticOut(9, 15, 7, 1);
	
}
