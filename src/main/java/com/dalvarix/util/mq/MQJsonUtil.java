/*
 * Serializes any object to a JSON string with a fresh default Gson instance.
 */
package com.dalvarix.util.mq;

import com.google.gson.Gson;

public class MQJsonUtil {

	public static String toJson(Object object) {
		return new Gson().toJson(object);
	}
}
