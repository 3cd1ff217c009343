/*
 * Focus listener that ignores every focus change.
 */
package com.lorvelix.ui.view;

import android.view.View;

/**
 * 焦点变化时不做任何处理
 */
final class NoOpFocusListener implements View.OnFocusChangeListener {

    /**
     * Holds no state, so any instance behaves the same.
     */
    NoOpFocusListener() {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
