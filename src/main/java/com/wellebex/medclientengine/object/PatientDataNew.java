/*
 * Copies four patient fields out of a JSON object into an immutable Serializable value that can
 * travel as an Intent extra. A null object or a missing key leaves that field null.
 */
package com.wellebex.medclientengine.object;

import com.medutilities.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class PatientDataNew implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String patientName;
	private final String cardNo;
	private final String hosPatCardNo;
	private final String accessPatId;

	public PatientDataNew(JSONObject json) {
		patientName = JsonUtils.getStr(json, "patientName");
		cardNo = JsonUtils.getStr(json, "cardNo");
		hosPatCardNo = JsonUtils.getStr(json, "hosPatCardNo");
		accessPatId = JsonUtils.getStr(json, "accessPatId");
	}

	public String getPatientName() {
		return patientName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getHosPatCardNo() {
		return hosPatCardNo;
	}

	public String getAccessPatId() {
		return accessPatId;
	}
}
