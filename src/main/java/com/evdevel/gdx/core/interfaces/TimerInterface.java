/*
 * Callback for the loading layer: one method for cancel, one for timeout.
 */
package com.evdevel.gdx.core.interfaces;

/**
 * 进度条取消或超时回调
 */
public interface TimerInterface {
	public void onCancel();

	public void onTimerout();
}
