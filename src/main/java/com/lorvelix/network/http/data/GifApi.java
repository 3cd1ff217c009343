/*
 * Sends GIF and theme requests for one user to the GIF service. Every method posts a JSON object
 * holding the user's ujid and an op code unique to that method, plus its payload, through a
 * matching GifApi proxy call, with the caller's RequestCallback installed as the listener before
 * the call and this object go to HttpManager. List and theme payloads are serialized with Gson and
 * reparsed into org.json values so they nest as real JSON rather than quoted strings. Any
 * JSONException is printed and swallowed: no request is sent and the callback is not told.
 */
package com.lorvelix.network.http.data;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.lorvelix.model.gif.QdGif;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.campus.CampusUrls;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.ApiDefinitions;
import com.lorvelix.callback.RequestCallback;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class GifApi extends BaseRequest {
    private static final String TAG = GifApi.class.getSimpleName();
    private ApiDefinitions.GifApi service;

    public GifApi() {
        service = RestClient.create(CampusUrls.getGifUrl(), ApiDefinitions.GifApi.class);
    }

    public void addGifs(String ujid, ArrayList<QdGif> gifs, RequestCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ujid", ujid);
            jsonObject.put("op", 20001);
            // A null gifs list makes Gson produce the text null, which JSONArray rejects, so the
            // catch below ends the method without sending; an empty list sends gifs as [].
            String gifString = new Gson().toJson(gifs);
            jsonObject.put("gifs", new JSONArray(gifString));
            // The bytes use the platform default charset and go out labelled application/json.
            byte[] bytes = jsonObject.toString().getBytes();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
            Call<ResponseBody> call = service.addGifs(body);
            setOnNetworkListener(callback);
            HttpManager.getInstance().execute(this, call);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same body shape as addGifs, but op 20002 and the updateGifs call.
     */
    public void updateGifs(String ujid, ArrayList<QdGif> gifs, RequestCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ujid", ujid);
            jsonObject.put("op", 20002);
            String gifString = new Gson().toJson(gifs);
            jsonObject.put("gifs", new JSONArray(gifString));
            byte[] bytes = jsonObject.toString().getBytes();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
            Call<ResponseBody> call = service.updateGifs(body);
            setOnNetworkListener(callback);
            HttpManager.getInstance().execute(this, call);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same body shape as addGifs, but op 20003 and the removeGifs call.
     */
    public void removeGifs(String ujid, ArrayList<QdGif> gifs, RequestCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ujid", ujid);
            jsonObject.put("op", 20003);
            String gifString = new Gson().toJson(gifs);
            jsonObject.put("gifs", new JSONArray(gifString));
            byte[] bytes = jsonObject.toString().getBytes();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
            Call<ResponseBody> call = service.removeGifs(body);
            setOnNetworkListener(callback);
            HttpManager.getInstance().execute(this, call);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries no payload beyond ujid and op 20004.
     */
    public void fetchGifs(String ujid, RequestCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ujid", ujid);
            jsonObject.put("op", 20004);
            byte[] bytes = jsonObject.toString().getBytes();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
            Call<ResponseBody> call = service.fetchGifs(body);
            setOnNetworkListener(callback);
            HttpManager.getInstance().execute(this, call);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson renders the themes list, which is nested under themes with op 20006; a null list ends
     * in the catch without sending.
     */
    public void saveThemes(String ujid, ArrayList<QdThemes> themes, RequestCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ujid", ujid);
            jsonObject.put("op", 20006);
            String themeString = new Gson().toJson(themes);
            jsonObject.put("themes", new JSONArray(themeString));
            byte[] bytes = jsonObject.toString().getBytes();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
            Call<ResponseBody> call = service.saveThemes(body);
            setOnNetworkListener(callback);
            HttpManager.getInstance().execute(this, call);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the started call so it can be cancelled, or null when the body could not be built,
     * so callers need a null check.
     */
    public Call<?> fetchThemeList(String ujid, int themeType, RequestCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ujid", ujid);
            jsonObject.put("op", 20008);
            // type carries themeType as an integer alongside op 20008.
            jsonObject.put("type", themeType);
            byte[] bytes = jsonObject.toString().getBytes();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
            Call<ResponseBody> call = service.fetchThemeList(body);
            setOnNetworkListener(callback);
            HttpManager.getInstance().execute(this, call);
            return call;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The single theme is rendered by Gson and reparsed as a JSONObject under theme; a null
     * qdTheme becomes the text null, which JSONObject rejects, so nothing is sent. The argument
     * order limit, offset matches the key order in the body.
     */
    public void fetchThemeGifs(String ujid, QdThemes qdTheme, int limit, int offset, RequestCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ujid", ujid);
            jsonObject.put("op", 20009);
            String themeString = new Gson().toJson(qdTheme);
            jsonObject.put("theme", new JSONObject(themeString));
            jsonObject.put("limit", limit);
            jsonObject.put("offset", offset);
            byte[] bytes = jsonObject.toString().getBytes();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
            Call<ResponseBody> call = service.fetchThemeGifs(body);
            setOnNetworkListener(callback);
            HttpManager.getInstance().execute(this, call);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
