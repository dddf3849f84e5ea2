package com.evdevel.gdx.core;

import com.badlogic.gdx.scenes.scene2d.Group;

/** 场景 **/
public abstract class Scene extends Group {
	/**
	 * 构建场景(初始化一些时间)
	 */
	public void create() {
	}

	/**
	 * 显示场景
	 */
	public void show() {
	}
	
	/**
	 * 销毁场景
	 */
	public void dispose() {
	}
	/**
	 * 加載數據
	 */
	public void loadData() {
	};

}
