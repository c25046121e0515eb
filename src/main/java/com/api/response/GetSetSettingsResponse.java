/*
 * Gson model of a settings reply, whose nested data object holds the reminder frequency, the
 * reminder on flag and the reminder time, all as strings.
 */
package com.api.response;

import com.google.gson.annotations.SerializedName;

public class GetSetSettingsResponse extends CommonResponse {

    @SerializedName("data")
    public Data data;

    public class Data {

        @SerializedName("frequency")
        public String frequency;

        @SerializedName("isreminderon")
        public String isreminderon;

        @SerializedName("remindertime")
        public String remindertime;

        /**
         * Starts as "1", so a reply lacking this key reads the same as an explicit "1".
         */
        @SerializedName("ispremium")
        public String ispremium = "1";
    }
}
