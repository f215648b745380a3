// Stand-in for the outside com.android.pc library (no package served): see README.
package com.android.pc.ioc.internet;

import org.json.JSONObject;

public class ResponseEntity {
	private final JSONObject response;

	public ResponseEntity(JSONObject response) {
		this.response = response;
	}

	public JSONObject getResponse() {
		return response;
	}

	public boolean isSuccessResult() {
		return response.optBoolean("success");
	}

	public String getMessage() {
		return response.optString("msg");
	}
}
