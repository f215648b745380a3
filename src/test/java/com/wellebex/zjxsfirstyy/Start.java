/*
 * Runs the app under Robolectric from the command line. The activity system property picks the
 * screen, with a leading dot meaning a class in the app's package, and every property named
 * e.something becomes a string extra named something. After the screen is set up, the main looper
 * is idled repeatedly so background replies can land. Then every visible text, and each visible
 * image that has an id, is printed depth-first.
 */
package com.wellebex.zjxsfirstyy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hospital.HospitalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start (see README): launches a screen as am start would and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		HospitalServer.start();
		Context context = RuntimeEnvironment.getApplication();
		String activity = System.getProperty("activity");
		// Without the property, the package's launcher activity is used; .activity.pay.PayActivity
		// expands to the full name under the app package.
		Intent intent = activity == null ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
				: new Intent().setClassName(context, activity.startsWith(".") ? context.getPackageName() + activity : activity);
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("e.")) {
				intent.putExtra(name.substring(2), System.getProperty(name));
			}
		}
		Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		// Twenty rounds of 100 ms give work on other threads about two seconds to post back before
		// printing.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden view is skipped together with all its children.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ImageView && view.getId() != View.NO_ID) {
			System.out.println("[" + view.getResources().getResourceEntryName(view.getId()) + "]");
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
