/*
 * Wraps a Server connection as a JSON message client. connect opens a session and starts this
 * object as a reader thread that passes each incoming message to messageReceived. messageReceived
 * either hands a reply to a waiting post call, matched by "id", or runs the handlers that the
 * subclass's findMethodInstance returns for the "do" name. Outgoing requests are JSON objects with
 * "do" and "param", plus "id" for post, which polls a map shared by all instances until its reply
 * arrives or the timeout passes. The connect flag, set by connect and cleared by close and the
 * session callbacks, keeps both background loops running.
 */
package com.evdevel.gdx.core.mina.client;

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

public abstract class BaseClient implements ConnectionChangeListener,Runnable{
	private Server  server;//客户端网络core
	private IoSession session;//会话
	private boolean connect = false;//是否连接的标识
	private Thread cuThread;
	private long timerout = 30000;//30秒超时
	private boolean close = false;//主动关闭的标识
	private SendThread sendThread;
	/**
	 * Static, so request ids are unique across all instances; post increments it under the class
	 * lock, which makes the first id 1.
	 */
	private static Long postid = 0l;
	private boolean showlog = true;
	/**
	 * Pending post replies keyed by request id: a null value means sent but not yet answered, a
	 * non-null value is the reply's "param".
	 */
	private static Map<Long, Object> postMap = Collections.synchronizedMap(new HashMap<Long, Object>());

	public BaseClient(InputStream i,String usedburl) {
		server = new Server(i, usedburl);
	}

	public abstract void showConnect();
	public abstract void onConnectFail();
	public abstract void showClose();
	public abstract List<MethodInstance> findMethodInstance(String url);
	/**
	 * Connects only when not already connected, and starts the reader and sender threads only for
	 * a non-null session. It returns the flag, so a failed attempt gives false and a repeat call
	 * gives true without reconnecting; args is not used.
	 */
	public boolean connect(Object args) {
		if (!connect) {
			session = server.connect();
			if (session != null) {
				this.connect = true;
				cuThread = new Thread(this);
				cuThread.start();
				sendThread = new SendThread();
				sendThread.start();
			}
		}
		return connect;
	}

	@Override
	public void run() {
		// Any exception from reading or handling a message is dropped and the loop goes on to the
		// next message.
		while (connect) {
			try {
				messageReceived(session, session.nextMessage());
			} catch (Exception e) {
			}
		}
	}

	public void setIdletime(long idletime) {
	}

	public void setTimerout(long timerout) {
		this.timerout = timerout;
	}

	/**
	 * Returns the reply's param, or null when building or writing the request fails or when not
	 * connected; in the latter case showConnect is called first.
	 */
	public Object post(String urlstr, Object paramobj) throws TimeroutException {
		if (connect) {
			long id;
			synchronized (BaseClient.class) {
				postid++;
				id = postid;
			}
			boolean sent = false;
			long currtime = System.currentTimeMillis();
			while (true) {
				if (!sent) {
					sent = true;
					JSONObject json = new JSONObject();
					try {
						json.put("do", urlstr);
						json.put("param", paramobj);
						json.put("id", id);
						// The id must be in the map before the write, because messageReceived
						// stores replies only for ids already present.
						postMap.put(id, null);
						session.write(json.toString());
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}
				if (postMap.get(id) != null) {
					return postMap.remove(id);
				}
				// With the default of 30000 ms, a reply that arrives more than 30 s after the send
				// makes this throw.
				if (System.currentTimeMillis() - currtime > timerout) {
					throw new TimeroutException();
				}
			}

		}else {
			showConnect();
		}
		return null;
	}

	/**
	 * Carries no id, so any answer is dispatched to handlers rather than matched to a caller. Only
	 * JSONException is caught here; it leaves the result false.
	 */
	public boolean send(String urlstr, Object params) {
		boolean ok = false;
		if (connect) {
			JSONObject json = new JSONObject();
			try {
				json.put("do", urlstr);
				json.put("param", params);
				session.write(json.toString());
				ok = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			showConnect();
		}
		return ok;
	}

	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		cause.printStackTrace();
	}

	// 发送心跳消息
	public void tick() {
		JSONObject json = new JSONObject();
		try {
			json.put("do", "idle");
			json.put("param", "");
			// Id -1 is never in postMap, since post ids start at 1, so an answer carrying -1 is
			// dropped by messageReceived.
			json.put("id", -1);
			session.write(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void messageReceived(IoSession session, Object message) throws Exception {
		try {
			JSONObject jsonobj = new JSONObject(message.toString());
			String urlstr = jsonobj.getString("do");
			Object paramobj = jsonobj.get("param");
			if (jsonobj.has("id")) {// 主动调用服务器方法,唤醒进程
				Long id = jsonobj.getLong("id");
				// Ids that are unknown, or were already removed by post, are ignored.
				if (postMap.containsKey(id)) {
					postMap.put(id, paramobj);
				}
			} else {// 服务器方法
				List<MethodInstance> lmis = findMethodInstance(urlstr);
				if (lmis != null) {
					// Runs from the last registered handler to the first.
					for (int i = lmis.size() - 1; i > -1; i--) {
						MethodInstance mi = lmis.get(i);
						mi.invoke(getParams(paramobj, mi.getMethod()));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Object[] getParams(Object param,Method m) {
		Annotation[][] mAnnotations = m.getParameterAnnotations();
		Object[] object = new Object[m.getParameterTypes().length];
		Class<?>[] cl = m.getParameterTypes();
		try {
			for (int j = 0; j < cl.length; j++) {
				Annotation[] annotations = mAnnotations[j];
				if (annotations.length > 0) {
					if (annotations[0] instanceof Param) {
						Param pa = (Param) annotations[0];
						String key = pa.value();
						Type type = cl[j];
						object[j] = JsonCovert.covert(type, param, key);
					} else if (annotations[0] instanceof SrcParam) {
						object[j] = param;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	public void messageSent(IoSession session, Object message) throws Exception {
		if (showlog) {
			System.out.println("client send:" + message.toString());
		}
	}

	/**
	 * Clearing connect ends the reader and sender loops when they next check it; showClose is
	 * skipped only while close is set.
	 */
	public void sessionClosed(IoSession session) throws Exception {
		connect = false;
		if (!close) {
			showClose();
		}
		close = false;
	}

	public void sessionCreated(IoSession session) throws Exception {
	}

	public void sessionOpened(IoSession session) throws Exception {
	}

	/**
	 * Requires an open session; afterwards session is null.
	 */
	public void close() {
		session.close();
		connect = false;
		session = null;
	}

	@Override
	public void onNetConnected() {
		if (!connect) {
			showConnect();
		}
	}

	@Override
	public void onNetClosed() {
		if (connect) {
			close();
			connect = false;
			showClose();
		}
	}

	public void setShowlog(boolean showlog) {
		this.showlog = showlog;
	}

	
	/**
	 * Queues strings and writes them to the session in FIFO order on its own thread; send appends
	 * one and wakes the thread.
	 */
	class SendThread extends Thread{
		private List<String> msgs = new ArrayList<String>();
		public  void send(String msg) {
			synchronized (msgs) {
				msgs.add(msg);
				msgs.notify();
			}
		}
		@Override
		public void run() {
			while (connect) {
				String s;
				// The write happens inside the lock, so send blocks until it returns. With an
				// empty queue the thread stays in wait, and it sees connect turn false only after
				// the next send wakes it.
				synchronized (msgs) {
					if (msgs.isEmpty()) {
						try {
							msgs.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						s = msgs.remove(0);
						try {
							session.write(s);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		
	}
}
