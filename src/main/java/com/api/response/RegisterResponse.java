/*
 * Gson model of a registration reply, whose nested data object carries the user's id, first and
 * last name, email, photo, badge, country, city, state, premium and verified flags, and an access
 * token, all as strings.
 */
package com.api.response;

import com.google.gson.annotations.SerializedName;

public class RegisterResponse extends CommonResponse {

    @SerializedName("data")
    public Data data;

    public class Data {

        @SerializedName("uid")
        public String uid;

        @SerializedName("ufirstname")
        public String ufirstname;

        @SerializedName("ulastname")
        public String ulastname;

        @SerializedName("uemail")
        public String uemail;

        @SerializedName("uphoto")
        public String uphoto;

        @SerializedName("badge")
        public String badge;

        @SerializedName("country")
        public String country;

        @SerializedName("city")
        public String city;

        @SerializedName("state")
        public String state;

        /**
         * Defaults to "1", so a reply without this key reads as premium "1".
         */
        @SerializedName("ispremium")
        public String ispremium = "1";

        @SerializedName("isVerified")
        public String isVerified;

        @SerializedName("accesstoken")
        public String accesstoken;
    }
}
