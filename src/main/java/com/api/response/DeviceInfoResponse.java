/*
 * Gson model of a device info reply, whose nested data object carries id, currency, custEmail,
 * minStripAmount and an access token, all as strings.
 */
package com.api.response;

import com.google.gson.annotations.SerializedName;

public class DeviceInfoResponse extends CommonResponse {

    @SerializedName("data")
    public Data data;

    public class Data {

        @SerializedName("id")
        public String id;

        @SerializedName("currency")
        public String currency;

        @SerializedName("custEmail")
        public String custEmail;

        /**
         * Kept as a string, so any numeric use needs parsing first.
         */
        @SerializedName("minStripAmount")
        public String minStripAmount;

        @SerializedName("accesstoken")
        public String accesstoken;
    }
}
