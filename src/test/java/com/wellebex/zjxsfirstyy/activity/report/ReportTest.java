/*
 * Drives the report lookup flow against the local hospital server. The entry screen opens the
 * query form with a report type, and the form checks its fields and sends the query. The result
 * list then opens a report page in a WebView that carries the sign-in session as a cookie. Other
 * tests cover the form's date defaults and picker, failed queries, an empty result, and filling
 * the form from the patient list, which first needs a sign-in. The form is always opened through
 * AppTest.open with module type 16 and JSON data that holds only reportType.
 */
package com.wellebex.zjxsfirstyy.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.zjxsfirstyy.R;
import com.wellebex.zjxsfirstyy.activity.patient.PatientListReturnActivity;
import com.wellebex.zjxsfirstyy.activity.patient.manager.ManagerPatientListForSearchActivity;
import com.wellebex.zjxsfirstyy.activity.user.SigninActivity;
import com.wellebex.zjxsfirstyy.application.AppTest;
import com.wellebex.zjxsfirstyy.manager.UserManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReportTest extends AppTest {
	/**
	 * Opens the query form with no right-hand title text and data such as {"reportType":1}.
	 */
	private static ReportValiCardActivity form(int reportType) throws Exception {
		return open(ReportValiCardActivity.class, 16, null, "{\"reportType\":" + reportType + "}");
	}

	/**
	 * Sets name, ID number, card and a fixed date range into the five fields by index, so values
	 * and ids must stay in the same order.
	 */
	private static void fill(Activity form, String name, String idNum, String card) {
		String[] values = { name, idNum, card, "2026-11-01", "2026-12-31" };
		int[] ids = { R.id.user_name, R.id.report_id_num, R.id.report_card, R.id.user_date_start, R.id.user_date_end };
		for (int i = 0; i < ids.length; i++) {
			((TextView) form.findViewById(ids[i])).setText(values[i]);
		}
	}

	@Test
	public void eachRowOpensTheFormWithItsReportType() throws Exception {
		ReportEnterActivity enter = Robolectric.setupActivity(ReportEnterActivity.class);
		int[] rows = { R.id.report_sh_rela, R.id.report_yx_rela };
		// type runs 1 then 2 and picks rows[type - 1], so the first row must start the form with
		// reportType 1 and the second with 2. getNextStartedActivity consumes each intent, so the
		// second pass sees only the second click's intent.
		for (int type = 1; type <= 2; type++) {
			enter.findViewById(rows[type - 1]).performClick();
			Intent intent = shadowOf(enter).getNextStartedActivity();
			assertEquals(ReportValiCardActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(type, new JSONObject(intent.getStringExtra("data")).getInt("reportType"));
		}
	}

	@Test
	public void formDefaultsToLastMonthAndTheDialogWritesThePickedDate() throws Exception {
		final ReportValiCardActivity form = form(1);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar monthAgo = Calendar.getInstance();
		// The default start is today moved back one calendar month and the end is today, both in
		// yyyy-MM-dd.
		monthAgo.add(Calendar.MONTH, -1);
		assertEquals(format.format(monthAgo.getTime()), text(form, R.id.user_date_start));
		assertEquals(format.format(Calendar.getInstance().getTime()), text(form, R.id.user_date_end));
		((TextView) form.findViewById(R.id.user_date_end)).setText("2026-02-10");
		// The end field was set to 2026-02-10, so the picker must open on that date. getMonth is
		// zero-based, so 1 means February.
		form.findViewById(R.id.user_date_end).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		DatePicker picker = (DatePicker) shadowOf(dialog).getView();
		assertEquals(1, picker.getMonth());
		// Month 2 is March in DatePicker, so confirming must write 2026-03-05, with the month
		// one-based and the day padded to two digits.
		picker.updateDate(2026, 2, 5);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(form, R.id.user_date_end).equals("2026-03-05"));
	}

	@Test
	public void emptyDetailsSendNothing() throws Exception {
		ReportValiCardActivity form = form(1);
		// An empty ID number must stop the form with a toast before any request is sent or screen
		// started.
		fill(form, "张三", "", "A1001");
		form.findViewById(R.id.submit_button).performClick();
		assertEquals("相关信息不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void submitListsTheReportsAndATapOpensOneWithTheSessionCookie() throws Exception {
		// Signing in first gives a session, which the report page must later carry as a cookie.
		signIn();
		final ReportValiCardActivity form = form(1);
		fill(form, "张三", "330102199001011234", "A1001");
		form.findViewById(R.id.submit_button).performClick();
		// peek leaves the intent queued, so next() below can still launch it once the query answer
		// has arrived.
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		MyCheckReportListActivity list = next(form);
		assertEquals("张三", text(list, R.id.report_patient_name));
		assertEquals("330102199001011234", text(list, R.id.report_patient_id));
		ListView rows = list.findViewById(R.id.comlist);
		assertEquals(2, rows.getAdapter().getCount());
		// Row backgrounds alternate, starting with list_item_bg2 for row 0 and list_item_bg1 for
		// row 1.
		int[] colors = { R.color.list_item_bg2, R.color.list_item_bg1 };
		for (int i = 0; i < 2; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(list.getColor(colors[i]), ((ColorDrawable) row.getBackground()).getColor());
		}
		// Tapping row 1 must open the second report, whose page path ends in /report/R2.
		shadowOf(rows).performItemClick(1);
		MyCheckReportItemActivity item = next(list);
		String url = shadowOf((WebView) item.findViewById(R.id.report_webview)).getLastLoadedUrl();
		assertTrue(url.endsWith("/report/R2"));
		assertEquals("session=" + UserManager.getSession(item), CookieManager.getInstance().getCookie(url));
		// A new form for report type 1 comes back with the last card used for that type, while
		// type 2 starts empty, so the card is kept per report type.
		assertEquals("A1001", text(form(1), R.id.report_card));
		assertEquals("", text(form(2), R.id.report_card));
	}

	@Test
	public void aFailedQueryShowsTheServersMessageOrRequestFail() throws Exception {
		final ReportValiCardActivity form = form(2);
		// Card B9 must match no patient. The server then answers with HTTP 200 and success false,
		// so CloudUtils treats it as a normal answer and the form shows the server's message.
		fill(form, "张三", "330102199001011234", "B9");
		form.findViewById(R.id.submit_button).performClick();
		waitFor(() -> "未找到该就诊人".equals(ShadowToast.getTextOfLatestToast()));
		// The server setting now points at an address that is not expected to answer. CloudUtils
		// here sends any failed connection or non-200 status to the error handler, which must show
		// request_fail instead of a server message.
		setting("server", "http://localhost:1/app");
		form.findViewById(R.id.submit_button).performClick();
		waitFor(() -> form.getString(R.string.request_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void anEmptyListShowsOnlyTheNoDataImage() throws Exception {
		// Opened directly with an empty items array, the form of answer a query with no reports
		// would give.
		MyCheckReportListActivity list = open(MyCheckReportListActivity.class, 16, null, "{\"items\":[]}");
		assertEquals(View.GONE, list.findViewById(R.id.comlist).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.img_no_data).getVisibility());
	}

	@Test
	public void pickingAPatientNeedsSignInThenFillsTheFormFromThePatientList() throws Exception {
		ReportValiCardActivity form = form(1);
		// Without a session, tapping the name field must open sign-in instead of a patient list.
		form.findViewById(R.id.user_name).performClick();
		assertEquals(SigninActivity.class, started(form));
		signIn();
		// patient_mode picks which list the name field opens: 2 gives the manager search list, and
		// 1 gives the list that returns a picked patient.
		setting("patient_mode", 2);
		form = form(1);
		form.findViewById(R.id.user_name).performClick();
		assertEquals(ManagerPatientListForSearchActivity.class, started(form));
		setting("patient_mode", 1);
		final ReportValiCardActivity picker = form(1);
		picker.findViewById(R.id.user_name).performClick();
		Intent started = shadowOf(picker).getNextStartedActivity();
		// The picker is launched by hand from its intent, so its result is not routed back
		// automatically; receiveResult below hands it to the form.
		final PatientListReturnActivity patients = launch(started);
		final ListView rows = patients.findViewById(R.id.patient_list);
		// The patient list loads from the server after launch, so the test polls until the adapter
		// is set.
		waitFor(() -> rows.getAdapter() != null);
		assertEquals(1, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(0);
		shadowOf(picker).receiveResult(started, shadowOf(patients).getResultCode(), shadowOf(patients).getResultIntent());
		assertEquals("张三", text(picker, R.id.user_name));
		assertEquals("330102199001011234", text(picker, R.id.report_id_num));
		assertEquals("A1001", text(picker, R.id.report_card));
		picker.findViewById(R.id.submit_button).performClick();
		waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
		// After picking, the list must show P1001. When the fields are typed by hand, as in the
		// submit test, it shows the ID number instead.
		assertEquals("P1001", text(next(picker), R.id.report_patient_id));
	}

	@Test
	public void signInNeedsPhoneAndPassword() throws Exception {
		// Sign-in is launched directly, with the form as its context.
		SigninActivity signin = launch(new Intent(form(1), SigninActivity.class));
		signin.findViewById(R.id.signin_button).performClick();
		// The toast is checked without waiting, so it must come from the screen's own field check,
		// not from a server answer.
		assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());
		// signIn() uses its own sign-in screen, but isSignin is checked through this one's
		// context, so the session must be held app-wide.
		signIn();
		assertTrue(UserManager.isSignin(signin));
	}
}
