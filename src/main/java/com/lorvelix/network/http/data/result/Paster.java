/*
 * Downloadable paster resource built on ZipData; its zip name joins resId and resVersion.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.entity.PasterConfig;
import com.google.gson.annotations.SerializedName;

public class Paster extends ZipData {

    public static final byte TYPE_NORMAL = 0;
    public static final byte TYPE_HEADER = 1;

    @SerializedName("resid")
    public String resId;

    @SerializedName("type")
    public byte type;


    /**
     * Being transient, this field is skipped by Gson parsing and by Java serialization, so it
     * stays null after either until code sets it.
     */
    public transient PasterConfig config;


    /**
     * A resId of r1 with resVersion 2 gives r1-2.
     */
    @Override
    public String getZipName() {
        return resId + "-" + resVersion;
    }
}
