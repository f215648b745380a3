/*
 * Wraps a registration record's JSON object and reads each field by its key through JsonUtils.
 * Absent text fields come back null and absent number fields come back 0. The no-argument
 * constructor starts from an empty object, and a null object is replaced the same way, so no
 * getter throws.
 */
package com.wellebex.medclientengine.object;

import com.medutilities.JsonUtils;

import org.json.JSONObject;

public class RegisterData {
	private final JSONObject json;

	public RegisterData() {
		this(new JSONObject());
	}

	public RegisterData(JSONObject json) {
		this.json = json == null ? new JSONObject() : json;
	}

	public String getID() {
		return JsonUtils.getStr(json, "id");
	}

	public String getAccRegId() {
		return JsonUtils.getStr(json, "accRegId");
	}

	public String getHospName() {
		return JsonUtils.getStr(json, "hospName");
	}

	public String getDate() {
		return JsonUtils.getStr(json, "date");
	}

	public String getDay() {
		return JsonUtils.getStr(json, "day");
	}

	public String getTime() {
		return JsonUtils.getStr(json, "time");
	}

	public int getShift() {
		return JsonUtils.getInt(json, "shift");
	}

	public int getIndex() {
		return JsonUtils.getInt(json, "index");
	}

	public String getXdTime() {
		return JsonUtils.getStr(json, "xdTime");
	}

	public String getName() {
		return JsonUtils.getStr(json, "name");
	}

	public String getPhone() {
		return JsonUtils.getStr(json, "phone");
	}

	public String getSex() {
		return JsonUtils.getStr(json, "sex");
	}

	public String getCard() {
		return JsonUtils.getStr(json, "card");
	}

	public String getDepName() {
		return JsonUtils.getStr(json, "depName");
	}

	public String getDrName() {
		return JsonUtils.getStr(json, "drName");
	}

	public int getStatus() {
		return JsonUtils.getInt(json, "status");
	}

	/**
	 * Reads the order_status key, which is separate from status above; both give 0 when missing.
	 */
	public int getorder_status() {
		return JsonUtils.getInt(json, "order_status");
	}

	/**
	 * Cost and the two fee fields are read as text, so no numeric parsing or rounding happens
	 * here.
	 */
	public String getCost() {
		return JsonUtils.getStr(json, "cost");
	}

	public String getService_fee() {
		return JsonUtils.getStr(json, "service_fee");
	}

	public String getReg_fee() {
		return JsonUtils.getStr(json, "reg_fee");
	}

	public String getPassword() {
		return JsonUtils.getStr(json, "password");
	}

	/**
	 * Returns the wrapped object itself, not a copy as DoctorData does, so changes made to it show
	 * in this object's getters.
	 */
	public JSONObject toJson() {
		return json;
	}
}
