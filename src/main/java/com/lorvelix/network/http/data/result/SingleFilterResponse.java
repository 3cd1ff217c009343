/*
 * Reply whose info object maps into a single Filter.
 */
package com.lorvelix.network.http.data.result;

import com.google.gson.annotations.SerializedName;

public class SingleFilterResponse {
    @SerializedName("info")
    public Filter filter;
}
