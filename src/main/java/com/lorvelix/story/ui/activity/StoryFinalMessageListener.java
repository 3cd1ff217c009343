/*
 * Receives dispatcher messages that carry story data for the pager's H5 view. It acts only on
 * RESPONSE messages with a String payload while the activity is not destroyed. The payload is read
 * as a JSON array of strings, and each string is URL-decoded as UTF-8 and parsed into a StoryInfo.
 * The list of stories, possibly empty, is sent with arg1 to a StoryFinalMessageTask on the UI
 * thread, which decides how the H5 view is updated.
 */
package com.lorvelix.story.ui.activity;

import android.text.TextUtils;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.ui.tools.GsonUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.event.MessageDispatcher;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

class StoryFinalMessageListener implements MessageDispatcher.EventListener {

    final StoryFinalPagerActivity activity;

    StoryFinalMessageListener(StoryFinalPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveMessage(MessageDispatcher.MessageType messageType, int what, int arg1, int arg2, Object obj) {
        LogUtils.log(StoryFinalPagerActivity.LOG_TAG, "OnReceiveDispatcherMessage:" + messageType);
        if (!activity.isDestory && messageType == MessageDispatcher.MessageType.RESPONSE) {
            if (obj != null) {
                if (obj instanceof String) {
                    String json = (String) obj;
                    // storiesStr stays null when the payload is empty or is not valid JSON. The
                    // task is still posted, with an empty list, so the H5 side always gets an
                    // answer.
                    List<String> storiesStr = null;
                    List<StoryInfo> stories = new ArrayList<StoryInfo>();
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            storiesStr = GsonUtils.fromJsonList(json, String[].class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    LogUtils.log(StoryFinalPagerActivity.LOG_TAG, "OnReceiveDispatcherMessage:direct:" + arg1);
                    LogUtils.log(StoryFinalPagerActivity.LOG_TAG, "OnReceiveDispatcherMessage:storiesStr:" + storiesStr);
                    if (storiesStr != null && !storiesStr.isEmpty()) {
                        for (String s : storiesStr) {
                            try {
                                if (!TextUtils.isEmpty(s)) {
                                    // Each entry is decoded and parsed inside its own try, so a
                                    // bad entry is skipped and the rest are kept. For example, if
                                    // the second of three entries has a broken percent escape,
                                    // URLDecoder throws IllegalArgumentException and two stories
                                    // are kept.
                                    String jsonDecode = URLDecoder.decode(s, "UTF-8");
                                    Gson gson = new Gson();
                                    StoryInfo info = gson.fromJson(jsonDecode, StoryInfo.class);
                                    if (info != null) {
                                        stories.add(info);
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // arg1 becomes the task's position. The task treats -1 as later items and any
                    // other value as earlier items.
                    activity.runOnUiThread(new StoryFinalMessageTask(StoryFinalMessageListener.this, arg1, stories));
                }
            }
        }
    }
}
