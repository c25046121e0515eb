/*
 * Holds one analytics list row. Gson fills it without running the initializers, because there is
 * no no-argument constructor, so an absent key gives null.
 */
package com.api.model;

import com.google.gson.annotations.SerializedName;

public class PerformanceAnalyticsListModel {
	@SerializedName("id")
	public String id;

	@SerializedName("title")
	public String title = "";
	/**
	 * The JSON key subtitle maps to detail.
	 */
	@SerializedName("subtitle")
	public String detail;
	@SerializedName("persantage")
	public String percentage = "0";

	public PerformanceAnalyticsListModel(String id, String title, String detail, String percentage) {
		this.id = id;
		this.title = title;
		this.detail = detail;
		this.percentage = percentage;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPercentage() {
		return percentage;
	}

	public String getDetail() {
		return detail;
	}
}
