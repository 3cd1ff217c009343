/*
 * Version-check reply. The object under the key app maps into AppVersionInfo, and every field of
 * AppVersionInfo is kept as a String, the upgrade flag included.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.components.common.network.data.BaseResult;
import com.google.gson.annotations.SerializedName;

public class AppVersionResult extends BaseResult {
    @SerializedName("app")
    public AppVersionInfo appVersionInfo;

    public static class AppVersionInfo {
        @SerializedName("download_url")
        public String download_url;

        @SerializedName("app_version")
        public String app_version;

        @SerializedName("description")
        public String description;

        /**
         * Kept as a String rather than a boolean, so it holds the reply's text as it came and is
         * not parsed into a flag here.
         */
        @SerializedName("force_upgrade")
        public String force_upgrade;

        @SerializedName("user_notice")
        public String user_notice;
    }
}
