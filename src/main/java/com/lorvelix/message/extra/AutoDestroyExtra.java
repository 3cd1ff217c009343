/*
 * Holds the single auto-destroy flag of a message's JSON extra. A null parse result leaves it
 * false, and toJson returns null when the flag is off.
 */
package com.lorvelix.message.extra;

import com.lorvelix.utils.JsonUtils;

import org.json.JSONObject;

public class AutoDestroyExtra implements MessageExtra{
    public boolean autoDestroy;

    public AutoDestroyExtra(String json) {
        JSONObject object = JsonUtils.parse(json);
        applyJson(object);
    }

    protected void applyJson(JSONObject object) {
        if(object != null) {
            // optInt gives 0 for a missing or non-numeric key, so only the value 1 sets the flag.
            autoDestroy = 1 == object.optInt("autodestroy");
        } else {
            autoDestroy = false;
        }
    }

    public AutoDestroyExtra() {
    }

    public AutoDestroyExtra(boolean autoDestroy) {
        this.autoDestroy = autoDestroy;
    }

    @Override
    public String toJson() {
        JSONObject ret = null;
        if (autoDestroy) {
            // The key is written only when the flag is set. Otherwise ret stays null and so does
            // the result.
            ret = JsonUtils.put(ret, "autodestroy", 1);
        }
        return ret != null ? ret.toString() : null;
    }

}
