/*
 * Shows a dialogue layer the size of the script stage. An NPC image slides in from the left or
 * right edge, and once it arrives the text is set on a typing label. reset clears both, and
 * setCallback passes a PrintLabel callback through to the label.
 */
package com.evdevel.gdx.core.scenes;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Layer;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.ui.PrintLabel;

public class TalkDialog extends Layer {

	private Image npc;
	private PrintLabel label;
	public TalkDialog() {
		setSize(Director.getIntance().scriptStage.getWidth(), Director.getIntance().scriptStage.getHeight());
		npc = new Image();
		label = new PrintLabel("", ResFactory.getRes().getSkin());
		label.setSpeed(0.003f);
		label.setWidth(600);
		label.setAlignment(Align.topLeft);
		label.setWrap(true);
		
		addActor(npc);
		addActor(label);
		
		
	}
	/**
	 * 清空对话
	 */
	public void reset(){
		npc.setDrawable(null);
		label.setText("");
	}
	
	/**
	 * @param pos
	  *            0：左侧  1:右侧
	 */
	public void say(final String imgName,int pos,final String text) {
		npc.setDrawable(ResFactory.getRes().getDrawable(imgName));
		// Packing sizes the image to its drawable so that both the off-screen start and the
		// right-side end use its real width.
		npc.pack();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				label.setText(text);
				label.setPosition(200, 300);
			}
		};
		// pos 0 slides from x = -width to 0; any other value slides from the right edge to the
		// layer width minus the image width, each in half a second.
		if(pos == 0){
			npc.setPosition(-npc.getWidth(), 0);
			// The text is set only after the slide finishes, through Actions.run at the end of the
			// sequence.
			npc.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f), Actions.run(runnable)));
		}else{
			npc.setPosition(getWidth(), 0);
			npc.addAction(Actions.sequence(Actions.moveTo(getWidth()-npc.getWidth(), 0, 0.5f), Actions.run(runnable)));
		}
	}
	
	public void setCallback(PrintLabel.PrintCallback callback) {
		label.setCallback(callback);
	}
}
