/*
 * Gson model of an executive summaries list reply: total defaults to "0" when absent, and data
 * holds ExecutiveSummariesListModel entries.
 */
package com.api.response;

import com.api.model.ExecutiveSummariesListModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExecutiveSummariesListResponse extends CommonResponse {

    @SerializedName("total")
    public String total = "0";

    @SerializedName("data")
    public ArrayList<ExecutiveSummariesListModel> arrayListExecutiveSummariesListModel;

}
