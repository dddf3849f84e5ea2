/*
 * Registration result callback: one method for success, one for failure, each given JSON.
 */
package com.evdevel.gdx.core.interfaces;

import atg.taglib.json.util.JSONObject;

/**
 * 注册回调
 */
public interface IRegist {
	public void Regist_Success(JSONObject object);

	public void Regist_Fail(JSONObject object);
}
