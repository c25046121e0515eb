/*
 * Extends the common reply fields with a list that Gson fills from the reply's data array, one
 * NotificationListModel for each element.
 */
package com.api.response;

import com.api.model.NotificationListModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationListResponse extends CommonResponse {
    @SerializedName("data")
    public ArrayList<NotificationListModel> arrayListNotificationListModel;
}
