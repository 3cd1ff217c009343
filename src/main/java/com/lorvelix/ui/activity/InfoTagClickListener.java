/*
 * Builds a UserDetail that carries only one shortened tag list, taken from copyWithoutIndex, and
 * uploads it with the list's code as request code.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.entity.UserDetail;

class InfoTagClickListener implements View.OnClickListener
{
    final EditInfoListActivity activity;
    final View view;

    InfoTagClickListener(EditInfoListActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    // Removes the tapped tag from the matching list and uploads the result
    @Override
    public void onClick(View clickedView)
    {
        // Position and list code come from the view given at construction, stored under tag_0 and
        // tag_1, not from the clicked view; both must be set Integers or the unboxing throws.
        int pos = (Integer)view.getTag(R.id.tag_0);
        int tag = (Integer)view.getTag(R.id.tag_1);
        UserDetail userDetail = new UserDetail();
        if (tag == 1007) {
            userDetail.like_brand = activity.copyWithoutIndex(activity.userDetail.like_brand, pos);
        } else if (tag == 1008) {
            userDetail.like_superstar = activity.copyWithoutIndex(activity.userDetail.like_superstar, pos);
        } else {
            userDetail.hobbies = activity.copyWithoutIndex(activity.userDetail.hobbies, pos);
        }
        activity.uploadUserDetail(userDetail, tag);
    }
}
