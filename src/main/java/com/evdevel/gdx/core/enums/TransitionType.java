/*
 * Names the scene-change effects that can be chosen for a transition.
 */
package com.evdevel.gdx.core.enums;

/**
 * 场景切换效果
 */
public enum TransitionType {
	FADE,
	SLIDEINB,
	SLIDEINL,
	SLIDEINR,
	SLIDEINT,
	ROTOZOOM,
	ZOOM
}
