/*
 * Reads the saved draft for this group (type 1) in run and, in onPostRun, passes its text to the
 * presenter's typing listener.
 */
package com.lorvelix.chat.group;

import android.text.TextUtils;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.db.bean.Draft;
import com.lorvelix.db.dao.DraftDAO;

class DraftLoadTask extends ThreadPoolJob {

    Draft draft = null;
    final GroupChatPresenter presenter;

    DraftLoadTask(GroupChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void run() {
        draft = DraftDAO.queryByIdType(String.valueOf(presenter.groupId), 1);
    }

    @Override
    protected void onPostRun() {
        super.onPostRun();
        // A missing draft or one with empty content leaves the listener uncalled.
        if (draft != null && !TextUtils.isEmpty(draft.content)) {
            presenter.presenter.onGroupUserTyping(draft.content);
        }
    }
}
