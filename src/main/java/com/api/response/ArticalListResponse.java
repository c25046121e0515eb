/*
 * Gson model of an article list reply: total stays "0" when the JSON lacks that key, and data
 * holds the articles.
 */
package com.api.response;

import com.api.model.ArticalListModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ArticalListResponse extends CommonResponse {

    @SerializedName("total")
    public String total = "0";

    @SerializedName("data")
    public ArrayList<ArticalListModel> arrayListArticalListModel;

}
