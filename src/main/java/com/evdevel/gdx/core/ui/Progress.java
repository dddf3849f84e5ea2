package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * 进度条: the front bar shows the percent at once, the middle bar follows it by add pixels a
 * frame, so a falling bar leaves a trail. Children (e.g. a label) are drawn on top.
 */
public class Progress extends Group {

	public static class ProgressStyle {
		public TextureRegion backgroud, middle, front;

		public ProgressStyle() {
		}

		public ProgressStyle(TextureRegion backgroud, TextureRegion middle,
				TextureRegion front) {
			this.backgroud = backgroud;
			this.middle = middle;
			this.front = front;
		}
	}

	protected ProgressStyle style;
	/** Drawn width of the middle bar and of the front bar (the target), in pixels. */
	protected float nowwidth, towidth;
	/** Offset of the bars inside the background, centred. */
	protected float offx, offy;
	protected float movex, movey;
	/** Pixels the middle bar moves a frame. */
	protected float add;
	/** Runs when the middle bar reaches the front bar. */
	protected Runnable runnable;
	/** Width of a full bar. */
	private float full;

	public Progress(Skin skin, String styleName) {
		this(skin.get(styleName, ProgressStyle.class));
	}

	public Progress(ProgressStyle style) {
		this.style = style;
		setSize(style.backgroud.getRegionWidth(), style.backgroud.getRegionHeight());
		full = style.middle.getRegionWidth();
		offx = (getWidth() - full) / 2;
		offy = (getHeight() - style.middle.getRegionHeight()) / 2;
		// A full bar in one second at 60 frames a second.
		add = full / 60;
	}

	/**
	 * Both bars jump to p percent (0 to 100).
	 */
	public void setPercent(float p) {
		towidth = nowwidth = width(p);
	}

	/**
	 * The front bar jumps to p percent, the middle bar moves there while drawing.
	 */
	public void processTo(float p) {
		towidth = width(p);
	}

	/**
	 * The target percent.
	 */
	public float getPercent() {
		return towidth / full * 100;
	}

	public void setRunnable(Runnable runnable) {
		this.runnable = runnable;
	}

	private float width(float p) {
		return Math.max(0, Math.min(100, p)) / 100 * full;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(style.backgroud, getX(), getY(), getOriginX(), getOriginY(),
				style.backgroud.getRegionWidth(), style.backgroud.getRegionHeight(),
				getScaleX(), getScaleY(), getRotation());
		drawBar(batch, style.middle, nowwidth);
		drawBar(batch, style.front, towidth);
		if (nowwidth != towidth) {
			if (Math.abs(towidth - nowwidth) <= add)
				nowwidth = towidth;
			else
				nowwidth += towidth > nowwidth ? add : -add;
			if (nowwidth == towidth && runnable != null)
				runnable.run();
		}
		superDraw(batch, parentAlpha);
	}

	/**
	 * Draws the left w pixels of the region, scaled and rotated about the actor's origin.
	 */
	private void drawBar(Batch batch, TextureRegion region, float w) {
		float dx = offx + movex, dy = offy + movey;
		batch.draw(region.getTexture(), getX() + dx, getY() + dy,
				getOriginX() - dx, getOriginY() - dy, w, region.getRegionHeight(), getScaleX(),
				getScaleY(), getRotation(), region.getRegionX(), region.getRegionY(),
				Math.round(w), region.getRegionHeight(), false, false);
	}

	/**
	 * Draws the children.
	 */
	public void superDraw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
