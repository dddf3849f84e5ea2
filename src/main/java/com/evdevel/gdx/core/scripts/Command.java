/*
 * One parsed script line: its command name and trimmed argument strings.
 */
package com.evdevel.gdx.core.scripts;

/**
 * 脚本的一条命令: cmd(args[0],args[1],...)
 */
public class Command {
	public String cmd;
	public String[] args;

	public Command(String cmd, String[] args) {
		this.cmd = cmd;
		this.args = args;
	}
}
