/*
 * Click handler for MessageFragment that switches the host screen to tab 2, but only when the
 * fragment is attached to a MainActivity; otherwise the click does nothing.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

import com.lorvelix.ui.activity.MainActivity;

class GoToMainClickListener implements android.view.View.OnClickListener {
    final MessageFragment fragment;

    GoToMainClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null && fragment.getActivity() instanceof MainActivity
                && fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).toTab(2);
        }
    }
}
