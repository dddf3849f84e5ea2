package com.evdevel.gdx.core.layout;

/**
 * The project's free-positioning group: a libGDX Group.
 */
public class Group extends com.badlogic.gdx.scenes.scene2d.Group {
}
