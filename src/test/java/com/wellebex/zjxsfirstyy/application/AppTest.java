/*
 * Base class for the app's Robolectric tests. Before each test it drops the app settings and
 * reloads the local hospital server's data. It provides helpers to change a setting, poll until a
 * background answer arrives, read a text view, and open or follow activities. Screens are opened
 * through ReportEnterActivity's openActivity, and next() launches the intent an activity started,
 * consuming it from the shadow's queue. signIn() goes through the real sign-in screen, so tests
 * that need a session call it first.
 */
package com.wellebex.zjxsfirstyy.application;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.zjxsfirstyy.R;
import com.wellebex.zjxsfirstyy.activity.report.ReportEnterActivity;
import com.wellebex.zjxsfirstyy.manager.CommonManager;

import hospital.HospitalServer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Before
	public void startServer() throws Exception {
		// Dropping the static settings and reloading the server's data and sessions gives every
		// test the same starting state. The server itself is started only on the first call.
		AppConfig.settings = null;
		HospitalServer.start();
	}

	protected static void setting(String name, Object value) throws Exception {
		// Writes into the settings map the app uses; screens opened after this call must see the
		// value.
		AppConfig.settings(RuntimeEnvironment.getApplication()).put(name, value);
	}

	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 500 times, 10 ms apart, which is about five seconds. Each pass runs what was
		// posted to the main looper, where CloudUtils delivers answers. The final assertTrue fails
		// the test if the condition never held.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static Class<?> started(Activity from) throws Exception {
		// Consumes the next started intent and returns its target class. It throws
		// NullPointerException if nothing was started.
		return Class.forName(shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T launch(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() creates, starts and resumes the activity and makes it visible, so its views are
		// laid out and clickable.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T next(Activity from) throws Exception {
		return launch(shadowOf(from).getNextStartedActivity());
	}

	protected static <T extends Activity> T open(Class<?> type, int moduleType, String rightText, Object data) throws Exception {
		ReportEnterActivity launcher = Robolectric.setupActivity(ReportEnterActivity.class);
		// data is passed as text, so a JSONObject and a JSON string are handled alike. The style
		// carries the target class, module type and rightText, and its other arguments are fixed.
		launcher.openActivity(launcher.makeStyle(type, moduleType, "标题", "back", "返回", null, rightText), String.valueOf(data));
		return next(launcher);
	}

	protected static void signIn() throws Exception {
		Activity launcher = Robolectric.setupActivity(ReportEnterActivity.class);
		// Any non-empty phone and password get a session from the local server. The screen
		// finishing means that answer has been handled.
		CommonManager.gotoSignin(launcher);
		final Activity signin = next(launcher);
		((EditText) signin.findViewById(R.id.signin_phone)).setText("13800000000");
		((EditText) signin.findViewById(R.id.signin_password)).setText("secret");
		signin.findViewById(R.id.signin_button).performClick();
		waitFor(() -> signin.isFinishing());
	}
}
