/*
 * Files a content report with the home host on behalf of the signed-in user and reports success as
 * a Boolean. The JSON body is passed to reportContent as a string, and the call is returned.
 */
package com.lorvelix.network.http.data;

import okhttp3.ResponseBody;

import android.text.TextUtils;

import com.lorvelix.components.common.network.BooleanNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.campus.CampusUrls;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.StoryServices;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ReportRequest extends BaseRequest {

    private StoryServices.ReportApi api = RestClient.create(CampusUrls.getHomeUrl(), StoryServices.ReportApi.class);

    public Call<?> reportContent(String targetJid, String resId, int cType, int type, String cont,NetCallback<Boolean,String> listener) {
        Call<ResponseBody> call = null;
        // With no signed-in user, nothing is sent, no listener is set or called, and null is
        // returned.
        if (UserSession.getCurrentUser() == null) return call;
        JSONObject data = new JSONObject();
        try {
            // Missing ids are sent as the number 0 rather than left out, e.g.
            // {"jid":0,"resid":0,...}; cont, by contrast, is left out when empty.
            if (!TextUtils.isEmpty(targetJid)) {
                data.put("jid", targetJid);
            } else {
                data.put("jid", 0);
            }
            data.put("fromjid", UserSession.getCurrentUser().jid);
            if (!TextUtils.isEmpty(resId)){
                data.put("resid", resId);
            }else{
                data.put("resid", 0);
            }

            // cType goes out under the key source, and type under type.
            data.put("source",cType);
            data.put("type", type);

            if (!TextUtils.isEmpty(cont)) {
                data.put("cont", cont);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        call = api.reportContent(data.toString());
        setOnNetworkListener(new BooleanNetWorkListener(listener));
        HttpManager.getInstance().execute(this, call);
        return call;
    }


}
