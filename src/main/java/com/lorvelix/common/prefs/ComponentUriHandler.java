/*
 * Routes in-app links whose path starts with /link, choosing an action from the qd_type query
 * parameter: open a profile, a web page, sharing, a story preview or the camera. The camera case
 * fetches channel details asynchronously. ChannelDetailCallback then calls dispatchChannel, which
 * may start a further filter, story or music request whose callback opens the final screen.
 * Progress dialogs are shown on a BaseWebViewActivity context before each request and closed by
 * the matching callback. The dialog field is shared with ChannelInfoCallback and
 * DialogDismissListener.
 */
package com.lorvelix.common.prefs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.utils.TextUtil;
import com.lorvelix.campus.ui.bgmedit.AudioDownloadHelper;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.network.http.data.FilterApi;
import com.lorvelix.story.net.CampusStoryApi;
import com.lorvelix.story.net.LegacyStoryApi;
import com.lorvelix.story.net.data.ChannelDetailResult;
import com.lorvelix.story.ui.activity.StoryFinalPagerActivity;
import com.lorvelix.ui.activity.BaseWebViewActivity;
import com.lorvelix.ui.activity.NewUGCCameraActivity;
import com.lorvelix.ui.activity.StoryWebViewActivity;
import com.lorvelix.utils.ActivityTransitions;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.router.UrlRouter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class ComponentUriHandler implements UrlRouter.Handler {
    /**
     * Holds the error dialog created by ChannelInfoCallback so DialogDismissListener can dismiss
     * it later; it stays null until then.
     */
    Dialog dialog;

    @Override
    public void handle(Uri uri, Context context) {
        String path = uri.getPath();
        LogUtils.log("ComponentsUriHandler", "uri.getPath():" + path);
        // Any other path is ignored. Each qd_type check below is a separate if, but they compare
        // against distinct values, so at most one branch runs.
        if (path.startsWith("/link")) {
            String qdType = uri.getQueryParameter("qd_type");
            LogUtils.log("ComponentsUriHandler", "qdType:" + qdType);
            // 进入个人页
            if ("userpage".equals(qdType)) {
                String jid = uri.getQueryParameter("jid");
                // An empty or missing jid opens nothing.
                if (!TextUtils.isEmpty(jid)) {
                    ProfileActivity.start(context, jid, null);
                }
            }
            //进入深度内链接
            if ("link".equals(qdType)) {
                String uriString = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(uriString)) {
                    StoryWebViewActivity.open(context, uriString);
                    // Casts the context, so this branch needs an Activity context; the transition
                    // is applied after the web activity is started.
                    ActivityTransitions.slideInFromRight((Activity) context);

                }
            }
            //进入分享
            if ("share".equals(qdType)) {
                // Outside a BaseWebViewActivity, share does nothing.
                if (context instanceof BaseWebViewActivity) {
                    ((BaseWebViewActivity) context).startUploadTask(null, null, null, null);
                }
            }
            if ("story_preview".equals(qdType)) {
                String storyJsonStr = uri.getQueryParameter("story_info");
                StoryInfo storyInfo = null;
                LogUtils.log("WTEST", "storyinfo:" + storyJsonStr);
                if (!TextUtils.isEmpty(storyJsonStr)) {
                    // Malformed JSON is swallowed, leaving storyInfo null so that no preview
                    // opens.
                    try {
                        storyInfo = new Gson().fromJson(storyJsonStr, StoryInfo.class);
                    } catch (JsonSyntaxException e) {
                    }
                }
                if (storyInfo != null) {
                    ArrayList<StoryInfo> storyInfoList = new ArrayList<StoryInfo>();
                    storyInfoList.add(storyInfo);
                    int idx = 0;//默认选中第 0 条
                    String idx_str = uri.getQueryParameter("idx");
                    if (!TextUtils.isEmpty(idx_str)) {
                        // An unparsable idx keeps the default 0; paging below is parsed the same
                        // way.
                        try {
                            idx = Integer.parseInt(idx_str);
                        } catch (NumberFormatException e) {
                        }
                    }
                    int needPaging = 0;//默认不分页
                    String showPaging = uri.getQueryParameter("paging");
                    if (!TextUtils.isEmpty(showPaging)) {
                        try {
                            needPaging = Integer.parseInt(showPaging);
                        } catch (NumberFormatException e) {
                        }
                    }
                    // The list holds only the single parsed story. Paging is on only for the value
                    // 1, so paging=1 gives true while paging=2 or paging=abc gives false.
                    StoryFinalPagerActivity.startH5Stories(context, storyInfoList, 0, idx, needPaging == 1 ? true : false);
                }
            }
            //进入拍合 然后去分支 Type 0-5
            if ("camera".equals(qdType)) {
                String channelId = uri.getQueryParameter("channel_id");
                // Without a channel id, the camera opens directly and no request is made.
                if (!TextUtils.isEmpty(channelId)) {
                    if (context instanceof BaseWebViewActivity) {
                        ((BaseWebViewActivity) context).showProgressDialog("");
                    }
                    CampusStoryApi campusStoryApi = new CampusStoryApi();
                    // ChannelDetailCallback closes the progress dialog shown above when the
                    // response arrives.
                    campusStoryApi.getChannelDetail(channelId, new ChannelDetailCallback(this, context, channelId));
                } else {
                    NewUGCCameraActivity.launch(context, 0, true);
                }
            }
        }
    }

    /**
     * Picks the camera entry point from the channel type string. Types 0 to 2 open the camera at
     * once. Types 3, 4 and 5 may first start a request whose callback finishes the flow. Any other
     * value opens the plain camera.
     */
    final void dispatchChannel(Context context, ChannelDetailResult result, String channelType, String channelId) {
        if (channelType.equals("0")) {
            // Only this type passes the channel id into the camera.
            NewUGCCameraActivity.launchWithChannel(context, 0, true, channelId);
        } else if (channelType.equals("1")) {
            NewUGCCameraActivity.launch(context, 0, true);
        } else if (channelType.equals("2")) {
            //打开拍摄页(空白底板)
            NewUGCCameraActivity.launch(context, 0, true);
        } else if (channelType.equals("3")) {
            if (context instanceof BaseWebViewActivity) {
                ((BaseWebViewActivity) context).showProgressDialog("");
            }
            int filterId = -1;
            // The channel id doubles as the filter id. Empty or non-numeric ids leave -1, which is
            // still sent to getFilter.
            if (!TextUtils.isEmpty(channelId)) {
                try {
                    filterId = Integer.parseInt(channelId);
                } catch (Exception e) {

                }
            }
            FilterApi filterApi = new FilterApi();
            // filterId becomes FilterCallback's position, which is used as the camera position
            // when the filter is not a story link.
            filterApi.getFilter(filterId, new FilterCallback(this, context, filterId));
        }
        else if (channelType.equals("4")) {
            if (context instanceof BaseWebViewActivity) {
                ((BaseWebViewActivity) context).showProgressDialog("");
            }
            ChannelDetailResult.ChannelInfo channelInfo = null;
            if (result != null && result.info != null) {
                channelInfo = result.info;
            }
            // The download starts only when the story resource url is present. Otherwise the
            // progress dialog just shown is closed before the fallback camera launch.
            if (channelInfo != null && channelInfo.playInfo != null && channelInfo.playInfo.storyInfo != null && !TextUtil.isEmpty(channelInfo.playInfo.storyInfo.res)) {
                String storysUrl = channelInfo.playInfo.storyInfo.res;
                LegacyStoryApi legacyStoryApi = new LegacyStoryApi();
                //下载故事
                legacyStoryApi.cacheMedia(storysUrl, new ChannelInfoCallback(this, context, channelInfo), null);
            } else {
                if (context instanceof BaseWebViewActivity) {
                    ((BaseWebViewActivity) context).dismissProgressDialog();
                }
                NewUGCCameraActivity.launch(context, 0, true);
            }
            //打开音乐
        } else if (channelType.equals("5")) {
            if (result != null && result.info != null) {
                ChannelDetailResult.ChannelInfo channelInfo = result.info;
                if (channelInfo != null && channelInfo.playInfo != null && channelInfo.playInfo.musicInfo != null) {
                    if (!TextUtil.isEmpty(channelInfo.playInfo.musicInfo.res) && !TextUtil.isEmpty(channelInfo.playInfo.musicInfo.musicId)) {
                        String musicUrl = channelInfo.playInfo.musicInfo.res;
                        String musicId = channelInfo.playInfo.musicInfo.musicId;
                        LogUtils.log("WTEST", "musicUrl:" + musicUrl + "\t musicId:" + musicId);
                        //有url
                        if (context instanceof BaseWebViewActivity) {
                            ((BaseWebViewActivity) context).showProgressDialog("");
                        }
                        // The progress dialog is shown only when both the url and the music id
                        // exist, and MediaDownloadCallback closes it on success or on error.
                        AudioDownloadHelper.downloadAudio(musicUrl, new MediaDownloadCallback(this, context, musicId));
                    }
                }
            } else {
                NewUGCCameraActivity.launch(context, 0, true);
            }
        } else {
            NewUGCCameraActivity.launch(context, 0, true);
        }
    }
}
