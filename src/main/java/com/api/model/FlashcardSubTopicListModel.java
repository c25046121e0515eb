/*
 * Holds one flashcard parsed by Gson, plus a local strTag that starts at "0" and is set only by
 * app code.
 */
package com.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlashcardSubTopicListModel implements Serializable {


	@SerializedName("fcid")
	public String fcid;
	@SerializedName("fctitle")
	public String fctitle;
	@SerializedName("fctpid")
	public String fctpid;
	@SerializedName("fcispremium")
	public String fcispremium ;
	@SerializedName("tpname")
	public String tpname ;
	@SerializedName("fcexplanation")
	public String fcexplanation;

	public String strTag = "0";

	

}
