/*
 * Gson model of the common response envelope (message, code and ret), which defaults to an empty
 * message and code 0 when those keys are absent.
 */
package com.lorvelix.components.common.network.data;

import com.google.gson.annotations.SerializedName;

public class BaseResult {

    public BaseResult() {
    }

    @SerializedName("message")
    public String errorMessage = "";
    @SerializedName("code")
    public int errorCode = 0;

    @SerializedName("ret")
    public String ret;


    @Override
    public String toString() {
        return "BaseResult [errorMessage=" + errorMessage + ", errorCode="
                + errorCode + ", ret=" + ret + "]";
    }
}
