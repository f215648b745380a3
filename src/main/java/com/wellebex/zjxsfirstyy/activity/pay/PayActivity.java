/*
 * Shows a summary of one order as text: department, doctor, visit date and time, queue number,
 * fees, patient and creation time. All of it is read from nested objects in the data extra.
 */
package com.wellebex.zjxsfirstyy.activity.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.medutilities.JsonUtils;
import com.wellebex.zjxsfirstyy.R;
import com.wellebex.zjxsfirstyy.base.HsBaseActivity;
import com.wellebex.zjxsfirstyy.manager.CommonManager;

import org.json.JSONObject;

/** The order to pay. Payment itself is a billing service and is not built here. */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_info)
public class PayActivity extends HsBaseActivity {
	@InjectView
	private TextView info_text;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject params) {
		JSONObject order = CommonManager.parseToData(params);
		// Every lookup goes through JsonUtils, so a missing nested object or key prints as null
		// instead of throwing.
		JSONObject expect = JsonUtils.getJson(order, "expect");
		// Index and fees are read as text, so a numeric index 7 shows as 第7号 and amounts appear
		// exactly as the server sent them.
		info_text.setText("科室：" + JsonUtils.getStr(JsonUtils.getJson(order, "department"), "name")
				+ "\n医生：" + JsonUtils.getStr(JsonUtils.getJson(order, "doctor"), "name")
				+ "\n就诊时间：" + JsonUtils.getStr(expect, "date") + " " + JsonUtils.getStr(expect, "time")
				+ "\n序号：第" + JsonUtils.getStr(expect, "index") + "号"
				+ "\n挂号费：" + JsonUtils.getStr(expect, "regFee") + "元 服务费：" + JsonUtils.getStr(expect, "serviceFee")
				+ "元 合计：" + JsonUtils.getStr(expect, "cost") + "元"
				+ "\n就诊人：" + JsonUtils.getStr(JsonUtils.getJson(order, "patient"), "name")
				+ "\n下单时间：" + JsonUtils.getStr(order, "created"));
	}
}
