package com.evdevel.gdx.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Game;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(Constant.BASE_WIDTH, Constant.BASE_HEIGHT);
		DesktopBridge bridge = new DesktopBridge();
		new Lwjgl3Application(new Game(bridge, bridge), config);
		// the window has closed; the services' timers would keep the JVM alive
		System.exit(0);
	}
}
