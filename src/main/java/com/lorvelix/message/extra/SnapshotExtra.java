/*
 * Holds the flags of a snapshot message. It is built only from two booleans and is only ever
 * serialized. autodestroy is written only when set, and snapshotselectmode is always written as
 * the string "1" or "0".
 */
package com.lorvelix.message.extra;

import com.lorvelix.utils.JsonUtils;

import org.json.JSONObject;

public class SnapshotExtra implements MessageExtra {
    public boolean autoDestroy;
    public boolean snapshotSelectMode;

    public SnapshotExtra(boolean autoDestroy, boolean snapshotSelectMode) {

        this.autoDestroy = autoDestroy;
        this.snapshotSelectMode = snapshotSelectMode;
    }


    @Override
    public String toJson() {
        JSONObject ret = null;
        if (autoDestroy) {
            ret = JsonUtils.put(ret, "autodestroy", 1);
        }
        ret = JsonUtils.put(ret, "snapshotselectmode", snapshotSelectMode ? "1" : "0");
        return ret != null ? ret.toString() : null;
    }
}
