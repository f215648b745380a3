/*
 * Holds one report entry (reqNo, itemSubClass, itemClass and url) and converts it to and from
 * JSON. parseToList turns a response's "items" array into entries through the JSONObject
 * constructor. toJson writes the same four keys back, so an item picked on the list screen carries
 * over as the parameters of the detail screen.
 */
package com.wellebex.zjxsfirstyy.activity.report;

import com.medutilities.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String reqNo;
	private String itemSubClass;
	private String itemClass;
	private String url;

	public ReportData() {
		super();
	}

	/**
	 * Each field is read from the key of the same name. What a missing key yields is decided by
	 * JsonUtils.getStr.
	 */
	public ReportData(JSONObject json) {
		super();
		this.reqNo = JsonUtils.getStr(json, "reqNo");
		this.itemSubClass = JsonUtils.getStr(json, "itemSubClass");
		this.itemClass = JsonUtils.getStr(json, "itemClass");
		this.url = JsonUtils.getStr(json, "url");
	}

	/**
	 * Writes the four keys the JSONObject constructor reads, so new ReportData(x.toJson())
	 * rebuilds the same values.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "reqNo", this.reqNo);
		JsonUtils.put(json, "itemSubClass", this.itemSubClass);
		JsonUtils.put(json, "itemClass", this.itemClass);
		JsonUtils.put(json, "url", this.url);
		return json;
	}

	/**
	 * Returns an empty list, never null, when "items" is absent. For example, an array of three
	 * objects gives three entries in array order.
	 */
	public static List<ReportData> parseToList(JSONObject data) {
		List<ReportData> list = new ArrayList<ReportData>();
		JSONArray jsonArray = JsonUtils.getJsonArray(data, "items");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element is cast to JSONObject, so an element that is not an object throws
				// ClassCastException here.
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				ReportData reportData = new ReportData(jsonObject);
				list.add(reportData);
			}
		}
		return list;
	}

	public String getReqNo() {
		return reqNo;
	}

	public void setReqNo(String reqNo) {
		this.reqNo = reqNo;
	}

	public String getItemSubClass() {
		return itemSubClass;
	}

	public void setItemSubClass(String itemSubClass) {
		this.itemSubClass = itemSubClass;
	}

	public String getItemClass() {
		return itemClass;
	}

	public void setItemClass(String itemClass) {
		this.itemClass = itemClass;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
