/*
 * Stores or clears the group's draft from the given text, keyed by the group id and type 1.
 */
package com.lorvelix.chat.group;

import android.text.Editable;
import android.text.TextUtils;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.db.bean.Draft;
import com.lorvelix.db.dao.DraftDAO;

class DraftSaveTask extends ThreadPoolJob {

    final GroupChatPresenter presenter;
    final Editable text;

    DraftSaveTask(GroupChatPresenter presenter, Editable text) {
        this.presenter = presenter;
        this.text = text;
    }

    @Override
    protected void run() {
        String draftText = text.toString();
        // Empty text deletes the draft row instead of saving an empty one.
        if (TextUtils.isEmpty(draftText)) {
            DraftDAO.deleteByIdType(String.valueOf(presenter.groupId), 1);
        } else {
            // Seconds, not milliseconds: 1,234,567 ms becomes 1,234.
            long time = System.currentTimeMillis() / 1000;
            Draft draft = new Draft();
            draft.mail_id = String.valueOf(presenter.groupId);
            draft.mail_type = 1;
            draft.content = draftText;
            draft._time = time;
            DraftDAO.saveOrUpdate(draft);
        }
    }
}
