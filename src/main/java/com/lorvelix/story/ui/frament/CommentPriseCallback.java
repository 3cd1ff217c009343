/*
 * Receives the list of users who liked a story and copies it into the fragment's storyDetail. The
 * total count goes to info.goodnum, goodList is rebuilt from the result's users, and the current
 * user is put first when info.myGoodValue is 1. The fragment then redraws its like view through
 * updatePriseView.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.story.net.data.PriseUserResult;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;

class CommentPriseCallback extends UICallBack {
    private final StoryCommentFragment fragment;

    CommentPriseCallback(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUICallBack(Object result) {
        // The result must be a PriseUserResult; any other type throws ClassCastException here.
        PriseUserResult priseResult = (PriseUserResult) result;
        handlePriseResult(priseResult);
    }

    public void handlePriseResult(PriseUserResult result) {
        // Does nothing unless the fragment is attached to an activity.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            LogUtils.log(StoryCommentFragment.TAG, "getPriseList onUICallBack");
            if (result == null || fragment.storyDetail == null) {
                return;
            }
            if (result.list != null) {
                fragment.storyDetail.info.goodnum = result.totalcount;
                if(fragment.storyDetail.goodList == null) {
                    fragment.storyDetail.goodList = new ArrayList<>();
                }
                // The list is cleared rather than replaced, so goodList ends up holding exactly
                // the result's users in the order they arrive, before the current user may be put
                // in front.
                fragment.storyDetail.goodList.clear();
                for (PriseUserResult.PriseUser priseUser : result.list) {
                    fragment.storyDetail.goodList.add(priseUser.userInfo);
                }

                // 如果我点赞了的话，把自己也添加进去
                if (fragment.storyDetail.info.myGoodValue == 1) {
                    if (fragment.storyDetail.goodList == null) {
                        fragment.storyDetail.goodList = new ArrayList<>();
                    }
                    if (!fragment.storyDetail.goodList.contains(CommonUtil.getMyComponentUserInfo())) {
                        fragment.storyDetail.goodList.add(0, CommonUtil.getMyComponentUserInfo());
                    }
                }
            }
            fragment.updatePriseView();
        }
    }
}
