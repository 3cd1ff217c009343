/*
 * Asks the comm host for dispatch info for a jid and network type, returned as a DispatchInfo.
 * Both directions use Protocol's default key. The request body goes through Rc4Cipher.decrypt
 * before sending. Setting the same key as mRc4Key makes BaseRequest run the response through
 * Rc4Cipher.encrypt before parsing it as JSON.
 */
package com.lorvelix.network.http.data;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.entity.DispatchInfo;
import com.lorvelix.campus.CampusUrls;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.ApiDefinitions;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.utils.Rc4Cipher;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class DispatchRequest extends BaseRequest{
    private ApiDefinitions.ImDispatchApi api = RestClient.createService(CampusUrls.getCommUrl(), ApiDefinitions.ImDispatchApi.class, -1L, false);

    public void getDispatchInfo(int net, String jid,NetCallback<DispatchInfo,String> listener){
        // Must be set before the response arrives, because decodeResponseData reads it then; it
        // stays set for any later call on this instance.
        setRc4Key(Protocol.getDefaultKey());
        JSONObject params = new JSONObject();
        try{
            params.put("net",net);
            params.put("jid",jid);
        }catch (JSONException e){
            e.printStackTrace();
        }
        byte[] array = params.toString().getBytes();
        array = Rc4Cipher.decrypt(array, Protocol.getDefaultKey());
        RequestBody param = RequestBody.create(MediaType.parse("application/json"), array);
        // The two literal "android" arguments and the app version from CampusUrls go to dispatchIm
        // alongside the encoded body.
        Call<ResponseBody> call = api.dispatchIm("android","android",
                CampusUrls.getVersion(),param);
        setOnNetworkListener(new CommonNetWorkListener(listener,DispatchInfo.class,String.class));
        HttpManager.getInstance().execute(this, call);
    }
}
