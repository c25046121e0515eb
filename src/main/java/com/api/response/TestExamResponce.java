/*
 * Gson model whose data key maps to a list of TestExamModel entries, alongside the inherited
 * status and msg.
 */
package com.api.response;

import com.api.model.TestExamModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TestExamResponce extends CommonResponse {

    @SerializedName("data")
    public ArrayList<TestExamModel> arrayListTestExamModel;
}
