package com.evdevel.gdx.core.layout;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A libGDX Table whose cells keep the size their actors have when they are added.
 */
public class Table extends com.badlogic.gdx.scenes.scene2d.ui.Table {

	public Table() {
	}

	public Table(Skin skin) {
		super(skin);
	}

	public Table(float width, float height) {
		setSize(width, height);
	}

	/** The background's insets pad the cells; the table takes the background's size. */
	public Table(Drawable background) {
		setBackground(background);
		if (background != null)
			setSize(background.getMinWidth(), background.getMinHeight());
	}

	public Table(TextureRegion background) {
		this(background == null ? null : new TextureRegionDrawable(background));
	}

	/** The cell takes the actor's current width and height. */
	@Override
	public <T extends Actor> Cell<T> add(T actor) {
		Cell<T> cell = super.add(actor);
		if (actor != null)
			cell.size(actor.getWidth(), actor.getHeight());
		return cell;
	}

	/** A plain libGDX cell, sized by the actor's preferred size. */
	public <T extends Actor> Cell<T> superAdd(T actor) {
		return super.add(actor);
	}
}
