// Stand-in for the outside com.android.pc library (no package served): see README.
package com.android.pc.utilsplus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class CloudUtils {
	public static void sendGetRequest(String url, boolean showProgress, Activity activity, Object handler) {
		send("GET", url, showProgress, activity, handler);
	}

	public static void sendPostRequest(String url, boolean showProgress, Activity activity, Object handler) {
		send("POST", url, showProgress, activity, handler);
	}

	public static void sendDeleteRequest(String url, boolean showProgress, Activity activity, Object handler) {
		send("DELETE", url, showProgress, activity, handler);
	}

	private static void send(final String method, final String url, boolean showProgress, Activity activity, final Object handler) {
		final ProgressDialog progress = showProgress ? ProgressDialog.show(activity, "", "请稍候...") : null;
		new Thread() {
			@Override
			public void run() {
				JSONObject answer = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod(method);
					if (connection.getResponseCode() == 200) {
						answer = new JSONObject(new String(connection.getInputStream().readAllBytes(), "UTF-8"));
					}
				} catch (Exception e) {
					Ioc.getIoc().getLogger().e(e);
				}
				final ResponseEntity entity = new ResponseEntity(answer);
				final Class<? extends Annotation> mark = answer != null ? InjectHttpOk.class : InjectHttpErr.class;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (progress != null) {
							progress.dismiss();
						}
						for (Method method : handler.getClass().getDeclaredMethods()) {
							if (method.isAnnotationPresent(mark)) {
								try {
									method.setAccessible(true);
									method.invoke(handler, entity);
								} catch (ReflectiveOperationException e) {
									throw new IllegalStateException(e);
								}
							}
						}
					}
				});
			}
		}.start();
	}
}
