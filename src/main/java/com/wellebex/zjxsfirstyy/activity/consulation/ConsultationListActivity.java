/*
 * Shows a consultation's doctor name, doctor number and avatar URL as text, taken from the JSON in
 * the intent's data extra.
 */
package com.wellebex.zjxsfirstyy.activity.consulation;

import android.os.Bundle;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.medutilities.JsonUtils;
import com.wellebex.zjxsfirstyy.R;
import com.wellebex.zjxsfirstyy.base.HsBaseActivity;
import com.wellebex.zjxsfirstyy.manager.CommonManager;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_info)
public class ConsultationListActivity extends HsBaseActivity {
	@InjectView
	private TextView info_text;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject params) {
		// parseToData returns null when data is missing or unparsable. JsonUtils then gives null
		// for each field, which the concatenation prints as the word null.
		JSONObject data = CommonManager.parseToData(params);
		info_text.setText("咨询专家：" + JsonUtils.getStr(data, "doctor_name") + "\n医生编号：" + JsonUtils.getStr(data, "doctor_id")
				+ "\n头像：" + JsonUtils.getStr(data, "doctor_avatar_url"));
	}
}
