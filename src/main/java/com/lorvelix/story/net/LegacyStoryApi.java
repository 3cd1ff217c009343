/*
 * Client for the older story feed endpoints, plus a disk cache for story media. Media caching maps
 * a path to an MD5-named file in the story cache directory. It answers at once when that file
 * exists; otherwise it resolves a download URL and hands the download to a StoryMediaCache created
 * on first use. Feed methods build a Call, set a parsing listener on this request object and run
 * it through HttpManager; they return nothing, so results arrive only through the callback.
 */
package com.lorvelix.story.net;

import okhttp3.ResponseBody;

import android.text.TextUtils;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.campus.QDApplication;
import com.lorvelix.components.common.network.BooleanNetWorkListener;
import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.NewCommonNetWorkListener;
import com.lorvelix.components.story.model.net.data.StoryIconInfo;
import com.lorvelix.components.story.model.net.data.StoryIndexV3Info;
import com.lorvelix.components.story.model.net.data.StorySameUserList;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.FileManager;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.StoryFeedApis.StoryFeedApi;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.HashUtils;
import com.lorvelix.utils.LogUtils;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import retrofit2.Call;

@Deprecated
public class LegacyStoryApi extends BaseRequest {

    private StoryFeedApi legacyApi;

    public LegacyStoryApi() {
        // One StoryFeedApi service is created against the campus home URL for each instance.
        this.legacyApi = RestClient.create(CampusUrls.getHomeUrl(), StoryFeedApi.class);
    }

    // Story Cache Management

    private StoryMediaCache mediaCache;

    public StoryMediaCache getMediaCache() {
        // The cache is created on the first call and kept, so every download from this object
        // shares one pending list.
        if (mediaCache == null) {
            mediaCache = new StoryMediaCache();
        }

        return mediaCache;
    }

    public void cacheMedia(String path, NetCallback<String, String> callback, StoryMediaCache.PathReadyListener pathListener) {

        // A null or empty path fails with a null message and makes no network call.
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onFailed(null);
            }

            return;
        }

        // The cache file name comes from the path as given, before the URL rewrite below, so a
        // relative path and its full URL map to different files.
        String filePath = getCacheFilePath(path);
        // getCacheFilePath returns null when hashing fails, which is reported as a failure here.
        if (TextUtils.isEmpty(filePath)) {
            if (callback != null) {
                callback.onFailed(null);
            }

            return;
        }

        File f = new File(filePath);
        if (f.exists()) {
            if (callback != null) {
                callback.onSuccess("file://" + filePath);
            }

            return;
        }

        // Paths that do not start with "http" are passed to FileManager.getDownloadUrl with the
        // "moment" argument to get the URL to fetch. Anything starting with http, https included,
        // is used as is.
        if (!path.startsWith("http")) {
            path = FileManager.getDownloadUrl(path, "moment");
        }

        LogUtils.log("WTEST", "url: " + path);
        // No progress listener is passed. StoryMediaCache.download checks again whether the file
        // exists before it starts a download.
        getMediaCache().download(filePath, path, null, callback, pathListener);
    }

    public static String getCacheFilePath(String content) {
        // The MD5 hex of content is appended directly to the directory string. If hashing throws,
        // the error is sent to TCAgent.onError and null is returned; an exception from that
        // reporting step is only printed.
        String path = FileUtils.getStoryCacheDir();
        String fileName;
        try {
            fileName = HashUtils.md5(content);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                TCAgent.onError(QDApplication.getContext(), e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        return path + fileName;
    }


    // Story Feed

    public void getStoryIcons(final NetCallback<StoryIconInfo, String> callback) {

        // Fetches the story icons and parses them into StoryIconInfo.
        Call<ResponseBody> call = legacyApi.getStoryIcons();
        setOnNetworkListener(new CommonNetWorkListener(callback, StoryIconInfo.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }

    public void getSameUserStories(
            String uid,
            String date,
            String storyId,
            boolean isAsc,
            int count,
            final NetCallback<StorySameUserList, String> callback) {

        // "storylist" is always sent with an empty value. date wins over storyId, so at most one
        // of them is sent. order is "-1" when isAsc is true and "1" otherwise, and limit is sent
        // only when count > 0. For example, an empty date, storyId "s1", isAsc false and count 0
        // give {storylist="", storyid=s1, order=1}.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("storylist", "");
        if (!TextUtils.isEmpty(date)) {
            map.put("date", date);
        } else if (!TextUtils.isEmpty(storyId)) {
            map.put("storyid", storyId);
        }
        if (isAsc)
            map.put("order", "-1");
        else
            map.put("order", "1");
        if (count > 0)
            map.put("limit", String.valueOf(count));

        Call<ResponseBody> call = legacyApi.getUserStoryV2(uid, map);
        setOnNetworkListener(new CommonNetWorkListener(callback, StorySameUserList.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }

    public void getStoryIndex(int page, final NetCallback<StoryIndexV3Info, String> callback) {

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // page is sent only when greater than zero, so page 0 and negative values send no page.
        if (page > 0)
            map.put("page", String.valueOf(page));
        // With no current user, the user is treated as a girl, so only buddies for whom isGirl is
        // false are picked.
        boolean curUserIsGirl = true;
        UserInfo curUser = UserSession.getCurrentUserInfo();
        if (curUser != null) {
            curUserIsGirl = UserInfo.isGirl(curUser.gender);
        }

        List<UserInfo> buddies = UserInfoCache.getInstance().getBuddyList();
        List<UserInfo> availables = new ArrayList<>();
        // Keeps non-null buddies whose isGirl result differs from the current user's. For example,
        // a girl user with buddies [girl A, boy B, null] ends up with [B].
        if (buddies != null && !buddies.isEmpty()) {
            for (UserInfo friend : buddies) {
                if (friend != null
                        && curUserIsGirl != UserInfo.isGirl(friend.gender)) {
                    availables.add(friend);
                }
            }
        }

        String jid = null;
        if (!availables.isEmpty()) {
            // Picks one of the filtered buddies at random, using a time-seeded Random. When the
            // list is empty, jid stays null and is sent that way.
            Random rand = new Random(System.currentTimeMillis());
            int index = rand.nextInt(availables.size());

            UserInfo user = availables.get(index);
            jid = user.jid;
        }

        // The first argument is always 1, whatever page is.
        Call<ResponseBody> call = legacyApi.getStoryIndex(1, jid, map);
        setOnNetworkListener(new NewCommonNetWorkListener<>(callback, StoryIndexV3Info.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }

    public void reportStory(
            String storyId,
            String reason,
            final NetCallback<Boolean, String> callback) {

        // Sends the report through dislikeStory along with the reason, and reports only a Boolean.
        Call<ResponseBody> call = legacyApi.dislikeStory(storyId, reason);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        HttpManager.getInstance().execute(this, call);
    }
}
