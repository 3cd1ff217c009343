/*
 * Reply whose setting object maps into NotifySetting.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.components.common.network.data.BaseResult;
import com.google.gson.annotations.SerializedName;

public class NotifySettingResult extends BaseResult {

    @SerializedName("setting")
    public NotifySetting setting;
}
