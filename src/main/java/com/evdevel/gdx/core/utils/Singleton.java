/*
 * Holds the process-wide user state (logged-in UserData, bag map, animation map, pause and dialog
 * flags) and the account-related network calls. login, quickRegist and Regist check their input
 * locally, showing a Toast on coverStage for the first failing check. They then post a JSON
 * request through Director and route the server's code field to the caller's callback. Saved
 * credentials live in the libGDX preferences store "info", written by setAccount and read by
 * getAccount.
 */
package com.evdevel.gdx.core.utils;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.drawables.Toast;
import com.evdevel.gdx.core.editors.Animations;
import com.evdevel.gdx.core.interfaces.ILogin;
import com.evdevel.gdx.core.interfaces.IQuickRegist;
import com.evdevel.gdx.core.interfaces.IRegist;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录用户信息的模型类
 * 
 */
public class Singleton {

	private Singleton() {
	}

	/**
	 * Created eagerly when the class loads, which runs the instance initializer, so Gdx.app must
	 * exist before Singleton is first touched.
	 */
	private static Singleton singleton = new Singleton();

	
	private boolean pause;
	private boolean showMissionDialog;
	public String map;
	public UserData userData;
	private Preferences preferences;
	public HashMap<Integer, JSONObject> bagMap;
	public Map<String, Animations> animMap;
	public float lastMusic =1 ,lastSound=1;
	public boolean isDianji = true;
	{
		// Opens the "info" preferences store once per instance; every account method reads or
		// writes through it.
		preferences = Gdx.app.getPreferences("info");
	}
	public boolean isShowMissionDialog() {
		return showMissionDialog;
	}

	public void setShowMissionDialog(boolean showMissionDialog) {
		this.showMissionDialog = showMissionDialog;
	}

	public static Singleton getIntance() {
		if (singleton == null) {
			return new Singleton();
		} else {
			return singleton;
		}

	}
	

	/**
	 * animMap stays null until this is called.
	 */
	public void initAnimations(){
		animMap = new HashMap<String,Animations>();
	}

	public void setPause(boolean pause) {
		if(this.pause!=pause){
			this.pause = pause;
		}
	}
	
	public boolean isPause() {
		return pause;
	}
	public UserData getUserData() {
		return userData;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	public HashMap<Integer, JSONObject> getBagMap() {
		return bagMap;
	}

	public void setBagMap(HashMap<Integer, JSONObject> bagMap) {
		this.bagMap = bagMap;
	}
	
	public String[] getAccount(){
		// Both keys must be present: the pair is returned trimmed, otherwise null, so callers
		// treat null as no saved account.
		String loginname = preferences.getString("loginname", null);
		String pwd = preferences.getString("password", null);
		if(loginname!=null&&pwd!=null){
			return new String[]{loginname.trim(),pwd.trim()};
		}
		
		return null;
	}
	public void setAccount(String loginname,String pwd){
		// clear() wipes every key in the "info" store, not only the two written next, and flush
		// persists the change.
		preferences.clear();
		preferences.putString("loginname", loginname);
		preferences.putString("password", pwd);
		preferences.flush();
	}
	public void setAccount( String pwd){
		// Replaces only the password, keeping the stored login name.
		preferences.putString("password", pwd);
		preferences.flush();
	}
	/**
	 * 登陆方法，需要指定登陆名和密码，以及登陆成功的回调方法。
	 * @param loginName
	 * @param pwd
	 * @param iLogin
	 */
	public void login(final String loginName,final String pwd,final ILogin iLogin){
		// The empty check can run before the null check because "".equals(null) is false; a blank
		// name or password shows a Toast and sends nothing.
		if (!"".equals(loginName) && loginName != null) {
			if (!"".equals(pwd) && pwd != null) {
				try {
					JSONObject obj = new JSONObject();
					obj.put("loginname", loginName);
					obj.put("password", pwd);
					// The request body is {loginname, password}; only callbackSuccess is
					// overridden, so other outcomes follow NetDataCallbackAdapter's defaults.
					Director.getIntance().post("login", obj,new NetDataCallbackAdapter<JSONObject>(){
						@Override
						public void callbackSuccess(JSONObject data) {
							try {
								// Code 0 maps data.user into UserData, stores it, saves the
								// credentials and then calls Login_Success with the data object;
								// code 1 calls Login_Fail; any other code does nothing.
								switch (data.getInt("code")) {
								case 0:
									JSONObject user = data.getJSONObject("data").getJSONObject("user");
									UserData userData = Tools.getObjectByMap(user,UserData.class);
									Singleton.getIntance().setUserData(userData);
									Singleton.getIntance().setAccount(loginName, pwd);
									iLogin.Login_Success(data.getJSONObject("data"));
									break;
								case 1:
									iLogin.Login_Fail(data.getJSONObject("data"));
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				Toast.makeText(Director.getIntance().coverStage, "密码不能为空!").show();
			}
		}else{
			Toast.makeText(Director.getIntance().coverStage, "用户名不能为空!").show();
		}
	}
	/**
	 * 提供本地用户进行快速注册。
	 * @param iQuickRegist 
	 */
	public void quickRegist(final IQuickRegist iQuickRegist) {
		// Sends an empty JSON body with no local checks; codes 0 and 1 go to QuickRegist_Success
		// and QuickRegist_Fail, and other codes are ignored.
		Director.getIntance().post("quickRegist", new JSONObject(),new NetDataCallbackAdapter<JSONObject>(){
			@Override
			public void callbackSuccess(JSONObject data) {
				try {
					switch (data.getInt("code")) {
					case 0:
						iQuickRegist.QuickRegist_Success(data.getJSONObject("data"));
						break;
					case 1:
						iQuickRegist.QuickRegist_Fail(data.getJSONObject("data"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 注册函数。
	 * @param loginName 用户登录名。
	 * @param pwd		用户密码。
	 * @param pwdRe		用户重复密码
	 * @param iRegist	回调方法
	 * @param extraData
	 * @param isKuaisu
	 */
	public void Regist(final String loginName, final String pwd, String pwdRe, final JSONObject extraData, 
			final IRegist iRegist, boolean isKuaisu) {
		// Checks run in this order: name, sensitive words, password, repeated password, equality.
		// Only the first failing one is shown as a Toast and printed, and no request is sent.
		if (!"".equals(loginName) && loginName != null) {// 用户名不为空时
			// The sensitive-word check on the name is skipped when isKuaisu is true.
			if(!isKuaisu&&MinGanCi.isMinGan(loginName)){
				Toast.makeText(Director.getIntance().coverStage, "用户名不能含有敏感词!").show();
			}else{
				if (!"".equals(pwd) && pwd != null) {// 密码不为空时
					if (!"".equals(pwdRe) && pwdRe != null) {// 重复密码不为空时
						if (pwdRe.equals(pwd)) {// 判断两次密码
							try {
								final JSONObject obj = new JSONObject();
								obj.put("loginname", loginName);
								obj.put("password", pwd);
								if (extraData != null) {
									obj.put("extra", extraData);
								}
								// Registration posts to "hasregist"; on code 0 the credentials are
								// saved and Regist_Success receives the request object obj, not
								// the server's data, which is why obj is final.
								Director.getIntance().post("hasregist", obj,new NetDataCallbackAdapter<JSONObject>() {
												@Override
												public void callbackSuccess(
														JSONObject data) {
													try {
														switch (data.getInt("code")) {
														case 0:
															Singleton.getIntance().setAccount(loginName, pwd);
															iRegist.Regist_Success(obj);
															break;
														case 1:
															iRegist.Regist_Fail(data.getJSONObject("data"));
															break;
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
										});

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(Director.getIntance().coverStage, "两次密码不一致！").show();
							System.out.println("两次密码不一致！");
						}
					} else {
						Toast.makeText(Director.getIntance().coverStage, "重复密码不能为空!").show();
						System.out.println("重复密码不能为空！");
					}
				} else {

					Toast.makeText(Director.getIntance().coverStage, "密码不能为空!").show();
					System.out.println("密码不能为空！");
				}
			}
		} else {
			Toast.makeText(Director.getIntance().coverStage, "登录名不能为空!").show();
			System.out.println("登录名不能为空");
		}

	}
	/**
	 * isDianji is public and defaults to true, so it can also be changed without these accessors.
	 */
	public boolean isDianji() {
		return isDianji;
	}
	public void setDianji(boolean isDianji) {
		this.isDianji = isDianji;
	}


}
