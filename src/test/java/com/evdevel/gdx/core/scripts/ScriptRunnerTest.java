/*
 * Runs ScriptRunner against a proxied ScriptApi that logs each command as its name, a "!" when the
 * runner is in mission mode, and its arguments joined by "|". One test parses a mission resource
 * and inline text into commands. The other shows pauseScript halting a dialogue script until
 * resume, while a mission script run meanwhile still runs whole.
 */
package com.evdevel.gdx.core.scripts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ScriptRunnerTest {
	private final ScriptRunner runner = new ScriptRunner();
	/** cmd, mission flag and args of each command the runner hands to the api */
	private final List<String> log = new ArrayList<String>();

	public ScriptRunnerTest() {
		runner.setApi((ScriptApi) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ScriptApi.class }, (proxy, method, args) -> {
					// Any ScriptApi method but invoke returns null unlogged; the proxy pauses the
					// runner itself on pauseScript, so the pause takes effect as that command is
					// handed over.
					if (method.getName().equals("invoke")) {
						Command c = (Command) args[0];
						// For example say(a,0,hi) outside a mission logs "saya|0|hi", and
						// setMission_id(5) in a mission logs "setMission_id!5".
						log.add(c.cmd + (runner.isMission() ? "!" : "") + String.join("|", c.args));
						if (c.cmd.equals("pauseScript"))
							runner.pause();
					}
					return null;
				}));
	}

	private static Script script(String text) throws IOException {
		return new Script(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void parsesMissionFileIntoCommands() throws IOException {
		Script s = new Script(getClass().getResourceAsStream("/script/m2.s"));
		runner.runScript(s, true);
		assertTrue(log.size() >= 15);
		assertTrue(log.contains("setMission_id!2"));
		assertTrue(log.contains("setMission_type!zhuangbei"));
		assertTrue(log.contains("setMission_middle_npc!"));
		// The blank line yields no command, so lockScreen() is at index 1 with zero args. Spaces
		// around the commas are trimmed, and the full-width comma inside the text does not split
		// it.
		assertEquals(0, script("say(xiaowa, 1 ,你好，快走)\n\nlockScreen();\n").commands.get(1).args.length);
		assertArrayEquals(new String[] { "xiaowa", "1", "你好，快走" }, script("say(xiaowa, 1 ,你好，快走)").commands.get(0).args);
	}

	@Test
	public void pausesAndResumes() throws IOException {
		runner.runScript(script("lockScreen()\nsay(a,0,hi)\npauseScript()\nunlockScreen()\n"));
		assertEquals("[lockScreen, saya|0|hi, pauseScript]", log.toString());
		// a mission script run meanwhile runs whole and leaves the paused dialogue where it was
		runner.runScript(script("setMission_id(5)\n"), true);
		// The mission command is logged at index 3, straight after pauseScript, with its "!" mark.
		assertEquals("setMission_id!5", log.get(3));
		runner.resume();
		assertEquals("unlockScreen", log.get(4));
		assertEquals(5, log.size());
		// A second resume with no commands left logs nothing more.
		runner.resume();
		assertEquals(5, log.size());
	}
}
