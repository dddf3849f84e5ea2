/*
 * Builds a one-line scrolling notice: a label placed inside a clipped 600x40 Table that starts
 * just past the table's right edge and slides left, after which the notice removes itself. The
 * constructor fixes placement: near the top of the stage when the director's current scene is
 * exactly FightScene, otherwise 120 above centre. show() queues the animation on the label and
 * then adds the notice to the given stage.
 */
package com.evdevel.gdx.core.drawables;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.scenes.FightScene;

public class Notice extends Group {
	
	private Stage stage;
	Label content;

	private Notice(Stage stage,CharSequence text,String styleName) {
		this.stage = stage;
		
		content = new Label(text,ResFactory.getRes().getSkin(),styleName);
		Table layout = new Table(600f,40f);
		layout.setClip(true);
		// The exact class comparison means a subclass of FightScene takes the centred branch.
		if(Director.getIntance().scene.getClass().equals(FightScene.class)){
			layout.setPosition((stage.getWidth() - layout.getWidth()) / 2, stage.getHeight() - 80);
		}else{
			layout.setPosition((stage.getWidth() - layout.getWidth()) / 2, (stage.getHeight() - layout.getHeight()) / 2+120);
		}
		addActor(layout);
		layout.add(content);
		// Starting x at the table's width keeps the text hidden by the clip until it scrolls in; y
		// centres it vertically.
		content.setPosition(layout.getWidth(), (layout.getHeight() - content.getHeight()) / 2);
		layout.addActor(content);
		setName("notice");
	}

	public static Notice makeText(Stage stage,CharSequence text,String styleName){
		return new Notice(stage, text,styleName);
	}
	public void show() {
		// The label scrolls to x = its width minus 1000 over 9.5 seconds, so the end point depends
		// on the text's length; once it finishes, remove() takes the whole Notice off the stage.
		content.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut), 
				Actions.delay(0.2f),
				Actions.parallel(Actions.moveTo(content.getWidth()-1000, content.getY(), 9.5f)),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						remove();
					}
				})));
		stage.addActor(this);
	}
}
