/*
 * Reads and writes org.json objects without throwing. A null object yields null, or 0 for ints,
 * and put prints a JSONException's trace and carries on.
 */
package com.medutilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	public static String getStr(JSONObject json, String key) {
		// isNull is true for both a missing key and JSON null, so either case gives null rather
		// than the empty or "null" text that optString would give.
		return json == null || json.isNull(key) ? null : json.optString(key);
	}

	public static int getInt(JSONObject json, String key) {
		return json == null ? 0 : json.optInt(key);
	}

	public static JSONObject getJson(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}

	public static JSONArray getJsonArray(JSONObject json, String key) {
		return json == null ? null : json.optJSONArray(key);
	}

	public static void put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
