/*
 * Runs on the main thread after an add-to-blacklist error: it shows the failure toast and closes
 * the progress dialog, but leaves the profile screen open, unlike the success task.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.campus.R;
import com.lorvelix.members.activity.ProfileActivity;

class AddBlacklistFailTask implements Runnable{

    final AddBlacklistCallback callback;
    AddBlacklistFailTask(AddBlacklistCallback callback){
        this.callback = callback;
    }

        public void run() {
            ((ProfileActivity) callback.controller.context).showToast(R.string.add_black_list_faileds);
            ((ProfileActivity) callback.controller.context).dismissProgressDialog();
        }
    }
