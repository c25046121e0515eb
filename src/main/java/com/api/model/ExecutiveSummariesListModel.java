/*
 * Holds one executive-summary topic parsed by Gson. Default values apply when a JSON key is
 * absent, because the implicit no-argument constructor runs the field initializers.
 */
package com.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExecutiveSummariesListModel implements Serializable {
	@SerializedName("tpid")
	public String tpid;
	@SerializedName("tpname")
	public String tpname;
	@SerializedName("tpsummary")
	public String tpsummary;
	/**
	 * Defaults to "1" when the reply omits tpispremium.
	 */
	@SerializedName("tpispremium")
	public String tpispremium = "1";
	@SerializedName("isresumable")
	public String isresumable = "0";
	@SerializedName("totalfreefc")
	public String totalfreefc;
	@SerializedName("totalfreees")
	public String totalfreees;
	@SerializedName("totalquestion")
	public String totalquestion;
	@SerializedName("totalprees")
	public String totalprees;
	@SerializedName("percentage")
	public String percentage = "0";

	//not coming from server
	public int eResTotalQuestions = 0;
	/**
	 * The eRes fields start at zero and are filled only by app code, never by the declared JSON
	 * keys.
	 */
	public int eResTotalAttempted = 0;
	public int eResTotalCorrect = 0;
	public float eResPercentage = 0f;
	/**
	 * Starts as the text "00:03" rather than a number.
	 */
	public String eResTime = "00:03";

}
