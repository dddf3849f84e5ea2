/*
 * A Button that can draw a border region centred on itself and, when its style has a ray region, a
 * centred Image that turns once every 1.5 seconds. z sets the draw order. With z >= 0 the button
 * and its children, including the ray, are drawn first and the border goes on top; with a negative
 * z the border is drawn underneath. setEffect shows or hides the ray and allows an AnimEffectActor
 * to be drawn centred over everything. Preferred size grows to fit the ray region.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.drawables.AnimEffectActor;

/**
 * 带特效按钮（发光）
 */
public class EffectButton extends Button {
	/**
	 * Draw-order switch read by draw. The default 0 puts the border above the button.
	 */
	protected int z;
	protected TextureRegion border;
	protected Image light;

	/**
	 * A ButtonStyle with an optional ray region used for the spinning light.
	 */
	public static class TextImageButtonStyle extends ButtonStyle {
		public TextureRegion ray;

		public TextImageButtonStyle() {
			super();
		}

		public TextImageButtonStyle(Drawable up, Drawable down, Drawable checked) {
			super(up, down, checked);
		}

		public TextImageButtonStyle(Drawable up, Drawable down,
				Drawable checked, TextureRegion ray) {
			this(up, down, checked);
			this.ray = ray;
		}

		public TextImageButtonStyle(TextImageButtonStyle style) {
			super(style);
			this.ray = style.ray;
		}
	}

	protected TextImageButtonStyle style;

	public EffectButton(TextureRegion tag, TextImageButtonStyle style) {
		super(style);
		this.style = style;
		// getPrefWidth reads style.ray, so this.style must already be set here.
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		border = tag;
		if (style.ray != null) {
			light = new Image(style.ray);
			// With the origin at its centre the image spins in place, and it is centred in the
			// button.
			light.setOrigin(light.getWidth() / 2, light.getHeight() / 2);
			light.setPosition((getWidth() - light.getWidth()) / 2,
					(getHeight() - light.getHeight()) / 2);
			light.addAction(Actions.forever(Actions.rotateBy(360, 1.5f)));
			add(light);
		}
	}
	/**
	 * Created only by the Skin constructors; with the style-only constructor the effect animation
	 * is never drawn.
	 */
	AnimEffectActor animEffectActor ;
	public EffectButton(TextureRegion tag, Skin skin) {
		this(tag, skin.get(TextImageButtonStyle.class));
		setSkin(skin);
		 animEffectActor = new AnimEffectActor();
	}

	public EffectButton(TextureRegion tag, Skin skin, String styleName) {
		this(tag, skin.get(styleName, TextImageButtonStyle.class));
		setSkin(skin);
		animEffectActor = new AnimEffectActor();
	}
	
	private boolean effect = false;
	
	public void setEffect(boolean effect){
		if(this.effect!=effect){
			this.effect=effect;
			if(light != null){
				light.setVisible(effect);
			}
		}
	}
	
	public boolean getEffect(){
		return effect;
	}
	
	public Image getLight(){
		return light;
	}

	public float getPrefWidth() {
		float width = super.getPrefWidth();
		if (style.ray != null) {
			width = Math.max(width, style.ray.getRegionWidth());
		}
		return width;
	}

	public float getPrefHeight() {
		float height = super.getPrefHeight();
		if (style.ray != null) {
			height = Math.max(height, style.ray.getRegionHeight());
		}
		return height;
	}

	public void setIconZIndex(int num) {
		z = num;
	}

	@Override
	public void setStyle(ButtonStyle style) {
		// this.style is assigned before super.setStyle, so any size query that super makes sees
		// the new ray region.
		if (!(style instanceof TextImageButtonStyle))
			throw new IllegalArgumentException(
					"style must be a TextButtonStyle.");
		this.style = (TextImageButtonStyle) style;
		super.setStyle(this.style);
	}

	/**
	 * Chosen at compile time whenever the argument is typed as TextImageButtonStyle.
	 */
	public void setStyle(TextImageButtonStyle style) {
		super.setStyle(style);
		this.style = style;
	}

	public void setBorder(TextureRegion tag) {
		border = tag;
	}

	public void draw(Batch batch, float parentAlpha) {
		if (z >= 0)
			super.draw(batch, parentAlpha);
		
		Color color = getColor();
		// Tints the border with the actor's colour, its alpha times parentAlpha.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (border != null) {
			// The border is drawn at its region size, centred, with scale 1 and no rotation, so it
			// does not resize with the button.
			batch.draw(border, getX() + (getWidth() - border.getRegionWidth()) / 2, getY()
					+ (getHeight() - border.getRegionHeight()) / 2,
					getOriginX(), getOriginY(), border.getRegionWidth(),
					border.getRegionHeight(), 1, 1, 0);
		}

		if (z < 0)
			super.draw(batch, parentAlpha);
		
		// 居中绘制特效动画
		if (animEffectActor != null&&effect) {
			// The animation is not a child of the button, so it is positioned again every frame to
			// stay centred and is drawn straight to the batch.
			animEffectActor.setPosition(getX()+(getWidth()-animEffectActor.getWidth())/2, getY()+(getHeight()-animEffectActor.getHeight())/2);
			animEffectActor.draw(batch, parentAlpha);
		}
	}

	/**
	 * Sets the same border region as setBorder.
	 */
	public void setFont(TextureRegion font) {
		this.border = font;
	}

}
