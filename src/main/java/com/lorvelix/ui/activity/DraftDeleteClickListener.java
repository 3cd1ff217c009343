/*
 * Deletes a draft when its delete button is tapped. It removes the draft's media files, its list
 * entry and its database row, then either closes the draft screen when none are left or refreshes
 * the grid.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.db.bean.UGCDraft;
import com.lorvelix.db.dao.UGCDraftDAO;
import com.lorvelix.ui.view.BtnPressScaleClickListener;

import java.io.File;

class DraftDeleteClickListener extends BtnPressScaleClickListener {

    final UGCDraftActivity.DraftAdapter adapterHolder;

    DraftDeleteClickListener(UGCDraftActivity.DraftAdapter adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    @Override
    public void onClick(View v) {

        // The draft is carried in the clicked view's tag.
        UGCDraft draft = (UGCDraft) v.getTag();
        // 删除草稿文件
        for (String p : draft.path.split(";")) {
            File path = new File(p);
            if (path.exists()) {
                path.delete();
            }
        }
        // The edited image path is optional and is removed only when set.
        if (!TextUtils.isEmpty(draft.eidt_path)) {
            File edit = new File(draft.eidt_path);
            if (edit.exists()) edit.delete();
        }
        // The in-memory entry is removed first, so the list shrinks even when the DAO delete
        // reports failure.
        adapterHolder.activity.drafts.remove(draft);
        if (UGCDraftDAO.delete(draft)) {
            Log.w("ugcdraft", "delete success");
        }

        // 如果没有草稿，退出
        if (adapterHolder.activity.drafts.size() == 0) {
            adapterHolder.activity.finish();
            adapterHolder.activity.overridePendingTransition(R.anim.nothing_activity, R.anim.ani_scale_out);
        }
        // This runs even after finish, so the adapter reflects the removal.
        adapterHolder.activity.draftAdapter.notifyDataSetChanged();
    }

}
