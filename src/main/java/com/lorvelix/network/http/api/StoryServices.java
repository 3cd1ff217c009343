/*
 * Retrofit interfaces for stories: reading a user's stories, collecting, publishing, liking,
 * commenting, sharing, reporting and notification settings. Most story resources are addressed by
 * the owner's jid plus the story id in the path. Many reads add a bare key such as ?latest or ?day
 * before any extra query parameters.
 */
package com.lorvelix.network.http.api;

import okhttp3.ResponseBody;

import com.lorvelix.components.story.model.net.data.StoryPublishData;

import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class StoryServices {

    public interface UserStoryApi {
        @GET("api/user/story/{jid}?latest")
        Call<ResponseBody> getUserLatestStory(@Path("jid") String jid);

        /**
         * Same path as getUserLatestStory but without the latest key; date goes out as a query,
         * and a null date is left out.
         */
        @GET("api/user/story/{jid}")
        Call<ResponseBody> getUserStoriesByDate(@Path("jid") String jid, @Query("date") String date);
    }

    public interface CollectStoryApi {
        @GET("api/collect/story")
        Call<ResponseBody> listCollectedStories(@Query("page") int page);

        @DELETE("api/collect/story/{story_id}")
        Call<ResponseBody> deleteCollectedStory(@Path("story_id") String story_id);

        /**
         * Collecting needs both the owner jid and the story id, while deleteCollectedStory takes
         * only story_id.
         */
        @PUT("api/collect/story/{jid}/{story_id}")
        Call<ResponseBody> collectStory(@Path("jid") String jid, @Path("story_id") String story_id);
    }

    public interface StoryApi {
        @GET("api/story/campushome")
        Call<ResponseBody> getCampusHome();

        @GET("api/story/campushome?story")
        Call<ResponseBody> getCampusHomeStories(@Query("page") int page);

        /**
         * The only typed body in these interfaces: StoryPublishData goes through the converter
         * factories, so Gson serializes it unless ConverterFactories claims it first.
         */
        @PUT("api/story/publish")
        Call<ResponseBody> publishStory(@Body StoryPublishData data);

        /**
         * Deletion takes only the story id, while the reads below also need the owner jid.
         */
        @DELETE("api/story/info/{story_id}")
        Call<ResponseBody> deleteStory(@Path("story_id") String id);

        @GET("api/story/good/{jid}/{story_id}")
        Call<ResponseBody> getStoryGood(@Path("jid") String jid, @Path("story_id") String id);

        @POST("api/story/good/{jid}/{story_id}")
        Call<ResponseBody> likeStory(@Path("jid") String jid, @Path("story_id") String id, @Body String body);

        @GET("api/story/comment/{jid}/{story_id}")
        Call<ResponseBody> listStoryComments(@Path("jid") String jid, @Path("story_id") String id, @QueryMap LinkedHashMap<String, String> params);

        @GET("api/user/story/{jid}?day")
        Call<ResponseBody> listUserStories(@Path("jid") String jid, @QueryMap LinkedHashMap<String, String> params);

        @GET("api/story/channel?list")
        Call<ResponseBody> getChannelList();

        @GET("api/story/friends?story")
        Call<ResponseBody> getFriendStories(@Query("page") int page);

        @GET("api/story/channel/{channel_id}?info")
        Call<ResponseBody> getChannelInfo(@Path("channel_id") String channel_id);

        /**
         * Comments are deleted by story owner jid and comment id; the story id is not part of this
         * path.
         */
        @DELETE("api/story/comment/{story_jid}/{commentId}")
        Call<ResponseBody> deleteStoryComment(@Path("story_jid") String jid, @Path("commentId") String id);

        @PUT("api/story/comment/{jid}/{story_id}")
        Call<ResponseBody> updateStoryComment(@Path("jid") String jid, @Path("story_id") String id, @Body String body);

        @GET("api/story/icon")
        Call<ResponseBody> getStoryIcon();

        @GET("api/story/visit/{jid}/{story_id}")
        Call<ResponseBody> recordStoryVisit(@Path("jid") String jid, @Path("story_id") String id);

        @GET("api/story/info/{jid}/{story_id}")
        Call<ResponseBody> getStoryInfo(@Path("jid") String jid, @Path("story_id") String id);
    }

    public interface ReportApi {
        /**
         * Body is a raw String, so callers build the body text themselves, as with the other
         * String bodies here.
         */
        @POST("api/common/report")
        Call<ResponseBody> reportContent(@Body String body);
    }

    public interface NotifySettingApi {
        @GET("api/notifysetting/info")
        Call<ResponseBody> getNotifySetting();

        @POST("api/notifysetting/update")
        Call<ResponseBody> updateNotifySetting(@Body String body);
    }

    public interface StoryShareApi {
        @PUT("api/share/story/{story_jid}/{story_id}")
        Call<ResponseBody> shareStory(@Path("story_jid") String story_jid, @Path("story_id") String storyId, @Body String body);
    }
}
