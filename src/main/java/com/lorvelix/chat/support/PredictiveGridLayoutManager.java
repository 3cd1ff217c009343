/*
 * GridLayoutManager that reports support for predictive item animations, so RecyclerView can
 * animate items moving into and out of view.
 */
package com.lorvelix.chat.support;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class PredictiveGridLayoutManager extends GridLayoutManager {

    public PredictiveGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }
}
