/*
 * Gson model of an update info reply, whose data holds uid, uemail and ispremium, which defaults
 * to "1" when the key is missing.
 */
package com.api.response;

import com.google.gson.annotations.SerializedName;

public class UpdateinfoResponse extends CommonResponse {

    @SerializedName("data")
    public Data data;

    public class Data {

        @SerializedName("uid")
        public String uid;

        @SerializedName("uemail")
        public String uemail;

        @SerializedName("ispremium")
        public String ispremium = "1";

    }
}
