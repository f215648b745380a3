/*
 * Holds app-wide settings and small stored values: a JSON settings object loaded lazily from the
 * raw version resource, two saved report records in the app preferences, and the session cookie
 * for web pages. Code must call settings(ctx) rather than read the field, because the field stays
 * null until the first load. UrlConfig reads the server address from it.
 */
package com.wellebex.zjxsfirstyy.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import com.medutilities.JsonUtils;
import com.wellebex.zjxsfirstyy.R;
import com.wellebex.zjxsfirstyy.manager.UserManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
	static JSONObject settings;

	static JSONObject settings(Context ctx) {
		// Loaded once per process and then cached; a missing resource or bad JSON throws
		// IllegalStateException instead of producing empty settings.
		if (settings == null) {
			try {
				settings = new JSONObject(new String(ctx.getResources().openRawResource(R.raw.version).readAllBytes(), "UTF-8"));
			} catch (IOException | JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return settings;
	}

	public static int versionParamInteger(Context ctx, String name) {
		return JsonUtils.getInt(settings(ctx), name);
	}

	public static boolean isPayEnabled(Context ctx) {
		// Pay is on only when the pay value is exactly 1; a missing key reads as 0.
		return versionParamInteger(ctx, "pay") == 1;
	}

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences("app", Context.MODE_PRIVATE);
	}

	public static String getLastReport(Context ctx) {
		// Returns an empty string, not null, when nothing has been saved; the two records are kept
		// under separate keys.
		return prefs(ctx).getString("last_report", "");
	}

	public static String getLastReportTwo(Context ctx) {
		return prefs(ctx).getString("last_report_two", "");
	}

	public static void setLastReport(Context ctx, String name, String idNum, String card) {
		saveReport(ctx, "last_report", name, idNum, card);
	}

	public static void setLastReportTwo(Context ctx, String name, String idNum, String card) {
		saveReport(ctx, "last_report_two", name, idNum, card);
	}

	private static void saveReport(Context ctx, String key, String name, String idNum, String card) {
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "name", name);
		JsonUtils.put(json, "idNum", idNum);
		JsonUtils.put(json, "card", card);
		// Each save replaces the whole record for its key, and apply writes it in the background.
		prefs(ctx).edit().putString(key, json.toString()).apply();
	}

	public static void synCookies(Context ctx, String url) {
		// Only a signed-in user gets a cookie; otherwise the existing cookies are left untouched.
		if (UserManager.isSignin(ctx)) {
			CookieManager.getInstance().setCookie(url, "session=" + UserManager.getSession(ctx));
		}
	}
}
