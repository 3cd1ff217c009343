/*
 * Fills the profile edit screen from the first user detail returned by the query. onUICallBack
 * casts the result and passes it to applyUserDetails, which stores the detail in
 * activity.userDetail before binding views. It sets the high school text, three tag lists and the
 * intro. An empty emotion value makes the relationship field show a fixed placeholder string
 * instead of staying blank.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.result.UserDetailListResult;

/**
 * 用户信息查询成功
 */
class UserDetailsCallback extends UICallBack {
    final EditInfoListActivity activity;

    UserDetailsCallback(EditInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object obj) {
        applyUserDetails((UserDetailListResult) obj);
    }

    public void applyUserDetails(UserDetailListResult result) {
        // A null result, a null list or an empty list leaves the screen untouched; when several
        // entries arrive, only the first is used.
        if (null != result && null != result.details && result.details.size() > 0) {
            activity.userDetail = result.details.get(0);
            activity.setInfoContent(activity.highSchoolView, activity.userDetail.highschool);
            // Each tag list is bound with its own code, 1007, 1008 or 1009, passed through to
            // bindTagList.
            activity.bindTagList(activity.brandView, activity.userDetail.like_brand, 1007);
            activity.bindTagList(activity.starView, activity.userDetail.like_superstar, 1008);
            activity.bindTagList(activity.hobbyView, activity.userDetail.hobbies, 1009);

            // An empty intro keeps whatever text and bottom line visibility the screen already
            // had.
            if (!TextUtils.isEmpty(activity.userDetail.intro)) {
                activity.introText.setText(activity.userDetail.intro);
                activity.bottomLine.setVisibility(View.VISIBLE);
            }
            // 感情关系
            activity.setInfoContent(activity.relationshipView,
                    TextUtils.isEmpty(activity.userDetail.emotion) ? "\u5475\u5475" : activity.userDetail.emotion);
        }
    }
}
