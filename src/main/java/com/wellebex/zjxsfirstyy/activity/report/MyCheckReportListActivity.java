/*
 * Lists the report items returned by the report query and lets the user open one.
 * renderContentView reads the patient name, the id and reportType from the parsed parameters, then
 * builds ReportData items from the "items" array. It either shows a no-data image or binds the
 * items through ReportListAdapter. Tapping a row turns that item back into JSON, adds the stored
 * reportType and opens MyCheckReportItemActivity, which loads the item's url field.
 */
package com.wellebex.zjxsfirstyy.activity.report;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.zjxsfirstyy.R;
import com.wellebex.zjxsfirstyy.base.HsBaseActivity;
import com.wellebex.zjxsfirstyy.manager.CommonManager;
import com.medutilities.JsonUtils;

import java.util.List;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_report_list)
public class MyCheckReportListActivity extends HsBaseActivity {
	@InjectAll
	Views vs;
	/**
	 * Kept from the launch parameters so that each item click can pass it on to the detail page.
	 */
	private int reportType;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject params) {
		JSONObject object = CommonManager.parseToData(params);
		reportType = JsonUtils.getInt(object, "reportType");
		String name = JsonUtils.getStr(object, "patName");
		String idNum = JsonUtils.getStr(object, "PatIdNum");
		// The id shown comes from "PatIdNum", which the query screen fills with the picked
		// patient's access id or, failing that, the typed id number.
		vs.report_patient_id.setText(idNum);
		vs.report_patient_name.setText(name);
		List<ReportData> list = ReportData.parseToList(object);
		// An empty list, which includes a response without "items", hides the list and the error
		// image and shows only the no-data image.
		if (list.size() == 0) {
			vs.comlist.setVisibility(View.GONE);
			vs.img_error.setVisibility(View.GONE);
			vs.img_no_data.setVisibility(View.VISIBLE);
		} else {
			ReportListAdapter adapter = new ReportListAdapter(this, list);
			vs.comlist.setAdapter(adapter);
			vs.comlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The item is read through the clicked list's adapter at click time, so the
					// position maps to the adapter's current data.
					ReportListAdapter listAdapter = (ReportListAdapter) parent.getAdapter();
					ReportData data = (ReportData) listAdapter.getItem(position);
					JSONObject json = data.toJson();
					JsonUtils.put(json, "reportType", reportType);
					openActivity(makeStyle(MyCheckReportItemActivity.class, 17, "检查项详情", "back", "返回", null, null), json.toString());
				}
			});
		}
	}

	/**
	 * Renders each ReportData as one row, with itemSubClass as its title and backgrounds that
	 * alternate by position.
	 */
	public class ReportListAdapter extends CustomListAdapter<ReportData> {

		public ReportListAdapter(Context context, List<ReportData> data) {
			super(context, data);
		}

		/**
		 * Removes the entry at position from the adapter's data, but only when that data is set.
		 */
		public void delItem(int position) {
			if (mData != null)
				mData.remove(position);
		}

		private TextView checkTitleTextView;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused. The title view is looked up again on each call because no
			// view holder is kept.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_mycheckreport, null);
			}
			checkTitleTextView = convertView.findViewById(R.id.item_check_list_title);
			ReportData rlData = (ReportData) getItem(position);
			checkTitleTextView.setText(rlData.getItemSubClass());
			int color = convertView.getResources().getColor(R.color.list_item_bg1);
			// Even positions get list_item_bg2 and odd ones list_item_bg1, e.g. row 0 bg2, row 1
			// bg1, row 2 bg2.
			if (position % 2 == 0) {
				color = convertView.getResources().getColor(R.color.list_item_bg2);
			}
			convertView.setBackgroundColor(color);
			return convertView;
		}
	}

	class Views {
		private TextView report_patient_name;
		private TextView report_patient_id;
		private ListView comlist;
		private ImageView img_no_data;
		private ImageView img_error;
	}
}
