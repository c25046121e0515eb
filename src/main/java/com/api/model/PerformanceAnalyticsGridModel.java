/*
 * Holds one analytics grid cell, from JSON or built directly through the constructor. Because the
 * class has no no-argument constructor, Gson creates instances without running the field
 * initializers, so a missing key leaves its field null, not "0" or "".
 */
package com.api.model;

import com.google.gson.annotations.SerializedName;

public class PerformanceAnalyticsGridModel {
	@SerializedName("id")
	public String id;
	@SerializedName("title")
	public String title = "";
	/**
	 * The JSON key is spelled persantage and maps to percentage.
	 */
	@SerializedName("persantage")
	public String percentage = "0";
	@SerializedName("subtitle")
	public String subtitle = "";
	@SerializedName("correct")
	public String correct = "0";
	@SerializedName("attempted")
	public String attempted = "0";
	@SerializedName("users")
	public String users = "0";
	@SerializedName("isusers")
	public String isusers = "0";

	/**
	 * Sets every field except subtitle, which keeps its initializer "" when built this way.
	 */
	public PerformanceAnalyticsGridModel(String id, String title, String percentage, String correct, String attempted, String users, String isusers) {
		this.id = id;
		this.title = title;
		this.percentage = percentage;
		this.correct = correct;
		this.attempted = attempted;
		this.users = users;
		this.isusers = isusers;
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

	public String getCorrect() {
		return correct;
	}

	public String getAttempted() {
		return attempted;
	}

	public String getUsers() {
		return users;
	}

	public String getIsusers() {
		return isusers;
	}
}
