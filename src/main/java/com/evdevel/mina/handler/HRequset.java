package com.evdevel.mina.handler;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import org.evdevel.net.IoSession;

/**
 * The server end of a request: the session it came on, whose attributes every HRequset of that
 * session shares, and the request's id, which the response carries back. Made without an id, it
 * is the session's channel for pushes.
 */
public class HRequset {
	private IoSession session;
	private Long id;

	public HRequset(IoSession session) {
		this.session = session;
	}

	public HRequset(IoSession session, long id) {
		this.session = session;
		this.id = id;
	}

	public IoSession getSession() {
		return session;
	}

	public void response(String route, Object value) {
		JSONObject message = new JSONObject();
		try {
			message.put("do", route);
			message.put("param", value);
			if (id != null) {
				message.put("id", id.longValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		session.deliver(message.toString());
	}

	public void setAttribute(String name, Object value) {
		session.getAttributes().put(name, value);
	}

	public Object getAttribute(String name) {
		return session.getAttributes().get(name);
	}

	public void removeAttribute(String name) {
		session.getAttributes().remove(name);
	}
}
