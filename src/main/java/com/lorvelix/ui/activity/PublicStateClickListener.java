/*
 * Routes the state editor's buttons: back and cancel hide the keyboard from contentEdit and close
 * the screen, and OK calls submit.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.ui.tools.SoftInputUtils;

class PublicStateClickListener implements View.OnClickListener {
    final PublicStateActivity owner;

    PublicStateClickListener(PublicStateActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.btn_cancel:
                // Focus and the soft keyboard are cleared before finish.
                SoftInputUtils.clearFocusAndHideKeyboard(owner, owner.contentEdit);
                owner.finish();
                break;
            case R.id.btn_ok:
                owner.submit();
                break;
        }
    }
}
