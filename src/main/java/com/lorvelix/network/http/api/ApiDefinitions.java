/*
 * Retrofit service interfaces, grouped by feature, that RestClient.create or createService turns
 * into implementations. Each method returns an unexecuted Call<ResponseBody>, so callers must
 * execute or enqueue it and parse the raw body themselves. Relative paths resolve against the base
 * URL the service was built with. A value passed through @Url replaces the path, and takes over
 * the whole URL when it is absolute. Several paths carry a fixed bare query key with no value,
 * such as ?list or ?bgm, and Retrofit appends @Query and @QueryMap parameters after it with &.
 */
package com.lorvelix.network.http.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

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
import retrofit2.http.Url;

public class ApiDefinitions {
    public interface AppVersionApi {
        @GET("api/app/version")
        Call<ResponseBody> getAppVersion();
    }

    public interface GifApi {
        /**
         * All seven post to the same path; the "op" of the body tells them apart.
         */
        @POST("api/gif/index")
        Call<ResponseBody> addGifs(@Body RequestBody request);
        @POST("api/gif/index")
        Call<ResponseBody> updateGifs(@Body RequestBody request);
        @POST("api/gif/index")
        Call<ResponseBody> removeGifs(@Body RequestBody request);
        @POST("api/gif/index")
        Call<ResponseBody> fetchGifs(@Body RequestBody request);
        @POST("api/gif/index")
        Call<ResponseBody> saveThemes(@Body RequestBody request);
        @POST("api/gif/index")
        Call<ResponseBody> fetchThemeList(@Body RequestBody request);
        @POST("api/gif/index")
        Call<ResponseBody> fetchThemeGifs(@Body RequestBody request);
    }

    /**
     * Group management: reads are GETs with group_id as a query, creation and member additions are
     * PUTs, and updates, member removal and quitting POST a body.
     */
    public interface GroupApi {
        @GET("api/group/list")
        Call<ResponseBody> listGroups();

        @PUT("api/group/add")
        Call<ResponseBody> addGroup(@Body RequestBody request);

        @GET("api/group/info")
        Call<ResponseBody> getGroupInfo(@Query("group_id") String group_id);

        @POST("api/group/update")
        Call<ResponseBody> updateGroup(@Body RequestBody request);

        @GET("api/group/memberlist")
        Call<ResponseBody> getGroupMembers(@Query("group_id") String id);

        @PUT("api/group/memberadd")
        Call<ResponseBody> addMembers(@Body RequestBody request);

        /**
         * The scanned QR text is sent as the group_qr query value, which Retrofit URL-encodes.
         */
        @GET("api/group/memberjoin")
        Call<ResponseBody> joinByQr(@Query("group_qr") String uri);

        @POST("api/group/memberdelete")
        Call<ResponseBody> deleteMembers(@Body RequestBody request);

        @POST("api/group/memberquit")
        Call<ResponseBody> quitGroup(@Body RequestBody request);
    }

    public interface BlacklistApi {
        /**
         * flag is a primitive int, so it is always sent, 0 included.
         */
        @GET("api/blacklist/list")
        Call<ResponseBody> listBlacklist(@Query("flag") int flag);

        @POST("api/blacklist/add")
        Call<ResponseBody> addBlacklist(@Body RequestBody request);

        @POST("api/blacklist/cancel")
        Call<ResponseBody> cancelBlacklist(@Body RequestBody request);
    }

    public interface VisitApi {
        @GET("api/visit/list")
        Call<ResponseBody> listVisits(@Query("jid") String jid);
    }

    public interface MusicApi {
        @GET("api/collect/bgm")
        Call<ResponseBody> getBgmCollection();

        /**
         * Reading and setting the story background music share this path and the ?bgm key; only
         * the HTTP method differs.
         */
        @PUT("api/story/res?bgm")
        Call<ResponseBody> setStoryBgm(@Body RequestBody request);

        @PUT("api/collect/bgm/{music_id}")
        Call<ResponseBody> collectBgm(@Path("music_id") String id, @Body RequestBody request);

        @GET("api/story/res?bgm")
        Call<ResponseBody> getStoryBgm();
    }

    public interface FollowerApi {
        @GET("api/followers/count?new")
        Call<ResponseBody> getNewFollowerCount();

        @PUT("api/followers/sendmsg")
        Call<ResponseBody> sendFollowerMsg(@Query("token") int token, @Body RequestBody request);

        @POST("api/followers/msgstat")
        Call<ResponseBody> updateMsgStat(@Body RequestBody request);

        /**
         * The Java parameter cnt is sent under the query name type.
         */
        @POST("api/followers/msgread")
        Call<ResponseBody> markMsgRead(@Query("fjid") String fjid, @Query("msgid") String msgid, @Query("type") int cnt);

        @GET("api/followers/list")
        Call<ResponseBody> listFollowers(@QueryMap LinkedHashMap<String, String> params);
    }

    public interface FriendApi {
        @POST("api/friends/add")
        Call<ResponseBody> addFriend(@Body RequestBody request);

        @GET("api/friends/list")
        Call<ResponseBody> listFriends(@QueryMap LinkedHashMap<String, String> params);

        @POST("api/friends/cancel")
        Call<ResponseBody> cancelFriend(@Body RequestBody request);

        @PUT("api/friends/norecommend")
        Call<ResponseBody> setNoRecommend(@Body RequestBody request);

        @POST("api/friends/recommend")
        Call<ResponseBody> recommendFriend(@Body RequestBody request);

        @GET("api/friends/score")
        Call<ResponseBody> getFriendScore();
    }

    public interface WeatherApi {
        /**
         * The city parameter is appended after the fixed weather key, giving
         * api/app?weather&city=... .
         */
        @GET("api/app?weather")
        Call<ResponseBody> getWeather(@Query("city") String city);

    }

    /**
     * Takes the whole target from the argument: an absolute URL ignores the base URL, and a
     * relative one resolves against it.
     */
    public interface UrlApi {
        @GET
        Call<ResponseBody> getByUrl(@Url String url);
    }

    public interface LoginApi {
        @POST("api/reg/step1")
        Call<ResponseBody> registerStep1(@Body RequestBody request);

        @POST("api/login/login")
        Call<ResponseBody> login(@Body RequestBody request);

        @POST("api/resetpwd/step1")
        Call<ResponseBody> resetPasswordStep1(@Body RequestBody request);
    }

    /**
     * Registration is split across two interfaces: step1 is in LoginApi, and steps 2 to 5 are
     * here, each POSTing its own body.
     */
    public interface RegisterApi {

        @POST("api/reg/step2")
        Call<ResponseBody> registerStep2(@Body RequestBody request);

        @GET("api/campus/near")
        Call<ResponseBody> searchNearCampus(@Query("lat") Double latitude, @Query("lng") Double longitude, @Query("type") int type);

        @GET("api/campus/dept")
        Call<ResponseBody> getCampusDepartments(@Query("campus_id") String query);

        @GET("api/campus/search")
        Call<ResponseBody> searchCampus(@Query("name") String name, @Query("type") int type);

        /**
         * A POST with no body; cksn and mobile travel only as query parameters.
         */
        @POST("api/reg/checkauthcode")
        Call<ResponseBody> checkAuthCode(@Query("cksn") String cksn, @Query("mobile") String mobile);

        @GET("api/reg/authcode")
        Call<ResponseBody> requestAuthCode(@Query("from") String from, @Query("mobile") String mobile, @Query("type") String type);

        @POST("api/reg/step3")
        Call<ResponseBody> registerStep3(@Body RequestBody request);

        @POST("api/reg/step4")
        Call<ResponseBody> registerStep4(@Body RequestBody request);

        @POST("api/reg/step5")
        Call<ResponseBody> registerStep5(@Body RequestBody request);

        @POST("api/login/logout")
        Call<ResponseBody> logout(@Body RequestBody request);
    }

    public interface MapApi {
        /**
         * Resolved against the place/ base URL, so it is the map service's geocoder/v2/.
         */
        @GET("../geocoder/v2/")
        Call<ResponseBody> geocode(@QueryMap LinkedHashMap<String, String> params);

        /**
         * Resolved against the same base URL as geocode, so it lands at v2/search under place/.
         */
        @GET("v2/search")
        Call<ResponseBody> searchPlaces(@QueryMap LinkedHashMap<String, String> params);
    }

    /**
     * Mixes v2 and v3 resource paths. The filter call fixes type=0 in the path, and
     * getResourceDetail appends id after the filterdetail key.
     */
    public interface ResourceApi {
        @GET("api/app/v2/resource?filter&type=0")
        Call<ResponseBody> getResourceFilter();

        @GET("api/app/v3/resource?filterdetail")
        Call<ResponseBody> getResourceDetail(@Query("id") int id);

        @GET("api/app/v2/resource?paper")
        Call<ResponseBody> getPaperResources();
    }

    /**
     * OAuth2 token exchange against an external base URL; the fixed parameters sit in the relative
     * path, and the per-call code or refresh_token is appended as a query.
     */
    public interface WechatApi {
        @GET("oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&grant_type=authorization_code")
        Call<ResponseBody> getAccessToken(@Query("code") String code);

        @GET("oauth2/refresh_token?appid=YOUR_WECHAT_APP_ID&grant_type=refresh_token")
        Call<ResponseBody> refreshAccessToken(@Query("refresh_token") String refresh_token);
    }

    public interface UserApi {
        @POST("api/user/infos")
        Call<ResponseBody> getUserInfos(@Body RequestBody request);

        @GET("api/user/check")
        Call<ResponseBody> checkUserLogin(@Query("login") String login);

        @GET("api/user/search?")
        Call<ResponseBody> searchUsers(@QueryMap LinkedHashMap<String, String> params);

        @POST("api/user/details")
        Call<ResponseBody> getUserDetails(@Body RequestBody request);

        @POST("api/user/update")
        Call<ResponseBody> updateUser(@Body RequestBody request);

        @POST("api/user/changepwd")
        Call<ResponseBody> changePassword(@Body RequestBody request);
    }

    /**
     * The path has no api/ prefix, so the base URL given when the service is built decides the
     * host; process, device and servers go out as pt, dt and sv.
     */
    public interface ImDispatchApi {
        @POST("1001/im/dispatch")
        Call<ResponseBody> dispatchIm(@Query("pt") String process, @Query("dt") String device, @Query("sv") String servers, @Body RequestBody request);
    }

    public interface QrCodeApi {
        @GET("QRcode/template/")
        Call<ResponseBody> getQrTemplate();
    }

    public interface AppApi {
        @GET("api/app/?list")
        Call<ResponseBody> listApps();

        @PUT("api/app/share?story")
        Call<ResponseBody> shareAppStory(@Body String body);

        @PUT()
        Call<ResponseBody> updateByUrl(@Url String url, @Body String body);

        @GET("api/app/good/{jid}/{appId}/{resId}?info")
        Call<ResponseBody> getAppGood(@Path("jid") String jid, @Path("appId") String appId, @Path("resId") String resId);

        @PUT("api/app/comment/{jid}/{appId}/{resId}")
        Call<ResponseBody> putAppComment(@Path("jid") String jid, @Path("appId") String appId, @Path("resId") String resId, @Body String body);

        @GET("api/app/comment/{jid}/{appId}/{resId}")
        Call<ResponseBody> listAppComments(@Path("jid") String jid, @Path("appId") String appId, @Path("resId") String resId, @QueryMap LinkedHashMap<String, String> params);

        @PUT("api/share/index")
        Call<ResponseBody> shareIndex(@Body String body);

        @POST()
        Call<ResponseBody>  postByUrl(@Url String url,  @Body String body);

        /**
         * Deletes one comment; the comment id is a fourth segment after the same jid/appId/resId
         * used to list and add comments.
         */
        @DELETE("api/app/comment/{jid}/{appId}/{resId}/{commentId}")
        Call<ResponseBody> deleteAppComment(@Path("jid") String jid, @Path("appId") String appId, @Path("resId") String resId, @Path("commentId") String commentId);

        @GET()
        Call<ResponseBody> fetchUrl(@Url String url);

        /**
         * Writes the same resource that getAppGood reads: PUT at the bare path here, GET with
         * ?info there.
         */
        @PUT("api/app/good/{jid}/{appId}/{resId}")
        Call<ResponseBody> putAppGood(@Path("jid") String jid, @Path("appId") String appId, @Path("resId") String resId, @Body String good);

        @GET()
        Call<ResponseBody> fetchUploadSign(@Url String url);

        /**
         * A POST with no body; key is appended after the fixed use key.
         */
        @POST("api/app/v2/resource?use")
        Call<ResponseBody> useResource(@Query("key") String key);

        @GET()
        Call<ResponseBody> getByUrl(@Url String url);

        @DELETE()
        Call<ResponseBody> deleteUrl(@Url String url);

    }

}
