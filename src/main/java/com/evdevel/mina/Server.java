package com.evdevel.mina;

import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Init;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SessionClose;
import com.evdevel.anotation.SrcParam;
import com.evdevel.dao.ConnectionPool;
import com.evdevel.json.JsonCovert;
import com.evdevel.mina.handler.HRequset;
import com.evdevel.refect.MethodInstance;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.evdevel.net.IoSession;
import org.w3c.dom.NodeList;

/**
 * The game's services, run in this process. The first Server builds one instance of each @Service
 * class that config's service elements name, for the whole process, since the services keep
 * static state; every Server fills their @Init fields with a ConnectionPool over its dbUrl.
 * connect() opens an in-memory IoSession. Requests are dispatched one at a time, on the thread
 * that writes them.
 */
public class Server {
	private static List<Object> services;
	private static Map<String, MethodInstance> routes = new HashMap<String, MethodInstance>();
	private static List<MethodInstance> sessionCloses = new ArrayList<MethodInstance>();

	public Server(InputStream config, String dbUrl) {
		synchronized (Server.class) {
			try {
				if (services == null) {
					services = new ArrayList<Object>();
					NodeList names = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(config)
							.getElementsByTagName("service");
					for (int i = 0; i < names.getLength(); i++) {
						Object service = Class.forName(names.item(i).getTextContent().trim())
								.getDeclaredConstructor().newInstance();
						for (Method m : service.getClass().getDeclaredMethods()) {
							Request request = m.getAnnotation(Request.class);
							if (request != null) {
								routes.put(request.value(), new MethodInstance(m, service));
							}
							if (m.isAnnotationPresent(SessionClose.class)) {
								sessionCloses.add(new MethodInstance(m, service));
							}
						}
						services.add(service);
					}
				}
				ConnectionPool pool = new ConnectionPool(dbUrl);
				for (Object service : services) {
					for (Field field : service.getClass().getDeclaredFields()) {
						if (field.isAnnotationPresent(Init.class) && field.getType() == ConnectionPool.class) {
							field.setAccessible(true);
							field.set(service, pool);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public IoSession connect() {
		return new IoSession(this);
	}

	/** Runs the @Request method that message's "do" names; a failing one is logged. */
	public void dispatch(IoSession session, String message) {
		synchronized (Server.class) {
			try {
				JSONObject json = new JSONObject(message);
				String route = json.getString("do");
				if (route.equals("idle")) {
					return;
				}
				MethodInstance mi = routes.get(route);
				if (mi == null) {
					System.err.println("no service handles " + route);
					return;
				}
				HRequset request = json.has("id") ? new HRequset(session, json.getLong("id")) : new HRequset(session);
				Object param = json.opt("param");
				Method m = mi.getMethod();
				Class<?>[] types = m.getParameterTypes();
				Annotation[][] annotations = m.getParameterAnnotations();
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					Annotation a = annotations[i][0];
					if (a instanceof HReq) {
						args[i] = request;
					} else if (a instanceof SrcParam) {
						args[i] = JsonCovert.covert(types[i], param);
					} else if (a instanceof Param) {
						args[i] = JsonCovert.covert(types[i], param, ((Param) a).value());
					}
				}
				mi.invoke(args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Runs the @SessionClose methods for the session. */
	public void close(IoSession session) {
		synchronized (Server.class) {
			for (MethodInstance mi : sessionCloses) {
				try {
					mi.invoke(new HRequset(session));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
