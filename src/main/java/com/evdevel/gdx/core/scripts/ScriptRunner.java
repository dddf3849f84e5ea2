/*
 * Keeps one dialogue script and the index of its next command, handing each command to the
 * ScriptApi. The loop rechecks paused and script after every command, so pause or finished called
 * during invoke stops it.
 */
package com.evdevel.gdx.core.scripts;

/**
 * 逐条执行脚本命令,直到结束、pause()或finished()。resume()从暂停处继续。
 * 任务脚本(设置任务信息)一次执行完,不影响暂停中的对话脚本。
 */
public class ScriptRunner {
	private ScriptApi api;
	private Script script;
	private int index;
	private boolean paused;
	private boolean mission;

	public void setApi(ScriptApi api) {
		this.api = api;
	}

	public void runScript(Script script) {
		runScript(script, false);
	}

	public void runScript(Script script, boolean isMission) {
		if (isMission) {
			// Restoring the previous flag keeps it correct when mission scripts nest.
			boolean old = mission;
			mission = true;
			try {
				for (Command command : script.commands)
					api.invoke(command);
			} finally {
				mission = old;
			}
			return;
		}
		this.script = script;
		index = 0;
		paused = false;
		run();
	}

	public boolean isMission() {
		return mission;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		// Does nothing unless paused, so a stray resume cannot restart a finished script.
		if (paused) {
			paused = false;
			run();
		}
	}

	public void finished() {
		script = null;
		paused = false;
	}

	private void run() {
		while (script != null && !paused && index < script.commands.size())
			api.invoke(script.commands.get(index++));
		// Reached at the end, or after finished; both clear the script.
		if (!paused)
			finished();
	}
}
