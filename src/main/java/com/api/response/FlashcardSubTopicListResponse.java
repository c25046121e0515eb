/*
 * Gson model of a flashcard sub-topic list reply: total stays "0" if absent, and data lists
 * FlashcardSubTopicListModel entries.
 */
package com.api.response;

import com.api.model.FlashcardSubTopicListModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlashcardSubTopicListResponse extends CommonResponse {

    @SerializedName("total")
    public String total = "0";

    @SerializedName("data")
    public ArrayList<FlashcardSubTopicListModel> arrayListFlashcardSubTopicListModel;

}
