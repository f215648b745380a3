package com.wellebex.zjxsfirstyy.activity.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wellebex.zjxsfirstyy.R;
import com.wellebex.zjxsfirstyy.application.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ReportEnterActivityTest extends AppTest {
	@Test
	public void eachRowOpensTheFormWithItsReportType() throws Exception {
		ReportEnterActivity enter = Robolectric.setupActivity(ReportEnterActivity.class);
		int[] rows = { R.id.report_sh_rela, R.id.report_yx_rela };
		for (int type = 1; type <= 2; type++) {
			enter.findViewById(rows[type - 1]).performClick();
			Intent intent = shadowOf(enter).getNextStartedActivity();
			assertEquals(ReportValiCardActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(type, new JSONObject(intent.getStringExtra("data")).getInt("reportType"));
		}
	}
}
