/*
 * Gson model of a profile view reply, whose nested data object holds the user's id, first and last
 * name, email and photo.
 */
package com.api.response;

import com.google.gson.annotations.SerializedName;

public class ViewProfileResponse extends CommonResponse {

    @SerializedName("data")
    public Data data;

    public class Data {

        /**
         * The JSON key here is id, but it fills the field uid.
         */
        @SerializedName("id")
        public String uid;

        @SerializedName("ufirstname")
        public String ufirstname;

        @SerializedName("ulastname")
        public String ulastname;

        @SerializedName("uemail")
        public String uemail;

        @SerializedName("uphoto")
        public String uphoto;
    }
}
