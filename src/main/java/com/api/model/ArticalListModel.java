/*
 * Holds one article row parsed by Gson: its id, title, description, summary, and the id and name
 * of its topic, all as strings.
 */
package com.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticalListModel implements Serializable {


	@SerializedName("artid")
	public String artid;
	@SerializedName("arttitle")
	public String arttitle;
	@SerializedName("artdescription")
	public String artdescription;
	@SerializedName("artsummery")
	public String artsummery;
	@SerializedName("arttpid")
	public String arttpid;
	@SerializedName("arttopic")
	public String arttopic;
}
