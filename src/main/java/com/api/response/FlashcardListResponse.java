/*
 * Gson model of a flashcard list reply: total defaults to "0" when missing, and data holds
 * FlashcardListModel entries.
 */
package com.api.response;

import com.api.model.FlashcardListModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlashcardListResponse extends CommonResponse {

    @SerializedName("total")
    public String total = "0";

    @SerializedName("data")
    public ArrayList<FlashcardListModel> arrayListFlashcardListModel;

}
