/*
 * Builds a request URL from the server setting. It appends code, then every key of the given JSON
 * as a query parameter, then the session when signed in, so code 1001 with phone and password
 * gives server?code=1001&phone=…&password=….
 */
package com.wellebex.zjxsfirstyy.application;

import android.content.Context;
import android.net.Uri;

import com.wellebex.zjxsfirstyy.manager.UserManager;

import java.util.Iterator;

import org.json.JSONObject;

public class UrlConfig {
	public static String getRequestUrl(Context ctx, int code, JSONObject json) {
		Uri.Builder url = Uri.parse(AppConfig.settings(ctx).optString("server")).buildUpon();
		url.appendQueryParameter("code", String.valueOf(code));
		// Values are read with optString, so numbers are sent as text. The json argument must not
		// be null, since keys() is called on it directly.
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			url.appendQueryParameter(key, json.optString(key));
		}
		if (UserManager.isSignin(ctx)) {
			url.appendQueryParameter("session", UserManager.getSession(ctx));
		}
		return url.build().toString();
	}
}
