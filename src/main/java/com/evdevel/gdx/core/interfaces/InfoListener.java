/*
 * Listener notified with which piece of user info changed and its new value.
 */
package com.evdevel.gdx.core.interfaces;

import com.evdevel.gdx.core.enums.Info;

/**
 * 用户数据变化监听
 */
public interface InfoListener {
	public void update(Info info, Object val);
}
