/*
 * Downloads an image on a new thread into the cache directory, then reports the result on the main
 * thread through a TextResultHandler.
 */
package com.wellebex.zjxsfirstyy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.pc.ioc.app.Ioc;
import com.wellebex.medclientengine.handler.TextResultHandler;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class XCloudUtils {
	public static void downloadImage(Context ctx, final String url, final TextResultHandler handler) {
		// The file name comes from the URL's hashCode, so the same URL always reuses one cache
		// file, which each download overwrites.
		final File file = new File(ctx.getCacheDir(), "image" + url.hashCode());
		new Thread() {
			@Override
			public void run() {
				int status = 0;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					status = connection.getResponseCode();
					if (status == 200) {
						Files.copy(connection.getInputStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
				} catch (Exception e) {
					Ioc.getIoc().getLogger().e(e);
					// Any failure, such as a bad URL or a network error, reports status 0, which
					// TextResultHandler routes to onFailure.
					status = 0;
				}
				final int result = status;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// A 200 status passes the local file path; any other status passes the
						// original URL back instead.
						handler.onResult(result, result == 200 ? file.getPath() : url);
					}
				});
			}
		}.start();
	}
}
