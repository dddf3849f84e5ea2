package com.evdevel.gdx.core;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * 层:背景层、信息层等的基类
 */
public class Layer extends Group {
}
