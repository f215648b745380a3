/*
 * Lets the user pick one patient and returns that patient to the calling screen. It fetches the
 * patient list with request code 1002 and shows the names in a simple list. A tap puts the chosen
 * PatientDataNew in the data extra of a RESULT_OK result and finishes. The patients list and the
 * adapter's names are filled in the same loop, so a row position indexes both.
 */
package com.wellebex.zjxsfirstyy.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.medutilities.JsonUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.zjxsfirstyy.R;
import com.wellebex.zjxsfirstyy.application.UrlConfig;
import com.wellebex.zjxsfirstyy.base.HsBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_patient_list)
public class PatientListReturnActivity extends HsBaseActivity {
	@InjectView
	private ListView patient_list;
	private final List<PatientDataNew> patients = new ArrayList<PatientDataNew>();

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject params) {
		patient_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows exist only after success has filled patients, so a tapped position has a
				// matching entry.
				setResult(RESULT_OK, new Intent().putExtra("data", patients.get(position)));
				finish();
			}
		});
		// The empty JSON adds no parameters; UrlConfig still appends the code and, when the user
		// is signed in, the session.
		CloudUtils.sendGetRequest(UrlConfig.getRequestUrl(mThis, 1002, new JSONObject()), true, mThis, new JsonResultHandler() {
			@InjectHttpErr
			private void fail(ResponseEntity entity) {
				MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
			}

			@InjectHttpOk
			private void success(ResponseEntity entity) {
				// A reply that arrives but reports failure shows the server's message and leaves
				// the list without an adapter.
				if (!entity.isSuccessResult()) {
					MessageUtils.showMessage(mThis, entity.getMessage());
					return;
				}
				JSONArray array = JsonUtils.getJsonArray(entity.getResponse(), "patients");
				List<String> names = new ArrayList<String>();
				// A missing patients array leaves both lists empty; an entry that is not an object
				// becomes a patient whose fields are all null.
				for (int i = 0; array != null && i < array.length(); i++) {
					patients.add(new PatientDataNew(array.optJSONObject(i)));
					names.add(patients.get(i).getPatientName());
				}
				patient_list.setAdapter(new ArrayAdapter<String>(mThis, android.R.layout.simple_list_item_1, names));
			}
		});
	}
}
