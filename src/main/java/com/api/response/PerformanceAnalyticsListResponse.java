/*
 * Gson model whose data key holds a single PerformanceAnalyticsModel object rather than a list.
 */
package com.api.response;

import com.api.model.PerformanceAnalyticsModel;
import com.google.gson.annotations.SerializedName;

public class PerformanceAnalyticsListResponse extends CommonResponse {

    @SerializedName("data")
    public PerformanceAnalyticsModel performanceAnalyticsModel;

}
