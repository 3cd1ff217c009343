/*
 * Runs on the main thread after the add-to-blacklist response: it shows the success toast, closes
 * the progress dialog opened by the confirm listener, then finishes the profile screen.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.campus.R;
import com.lorvelix.members.activity.ProfileActivity;

class AddBlacklistSuccessTask implements Runnable {

        final AddBlacklistCallback callback;
        AddBlacklistSuccessTask(AddBlacklistCallback callback){
            this.callback = callback;
        }

        public void run() {
            ((ProfileActivity) callback.controller.context).showToast(R.string.add_black_list_sucess);
            ((ProfileActivity) callback.controller.context).dismissProgressDialog();
            ((ProfileActivity) callback.controller.context).finish();
        }
    }
