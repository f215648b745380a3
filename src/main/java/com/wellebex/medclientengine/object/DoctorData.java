/*
 * Wraps a doctor's JSON object and reads fields through JsonUtils. A null object becomes an empty
 * one, so every getter works and returns null, 0 or false.
 */
package com.wellebex.medclientengine.object;

import com.medutilities.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorData {
	private final JSONObject json;

	public DoctorData(JSONObject json) {
		this.json = json == null ? new JSONObject() : json;
	}

	public String getID() {
		return JsonUtils.getStr(json, "id");
	}

	public String getName() {
		return JsonUtils.getStr(json, "name");
	}

	public String getImage() {
		return JsonUtils.getStr(json, "image");
	}

	public int getExpert() {
		return JsonUtils.getInt(json, "expert");
	}

	/**
	 * Reads the object directly, so a missing stored key gives false.
	 */
	public boolean isStored() {
		return json.optBoolean("stored");
	}

	public void setStored(boolean stored) {
		JsonUtils.put(json, "stored", stored);
	}

	/**
	 * Returns a copy made by reparsing the text, so edits to it never reach this object or its
	 * stored flag.
	 */
	public JSONObject toJson() {
		try {
			return new JSONObject(json.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
