/*
 * Quick-registration result callback with JSON payloads for both the success and failure cases.
 */
package com.evdevel.gdx.core.interfaces;

import atg.taglib.json.util.JSONObject;

/**
 * 快速注册回调
 */
public interface IQuickRegist {
	public void QuickRegist_Success(JSONObject object);

	public void QuickRegist_Fail(JSONObject object);
}
