/*
 * Declares the commands a script can run on the stage that executes it. Each command except invoke
 * takes its arguments as a String varargs array, which lets ScriptStage.invoke find a command by
 * its name alone with the parameter type String[]. Renaming a method here therefore changes the
 * command name that scripts must use.
 */
package com.evdevel.gdx.core.scripts;

import com.evdevel.gdx.core.roles.Role;

/**
 * 脚本所能执行的命令
 */
public interface ScriptApi {

	public void walkTo(String... args);
	public void say(String... args);
	public void loadMap(String... args);
	/**
	 * 锁屏
	 * @param args
	 */
	public void lockScreen(String... args);
	public void unlockScreen(String... args);
	/**主线任务（更改）*/
	public void setMainTask(String... args);
	public void setSecondTask(String... args);
	public void addSecondTask(String... args);
	public void setPosition(String... args);
	public void hide(String... args);
	public void show(String... args);
	/**
	 * The only command that returns a value; in ScriptStage it returns null.
	 */
	public Role loadRole(String... args);
	public void removeRole(String... args);
	public void removeAllRole(String... args);
	public void flash(String... args);
	public void shake(String... args);
	public void setRoleDir(String... args);
	public void playMusic(String... args);
	public void pauseMusic(String... args);
	public void stopMusic(String... args);
	public void continuMusic(String... args);
	public void playAction(String... args);
	public void walkAuto(String... args);
	public void stopWalking(String... args);
	public void setToFight(String... args);
	public void fight(String... args);
	public void stopFight(String... args);
	public void disappear(String... args);
	public void disappearWithAnimation(String... args);
	public void appearWithAnimation(String... args);
	public void runawy(String... args);
	public void showOption(String... args);
	public void finishScript(String... args);
	public void pauseScript(String... args);
	public void resumeScript(String... args);
	public void startfight(String... args);
	/**
	 * Receives one parsed Command and dispatches it by name, either to the methods above or, in
	 * mission mode, to mission data.
	 */
	public void invoke(Command command);
}
