/*
 * Makes the three privacy rows act as a single choice. A tap hides every check mark, shows only
 * the tapped one, records its type and label, then calls applySelection.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.campus.R;

class PrivacyOptionClickListener implements View.OnClickListener {
    final PrivacySelectActivity owner;

    PrivacyOptionClickListener(PrivacySelectActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // All three marks are cleared first, so exactly one stays visible after a known row is
        // tapped. An unmatched id leaves none shown but still applies the previous preSelect and
        // privacyType.
        owner.allCheck.setVisibility(View.GONE);
        owner.buddyCheck.setVisibility(View.GONE);
        owner.collagemateCheck.setVisibility(View.GONE);

        switch (v.getId()) {
            case R.id.privacy_all_layout:
                owner.allCheck.setVisibility(View.VISIBLE);
                owner.limitLayout.setVisibility(View.GONE);
                owner.preSelect = R.string.privacy_select_all;
                // privacyType is 1 for all, 2 for buddy plus collagemate and 3 for buddy. Only the
                // all option hides the limit layout.
                owner.privacyType = 1;
                break;
            case R.id.privacy_buddy_collagemate_layout:
                owner.collagemateCheck.setVisibility(View.VISIBLE);
                // The limit layout is shown only when titleRes is the story look limit tip;
                // otherwise its visibility is left as it was.
                if (owner.titleRes == R.string.privacy_story_look_limit_tip) {
                    owner.limitLayout.setVisibility(View.VISIBLE);
                }
                owner.preSelect = R.string.privacy_select_buddy_collagemate;
                owner.privacyType = 2;
                break;
            case R.id.privacy_buddy_layout:
                owner.buddyCheck.setVisibility(View.VISIBLE);
                if (owner.titleRes == R.string.privacy_story_look_limit_tip) {
                    owner.limitLayout.setVisibility(View.VISIBLE);
                }
                owner.preSelect = R.string.privacy_select_buddy;
                owner.privacyType = 3;
                break;
        }
        owner.applySelection();
    }
}
