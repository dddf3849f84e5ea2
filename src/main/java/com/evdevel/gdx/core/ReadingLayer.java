/*
 * Covers the Director's cover stage with a translucent mask and a centred loading label, and
 * claims every touch on itself. Each show re-sizes, re-adds and restarts the optional timeout. The
 * layer leaves the stage through close: by timeout, then onTimerout; by cancel, then onCancel; or
 * by hide, which posts to the render thread.
 */
package com.evdevel.gdx.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.interfaces.TimerInterface;

/**
 * 联网Loading:盖住上层舞台并吞掉输入,直到hide、cancel或超时
 */
public class ReadingLayer extends Layer {
	private Image mask;
	private Label label;
	private TimerInterface timer;
	/**
	 * Counts show calls; hide compares a snapshot of it so a show arriving before the posted close
	 * keeps the layer up.
	 */
	private volatile int shows;

	public ReadingLayer() {
		mask = new Image(new NinePatchDrawable(new NinePatch(ResFactory.getRes()
				.getDrawable("point", NinePatch.class), new Color(0f, 0f, 0f, 0.6f))));
		label = new Label("加载中...", ResFactory.getRes().getSkin());
		addActor(mask);
		addActor(label);
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning true marks each touch on the layer as handled.
				return true;
			}
		});
	}

	/**
	 * @param timerout
	 *            毫秒,超过后隐藏并调用timer.onTimerout();0为不超时
	 */
	public void show(long timerout, final TimerInterface timer) {
		shows++;
		this.timer = timer;
		Stage stage = Director.getIntance().coverStage;
		setSize(stage.getWidth(), stage.getHeight());
		mask.setSize(getWidth(), getHeight());
		// With an 800x480 stage and a 100x20 label this places the label at (350, 230).
		label.setPosition((getWidth() - label.getPrefWidth()) / 2, (getHeight() - label.getPrefHeight()) / 2);
		// Adding an actor that already has a parent detaches it first, so a repeated show moves
		// the layer on top.
		stage.addActor(this);
		// Drops the timeout of an earlier show so only the latest one can fire.
		clearActions();
		if (timerout > 0) {
			// Milliseconds to seconds: 5000 becomes a 5-second delay.
			addAction(Actions.delay(timerout / 1000f, Actions.run(new Runnable() {
				@Override
				public void run() {
					close();
					// Uses the listener passed to this show, while cancel reports to whichever
					// listener the latest show stored.
					if (timer != null)
						timer.onTimerout();
				}
			})));
		}
	}

	/** 取消进度条 */
	public void cancel() {
		close();
		if (timer != null)
			timer.onCancel();
	}

	/**
	 * 隐藏进度条;也会从网络线程调用,所以在渲染线程中执行,期间又show过则不隐藏
	 */
	public void hide() {
		// If shows is 3 here and show runs before the runnable, shows becomes 4 and the close is
		// skipped.
		final int shown = shows;
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (shown == shows)
					close();
			}
		});
	}

	private void close() {
		// Clearing actions first keeps a pending timeout from firing after the layer is gone.
		clearActions();
		remove();
	}
}
