/*
 * Holds one answer option parsed by Gson, plus a local myTag field that no JSON key fills.
 */
package com.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnswerModel implements Serializable {


	@SerializedName("aid")
	public String aid="0";
	@SerializedName("answer")
	public String answer="0";

	public String myTag ="";

	

}
