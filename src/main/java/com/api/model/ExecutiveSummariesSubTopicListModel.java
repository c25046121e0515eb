/*
 * Holds one executive-summary item parsed by Gson. Every field starts as a string, so a missing
 * JSON key leaves a default instead of null.
 */
package com.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExecutiveSummariesSubTopicListModel implements Serializable {
	@SerializedName("esid")
	public String esid = "";
	@SerializedName("estitle")
	public String estitle = "";
	@SerializedName("estpid")
	public String estpid = "";
	@SerializedName("tpname")
	public String tpname = "";
	@SerializedName("esexplanation")
	public String esexplanation = "";
	/**
	 * Defaults to "2" when the reply omits esispremium.
	 */
	@SerializedName("esispremium")
	public String esispremium = "2";
	@SerializedName("esisread")
	public String esisread =  "0";
}
