/*
 * Hands out one shared Gson instance, built once when the class loads.
 */
package com.evtavio.utils;

import com.google.gson.Gson;

public class GsonFactory {
	private static Gson gson = new Gson();

	public static Gson getGsonInstance() {
		return gson;
	}
}
