/*
 * Routes clicks on the burn dialog's close, green and red buttons, and the red button's action
 * depends on the dialog's current state.
 */
package com.lorvelix.ui.dialog;

import android.view.View;

import com.lorvelix.campus.R;

class DialogClickListener implements View.OnClickListener {

    final BurnDialog owner;

    DialogClickListener(BurnDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                owner.dismiss();
                break;
            case R.id.btn_green:
                owner.saveBurn();
                break;
            case R.id.btn_red:
                // In the None or Progress state the red button does nothing. A retry rebuilds the
                // chain from the stored data and tasks and then repeats the id lookup, which
                // starts the new chain.
                if (owner.state == BurnDialog.BurnState.Login) {
                    owner.authorize();
                } else if (owner.state == BurnDialog.BurnState.Finish) {
                    owner.shareBurn();
                } else if (owner.state == BurnDialog.BurnState.Failed) {
                    owner.buildTask(owner.burnData, owner.successCallback, owner.failureCallback);
                    owner.prepareShare();
                }
                break;
        }
    }
}
