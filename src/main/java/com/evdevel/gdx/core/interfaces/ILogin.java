/*
 * Login result callback: success receives extra data, failure receives error info, both JSON
 * objects.
 */
package com.evdevel.gdx.core.interfaces;

import atg.taglib.json.util.JSONObject;

/**
 * 登录回调
 */
public interface ILogin {
	public void Login_Success(JSONObject extra);

	public void Login_Fail(JSONObject info);
}
