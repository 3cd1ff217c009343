/*
 * Handles the end of a story's background download. The local path is saved on the story each
 * time. Playback starts only when that story is still current, the fragment is not paused and the
 * story is not already playing. A returned detail with no story info means the story was deleted,
 * so nothing plays. If no detail has come back yet, playback starts without waiting.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.utils.LogUtils;

// 单次下载回调
class StoryLocalResCallback extends UICallBack {
    final StoryFinalFragment fragment;
    final StoryInfo info;

    StoryLocalResCallback(StoryFinalFragment fragment, StoryInfo info) {
        super();
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onUICallBack(Object data) {
        handleLocalResPath((String) data);
    }

    public void handleLocalResPath(String path) {
        // Any of these states returns at once, without saving the path or clearing backLoadStory.
        if (!fragment.isAdded() || fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.destroyed) {
            return;
        }
        info.localResPath = path;
        if (info.equals(fragment.currentStory)) {

            if(!fragment.paused && !info.isPlaying) {
                if (info.mDetail != null) {
                    //详情请求已返回
                    if (info.mDetail.info != null) {
                        //确认没有被删除
                        LogUtils.log(StoryFinalFragment.TAG3,
                                "backLoad - detail确认故事未被删除:" + path);
                        //获取路径之后设为正在播放
                        info.isPlaying = true;
                        fragment.realPlay(info);
                    } else {
                        //故事已被删除
                        LogUtils.log(StoryFinalFragment.TAG3,
                                "backLoad - 故事被删除:不做处理");
                    }
                } else {
                    LogUtils.log(StoryFinalFragment.TAG3,
                            "backLoad - detail尚未返回:" + path);
                    // The story is marked as playing before realPlay, so a second callback cannot
                    // start it again.
                    info.isPlaying = true;
                    //本地下载结束，详情尚未返回
                    fragment.realPlay(info);
                }
            }
        }

        // Cleared on every path past the guard, whether or not the story played.
        fragment.backLoadStory = null;
    }
}
