/*
 * Holds one flashcard topic row from Gson, with its free, premium and total card counts kept as
 * strings.
 */
package com.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlashcardListModel implements Serializable {


	@SerializedName("tpid")
	public String tpid;
	@SerializedName("tpname")
	public String tpname;
	/**
	 * Defaults to "2" when the key is absent.
	 */
	@SerializedName("tpispremium")
	public String tpispremium = "2";
	@SerializedName("totalfreefc")
	public String totalfreefc;
	@SerializedName("totalprefc")
	public String totalprefc;
	@SerializedName("totalfc")
	public String totalfc;

}
