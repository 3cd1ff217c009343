/*
 * Handles the user search response. It logs the raw text and parses it as JSON. A positive numeric
 * jid opens that profile, and every other outcome shows the not-found dialog.
 */
package com.lorvelix.members.activity;

import android.text.TextUtils;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SearchUserCallback extends UICallBack {

    final SearchAndAddBuddyActivity activity;


    SearchUserCallback(SearchAndAddBuddyActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onUICallBack(final Object obj) {
        handleSearchResult((String) obj);
    }

    public void handleSearchResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            LogUtils.log(SearchAndAddBuddyActivity.TAG, "doSearchJid >>> " + result);


            String jid = null;
            try {
                JSONObject obj = new JSONObject(result);
                // optString does not throw for a missing jid, so the checks below decide the
                // outcome.
                jid = obj.optString("jid");
                // For example, "42" opens a profile, while "0" or "-5" show not found. "abc" or a
                // value past the int range throws NumberFormatException.
                if (!TextUtils.isEmpty(jid) && Integer.parseInt(jid) > 0) {
                    activity.openProfile(jid);
                } else {
                    activity.showNotFoundDialog();
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                activity.showNotFoundDialog();
            }


        } else {
            activity.showNotFoundDialog();
        }
    }
}
