/*
 * Applies the per-message statistics returned for a batch of sent messages. Each entry's read and
 * screenshot counts are written to the database and copied onto the matching QdOneMsg in the list
 * that loadMassInfo queried. That same list is then handed to the listener.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.QdOneMsgDAO;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MassInfoResponseCallback implements ResponseCallback {

    final OneMsgManager owner;
    final List msgs;
    final ResponseCallback listener;

    MassInfoResponseCallback(final OneMsgManager owner, final List msgs, final ResponseCallback listener) {
        this.owner = owner;
        this.msgs = msgs;
        this.listener = listener;
    }

    @Override
    public void onResp(Object obj) {
        // With a null response or no "list" array, the listener receives onError.
        if (obj != null) {
            JSONObject json = (JSONObject) obj;
            JSONArray jsonArray = json.optJSONArray("list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject result = jsonArray.optJSONObject(i);
                    // Missing keys give an empty msgid and zero counts; for
                    // {"msgid":"a","read_num":3} the row gets 3 reads and 0 screenshots.
                    String msgid = result.optString("msgid");
                    int readNum = result.optInt("read_num");
                    int screenshotNum = result.optInt("screenshot_num");
                    QdOneMsgDAO.updateMassInfo(msgid, readNum, screenshotNum);
                    // Only the first list entry with that msgid is updated; entries with no match
                    // in the list are still written to the database.
                    for (int j = 0; j < msgs.size(); j++) {
                        if (((QdOneMsg) msgs.get(j)).msgid.equals(msgid)) {
                            ((QdOneMsg) msgs.get(j)).mass_read = readNum;
                            ((QdOneMsg) msgs.get(j)).mass_capture = screenshotNum;
                            break;
                        }
                    }
                }

                if (listener != null) {
                    listener.onResp(msgs);
                }
                return;
            }
        }
        onError(null);
    }

    @Override
    public void onError(Object obj) {
        if(listener != null){
            listener.onError(null);
        }
    }
}
