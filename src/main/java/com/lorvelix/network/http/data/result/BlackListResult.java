/*
 * Blacklist reply that gives full records, reusing VisitListResult.VisitorInfo, along with a
 * separate list of jid strings.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.components.common.network.data.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlackListResult extends BaseResult {

    @SerializedName("blacklists")
    public List<VisitListResult.VisitorInfo> blacklists;

    @SerializedName("blacklist_jids")
    public List<String> blacklist_jids;
}
