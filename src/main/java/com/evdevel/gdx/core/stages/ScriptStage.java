/*
 * Runs script files and carries out their commands on a scene2d stage. runScript reads a file from
 * the internal "script/" folder and hands it to a ScriptRunner that was given this stage as its
 * ScriptApi. invoke then calls, by reflection, the public method whose name matches the command,
 * or a MissionData method when the runner is in mission mode. say shows a reusable TalkDialog;
 * when its label reports back through callback, the dialog is removed one second later and the
 * runner resumes. lockScreen and unlockScreen disable or restore input and slide two 60-pixel bars
 * in or out.
 */
package com.evdevel.gdx.core.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.MissionData;
import com.evdevel.gdx.core.roles.Role;
import com.evdevel.gdx.core.scenes.TalkDialog;
import com.evdevel.gdx.core.scripts.Command;
import com.evdevel.gdx.core.scripts.Script;
import com.evdevel.gdx.core.scripts.ScriptApi;
import com.evdevel.gdx.core.scripts.ScriptRunner;
import com.evdevel.gdx.core.ui.PrintLabel;
import com.evdevel.gdx.core.utils.Datas;

import java.io.IOException;
import java.lang.reflect.Method;

public class ScriptStage extends Stage implements ScriptApi, PrintLabel.PrintCallback {
	/**
	 * Signs for the next bar move, flipped after every perform. The first call uses (-1,1): the
	 * top bar goes from y=H to H-60 and the bottom bar from -60 to 0. The flip gives (1,-1), so
	 * the next call moves the top bar to H+60 and the bottom bar back to -60.
	 */
	private Vector2 barDirection = new Vector2(-1, 1);
	private ScriptRunner runner;
	private Image topImage ,bottomImage;
	/**
	 * Keeps lock and unlock calls paired, so that perform, which alternates direction, never
	 * slides the bars twice the same way.
	 */
	private boolean lock;
	private TalkDialog talkDialog;

	public ScriptStage(float width, float height, boolean keepAspectRatio) {
		super(new ExtendViewport(width, height));
		getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		runner = new ScriptRunner();
		runner.setApi(this);
	}

	/**
	 * Creates both bars lazily from the "point" drawable, stage-wide and just off screen. It then
	 * starts half-second slides that move each bar by its own height. The bottom bar's target is
	 * taken from its current y.
	 */
	public void perform() {
		if (topImage == null) {
			topImage = new Image(ResFactory.getRes().getDrawable("point"));
			topImage.setSize(getWidth(), 60);
			topImage.setPosition(0, getHeight());
			addActor(topImage);
		}

		if (bottomImage == null) {
			bottomImage = new Image(ResFactory.getRes().getDrawable("point"));
			bottomImage.setSize(getWidth(), 60);
			bottomImage.setPosition(0, -bottomImage.getHeight());
			addActor(bottomImage);
		}

		topImage.addAction(Actions.moveTo(0, getHeight()
				+ topImage.getHeight() * barDirection.x, .5f));
		bottomImage.addAction(Actions.moveTo(0,
				bottomImage.getY() + bottomImage.getHeight() * barDirection.y, .5f));
		barDirection.scl(-1, -1);
	}

	/**
	 * Waits one second through a root action before removing the dialog and resuming the runner,
	 * so the finished text stays readable.
	 */
	@Override
	public void callback(PrintLabel label) {
		getRoot().addAction(
				Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
					@Override
					public void run() {
						talkDialog.remove();
						resumeScript();
					}
				})));
	}

	@Override
	public void walkTo(String... args) {

	}

	/**
	 * Requires at least three arguments; args[1] must parse as an int. Full-width Chinese
	 * punctuation in args[2] is turned into ASCII before display. Any exception ends up in
	 * invoke's catch.
	 */
	@Override
	public void say(String... args) {
		if (talkDialog == null) {
			talkDialog = new TalkDialog();
			talkDialog.setCallback(this);
		}
		talkDialog.reset();
		addActor(talkDialog);
		talkDialog.say(
				args[0],
				Integer.parseInt(args[1]),
				args[2].replace('，', ',').replace('。', '.').replace('！', '!')
				.replace('？', '?').replace('；', ';')
				);
	}

	@Override
	public void loadMap(String... args) {
	}

	/**
	 * Input is switched off through Director while the bars slide in.
	 */
	@Override
	public void lockScreen(String... args) {
		if (!lock) {
			Director.getIntance().setInputDisable();
			lock = true;
			perform();
		}
	}

	@Override
	public void unlockScreen(String... args) {
		if (lock) {
			Director.getIntance().setInputProcessor();
			lock = false;
			perform();
		}
	}

	@Override
	public void setMainTask(String... args) {

	}

	@Override
	public void setSecondTask(String... args) {

	}

	@Override
	public void addSecondTask(String... args) {

	}

	@Override
	public void setPosition(String... args) {

	}

	@Override
	public void hide(String... args) {

	}

	@Override
	public void show(String... args) {

	}

	@Override
	public Role loadRole(String... args) {
		return null;
	}

	@Override
	public void removeRole(String... args) {

	}

	@Override
	public void removeAllRole(String... args) {

	}

	@Override
	public void flash(String... args) {

	}

	@Override
	public void shake(String... args) {

	}

	@Override
	public void setRoleDir(String... args) {

	}

	@Override
	public void playMusic(String... args) {

	}

	@Override
	public void pauseMusic(String... args) {

	}

	@Override
	public void stopMusic(String... args) {

	}

	@Override
	public void continuMusic(String... args) {

	}

	@Override
	public void playAction(String... args) {

	}

	@Override
	public void walkAuto(String... args) {

	}

	@Override
	public void stopWalking(String... args) {

	}

	@Override
	public void setToFight(String... args) {

	}

	@Override
	public void fight(String... args) {

	}

	@Override
	public void stopFight(String... args) {

	}

	@Override
	public void disappear(String... args) {

	}

	@Override
	public void disappearWithAnimation(String... args) {

	}

	@Override
	public void appearWithAnimation(String... args) {

	}

	@Override
	public void runawy(String... args) {

	}

	@Override
	public void showOption(String... args) {

	}

	@Override
	public void finishScript(String... args) {
		runner.finished();
	}

	@Override
	public void pauseScript(String... args) {
		runner.pause();
	}

	@Override
	public void resumeScript(String... args) {
		runner.resume();
	}

	public void startfight(String... args) {

	}
	
	/**
	 * isMission picks the dispatch target that invoke uses. If reading the file fails, the error
	 * is printed and the runner is marked finished.
	 */
	public void runScript(String fileName,boolean isMission){
		try {
			Script script = new Script(Gdx.files.internal("script/" + fileName).read());
			runner.runScript(script, isMission);
		} catch (IOException e) {
			e.printStackTrace();
			runner.finished();
		}
	}
	public void runScript(String fileName){
		try {
			Script script = new Script(Gdx.files.internal("script/" + fileName).read());
			runner.runScript(script);
		} catch (IOException e) {
			e.printStackTrace();
			runner.finished();
		}
	}

	/**
	 * For example, the command say with args ["a","1","b"] calls say(String...) on this stage.
	 * Only public methods with a String[] parameter are found. A missing method or any thrown
	 * error is printed and that command is skipped.
	 */
	public void invoke(Command command) {
		try {
			
			if(!runner.isMission()){
				Method method = getClass().getMethod(command.cmd, String[].class);
				// The args are wrapped in Object[] so the whole array is passed as the single
				// varargs parameter instead of being spread into separate arguments.
				method.invoke(this, new Object[] { command.args });
			}else{
				// Mission methods take one String: the first argument, or "" when the command has
				// none. The shared MissionData is created on first use.
				if(Datas.mission_info == null){
					Datas.mission_info = new MissionData();
				}
				Method method = Datas.mission_info.getClass().getMethod(command.cmd, String.class);
				method.invoke(Datas.mission_info, command.args.length> 0? command.args[0] : "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
