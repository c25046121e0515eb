/*
 * Gson model of a topic quiz sub-list reply: total and timer both default to "0" when absent, and
 * data lists TopicQuizSubListModel entries.
 */
package com.api.response;

import com.api.model.TopicQuizSubListModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopicQuizSubListResponse extends CommonResponse {

    @SerializedName("total")
    public String total = "0";

    @SerializedName("timer")
    public String timer = "0";

    @SerializedName("data")
    public ArrayList<TopicQuizSubListModel> arrayListTopicQuizSubListModel;

}
