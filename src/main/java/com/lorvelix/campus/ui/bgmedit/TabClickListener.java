package com.lorvelix.campus.ui.bgmedit;

import android.view.View;

/**
 * Click listener that selects the view pager page of the clicked tab.
 */
class TabClickListener implements View.OnClickListener {

    final BottomPageMenu host;

    TabClickListener(BottomPageMenu host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The tab's index in the strip equals its page index. Passing false switches pages without
        // animation.
        host.viewPager.setCurrentItem(host.tabContainer.indexOfChild(v), false);
    }
}
