/*
 * Base Gson model holding the status and msg keys that its subclasses inherit.
 */
package com.api.response;

import com.google.gson.annotations.SerializedName;

public class CommonResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("msg")
    public String msg;
}
