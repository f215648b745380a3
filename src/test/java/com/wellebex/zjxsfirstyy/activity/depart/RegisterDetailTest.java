/*
 * Checks the registration detail screen against the local hospital server. Each test opens the
 * screen on the first registration of hospital.json with one field overridden, then reads views,
 * clicks buttons and waits for background answers. The screen's record is read straight from the
 * file, but cancelling changes only the server's in-memory copy. AppTest reloads that copy before
 * each test, and the cancel test depends on the two copies differing.
 */
package com.wellebex.zjxsfirstyy.activity.depart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.wellebex.zjxsfirstyy.R;
import com.wellebex.zjxsfirstyy.activity.pay.PayActivity;
import com.wellebex.zjxsfirstyy.application.AppTest;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterDetailTest extends AppTest {
	/**
	 * Reads the record from the same file the server loads and sets key to value, e.g.
	 * order_status 0 or status 1. It then opens the screen with module type 0 and the cancel label
	 * as its right-hand title text. Each call reads the file again, so an override never carries
	 * over to the next call.
	 */
	private static RegisterDetailActivity detail(String key, int value) throws Exception {
		JSONObject record = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/hospital.json")), "UTF-8"))
				.getJSONArray("registrations").getJSONObject(0).put(key, value);
		return open(RegisterDetailActivity.class, 0, "取消预约", record);
	}

	@Test
	public void detailShowsTheRecordItsImageAndThePayButtonByTheRule() throws Exception {
		final RegisterDetailActivity detail = detail("order_status", 0);
		// All ten texts are compared as one concatenation. A change in any field's format, or in
		// the order of the text() calls, breaks the whole assertion.
		assertEquals("20261216001第一医院2026-12-20 星期日上午\n  第12号张三心内科王明预约未支付5.00元2.0元",
				text(detail, R.id.reg_detail_credence_text) + text(detail, R.id.reg_hospital_text)
						+ text(detail, R.id.reg_detail_time_text) + text(detail, R.id.reg_detail_name_text)
						+ text(detail, R.id.reg_detail_dep_name_text) + text(detail, R.id.reg_detail_dr_name_text)
						+ text(detail, R.id.reg_detail_status_text) + text(detail, R.id.reg_pay_status_text)
						+ text(detail, R.id.reg_pay_text) + text(detail, R.id.reg_service_pay_text));
		// The image arrives from the server after the screen opens, so the test polls until the
		// view is shown before it checks for a drawable.
		waitFor(() -> detail.findViewById(R.id.reg_detail_image_view).getVisibility() == View.VISIBLE);
		assertTrue(((ImageView) detail.findViewById(R.id.reg_detail_image_view)).getDrawable() != null);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.reg_detail_gopay).getVisibility());
		// The changed pay setting is checked on a freshly opened screen, which must hide the pay
		// button even with order_status 0.
		setting("pay", 0);
		assertEquals(View.GONE, detail("order_status", 0).findViewById(R.id.reg_detail_gopay).getVisibility());
	}

	@Test
	public void payOpensThePayScreenWithTheOrder() throws Exception {
		RegisterDetailActivity detail = detail("order_status", 0);
		detail.findViewById(R.id.reg_detail_gopay).performClick();
		// The click only queues an intent; next() launches it so the pay screen's text can be
		// read.
		PayActivity pay = next(detail);
		assertTrue(text(pay, R.id.info_text).startsWith("科室：心内科\n医生：王明\n就诊时间：2026-12-20 08:00-08:30\n序号：第12号"));
	}

	@Test
	public void cancelAsksFirstThenCancelsOnceAndCloses() throws Exception {
		final RegisterDetailActivity detail = detail("status", 1);
		detail.findViewById(R.id.title_right).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否取消预约？", shadowOf(dialog).getMessage());
		// Declining must leave the registration untouched. Otherwise the later confirmation would
		// meet an already cancelled record, and the screen would not finish.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		detail.findViewById(R.id.title_right).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The cancel request runs in the background, and the screen finishes only after a
		// successful answer.
		waitFor(() -> detail.isFinishing());
		assertEquals("取消预约成功！", ShadowToast.getTextOfLatestToast());
		// The fresh screen reads status 1 from the file again. The server's copy was set to
		// cancelled above and is not reloaded until the next test, so the server refuses and this
		// screen must stay open.
		final RegisterDetailActivity again = detail("status", 1);
		again.findViewById(R.id.title_right).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "该预约已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}
}
