/*
 * Visitor reply. Each VisitorDetail wraps a VisitorInfo together with an mtime String, and the
 * reply also carries int totals for all visits and for the current day.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.components.common.network.data.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VisitListResult extends BaseResult {

    @SerializedName("visitors")
    public List<VisitorDetail> visitors;

    @SerializedName("totalcount")
    public int totalcount;

    @SerializedName("todaycount")
    public int todaycount;

    /**
     * BlackListResult reuses this class for its entries, so any change here alters both replies.
     */
    public static class VisitorInfo{

        @SerializedName("name")
        public String name;

        @SerializedName("avatar")
        public String avatar;

        @SerializedName("jid")
        public String jid;

        @SerializedName("gender")
        public String gender;
    }

    /**
     * Wraps the user record together with its mtime, which is kept as a String.
     */
    public static class VisitorDetail{

        @SerializedName("user_info")
        public VisitorInfo user_info;

        @SerializedName("mtime")
        public String mtime;

    }
}
