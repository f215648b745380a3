/*
 * Adds one tab whose page shows the intro text from the given doctor JSON, or empty text when
 * intro is missing.
 */
package com.wellebex.zjxsfirstyy.fragment;

import android.widget.TextView;

import com.medutilities.JsonUtils;

import org.json.JSONObject;

public class DocBriefTabFragment extends AbsTabFragment {
	@Override
	public void setup(JSONObject json) {
		TextView intro = new TextView(getActivity());
		intro.setText(JsonUtils.getStr(json, "intro"));
		addTab("医生介绍", intro);
	}
}
