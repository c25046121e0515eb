/*
 * Gson model of a CMS purchase pages reply whose data key maps to GetCMSPurchasePagesModel
 * entries, with no total count.
 */
package com.api.response;

import com.api.model.GetCMSPurchasePagesModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCMSPagesPurchaseResponse extends CommonResponse {

    @SerializedName("data")
    public ArrayList<GetCMSPurchasePagesModel> arrayListGetCMSPurchasePagesModel;
}
