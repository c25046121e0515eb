/*
 * Gson fills these three public strings from the title, price and description keys of a reply, and
 * the price stays text.
 */
package com.api.model;

import com.google.gson.annotations.SerializedName;

public class GetCMSPurchasePagesModel {
	@SerializedName("title")
	public String title;
	@SerializedName("price")
	public String price;
	@SerializedName("description")
	public String description;
}
