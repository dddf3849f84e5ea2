package com.evdevel.json;

import atg.taglib.json.util.JSONObject;

import java.lang.reflect.Type;

public class JsonCovert {
	/** Reads key name of the JSONObject params as the given type. */
	public static Object covert(Type type, Object params, String name) throws Exception {
		return covert(type, ((JSONObject) params).get(name));
	}

	/** A message value as the given type: int and boolean are parsed, String is the value's text. */
	public static Object covert(Type type, Object value) {
		if (type == int.class) {
			return Integer.parseInt(value.toString());
		}
		if (type == boolean.class) {
			return Boolean.parseBoolean(value.toString());
		}
		if (type == String.class) {
			return value.toString();
		}
		return value;
	}
}
