/*
 * Shows a short message that pops in and drifts away: a label, optionally over a nine-patch
 * background padded by 20 by 10, starts at 110% scale, eases to full size, then rises 60 units
 * while fading out over 1.5 seconds and removes itself. Before adding itself, show() removes any
 * actor named "toast" found under the stage root, so only one such toast is on screen at a time.
 * The other show overloads centre it horizontally at fixed or given vertical offsets.
 */
package com.evdevel.gdx.core.drawables;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.layout.Group;

public class Toast extends Group {
	
	private Stage stage;

	private Toast(Stage stage,CharSequence text,boolean isbg,String skinName) {
		this.stage = stage;
		
		Label content = new Label(text,ResFactory.getRes().getSkin(),skinName);
		
		// Without a background the group keeps zero size, so the label is centred on the group's
		// origin instead.
		if(isbg){
			NinePatch ninePatch = new NinePatch(ResFactory.getRes().getSkin().getPatch("109"));
			Image backgroud = new Image(ninePatch);
			backgroud.setSize(content.getWidth() + 20f, content.getHeight() + 10f);
			setSize(backgroud.getWidth(), backgroud.getHeight());
			addActor(backgroud);
		}

		content.setPosition((getWidth() - content.getWidth()) / 2, (getHeight() - content.getHeight()) / 2);
		addActor(content);
		setName("toast");
	}

	public static Toast makeText(Stage stage,CharSequence text,boolean isbg,String skinName){
		return new Toast(stage, text,isbg,skinName);
	}
	
	public static Toast makeText(Stage stage,CharSequence text){
		return new Toast(stage, text,true,"default");
	}
	
	public void show(float offx,float offy){
		
		// Only actors named "toast" are replaced; a toast renamed through show(offy, name) is
		// neither found here nor replaced by later ones.
		Actor actor = stage.getRoot().findActor("toast");
		if(actor!=null){
			actor.clearActions();
			actor.remove();
		}
		
		setPosition(offx, offy);
		setOrigin(getWidth()/2,getHeight()/2);
		// Scale works around the centre set just above, giving the brief shrink-in from 110%.
		setScale(1.1f);
		addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut), 
				Actions.delay(0.2f),
				Actions.parallel(Actions.moveTo(offx, 60+offy, 1.5f),Actions.alpha(0, 1.5f)),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						remove();
					}
				})));
		stage.addActor(this);
	}
	public void show() {
		// Centred on the stage and raised 130 above its middle.
		show((stage.getWidth() - getWidth()) / 2, (stage.getHeight() - getHeight()) / 2+130);
	}
	public void show(float offy,String name) {
		setName(name);
		show((stage.getWidth() - getWidth()) / 2, (stage.getHeight() - getHeight()) / 2+offy);
	}
}
