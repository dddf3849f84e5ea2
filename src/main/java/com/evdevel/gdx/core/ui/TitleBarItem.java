/*
 * Builds a two-state title bar tab: one inner table draws the selected region and one the
 * unselected region, each holding its own copy of the title content, and selection toggles which
 * of the two is visible. Every constructor resolves a TitleBarItemStyle from the skin, sizes the
 * item from that style's regions, stores the font scale and then calls init, which reads both
 * style and scale, so those must be set first. The content is either a Label, kept as the
 * unselected copy and duplicated for the selected one, or a TextureRegion shown as two Images.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.layout.Table;

/**
 * <br><b>类名称:</b>TitleBarItem
 * <br><b>类描述:</b>标题栏上面的item
 */

public class TitleBarItem extends Table {

	private Object titleName;// 标题内容
	private boolean isSelected;// 是否被选择
	private TitleBarItemStyle style;
	private float scale;

	/**选中状态*/
	public Table seldiv;
	/**未选中状态*/
	public Table noseldiv;

	public Actor font1, font2;
	
	public TitleBarItem(Object titleName, Skin skin) {
		super(skin);
		this.titleName = titleName;
		setStyle(skin.get(TitleBarItemStyle.class));
		// Sizing comes after setStyle because getPrefWidth and getPrefHeight read style's regions.
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		setTouchable(Touchable.enabled);
		scale = 1.0f;
		init();

	}
	/**带有字体大小的TitleBarItem*/
	public TitleBarItem(Object titleName, Skin skin, float scale) {
		super(skin);
		this.titleName = titleName;
		setStyle(skin.get(TitleBarItemStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		setTouchable(Touchable.enabled);
		this.scale = scale;
		init();

	}
	public TitleBarItem(Object titleName, Skin skin,String styleName, float scale) {
		super(skin);
		this.titleName = titleName;
		setStyle(skin.get(styleName,TitleBarItemStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		setTouchable(Touchable.enabled);
		this.scale = scale;
		init();
	}

	public TitleBarItem(Object titleName, Skin skin,String styleName) {
		super(skin);
		this.titleName = titleName;
		setStyle(skin.get(styleName,TitleBarItemStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		setTouchable(Touchable.enabled);
		scale = 1.0f;
		init();
	}

	public void init() {

		seldiv = new Table(style.selected);
		noseldiv = new Table(style.noselected);
		if (titleName instanceof Label) {
			
			// The given Label itself becomes the unselected content and has its font scale changed
			// in place; font2 is a new Label sharing its text and style, so each state table gets
			// its own actor.
			font1 = (Actor) titleName;
			
			Label l = (Label) titleName;
			l.setFontScale(scale);
			
			font2 = new Label(l.getText(), l.getStyle());
			((Label)font2).setFontScale(scale);
			
		} else if (titleName instanceof TextureRegion) {
			font1 = new Image((TextureRegion) titleName);
			font2 = new Image((TextureRegion) titleName);
		}
		noseldiv.superAdd(font1);
		seldiv.superAdd(font2);

		// seldiv is added last, so until setSelected is called both tables are visible and the
		// selected one is drawn on top.
		addActor(noseldiv);
		addActor(seldiv);

	}

	/**
	 * The same top padding goes to the content of both state tables so the title sits at the same
	 * spot whichever state is shown.
	 */
	public void setMarginTop(float marginTop) {
		noseldiv.getCell(font1).padTop(marginTop);
		seldiv.getCell(font2).padTop(marginTop);
	}

	public void setMarginLeft(float marginLeft) {
		noseldiv.getCell(font1).padLeft(marginLeft);
		seldiv.getCell(font2).padLeft(marginLeft);
	}
	public void setSelected(boolean selected) {
		this.isSelected = selected;
		if (isSelected) {
			seldiv.setVisible(true);
			noseldiv.setVisible(false);
		} else {
			seldiv.setVisible(false);
			noseldiv.setVisible(true);
		}
	}

	public boolean isSelected() {
		return isSelected;
	}

	static class TitleBarItemStyle {
		/**选中的图片*/
		public TextureRegion selected;
		/**未选中的图片*/
		public TextureRegion noselected;

		public TitleBarItemStyle() {
		}

		/**
		 * 
		 * @param selected 选中的图片
		 * @param noselected 未选中的图片
		 */
		public TitleBarItemStyle(TextureRegion selected, TextureRegion noselected) {
			this.selected = selected;
			this.noselected = noselected;
		}
	}

	public void setStyle(TitleBarItemStyle style) {
		if (style == null)
			throw new IllegalArgumentException("style cannot be null.");
		this.style = style;
	}

	@Override
	public float getPrefWidth() {
		// Width is the largest of the inner layout's preferred width and the two region widths;
		// for example 40, 120 and 100 give 120, so the item is never narrower than its images.
		float w = super.getPrefWidth();
		if (style.selected != null)
			w = Math.max(w, style.selected.getRegionWidth());
		if (style.noselected != null)
			w = Math.max(w, style.noselected.getRegionWidth());
		return w;
	}

	@Override
	public float getPrefHeight() {
		float h = super.getPrefHeight();
		if (style.selected != null)
			h = Math.max(h, style.selected.getRegionHeight());
		if (style.noselected != null)
			h = Math.max(h, style.noselected.getRegionHeight());
		return h;
	}
}
