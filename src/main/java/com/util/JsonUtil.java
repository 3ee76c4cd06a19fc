/*
 * Serialises any object to JSON with a new Gson instance on each call.
 */
package com.util;

import com.google.gson.Gson;

/**
 * 对象转 JSON 字符串
 */
public class JsonUtil {

	public static String toJson(Object obj) {
		return new Gson().toJson(obj);
	}
}
