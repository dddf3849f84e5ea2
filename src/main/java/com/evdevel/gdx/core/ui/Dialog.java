package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.enums.TransitionType;

/**
 * 对话框: a modal window without padding, sized to its content. show centres it on a stage and
 * plays the entrance of its transition type; hide fades it out and removes it.
 */
public class Dialog extends Window {

	private static final float DURATION = 0.3f;
	private TransitionType transitionType;

	public Dialog(String title, Skin skin, TransitionType transitionType) {
		this(title, skin, "default", transitionType);
	}

	public Dialog(String title, Skin skin, String windowStyleName,
			TransitionType transitionType) {
		super(title, skin, windowStyleName);
		this.transitionType = transitionType;
		pad(0);
		setModal(true);
		setMovable(false);
		setKeepWithinStage(false);
	}

	/**
	 * Shows the dialog on the game stage.
	 */
	public Dialog show() {
		return show(Director.getIntance().gameStage);
	}

	public Dialog show(Stage stage) {
		clearActions();
		setTouchable(Touchable.enabled);
		pack();
		float x = (stage.getWidth() - getWidth()) / 2;
		float y = (stage.getHeight() - getHeight()) / 2;
		setPosition(x, y);
		getColor().a = 1;
		setScale(1);
		setRotation(0);
		setOrigin(getWidth() / 2, getHeight() / 2);
		switch (transitionType) {
		case FADE:
			getColor().a = 0;
			addAction(Actions.fadeIn(DURATION));
			break;
		case SLIDEINT:
			setY(stage.getHeight());
			addAction(Actions.moveTo(x, y, DURATION));
			break;
		case SLIDEINB:
			setY(-getHeight());
			addAction(Actions.moveTo(x, y, DURATION));
			break;
		case SLIDEINL:
			setX(-getWidth());
			addAction(Actions.moveTo(x, y, DURATION));
			break;
		case SLIDEINR:
			setX(stage.getWidth());
			addAction(Actions.moveTo(x, y, DURATION));
			break;
		case ZOOM:
		case ROTOZOOM:
			// Scale and rotation are drawn only while the dialog is transformed.
			setTransform(true);
			setScale(0);
			if (transitionType == TransitionType.ROTOZOOM)
				setRotation(-360);
			addAction(Actions.sequence(
					Actions.parallel(Actions.scaleTo(1, 1, DURATION), Actions.rotateTo(0, DURATION)),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							setTransform(false);
						}
					})));
			break;
		}
		stage.addActor(this);
		return this;
	}

	/**
	 * Fades the dialog out and removes it. Does nothing when it is not shown or already hiding.
	 */
	public void hide() {
		// Touches pass through a hiding dialog.
		if (getStage() == null || getTouchable() == Touchable.disabled)
			return;
		setTouchable(Touchable.disabled);
		clearActions();
		setTransform(false);
		addAction(Actions.sequence(Actions.fadeOut(DURATION), Actions.removeActor()));
	}
}
