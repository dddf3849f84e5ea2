/*
 * Concrete client that forwards connection notifications to an optional ClientListener and
 * resolves incoming "do" names to @Request methods of registered objects. regist indexes each
 * object's methods twice: per object, so unregist can find them, and per name across all objects,
 * for dispatch.
 */
package com.evdevel.gdx.core.mina.client;

import com.evdevel.anotation.Request;
import com.evdevel.mina.client.inerfaces.ClientListener;
import com.evdevel.refect.MethodInstance;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Client extends BaseClient {
	private ClientListener listener;
	/**
	 * Registered object → (request name → its handler); used only by unregist.
	 */
	private final Map<Object, Map<String, MethodInstance>> mapMap = new HashMap<Object, Map<String,MethodInstance>>();
	/**
	 * Request name → handlers from every registered object, in registration order.
	 */
	private final Map<String, List<MethodInstance>> urlMap = new HashMap<String, List<MethodInstance>>();
	
	public Client(ClientListener _listener ,InputStream i, String usedburl) {
		super(i,usedburl);
		listener = _listener;
	}

	@Override
	public void showConnect() {
		if (listener != null) {
			listener.showConnect();
		}
	}

	@Override
	public void onConnectFail() {
		if (listener != null) {
			listener.onConnectFail();
		}
	}

	@Override
	public void showClose() {
		if (listener != null) {
			listener.showClose();
		}
	}

	@Override
	public List<MethodInstance> findMethodInstance(String url) {
		return urlMap.get(url);
	}

	/**
	 * An object that was never registered is a no-op. Emptied lists stay in urlMap.
	 */
	public void unregist(Object arg){
		Map<String, MethodInstance> map = mapMap.remove(arg);
		if(map == null){
			return;
		}
		for(Map.Entry<String, MethodInstance> en : map.entrySet()){
			String  k = en.getKey();
			MethodInstance v = en.getValue();
			List<MethodInstance> mis = urlMap.get(k);
			if(mis != null){
				mis.remove(v);
			}
		}
	}
	
	/**
	 * Scans only the methods declared by the object's own class, not inherited ones. On a name
	 * repeated within that class it prints an error and returns before the object is put in
	 * mapMap.
	 */
	public void regist(Object arg){
		Class<?> cl = arg.getClass();
		Map<String, MethodInstance> map = new HashMap<String, MethodInstance>();
		for(Method m : cl.getDeclaredMethods()){
			Request req = m.getAnnotation(Request.class);
			if(req != null){
				String url = req.value();
				MethodInstance oldInstance = map.get(url);
				if(oldInstance != null){
					System.err.println("request '"+url+"' define at "+oldInstance.getTarget().getClass()+" has defined");
					return;
				}
				MethodInstance mi = new MethodInstance(m, arg);
				map.put(url, mi);
				
				List<MethodInstance> mis = urlMap.get(url);
				if(mis == null){
					mis = new ArrayList<MethodInstance>();
					urlMap.put(url, mis);
				}
				mis.add(mi);
			}
		}
		mapMap.put(arg, map);
	}
}
