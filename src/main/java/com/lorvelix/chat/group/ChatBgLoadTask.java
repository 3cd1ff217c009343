/*
 * Loads the chat background stored for this group (mail type 1) in run, keeps it in chatBg, and
 * onPostRun then hands it to the view, possibly null.
 */
package com.lorvelix.chat.group;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.db.bean.ChatBg;
import com.lorvelix.db.dao.ChatBgDAO;

class ChatBgLoadTask extends ThreadPoolJob {

    final GroupMessageListPresenter model;
    ChatBg chatBg = null;

    ChatBgLoadTask(GroupMessageListPresenter model) {
        this.model = model;
    }

    @Override
    protected void run() {
        chatBg = ChatBgDAO.queryByMailIdType(String.valueOf(model.groupId), 1);
    }

    @Override
    protected void onPostRun() {
        super.onPostRun();
        model.view.onChatBgChanged(chatBg);
    }
}
