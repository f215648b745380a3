/*
 * Parses the data extra back into JSON for screens, and opens the sign-in screen with its title
 * and back label.
 */
package com.wellebex.zjxsfirstyy.manager;

import android.content.Context;
import android.content.Intent;

import com.wellebex.zjxsfirstyy.activity.user.SigninActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonManager {
	public static JSONObject parseToData(JSONObject params) {
		try {
			// A missing data key, or text that is not a JSON object, gives null, so callers must
			// handle null.
			return params.has("data") ? new JSONObject(params.getString("data")) : null;
		} catch (JSONException e) {
			return null;
		}
	}

	public static void gotoSignin(Context ctx) {
		ctx.startActivity(new Intent(ctx, SigninActivity.class).putExtra("title", "登录").putExtra("leftText", "返回"));
	}
}
