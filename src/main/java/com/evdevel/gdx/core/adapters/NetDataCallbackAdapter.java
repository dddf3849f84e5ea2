/*
 * Abstract callback with a required success handler and empty default fail and timeout handlers.
 */
package com.evdevel.gdx.core.adapters;

/**
 * 网络/本地数据回调(在渲染线程中调用)。
 * 只声明这三个方法:匿名子类里不带限定调用的外部类方法不能被这里的成员遮住。
 */
public abstract class NetDataCallbackAdapter<T> {

	public abstract void callbackSuccess(T data);

	public void callbackFail() {
	}

	public void timesout() {
	}
}
