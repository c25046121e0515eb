/*
 * Groups the two analytics collections: the list rows sit under the JSON key list, and the grid
 * cells under grid.
 */
package com.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PerformanceAnalyticsModel {

    @SerializedName("list")
    public ArrayList<PerformanceAnalyticsListModel> arrayListPerformanceAnalyticsListModel;
    @SerializedName("grid")
    public ArrayList<PerformanceAnalyticsGridModel> arrayListPerformanceAnalyticsGridModel;

}
