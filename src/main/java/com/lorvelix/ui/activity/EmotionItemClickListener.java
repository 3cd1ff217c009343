/*
 * Handles a tap in the relationship options list: the tapped position indexes relaOptions, that
 * option goes into a fresh UserDetail that carries only the emotion field, the detail is uploaded
 * under code 1006, and the options dialog is closed.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.entity.UserDetail;
import com.lorvelix.utils.LogUtils;

class EmotionItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final EditInfoListActivity activity;

    EmotionItemClickListener(EditInfoListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        LogUtils.log("EditInfoListActivity", "select " + activity.relaOptions[position]);
        UserDetail userDetail = new UserDetail();
        userDetail.emotion = activity.relaOptions[position];
        activity.uploadUserDetail(userDetail, 1006);
        activity.relaDialog.dismiss();
    }
}
