/*
 * Runs when the edited snapshot has been saved for direct sending. On success it sends the file to
 * the given list plus senderInfo, closes the editor and cleans up; an empty path shows a failure
 * toast instead.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.db.dao.UGCDraftDAO;
import com.lorvelix.filter.FilterUseTracker;
import com.lorvelix.group.SnapSender;

import java.util.ArrayList;
import java.util.List;

class UGCEditSaveCallback extends BaseEditActivity.UiThreadCallback {
    final NewUGCEditActivity owner;
    final List list;
    final boolean shareToFeed;

    UGCEditSaveCallback(NewUGCEditActivity owner, List list, boolean shareToFeed) {
        owner.super();
        this.owner = owner;
        this.list = list;
        this.shareToFeed = shareToFeed;
    }

    @Override
    public void onComplete(String saveFilePath, String thumbnalPath) {
        // The progress dialog is dismissed before either outcome.
        owner.dismissProgressDialog();
        if (!TextUtils.isEmpty(saveFilePath)) {

            owner.uploadFilterKey(0);

            // Recipients are the given list followed by senderInfo. Either may be absent, so the
            // combined list can be empty.
            List all = new ArrayList();
            if (list != null) {
                all.addAll(list);
            }
            if (owner.senderInfo != null) {
                all.add(owner.senderInfo);
            }

            // Only a positive filterId is recorded as a filter use.
            if (owner.filterId > 0) {
                FilterUseTracker.getInstance().recordUseById(owner.filterId);
            }

            SnapSender.getInstance().sendNewSnapshot(all, false, null, null, shareToFeed,
                    owner.limitTime, saveFilePath, thumbnalPath, owner.dataType, true, null, null, 0, null, null);

            owner.setResult(Activity.RESULT_OK);
            owner.finish();

            // The room refresh and rewardHandler.select(1) are skipped when the intent carries
            // not_return_main set to true.
            if (!owner.getIntent().getBooleanExtra("not_return_main", false)) {
                HandlerRegistry.getInstance().roomHandler.refresh();
                HandlerRegistry.getInstance().rewardHandler.select(1);
            }

            // For a positive draftId, the matching draft row is deleted after the send call.
            if (owner.draftId > 0) {
                UGCDraftDAO.deleteByRid(owner.draftId);
            }
        } else {
            Toast.makeText(owner.currentContext(), "生成截图失败", Toast.LENGTH_SHORT).show();
        }
    }
}
