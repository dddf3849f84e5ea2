/*
 * Extends the base client so a routed send can show a progress indicator, and each incoming
 * message is read as a JSON object whose "do" field names its route. The route of the last send
 * that showed progress is kept in waitUrl for messageReceived to compare against. An "offline"
 * reply opens a warning dialog whose button clears cached user and bag data and returns to the
 * menu scene.
 */
package com.evdevel.gdx.core;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdx.core.dialogs.WarningDialog;
import com.evdevel.gdx.core.drawables.Toast;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.interfaces.TimerInterface;
import com.evdevel.gdx.core.mina.client.Client;
import com.evdevel.gdx.core.scenes.MenuScene;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.mina.client.inerfaces.ClientListener;

import org.evdevel.net.IoSession;

public class ClientNetService extends Client implements TimerInterface {

	/**
	 * Only one route is tracked; each progress-showing send overwrites it.
	 */
	private String waitUrl;

	public ClientNetService(ClientListener clientListener, String host, int tcpPort) {

		// host and port are not used: the services run in this process, and the Server reads the
		// @Service classes to load from appinfo/config.xml and opens the game's SQLite url
		super(clientListener, Game.getIntance().getAssetsResourceAsStream("appinfo/config.xml"), Game.getIntance()
				.getSqliteUrl());
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		// The base handler runs before the JSON is read here.
		System.out.println("client rec:" + message.toString());
		super.messageReceived(session, message);

		JSONObject json = new JSONObject(message.toString());
		String name = json.getString("do");

		if (name.equals(waitUrl)) {
			Director.getIntance().hiddenProgress();

		}

		if (name.equals("offline")) {
			WarningDialog warningDialog = new WarningDialog("您的账号在别处登录~!", "确定", null);
			warningDialog.setLeftClickListener(new SingleClickListener() {

				// The cached data is cleared before the scene change so the menu starts with no
				// logged-in user.
				@Override
				public void onClick(InputEvent event, float x, float y) {
					Singleton.getIntance().bagMap = null;
					Singleton.getIntance().userData = null;

					Director.getIntance().changeScene(TransitionType.SLIDEINR, new MenuScene(), 1,
							Director.LoadType.UNLOAD_LOAD);

				}
			});
			warningDialog.show( Director.getIntance().scriptStage);
		}

		// Progress is hidden after every message, whatever its route.
		Director.getIntance().hiddenProgress();
	}

	@Override
	public boolean send(String route, Object message) {
		// Sends from the interface's two-argument form show progress by default.
		return this.send(route, message, true);
	}
	public boolean send(String route) {
		// A route-only send carries an empty JSON object.
		return this.send( route,new  JSONObject());
	}
	public boolean send(String route, Object message, boolean isShowProgress) {

		if (isShowProgress) {
			// This service is passed as the TimerInterface, so a timeout reaches onTimerout and
			// shows the retry toast.
			Director.getIntance().showProgress(15000L, this);
			waitUrl = route;
		}
		return super.send(route, message);
	}

	@Override
	public void onTimerout() {
		Toast.makeText(Director.getIntance().coverStage, "请求超时,请重试").show();
	}
}
