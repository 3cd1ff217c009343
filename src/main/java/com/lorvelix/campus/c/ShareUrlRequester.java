/*
 * Sends a story-share request. The request carries a session id, a channel and a JSON body built
 * from a display name and a summary. The reply is handed to the caller's NetCallback as a
 * ShareUrlResult on success or a String on failure. Each call to shareUrl attaches a new listener
 * to this request object before HttpManager executes it.
 */
package com.lorvelix.campus.c;

import okhttp3.ResponseBody;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.NewCommonNetWorkListener;
import com.lorvelix.components.common.network.data.ShareUrlResult;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.StoryServices;
import com.lorvelix.network.http.data.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ShareUrlRequester extends BaseRequest {

    /**
     * Built once per requester against the campus home URL, so every shareUrl call on one instance
     * reuses the same API proxy.
     */
    StoryServices.StoryShareApi api = RestClient.create(CampusUrls.getHomeUrl(), StoryServices.StoryShareApi.class);

    public ShareUrlRequester() {
    }

    public void shareUrl(String session_id, String channel, String display_name, String summary, NetCallback<ShareUrlResult, String> callback){
        JSONObject json = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null display_name or
            // summary is simply absent from the body.
            json.put("display_name", display_name);
            json.put("summary", summary);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // The JSON goes as a string, e.g. {"display_name":"x","summary":"y"}.
        Call<ResponseBody> call = api.shareStory(session_id, channel, json.toString());
        NewCommonNetWorkListener listener = new NewCommonNetWorkListener<ShareUrlResult, String>(callback, ShareUrlResult.class, String.class);
        // The listener is set before execute, and HttpManager receives this request object
        // together with the call.
        setOnNetworkListener(listener);
        HttpManager.getInstance().execute(this, call);
    }
}
