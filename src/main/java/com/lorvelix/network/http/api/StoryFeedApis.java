/*
 * Retrofit interface for the story feed. getStoryIndex sends the launch count and a friend jid as
 * request headers: Retrofit turns the int into text and omits the friend header when it is null.
 * The map goes out as query parameters.
 */
package com.lorvelix.network.http.api;

import okhttp3.ResponseBody;

import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public class StoryFeedApis {

    public interface StoryFeedApi {
        @GET("api/story/res?icon")
        Call<ResponseBody> getStoryIcons();

        @GET("api/story/v3/index")
        Call<ResponseBody> getStoryIndex(@Header("X-Qudian-Launchtimes") int launchesTime, @Header("X-Qudian-Friendjid") String friend, @QueryMap LinkedHashMap<String, String> params);

        @PUT("api/story/v3/res/{jid}/{storyId}?dislike")
        Call<ResponseBody> dislikeStory(@Path("jid") String jid, @Path("storyId") String storyId);

        @GET("api/story/v2/user/{jid}")
        Call<ResponseBody> getUserStoryV2(@Path("jid") String jid, @QueryMap LinkedHashMap<String, String> params);
    }
}
