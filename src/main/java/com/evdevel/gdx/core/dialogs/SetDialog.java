/*
 * Shows a settings panel with two sliders, one for music volume and one for sound effect volume.
 * Each ranges from 0 to 1 in steps of 0.1 and starts at the Director's current value. Moving a
 * slider applies the value through the Director at once and copies it to the Singleton's lastMusic
 * or lastSound field.
 */
package com.evdevel.gdx.core.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Slider.SliderStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.utils.Singleton;

public class SetDialog extends FunctionDialog {

	public SetDialog()  {
		Table horizontalDivision = new Table(ResFactory.getRes().getDrawable("144"));
		horizontalDivision.setSize(550, 180);
		
		backLyout.add(horizontalDivision);
		// Both sliders share this style: drawable 200 as background, 202 as knob, and 201 for the
		// filled part before the knob.
		SliderStyle sliderStyle = new SliderStyle(ResFactory.getRes()
				.getDrawable("200"), ResFactory.getRes().getDrawable("202"));
		sliderStyle.knobBefore = ResFactory.getRes().getDrawable("201");
		Image yinyue=new Image(ResFactory.getRes().getDrawable("yinyue"));
		Image yinxiao=new Image(ResFactory.getRes().getDrawable("yinxiao"));
		Slider slider = new Slider(0, 1, 0.1f, false, sliderStyle);
		slider.setValue(Director.getIntance().getVolume());
		slider.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				float percent = ((Slider) actor).getValue();
				Director.getIntance().setVolume(percent);
				Singleton.getIntance().lastMusic = percent;
			}
		});
		slider.setWidth(320F);
		Slider effect = new Slider(0, 1, 0.1f, false, sliderStyle);
		effect.setValue(Director.getIntance().getEffect());
		
		effect.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				float percent = ((Slider) actor).getValue();
				Director.getIntance().setEffect(percent);
				Singleton.getIntance().lastSound = percent;
			}
		});
		effect.setWidth(320F);
		
		horizontalDivision.add(yinyue).padRight(20f);
		// Ends the music row so that the effect icon and slider form a second row below it.
		horizontalDivision.add(slider).getTable().row().padTop(20f);
		horizontalDivision.add(yinxiao).padRight(20f);
		horizontalDivision.add(effect);
	}

	/**
	 * The dialog title is an image drawable rather than text.
	 */
	@Override
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("youxishezhi");
	}

}
