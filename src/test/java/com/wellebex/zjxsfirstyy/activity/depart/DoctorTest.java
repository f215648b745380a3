/*
 * Tests the doctor profile screen and the screens it opens, using helpers inherited from AppTest
 * to open activities, sign in, change settings and wait for asynchronous replies.
 */
package com.wellebex.zjxsfirstyy.activity.depart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.wellebex.zjxsfirstyy.R;
import com.wellebex.zjxsfirstyy.activity.consulation.ConsultationListActivity;
import com.wellebex.zjxsfirstyy.activity.user.SigninActivity;
import com.wellebex.zjxsfirstyy.application.AppTest;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DoctorTest extends AppTest {
	/**
	 * One doctor record shared by every test; tests derive variants by string replacement, such as
	 * flipping stored to true or expert to 0.
	 */
	private static final String DOCTOR = "{\"id\":\"D1\",\"name\":\"王明\",\"title\":\"主任医师\",\"goodAt\":\"冠心病\","
			+ "\"intro\":\"从医三十年\",\"expert\":1,\"stored\":false}";

	private static DoctorBriefActivity profile(int moduleType, String doctor) throws Exception {
		// The doctor is nested under doc next to a department id, the shape that
		// RegDoctorBaseActivity's doctor() unwraps.
		return open(DoctorBriefActivity.class, moduleType, null, "{\"depId\":\"K1\",\"doc\":" + doctor + "}");
	}

	@Test
	public void profileShowsTheDoctorItsTabAndTheRightButtonOfItsModule() throws Exception {
		// A doctor who is already followed is expected to show the unfollow label. Module 1 should
		// put the register label on the right button, and module 22 the consult label.
		DoctorBriefActivity brief = profile(1, DOCTOR.replace("false", "true"));
		assertEquals("王明主任医师冠心病取消关注", text(brief, R.id.doc_name) + text(brief, R.id.doc_title)
				+ text(brief, R.id.doc_good_at) + text(brief, R.id.doc_detail_care_text));
		for (String shown : new String[] { "医生介绍", "从医三十年" }) {
			ArrayList<View> views = new ArrayList<View>();
			brief.getWindow().getDecorView().findViewsWithText(views, shown, View.FIND_VIEWS_WITH_TEXT);
			assertTrue(shown, views.get(0).isShown());
		}
		assertEquals("预约挂号", text(brief, R.id.title_right));
		assertEquals("咨询专家", text(profile(22, DOCTOR), R.id.title_right));
		// With expert set to 0 in module 2, both the right button and the register button are
		// expected to be hidden.
		brief = profile(2, DOCTOR.replace("\"expert\":1", "\"expert\":0"));
		assertEquals(View.GONE, brief.findViewById(R.id.title_right).getVisibility());
		assertEquals(View.GONE, brief.findViewById(R.id.go_register).getVisibility());
	}

	@Test
	public void followNeedsSignInAndChangesOnlyWhenTheServerAgrees() throws Exception {
		// Following first sends the user to sign in; after that, each click is expected to toggle
		// the label once the server answers.
		final DoctorBriefActivity brief = profile(1, DOCTOR);
		brief.findViewById(R.id.btn_reg_doc).performClick();
		assertEquals(SigninActivity.class, started(brief));
		signIn();
		for (String label : new String[] { "取消关注", "关注", "取消关注" }) {
			brief.findViewById(R.id.btn_reg_doc).performClick();
			waitFor(() -> text(brief, R.id.doc_detail_care_text).equals(label));
		}
		// This second profile still holds stored false while the server already records the
		// follow. The click is expected to show the server's refusal toast and leave the follow
		// label unchanged.
		DoctorBriefActivity stale = profile(1, DOCTOR);
		stale.findViewById(R.id.btn_reg_doc).performClick();
		waitFor(() -> "已关注该医生".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("关注", text(stale, R.id.doc_detail_care_text));
	}

	@Test
	public void registerFetchesTheScheduleFirstUnlessDoctorModeIsOne() throws Exception {
		final DoctorBriefActivity brief = profile(1, DOCTOR);
		// The register button is expected to fetch the schedule before it opens the registration
		// screen, whose list then shows one morning slot with five places left.
		brief.findViewById(R.id.go_register).performClick();
		waitFor(() -> shadowOf(brief).peekNextStartedActivity() != null);
		RegDoctorBaseActivity register = next(brief);
		assertEquals("王明", text(register, R.id.doc_name));
		assertEquals("2026-12-20 上午 余号5\n", text(register, R.id.reg_schedule));
		// With doctor_mode set to 1, the right button is expected to open the next screen at once,
		// with module 2 and the doctor id passed as docId.
		setting("doctor_mode", 1);
		brief.findViewById(R.id.title_right).performClick();
		Intent direct = shadowOf(brief).getNextStartedActivity();
		assertEquals(2, direct.getIntExtra("moduleType", 0));
		assertEquals("D1", new JSONObject(direct.getStringExtra("data")).getString("docId"));
	}

	@Test
	public void consultOpensTheConsultationForTheDoctorShown() throws Exception {
		// Here the data extra is the bare doctor, not nested under doc.
		DoctorBriefActivity brief = open(DoctorBriefActivity.class, 22, null, DOCTOR);
		brief.findViewById(R.id.title_right).performClick();
		ConsultationListActivity consultation = next(brief);
		assertTrue(text(consultation, R.id.info_text).startsWith("咨询专家：王明\n医生编号：D1"));
	}
}
