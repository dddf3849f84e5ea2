/*
 * Connects libGDX's application lifecycle to the shared Director. The constructor hands the
 * keyboard and platform bridge to the Director before create runs; create then builds the stages
 * and network, starts the menu through the loading scene and turns the FPS display off. Each frame
 * clears the screen and renders through the Director, and dispose passes on. It also supplies the
 * SQLite driver name and URL and looks up classpath resources.
 */
package com.evdevel.gdx.core;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.evdevel.gdx.core.interfaces.BridgeListener;
import com.evdevel.gdx.core.interfaces.KeyBoardInterface;
import com.evdevel.gdx.core.scenes.MenuScene;

import java.io.InputStream;

public class Game implements ApplicationListener {
	/**
	 * Set only in create, so getIntance returns null before libGDX calls create.
	 */
	protected static Game intance;
	protected Director director = Director.getIntance();
	
	/**
	 * 传入输入法接口和一些初始化之外的东东
	 *
	 * @param keyBoardInterface
	 *            输入法接口
	 * @param bridgeListener
	 *            额外需要的东东
	 */
	public Game(KeyBoardInterface keyBoardInterface,
			BridgeListener bridgeListener) {
		director.initInterface(keyBoardInterface, bridgeListener);
	}

	public static Game getIntance() {
		return intance;
	}

	@Override
	public void create() {
		intance = this;
		// This order matters: initStage uses the bridge set in the constructor, and initNetwork
		// must come before runWithScene because performCreate registers scenes with the
		// controller.
		director.initStage();
		director.initNetwork();
		director.runWithScene(new MenuScene());
		director.setDisplayFPS(false);
	}

	@Override
	public void dispose() {
		director.dispose();
	}

	@Override
	public void render() {
		// Only the colour buffer is cleared before the stages draw.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		director.render();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**==============================================数据库相关===============================================*/

	/**获取sqlite驱动*/
	public  String getSqliteDriver(){
		return "org.sqlite.JDBC";
	};
	/**获取sqllite地址URL*/
	public  String getSqliteUrl(){
		// The database file path is relative, so it is resolved against the working directory.
		return "jdbc:sqlite:wxkb2.db";
	};
	public  InputStream getAssetsResourceAsStream(String filename) {
		// Uses the thread's context class loader; getResourceAsStream returns null when the
		// resource is not found.
		return Thread.currentThread().getContextClassLoader().getResourceAsStream(filename);
	}
}
