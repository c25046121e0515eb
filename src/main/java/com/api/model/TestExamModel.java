/*
 * Holds one test item as an id and its content text.
 */
package com.api.model;

import com.google.gson.annotations.SerializedName;

public class TestExamModel {


	@SerializedName("id")
	public String id;

	@SerializedName("content")
	public String content;
}
