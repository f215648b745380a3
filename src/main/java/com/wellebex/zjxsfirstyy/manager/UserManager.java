/*
 * Keeps the sign-in session as one string in the user preferences; any stored non-null value
 * counts as signed in.
 */
package com.wellebex.zjxsfirstyy.manager;

import android.content.Context;

public class UserManager {
	public static boolean isSignin(Context ctx) {
		return getSession(ctx) != null;
	}

	public static String getSession(Context ctx) {
		return ctx.getSharedPreferences("user", Context.MODE_PRIVATE).getString("session", null);
	}

	public static void signin(Context ctx, String session) {
		// Storing null removes the key, which signs the user out.
		ctx.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("session", session).apply();
	}
}
