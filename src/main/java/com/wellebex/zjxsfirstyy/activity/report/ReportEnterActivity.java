/*
 * Entry screen that lets the user choose between the two report kinds. Each of the two rows is
 * bound to click. Click opens ReportValiCardActivity with reportType 1 for report_sh_rela or 2 for
 * report_yx_rela, each with its own title.
 */
package com.wellebex.zjxsfirstyy.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.zjxsfirstyy.R;
import com.wellebex.zjxsfirstyy.base.HsBaseActivity;
import com.medutilities.JsonUtils;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_report_enter)
public class ReportEnterActivity extends HsBaseActivity {
	@InjectAll
	Views vs;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject params) {

	}

	/**
	 * A fresh JSON object is built on each click. A view can match at most one of the two checks,
	 * so each click opens at most one screen.
	 */
	public void click(View v) {
		JSONObject json = new JSONObject();
		if (v == vs.report_sh_rela) {    //检查
			JsonUtils.put(json, "reportType", 1);
			openActivity(makeStyle(ReportValiCardActivity.class, 16, "检查报告单", "back", "返回", null, null), json.toString());
		}
		if (v == vs.report_yx_rela) {    //检验
			JsonUtils.put(json, "reportType", 2);
			openActivity(makeStyle(ReportValiCardActivity.class, 16, "检验报告单", "back", "返回", null, null), json.toString());
		}
	}

	/**
	 * The injection library routes both rows' clicks to the method named "click".
	 */
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout report_sh_rela;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout report_yx_rela;
	}
}
