/*
 * Click handler for one blacklist row's remove action. It shows a progress dialog and sends a
 * removal request for that row's jid, and BlackListRemoveCallback handles the answer.
 */
package com.lorvelix.members.activity;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.network.http.data.BlackListRequest;

import java.util.ArrayList;
import java.util.List;

class BlackListRemoveClickListener implements View.OnClickListener {

    /**
     * The adapter and row position are kept so the callback can look up the same visitor's name
     * later.
     */
    final SettingBlackListActivity.BlackListAdapter adapter;
    final int position;


    BlackListRemoveClickListener(SettingBlackListActivity.BlackListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        // The request takes a list, which here holds a single jid.
        List<String> jidList = new ArrayList<>();
        jidList.add(adapter.visitors.get(position).jid);

        adapter.activity.showProgressDialog(R.string.settting_blist_dialog);

        BlackListRequest request = new BlackListRequest();
        request.removeFromBlackList(jidList, new BlackListRemoveCallback(this));
    }
}
