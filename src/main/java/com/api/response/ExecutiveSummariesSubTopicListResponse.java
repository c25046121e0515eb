/*
 * Gson model of an executive summaries sub-topic list reply: total stays "0" if the key is absent,
 * and data lists ExecutiveSummariesSubTopicListModel entries.
 */
package com.api.response;

import com.api.model.ExecutiveSummariesSubTopicListModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExecutiveSummariesSubTopicListResponse extends CommonResponse {

    @SerializedName("total")
    public String total = "0";

    @SerializedName("data")
    public ArrayList<ExecutiveSummariesSubTopicListModel> arrayListExecutiveSummariesSubTopicListModel;

}
