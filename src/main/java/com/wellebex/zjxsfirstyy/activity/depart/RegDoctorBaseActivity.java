/*
 * Builds the doctor registration screen. It inflates reg_doctor into the base frame, fills the
 * doctor header, wraps the doctor in DoctorData and writes one line per schedule from the data
 * extra. The doctor may sit under a doc key or be the data object itself, and doctor() picks
 * whichever applies. Subclasses can show the favour button through needFavour and handle its
 * clicks in onClick.
 */
package com.wellebex.zjxsfirstyy.activity.depart;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.medutilities.JsonUtils;
import com.wellebex.medclientengine.object.DoctorData;
import com.wellebex.zjxsfirstyy.R;
import com.wellebex.zjxsfirstyy.base.HsBaseActivity;
import com.wellebex.zjxsfirstyy.manager.CommonManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegDoctorBaseActivity extends HsBaseActivity implements View.OnClickListener {
	protected DoctorData mDoctor;
	protected boolean is_goodAt = true;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject extras) {
		// The layout must be inflated before setDoctorTitle looks up its views, or findViewById
		// returns null.
		addMainView(R.layout.reg_doctor);
		JSONObject data = CommonManager.parseToData(extras);
		setDoctorTitle(data, is_goodAt);
		mDoctor = new DoctorData(doctor(data));
		StringBuilder text = new StringBuilder();
		JSONArray schedules = JsonUtils.getJsonArray(data, "schedules");
		// Each schedule becomes one line: date 2026-12-20, shift 1, left 5 gives "2026-12-20 上午
		// 余号5" followed by a newline. Any shift other than 1 gets the 下午 label, and an empty
		// result shows 暂无排班.
		for (int i = 0; schedules != null && i < schedules.length(); i++) {
			JSONObject schedule = schedules.optJSONObject(i);
			text.append(JsonUtils.getStr(schedule, "date")).append(JsonUtils.getInt(schedule, "shift") == 1 ? " 上午" : " 下午")
					.append(" 余号").append(JsonUtils.getInt(schedule, "left")).append('\n');
		}
		((TextView) findViewById(R.id.reg_schedule)).setText(text.length() == 0 ? "暂无排班" : text);
	}

	private static JSONObject doctor(JSONObject json) {
		// Returns the nested doc object when the key exists, or else the object itself, which may
		// be null.
		return json != null && json.has("doc") ? JsonUtils.getJson(json, "doc") : json;
	}

	protected void setDoctorTitle(JSONObject json, boolean is_goodAt) {
		JSONObject doctor = doctor(json);
		((TextView) findViewById(R.id.doc_name)).setText(JsonUtils.getStr(doctor, "name"));
		((TextView) findViewById(R.id.doc_title)).setText(JsonUtils.getStr(doctor, "title"));
		TextView goodAt = findViewById(R.id.doc_good_at);
		goodAt.setText(JsonUtils.getStr(doctor, "goodAt"));
		// is_goodAt is true by default; clearing the field before renderContentView runs hides the
		// specialty line.
		goodAt.setVisibility(is_goodAt ? View.VISIBLE : View.GONE);
		View favour = findViewById(R.id.btn_reg_doc);
		favour.setVisibility(needFavour() ? View.VISIBLE : View.GONE);
		// The listener is set even while the button is hidden; this class's onClick does nothing,
		// so subclasses override it.
		favour.setOnClickListener(this);
	}

	protected boolean needFavour() {
		return false;
	}

	@Override
	public void onClick(View v) {
	}
}
