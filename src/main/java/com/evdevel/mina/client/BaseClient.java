/*
 * Client that exchanges JSON messages of the form {do, param, id} over a session obtained from
 * Server. connect() starts a reader thread that feeds messageReceived(). Replies carrying an id go
 * into the shared postMap for the caller waiting in post(); other messages are dispatched to
 * handlers from findMethodInstance(), with arguments built from parameter annotations. The connect
 * flag drives both worker loops, so they stop once they next check it after it is cleared.
 */
package com.evdevel.mina.client;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.SrcParam;
import com.evdevel.json.JsonCovert;
import com.evdevel.mina.Server;
import com.evdevel.mina.client.inerfaces.ConnectionChangeListener;
import com.evdevel.refect.MethodInstance;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evdevel.net.IoSession;

public abstract class BaseClient implements ConnectionChangeListener, Runnable {
	private Server server;
	private SendThread sendThread;
	private Thread readThread;
	private IoSession session;
	private boolean connect = false;
	/**
	 * Shared by all instances and incremented under the class lock, so the first id is 1.
	 */
	private static Long postid = 0L;
	/**
	 * An entry mapped to null marks a request still waiting; a non-null value is its reply.
	 */
	private static Map<Long, Object> postMap = Collections.synchronizedMap(new HashMap<Long, Object>());
	private long timerout = 30 * 1000;
	private boolean close = false;
	private boolean showlog = true;

	public BaseClient(InputStream inputStream, String dbUrl) {
		server = new Server(inputStream, dbUrl);
	}

	/**
	 * Returns true at once if already connected. Otherwise it returns false when Server gives no
	 * session, and starts the reader and sender threads when it does.
	 */
	public boolean connect(Object args) {
		if (!connect) {
			session = server.connect();
			if (session != null) {
				connect = true;
				readThread = new Thread(this);
				readThread.start();
				sendThread = new SendThread();
				sendThread.start();
			}
			return connect;
		}
		return true;
	}

	@Override
	public void run() {
		while (connect) {
			// Exceptions are swallowed, so reading continues until connect turns false.
			try {
				messageReceived(session, session.nextMessage());
			} catch (Exception e) {
			}
		}
	}

	public void setTimerout(long timerout) {
		this.timerout = timerout;
	}

	public Object post(String url, Object obj) throws TimeroutException {
		if (connect) {
			boolean post = false;
			long last = System.currentTimeMillis();
			long id;
			synchronized (BaseClient.class) {
				id = ++postid;
			}
			// The request is written once, then postMap is polled until messageReceived() stores a
			// non-null reply or timerout elapses. With the default 30000 ms, TimeroutException
			// follows after 30 s without an answer.
			do {
				if (!post) {
					post = true;
					JSONObject data = new JSONObject();
					try {
						data.put("do", url);
						data.put("param", obj);
						data.put("id", id);
						// The null placeholder must exist before the write, since
						// messageReceived() only stores replies whose id is already a key.
						postMap.put(id, null);
						session.write(data.toString());
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}
				if (postMap.get(id) != null) {
					return postMap.remove(id);
				}
			} while (System.currentTimeMillis() - last <= timerout);
			throw new TimeroutException();
		} else {
			showConnect();
		}
		return null;
	}

	/**
	 * No id is attached, so nothing is recorded in postMap; returns true only if the write
	 * succeeded.
	 */
	public boolean send(String url, Object obj) {
		if (!connect) {
			showConnect();
		} else {
			JSONObject data = new JSONObject();
			try {
				data.put("do", url);
				data.put("param", obj);
				session.write(data.toString());
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public void exceptionCaught(IoSession session, Throwable cause)
			throws Exception {
		cause.printStackTrace();
	}

	public void tick() {
		JSONObject data = new JSONObject();
		try {
			data.put("do", "idle");
			data.put("param", "");
			// Id -1 is never a postMap key, because post() ids start at 1, so messageReceived()
			// drops the reply.
			data.put("id", -1);
			session.write(data.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void messageReceived(IoSession session, Object message)
			throws Exception {
		try {
			JSONObject data = new JSONObject(message.toString());
			String name = data.getString("do");
			Object param = data.get("param");
			// Any message with an id counts as a reply and is never dispatched, even when no
			// request is waiting for it.
			if (data.has("id")) {
				Long id = data.getLong("id");
				if (postMap.containsKey(id)) {
					postMap.put(id, param);
				}
				return;
			}
			List<MethodInstance> list = findMethodInstance(name);
			if (list != null) {
				// Handlers run from the last in the list to the first.
				for (int i = list.size() - 1; i > -1; i--) {
					MethodInstance instance = list.get(i);
					instance.invoke(getParams(param, instance.getMethod()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract List<MethodInstance> findMethodInstance(String url);

	private Object[] getParams(Object params, Method method) {
		Annotation[][] mAnnotations = method.getParameterAnnotations();
		Object[] args = new Object[method.getParameterTypes().length];
		Class[] cl = method.getParameterTypes();
		try {
			for (int j = 0; j < cl.length; j++) {
				Annotation[] annotations = mAnnotations[j];
				// Only each parameter's first annotation is checked. @Param converts the named
				// value to the parameter's type, @SrcParam passes the raw param, and other
				// parameters, or all those after an exception, stay null.
				if (annotations.length > 0) {
					if (annotations[0] instanceof Param) {
						Param param = (Param) annotations[0];
						String name = param.value();
						Type type = cl[j];
						args[j] = JsonCovert.covert(type, params, name);
					} else if (annotations[0] instanceof SrcParam) {
						args[j] = params;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return args;
	}

	public void messageSent(IoSession session, Object message) throws Exception {
		if (showlog)
			System.out.println("client send:" + message.toString());
	}

	public void sessionClosed(IoSession session) throws Exception {
		connect = false;
		if (!close)
			showClose();
		close = false;

	}

	public void sessionCreated(IoSession session) throws Exception {
	}

	public void sessionOpened(IoSession session) throws Exception {
	}

	public void close() {
		session.close();
		connect = false;
		session = null;
	}

	public abstract void showConnect();

	public abstract void showClose();

	public abstract void onConnectFail();

	@Override
	public void onNetConnected() {
		if (!connect)
			showConnect();
	}

	@Override
	public void onNetClosed() {
		if (connect) {
			close();
			connect = false;
			showClose();
		}

	}

	public void setIdletime(long idletime) {
	}

	/**
	 * Queue of outgoing strings guarded by its own monitor. send() appends and notifies; run()
	 * waits while the queue is empty, otherwise it writes the oldest message while holding the
	 * lock.
	 */
	class SendThread extends Thread {
		private List<String> msgs = new ArrayList<String>();

		public void send(String msg) {
			synchronized (msgs) {
				msgs.add(msg);
				msgs.notify();
			}
		}

		public void run() {
			while (connect) {
				synchronized (msgs) {
					if (msgs.isEmpty()) {
						try {
							msgs.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						String msg = msgs.remove(0);
						try {
							session.write(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

		}

	}

	public void setShowlog(boolean showlog) {
		this.showlog = showlog;
	}
}
