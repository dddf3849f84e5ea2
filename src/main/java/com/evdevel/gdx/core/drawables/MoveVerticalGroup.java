/*
 * Stacks its children in one column and animates the whole column sliding in and out with an
 * elastic ease, clipping drawing to the column's area. start() measures the stack height h and
 * widest child w, places each child one full stack height away from its final spot and slides it
 * in; end() slides them back out the same way, and toggle() picks between the two using isShow.
 * The add overloads and remove shift the existing children with moveBy so the column stays packed,
 * keeping h and w as running totals that start() and end() recompute from the children. With UP
 * gravity child 0 sits at y=0 and the stack grows upward; with DOWN the top of the stack lines up
 * with the group's top.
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

/**
 * 垂直排列组件
 */
public class MoveVerticalGroup extends Group {

	protected Dir gravity = Dir.UP;
	
	public enum Dir {
		UP, DOWN
	}
	/**
	 * Total column height: the sum of child heights plus one margin between each neighbouring
	 * pair.
	 */
	public float h;
	protected boolean isShow;
	protected float margin = 5;
	public float getMargin() {
		return margin;
	}

	public void setMargin(float margin) {
		this.margin = margin;
	}

	/** Area inside the padded border available for the widget actors. */
	private final Rectangle widgetAreaBounds = new Rectangle();
	/** Area inside the padded and border along with padded cached scissor bounds. */
	private final Rectangle scissorBounds = new Rectangle();
	public float w;
	public float speed=1;
	public MoveVerticalGroup() {
		setHeight(300);
		setTouchable(Touchable.childrenOnly);
	}

	public void start(){
		isShow = true;
		w = 0;
		// Starting at -margin drops the margin after the last child, e.g. two children of height
		// 40 with margin 5 give h = -5 + 45 + 45 = 85.
		h = -margin ;
		for(int i=0;i<getChildren().size;i++){
			h += (margin + getChildren().get(i).getHeight());
			w = Math.max(w, getChildren().get(i).getWidth());
		}
		// Clip area used by drawChildren; it is only refreshed here and in the add overloads.
		widgetAreaBounds.set(0,0,w,getHeight());
		
		if(gravity==Dir.UP){//向上排列
			
			float y = 0;
			for(int i=0;i<getChildren().size;i++){
				Actor a = getChildren().get(i);
				// Each child starts h lower than its target, so the whole column rises from below
				// the clip area into place.
				a.setPosition(0, y - h);
				a.addAction(Actions.moveTo(0, y, speed, interpolation));
				y += (a.getHeight()+margin);
			}
		}
		else{
			// First target y is chosen so the last child's top lands exactly at the group's top
			// edge.
			float y = getHeight() - h;
			for(int i=0;i<getChildren().size;i++){
				Actor a = getChildren().get(i);
				a.setPosition(0, h + y);
				a.addAction(Actions.moveTo(0,y, speed, interpolation));
				y += (a.getHeight()+margin);
			}
		}
	}
	
	public void add(Actor actor,int index){
		h += (actor.getHeight() + margin);
		w = Math.max(w, actor.getWidth());
		widgetAreaBounds.set(0,0,w,getHeight());
		if(gravity==Dir.UP){
			float height = actor.getHeight();
			// Children from index onward sit above the new slot, so they move up by its height
			// plus margin over 0.3 seconds to open the gap.
			for(int i=index;i<getChildren().size;i++)
				getChildren().get(i).addAction(Actions.moveBy(0, margin + height, 0.3f, Interpolation.circleOut));
			// y sums the heights and margins of the children below the slot, giving the new
			// actor's bottom edge.
			int y = 0;
			for(int i=0;i<index&&i<getChildren().size;i++){
				y += (margin + getChildren().get(i).getHeight());
			}
			// The new actor starts fully transparent and fades in over 0.5 seconds while the
			// others move.
			actor.getColor().a=0;
			actor.addAction(Actions.delay(0, Actions.alpha(1, 0.5f, Interpolation.circleOut)));
			addActorAt(index, actor);
			actor.setPosition(0, y);
		}
		else if(gravity==Dir.DOWN){
			float height = actor.getHeight();
			// With DOWN gravity the children before index sit below the slot and move down to make
			// room.
			for(int i=0;i<index&&i<getChildren().size;i++)
				getChildren().get(i).addAction(Actions.moveBy(0, -height - margin, 0.3f, Interpolation.circleOut));
			actor.getColor().a=0;
			actor.addAction(Actions.delay(0, Actions.alpha(1, 0.5f, Interpolation.circleOut)));
			int y = 0;
			// Summed before insertion, so these are the children that will sit above the new
			// actor; it is placed just under them.
			for(int i=index;i<getChildren().size;i++){
				y += (margin + getChildren().get(i).getHeight());
			}
			addActorAt(index, actor);
			// e.g. group height 300, new actor height 40 and children above it totalling 90 with
			// margins: the actor's bottom goes to 170.
			actor.setPosition(0, getHeight() - height - y);
		}
		
	}
	/**
	 * 结束
	 */
	public void end(){
		isShow = false;
		w = 0;
		h = -margin ;
		for(int i=0;i<getChildren().size;i++){
			h += (margin + getChildren().get(i).getHeight());
			w = Math.max(w, getChildren().get(i).getWidth());
		}
		
		if(gravity==Dir.UP){//向上排列
			
			float y = 0;
			for(int i=0;i<getChildren().size;i++){
				Actor a = getChildren().get(i);
				// Same targets that start() slid the children in from, so the column leaves the
				// way it came.
				a.addAction(Actions.moveTo(0, y - h, speed, interpolation));
				y += (a.getHeight()+margin);
			}
		}
		else{
			float y = getHeight() - h;
			for(int i=0;i<getChildren().size;i++){
				Actor a = getChildren().get(i);
				a.addAction(Actions.moveTo(0,h + y, speed, interpolation));
				y += (a.getHeight()+margin);
			}
		}
	}
	
	/**
	 * dir UP inserts the actor at child index 0 and dir DOWN appends it; only the two cases
	 * matching the gravity shift the other children, and only DOWN with DOWN fades the newcomer
	 * in, after the move's duration.
	 */
	public void add(Actor actor,Dir dir){
		h += (actor.getHeight() + margin);
		w = Math.max(w, actor.getWidth());
		widgetAreaBounds.set(0,0,w,getHeight());
		if(gravity==Dir.UP&&dir==Dir.UP){
			float height = actor.getHeight();
			for(int i=0;i<getChildren().size;i++)
				getChildren().get(i).addAction(Actions.moveBy(0, margin + height, speed, Interpolation.circleOut));
			addActorAt(0, actor);
			actor.setPosition(0, 0);
		}
		else if(gravity==Dir.UP&&dir==Dir.DOWN){
			addActor(actor);
			// h already includes the new actor, so this puts its top at the top of the stack.
			actor.setPosition(0, h - actor.getHeight());
		}else if(gravity==Dir.DOWN&&dir==Dir.UP){
			addActorAt(0, actor);
			actor.setPosition(0, getHeight() - h);
		}else if(gravity==Dir.DOWN&&dir==Dir.DOWN){
			float height = actor.getHeight();
			for(int i=0;i<getChildren().size;i++)
				getChildren().get(i).addAction(Actions.moveBy(0, -height - margin, speed, Interpolation.circleOut));
			addActor(actor);
			actor.getColor().a=0;
			actor.addAction(Actions.delay(speed, Actions.alpha(1,0.5f, Interpolation.circleOut)));
			actor.setPosition(0, getHeight() - height);
			
		}
		
	}
	
	public void remove(Actor a){
		remove(getChildren().indexOf(a, true));
	}
	
	/**
	 * With UP gravity the children after index i move down, with DOWN those before i move up, which
	 * closes the gap. The others keep their places.
	 */
	public void remove(int i){
		// The moves are queued while the actor is still a child so the indices j still line up
		// with i; removal comes last.
		if(gravity==Dir.UP){
			Actor actor = getChildren().get(i);
			float height = actor.getHeight();
			for(int j=0;j<getChildren().size;j++){
				if(j>i){
					getChildren().get(j).addAction(Actions.moveBy(0, -height - margin, speed, Interpolation.circleOut));
				}
			}
			removeActor(actor);
		}else{
			Actor actor = getChildren().get(i);
			float height = actor.getHeight();
			for(int j=0;j<getChildren().size;j++){
				if(j<i){
					getChildren().get(j).addAction(Actions.moveBy(0, margin + height, speed, Interpolation.circleOut));
				}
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
	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		// Converts the local clip area to screen scissors; if the result has no area nothing is
		// pushed and no children are drawn, and every push is paired with a pop.
		getStage().calculateScissors(widgetAreaBounds, scissorBounds);
		if (ScissorStack.pushScissors(scissorBounds)) {
			super.drawChildren(batch, parentAlpha);
			ScissorStack.popScissors();
		}
	}
	
	@Override
	public void addActor(Actor actor) {
		// The group only ever widens to its widest child; removals never shrink it.
		setWidth(Math.max(actor.getWidth(), getWidth()));
		super.addActor(actor);
	}
	
	@Override
	public void addActorAt(int index, Actor actor) {
		setWidth(Math.max(actor.getWidth(), getWidth()));
		super.addActorAt(index, actor);
	}
	
	/**
	 * Easing shared by the slide-in and slide-out moves of start() and end().
	 */
	private Interpolation interpolation = new Interpolation.ElasticOut(9, 15, 7, 1);
	
	/**
	 * Returns the new state: true after start(), false after end().
	 */
	public boolean toggle() {
		if (isShow){
			end();
		}else{
			start();
		}
		return isShow;
	}
}
