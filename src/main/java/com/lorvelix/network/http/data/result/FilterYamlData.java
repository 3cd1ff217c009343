/*
 * The object found under yaml_data in a Filter. It holds five goto and extension settings, all as
 * Strings that are null when their keys are missing.
 */
package com.lorvelix.network.http.data.result;

import com.google.gson.annotations.SerializedName;

public class FilterYamlData {

    @SerializedName("goto_type")
    public String gotoType;

    @SerializedName("goto_data")
    public String gotoData;

    @SerializedName("ext_type")
    public String ext_type;

    @SerializedName("goto_bauth")
    public String gotoBauth;

    @SerializedName("goto_channel_type")
    public String goto_channel_type;
}
