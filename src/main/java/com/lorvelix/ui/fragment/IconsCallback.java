/*
 * Network UI callback that casts its result to StoryIconInfo, saves it in ComponentCache under the
 * class's simple name, and replaces pasterGroups with its list. A null result is ignored, leaving
 * both the cache and the list unchanged.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryIconInfo;

class IconsCallback extends UICallBack {
    final UGCPasterListFragment fragment;

    IconsCallback(final UGCPasterListFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void onUICallBack(final Object res) {
        onIconsLoaded((StoryIconInfo) res);
    }

    public void onIconsLoaded(final StoryIconInfo info) {
        if (info != null) {
            ComponentCache.getInstance().save(StoryIconInfo.class.getSimpleName(),
                    info);
            fragment.pasterGroups.clear();
            fragment.pasterGroups.addAll(info.list);
            // The list is replaced even before an adapter exists; only the view refresh waits for
            // the adapter.
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
                fragment.refreshIndexViews();
            }
        }
    }
}
