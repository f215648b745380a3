/*
 * Query form for a patient's reports of the kind given by reportType (1 or 2). On start it fills
 * in the name, id number and card from the last query saved for that kind, and sets the date range
 * from one month ago to today. Tapping the name opens a patient picker chosen by patient_mode, and
 * onActivityResult writes the picked patient into the three fields. Submit saves the fields as the
 * new last query, sends a GET request for the date range and, on success, opens
 * MyCheckReportListActivity with the response plus reportType, the name and a patient id.
 */
package com.wellebex.zjxsfirstyy.activity.report;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.medclientuikit.listener.OnClickEffectiveListener;
import com.wellebex.medclientuikit.ui.widget.ClearEditText;
import com.wellebex.medclientuikit.ui.widget.time.JudgeDate;
import com.wellebex.medclientuikit.ui.widget.time.ScreenInfo;
import com.wellebex.medclientuikit.ui.widget.time.WheelMain;
import com.wellebex.zjxsfirstyy.R;
import com.wellebex.zjxsfirstyy.activity.patient.PatientListReturnActivity;
import com.wellebex.zjxsfirstyy.activity.patient.manager.ManagerPatientListForSearchActivity;
import com.wellebex.zjxsfirstyy.application.AppConfig;
import com.wellebex.zjxsfirstyy.application.UrlConfig;
import com.wellebex.zjxsfirstyy.base.HsBaseActivity;
import com.wellebex.zjxsfirstyy.manager.CommonManager;
import com.wellebex.zjxsfirstyy.manager.UserManager;
import com.medutilities.JsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_valireport)
public class ReportValiCardActivity extends HsBaseActivity {
	@InjectAll
	Views vs;
	private WheelMain wheelMain;
	/**
	 * Shared by selectTime to parse the text of a date field, using the same yyyy-MM-dd pattern
	 * that JudgeDate checks for.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);
	/**
	 * Stays -1 until it is read from the version config. Only the values 1 and 2 open a patient
	 * picker.
	 */
	private int patient_mode = -1;
	/**
	 * Set only when a patient comes back from the picker. It stays null when the fields were typed
	 * or restored from the saved query.
	 */
	private PatientDataNew patientSelected;
	private int reportType;

	@Override
	@SuppressLint("SimpleDateFormat")
	public void renderContentView(Bundle savedInstanceState, JSONObject params) {
		patient_mode = AppConfig.versionParamInteger(mThis, "patient_mode");
		JSONObject object = CommonManager.parseToData(params);
		reportType = JsonUtils.getInt(object, "reportType");
		String shuju = null;
		// Each report kind has its own saved last query.
		if (reportType == 1) {
			shuju = AppConfig.getLastReport(this);
		} else if (reportType == 2) {
			shuju = AppConfig.getLastReportTwo(this);
		}
		try {
			if (!shuju.isEmpty()) {
				// A saved string that is not valid JSON is logged, and the three fields stay
				// empty.
				JSONObject jsonObject = new JSONObject(shuju);
				vs.user_name.setText(JsonUtils.getStr(jsonObject, "name"));
				vs.report_id_num.setText(JsonUtils.getStr(jsonObject, "idNum"));
				vs.report_card.setText(JsonUtils.getStr(jsonObject, "card"));
			}
		} catch (JSONException e) {
			Ioc.getIoc().getLogger().e(e);
			e.printStackTrace();
		}
		vs.user_date_start.setOnClickListener(requestStartDate);
		vs.user_date_end.setOnClickListener(requestEndDate);

		Calendar calendarStart = Calendar.getInstance();
		Calendar calendarEnd = Calendar.getInstance();
		// Calendar.add moves back one month and clamps the day to that month's last day when the
		// same day does not exist in it.
		calendarStart.add(Calendar.MONTH, -1);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date startDate = calendarStart.getTime();
		Date endDate = calendarEnd.getTime();
		String timeShowStart = sdf.format(startDate);
		String timeShowEnd = sdf.format(endDate);

		vs.user_date_start.setText(timeShowStart);
		vs.user_date_end.setText(timeShowEnd);
		// Not focusable, so no text can be typed into them. Their click listeners open the picker
		// instead.
		vs.user_date_start.setFocusable(false);
		vs.user_date_end.setFocusable(false);
	}

	public void click(View v) {
		// Choosing a patient requires being signed in. Request code 1000 links the picker's result
		// to onActivityResult.
		if (v == vs.user_name) {
			if (!UserManager.isSignin(this)) {
				CommonManager.gotoSignin(this);
				return;
			}
			if (patient_mode == 1) {
				openActivityForResult(1000, makeStyle(
						PatientListReturnActivity.class, 16,
						"就诊人信息列表", "back", "返回", null, "新增"), null);
			} else if (patient_mode == 2) {
				openActivityForResult(1000, makeStyle(
						ManagerPatientListForSearchActivity.class,
						16, "就诊人信息列表", "back", "返回", null, "新增"),
						null);
			}
		}
		// Read on every click but used only for the submit button. They are final so that the
		// success callback can capture them.
		final String name = vs.user_name.getText().toString().trim();
		final String idNum = vs.report_id_num.getText().toString().trim();
		final String card = vs.report_card.getText().toString().trim();
		if (v == vs.submit_button) {
			if (name.isEmpty() || idNum.isEmpty() || card.isEmpty()) {
				MessageUtils.showMessage(mThis, "相关信息不能为空");
			} else {
				JSONObject json = new JSONObject();
				// The query is saved for its report kind as soon as the form is complete, before
				// the request is sent, so a failed request still updates the saved values.
				if (reportType == 1) {
					AppConfig.setLastReport(this, name, idNum, card);
					JsonUtils.put(json, "sheetType", 1);
				} else if (reportType == 2) {
					AppConfig.setLastReportTwo(this, name, idNum, card);
					JsonUtils.put(json, "sheetType", 2);
				}
				// Note the key mapping: the id-number field goes out as "idCard" and the card
				// field as "patNo".
				JsonUtils.put(json, "idCard", idNum);
				JsonUtils.put(json, "patName", name);
				JsonUtils.put(json, "patNo", card);
				JsonUtils.put(json, "startTime", vs.user_date_start.getText().toString().trim());
				JsonUtils.put(json, "endTime", vs.user_date_end.getText().toString().trim());
				String url = UrlConfig.getRequestUrl(mThis, 1796, json);
				CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
					@InjectHttpErr
					protected void onfail(ResponseEntity e) {
						MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
					}

					@InjectHttpOk
					protected void onsuccess(ResponseEntity e) {
						JSONObject jsonObject = e.getResponse();
						// On success, the response gets the reportType, the name and a patient id,
						// which the list screen displays and passes on.
						if (e.isSuccessResult()) {
							JsonUtils.put(jsonObject, "reportType", reportType);
							JsonUtils.put(jsonObject, "patName", name);
							// fields may have been filled from the saved report without picking a patient
							JsonUtils.put(jsonObject, "PatIdNum", patientSelected != null ? patientSelected.getAccessPatId() : idNum);
							openActivity(makeStyle(MyCheckReportListActivity.class, 16, "我的检查项", "back", "返回", null, null), jsonObject.toString());
						} else {
							// Any result that is not a success shows the "msg" field from the
							// response.
							MessageUtils.showMessage(mThis, JsonUtils.getStr(jsonObject, "msg"));
						}
					}
				});
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The fields are cleared before the picked patient's values are written.
		if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
			vs.user_name.setText("");
			vs.report_id_num.setText("");
			vs.report_card.setText("");
			// The picked patient arrives as a Serializable under "data". The id-number field gets
			// getCardNo and the card field gets getHosPatCardNo.
			PatientDataNew patient = (PatientDataNew) data.getSerializableExtra("data");
			patientSelected = patient;
			vs.user_name.setText(patient.getPatientName());
			vs.report_id_num.setText(patient.getCardNo());
			vs.report_card.setText(patient.getHosPatCardNo());
		}
	}

	/**
	 * Kept as fields so that renderContentView can attach them to the two date fields directly,
	 * outside the injected click routing.
	 */
	public OnClickEffectiveListener requestStartDate = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
			selectTime(vs.user_date_start);
		}
	};
	public OnClickEffectiveListener requestEndDate = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
			selectTime(vs.user_date_end);
		}
	};

	/**
	 * Opens a wheel picker set to the field's current date, or to today when the text is not a
	 * yyyy-MM-dd date. The chosen value is written back to that same field only when the user
	 * confirms, and cancel leaves it unchanged.
	 */
	public void selectTime(final ClearEditText v) {
		View timepickerview = LayoutInflater.from(mThis).inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(mThis);
		// Stored in a field that each call replaces, and the confirm callback reads it. Only one
		// dialog is expected to be open at a time.
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		String time = v.getText().toString();
		Calendar calendar = Calendar.getInstance();
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				// If parsing fails, the calendar keeps today's date.
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// 年月日
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, e.g. March gives 2, and the value is passed to
		// initDateTimePicker unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDateTimePicker(year, month, day);
		new AlertDialog.Builder(mThis)
				.setTitle("选择时间")
				.setView(timepickerview)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								v.setText(wheelMain.getTime());
							}
						}).setNegativeButton("取消", null).show();

	}

	/**
	 * user_name and submit_button send their clicks to click. The date fields get their listeners
	 * in renderContentView.
	 */
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView user_name;
		private ClearEditText report_id_num;
		private ClearEditText report_card;
		private ClearEditText user_date_start;
		private ClearEditText user_date_end;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button submit_button;
	}
}
