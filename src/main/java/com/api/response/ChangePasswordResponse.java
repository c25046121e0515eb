/*
 * Gson model of a password change reply, adding a nested data object that carries only an access
 * token.
 */
package com.api.response;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordResponse extends CommonResponse {

    @SerializedName("data")
    public Data data;

    public class Data {

        @SerializedName("accesstoken")
        public String accesstoken;
    }
}
