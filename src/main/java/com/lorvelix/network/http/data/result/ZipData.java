/*
 * Shared base for downloadable resources such as Filter and Paster. It holds the parsed name,
 * icon, resource and version fields along with a local download state, and each subclass supplies
 * its own zip name.
 */
package com.lorvelix.network.http.data.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class ZipData implements Serializable {
    /**
     * These are the values for downloadState; since a byte defaults to 0, a newly parsed item
     * starts as STATE_UN_DOWNLOAD.
     */
    public static final byte STATE_UN_DOWNLOAD = 0;
    public static final byte STATE_DOWNLOADING = 1;
    public static final byte STATE_DOWNLOADED = 2;

    @SerializedName("name")
    public String name;

    @SerializedName("icon")
    public String icon;

    @SerializedName("res_version")
    public int resVersion;

    @SerializedName("support_version")
    public int supportVersion;

    @SerializedName("res")
    public String res;

    /**
     * Has no annotation and holds local state; subclasses such as Filter print it in toString.
     */
    public byte downloadState;

    /**
     * Filter and Paster build this name by joining their own id with resVersion, so a new
     * resVersion gives a new name.
     */
    public abstract String getZipName();
}
