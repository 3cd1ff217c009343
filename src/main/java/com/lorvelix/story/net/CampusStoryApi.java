/*
 * Client for the campus story endpoints. The constructor builds three service interfaces against
 * the campus home URL. Every request method follows the same steps: create one Call, set a
 * listener on this request object, hand the call and this object to the shared HttpManager, and
 * return the Call. The listener either parses the response body into the named result type or
 * reports a Boolean, then passes the result to the caller's NetCallback with errors typed as
 * String. The caller can use the returned Call, for example to cancel it.
 */
package com.lorvelix.story.net;

import okhttp3.ResponseBody;

import android.text.TextUtils;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.campus.c.a.UrlList;
import com.lorvelix.components.common.network.BooleanNetWorkListener;
import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.NewCommonNetWorkListener;
import com.lorvelix.components.story.model.net.data.ChannelChooseListInfo;
import com.lorvelix.components.story.model.net.data.StoryDateResult;
import com.lorvelix.components.story.model.net.data.StoryDetail;
import com.lorvelix.components.story.model.net.data.StoryPublishData;
import com.lorvelix.components.story.model.net.data.StoryPublishResult;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.StoryServices.CollectStoryApi;
import com.lorvelix.network.http.api.StoryServices.StoryApi;
import com.lorvelix.network.http.api.StoryServices.UserStoryApi;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.story.net.data.CampusHomeMoreResult;
import com.lorvelix.story.net.data.CampusHomeResult;
import com.lorvelix.story.net.data.ChannelDetailResult;
import com.lorvelix.story.net.data.CollectStoryListResult;
import com.lorvelix.story.net.data.CommentListResult;
import com.lorvelix.story.net.data.CommentPublishResult;
import com.lorvelix.story.net.data.PriseUserResult;
import com.lorvelix.story.net.data.StoryVisitorResult;
import com.lorvelix.story.net.data.UserStoryList;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class CampusStoryApi extends BaseRequest {

    private StoryApi storyApi;

    private CollectStoryApi collectApi;

    private UserStoryApi userApi;

    /**
     * All three services share CampusUrls.getHomeUrl() as their base URL and are created once for
     * each instance.
     */
    public CampusStoryApi() {
        storyApi = RestClient.create(CampusUrls.getHomeUrl(), StoryApi.class);
        collectApi = RestClient.create(CampusUrls.getHomeUrl(), CollectStoryApi.class);
        userApi = RestClient.create(CampusUrls.getHomeUrl(), UserStoryApi.class);
    }

    /**
     * Parses the home feed body into CampusHomeResult through NewCommonNetWorkListener.
     */
    public Call<?> getCampusHome(final NetCallback<CampusHomeResult, String> callback) {

        Call<ResponseBody> call = storyApi.getCampusHome();
        // The listener is set before execute, so HttpManager receives this object with the right
        // listener already in place; every method below keeps this order.
        setOnNetworkListener(new NewCommonNetWorkListener<>(callback, CampusHomeResult.class, String.class));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    /**
     * The page number is passed unchanged to getCampusHomeStories; no range is checked here.
     */
    public Call<?> getCampusHomeMore(int page, final NetCallback<CampusHomeMoreResult, String> callback) {

        Call<ResponseBody> call = storyApi.getCampusHomeStories(page);
        setOnNetworkListener(new NewCommonNetWorkListener<>(callback, CampusHomeMoreResult.class, String.class));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    /**
     * Asks for the latest stories of the user given by jid and parses them as UserStoryList.
     */
    public Call<?> getUserStories(String jid, final NetCallback<UserStoryList, String> callback) {

        Call<ResponseBody> call = userApi.getUserLatestStory(jid);
        setOnNetworkListener(new NewCommonNetWorkListener<>(callback, UserStoryList.class, String.class));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    public Call<?> praiseStory(
            String jid,
            String storyId,
            boolean flag,
            final NetCallback<Boolean, String> callback) {

        // The request body is {"val":1} when flag is true and {"val":-1} when it is false. A
        // JSONException is only printed, and the request still goes out with whatever body was
        // built.
        JSONObject obj = new JSONObject();
        try {
            obj.put("val", flag ? 1 : -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<ResponseBody> call = storyApi.likeStory(jid, storyId, obj.toString());
        // BooleanNetWorkListener reports the outcome as a Boolean instead of a parsed object.
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    public Call<?> getPraiseUsers(
            String jid,
            String storyId,
            final NetCallback<PriseUserResult, String> callback) {

        // Lists the users who liked the story and parses them into PriseUserResult.
        Call<ResponseBody> call = storyApi.getStoryGood(jid, storyId);
        setOnNetworkListener(new NewCommonNetWorkListener<>(callback, PriseUserResult.class, String.class));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    public Call<?> getComments(
            String jid,
            String storyId,
            String commentId,
            int limit,
            final NetCallback<CommentListResult, String> callback) {

        // Paging parameters are added only when commentId is non-empty, so the first request sends
        // an empty map and limit is dropped as well. For example, commentId "c9" with limit 20
        // gives last_commentid=c9 and limit=20, in that insertion order.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(commentId)) {
            map.put("last_commentid", commentId);
            map.put("limit", String.valueOf(limit));
        }

        Call<ResponseBody> call = storyApi.listStoryComments(jid, storyId, map);
        setOnNetworkListener(new NewCommonNetWorkListener<>(callback, CommentListResult.class, String.class));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    public Call<?> publishComment(
            String jid,
            String storyId,
            String content,
            List<String> jidList,
            final NetCallback<CommentPublishResult, String> callback) {

        JSONObject obj = new JSONObject();
        try {
            // A comment that is exactly "0" is sent as "0 ". Any other text, including empty, goes
            // out unchanged.
            if (!TextUtils.isEmpty(content) && content.equals("0"))
                content += " ";
            obj.put("comment", content);
            // The mention list goes into the body as the JSON array at_jids, next to the comment
            // text.
            obj.put("at_jids", new JSONArray(jidList));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<ResponseBody> call = storyApi.updateStoryComment(jid, storyId, obj.toString());
        setOnNetworkListener(new NewCommonNetWorkListener<>(callback, CommentPublishResult.class, String.class));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    public Call<?> cancelPraise(
            String jid,
            String commentId,
            final NetCallback<Boolean, String> callback) {

        // Sends deleteStoryComment for commentId under jid and reports only a Boolean.
        Call<ResponseBody> call = storyApi.deleteStoryComment(jid, commentId);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    public Call<?> getStoryVisitors(
            String jid,
            String storyId,
            final NetCallback<StoryVisitorResult, String> callback) {

        // The request goes through recordStoryVisit, and its body is parsed as StoryVisitorResult.
        Call<ResponseBody> call = storyApi.recordStoryVisit(jid, storyId);
        setOnNetworkListener(new NewCommonNetWorkListener<>(callback, StoryVisitorResult.class, String.class));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    public Call<?> getStoryDetail(
            String jid,
            String storyId,
            final NetCallback<StoryDetail, String> callback) {

        // Parses the full story info into StoryDetail.
        Call<ResponseBody> call = storyApi.getStoryInfo(jid, storyId);
        setOnNetworkListener(new NewCommonNetWorkListener<>(callback, StoryDetail.class, String.class));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    public Call<?> deleteStory(String storyId, final NetCallback<Boolean, String> callback) {

        // Only the story ID is sent; no jid is needed for deletion.
        Call<ResponseBody> call = storyApi.deleteStory(storyId);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    public Call<?> getChannelDetail(String channelId, final NetCallback<ChannelDetailResult, String> callback) {

        // Parses the channel info into ChannelDetailResult.
        Call<ResponseBody> call = storyApi.getChannelInfo(channelId);
        setOnNetworkListener(new NewCommonNetWorkListener<>(callback, ChannelDetailResult.class, String.class));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    public Call<?> collectStory(
            String jid,
            String storyId,
            final NetCallback<Boolean, String> callback) {

        // The collect and cancel-collect calls use the separate CollectStoryApi service.
        Call<ResponseBody> call = collectApi.collectStory(jid, storyId);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    public Call<?> getCollectedStories(int page, final NetCallback<CollectStoryListResult, String> callback) {

        // The page number is passed as-is, and the body is parsed into CollectStoryListResult.
        Call<ResponseBody> call = collectApi.listCollectedStories(page);
        setOnNetworkListener(new NewCommonNetWorkListener<>(callback, CollectStoryListResult.class, String.class));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    public Call<?> cancelCollect(String storyId, final NetCallback<Boolean, String> callback) {

        // Removes the story from the collection by its ID and reports a Boolean.
        Call<ResponseBody> call = collectApi.deleteCollectedStory(storyId);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    public Call<?> publishStory(StoryPublishData data, final NetCallback<StoryPublishResult, String> callback) {

        // StoryPublishData is given directly to publishStory, and the response is parsed into
        // StoryPublishResult.
        Call<ResponseBody> call = storyApi.publishStory(data);
        setOnNetworkListener(new NewCommonNetWorkListener<>(callback, StoryPublishResult.class, String.class));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    public Call<?> getChannelChooseList(final NetCallback<ChannelChooseListInfo, String> callback) {

        Call<ResponseBody> call = storyApi.getChannelList();
        // Uses CommonNetWorkListener rather than NewCommonNetWorkListener, as getCampusInfo and
        // getStoryDates also do.
        setOnNetworkListener(new CommonNetWorkListener(callback, ChannelChooseListInfo.class, String.class));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    public Call<?> getCampusInfo(final NetCallback<UrlList, String> callback) {

        // Calls getStoryIcon and parses the body as UrlList.
        Call<ResponseBody> call = storyApi.getStoryIcon();
        setOnNetworkListener(new CommonNetWorkListener(callback, UrlList.class, String.class));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    public Call<?> getStoryDates(String jid, String lastday, final NetCallback<StoryDateResult, String> callback) {

        // lastday is added only when non-empty, while limit is always 20. The first page sends
        // {limit=20}; a later request with lastday "X" sends {lastday=X, limit=20}.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(lastday))
            map.put("lastday", lastday);
        map.put("limit", String.valueOf(20));

        Call<ResponseBody> call = storyApi.listUserStories(jid, map);
        setOnNetworkListener(new CommonNetWorkListener(callback, StoryDateResult.class, String.class));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    public Call<?> getUserStoryList(String jid, String day, final NetCallback<UserStoryList, String> callback) {

        // The day string is passed unchanged to getUserStoriesByDate, and the result is parsed as
        // UserStoryList.
        Call<ResponseBody> call = userApi.getUserStoriesByDate(jid, day);
        setOnNetworkListener(new NewCommonNetWorkListener<>(callback, UserStoryList.class, String.class));
        HttpManager.getInstance().execute(this, call);

        return call;
    }

    public Call<?> getHotStories(int page, final NetCallback<UserStoryList, String> callback) {

        // Calls getFriendStories with the page and parses the body as UserStoryList.
        Call<ResponseBody> call = storyApi.getFriendStories(page);
        setOnNetworkListener(new NewCommonNetWorkListener<>(callback, UserStoryList.class, String.class));
        HttpManager.getInstance().execute(this, call);

        return call;
    }
}
