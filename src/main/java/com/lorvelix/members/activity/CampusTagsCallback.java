package com.lorvelix.members.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.result.CampusListResultData;

import java.util.ArrayList;
import java.util.List;

class CampusTagsCallback extends UICallBack {

    final SearchTagInfoActivity activity;


    CampusTagsCallback(SearchTagInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onUICallBack(Object obj) {
        handleCampusList((CampusListResultData) obj);
    }

    /**
     * Keeps only each campus's cname, in server order. A null result or list leaves the adapter as
     * it was, and an empty list clears it.
     */
    public void handleCampusList(CampusListResultData result) {
        if (result != null && result.list != null) {
            List<String> list = new ArrayList<>();
            for (CampusListResultData.CampusInfo c : result.list) {
                list.add(c.cname);
            }
            activity.tagAdapter.setTags(list);
        }
    }
}
