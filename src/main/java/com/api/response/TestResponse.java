/*
 * Standalone Gson model, not extending CommonResponse, that reads a single m key.
 */
package com.api.response;

import com.google.gson.annotations.SerializedName;

public class TestResponse{

    @SerializedName("m")
    public String msg;

}
