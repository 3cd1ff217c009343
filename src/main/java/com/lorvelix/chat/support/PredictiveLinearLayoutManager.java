/*
 * LinearLayoutManager that passes orientation and reverseLayout straight through and reports
 * support for predictive item animations. Its requestSimpleAnimationsInNextLayout override only
 * calls the superclass, so that behaviour is unchanged.
 */
package com.lorvelix.chat.support;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class PredictiveLinearLayoutManager extends LinearLayoutManager {

    public PredictiveLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }

    @Override
    public void requestSimpleAnimationsInNextLayout() {
        super.requestSimpleAnimationsInNextLayout();
    }

}
