/*
 * Handles the two actions of the mailbox long-press menu for the row captured when the menu was
 * built. Item 0 toggles pinning, or for the mail_type 7 row clears stranger records and removes
 * the row from the list; item 1 deletes the mailbox and its messages. On a MailBox row, the menu
 * dialog is dismissed after any item.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.dao.ChatSettingDataDAO;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.group.BuddyManager;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.group.StrangerLimiter;
import com.lorvelix.im.MessageCounter;

class MailBoxMenuClickListener implements android.widget.AdapterView.OnItemClickListener {
    /**
     * Index into fragment.mailBoxes that is fixed when the menu opens; the id argument of
     * onItemClick is the menu item index instead.
     */
    final int position;
    final MessageFragment fragment;

    MailBoxMenuClickListener(MessageFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int id, long rowId) {
        Object obj = fragment.mailBoxes.get(position);
        MailBox box;
        if (obj instanceof MailBox) {
            box = (MailBox) obj;
            switch (id) {
                case 0: {
                    if (box.mail_type == 7) {
                        StrangerLimiter.getInstance().clearRecords();
                        if (box.noremind != 1) {
                            MessageCounter.getInstance().reduceMsgNum(box.unread);
                        }
                        // This row is only removed from the in-memory list and redrawn; it is not
                        // deleted from MailBoxDAO.
                        fragment.mailBoxes.remove(box);
                        fragment.adapter.notifyDataSetChanged();
                    } else {
                        // The pin state is flipped and written to the owner of the setting, chosen
                        // by mail_type (group engine for 1, buddy manager for 0, chat settings
                        // otherwise), and to the mailbox table.
                        if (box.top == 1) {
                                /* 取消第一 */
                            box.top = 0;
                            if (box.mail_type == 1) {
                                GroupEngine.getInstance().setTop(Long.parseLong(box.mail_id), false, null);
                            } else if (box.mail_type == 0) {
                                BuddyManager.getInstance().setTop(box.mail_id, false);
                            } else {
                                ChatSettingDataDAO.updateTop(box.mail_type, box.mail_id, false);
                            }
                            MailBoxDAO.updateTop(box.mail_id, box.mail_type, false);
                        } else {
                                /* 第一 */
                            box.top = 1;
                            if (box.mail_type == 1) {
                                GroupEngine.getInstance().setTop(Long.parseLong(box.mail_id), true, null);
                            } else if (box.mail_type == 0) {
                                BuddyManager.getInstance().setTop(box.mail_id, true);
                            } else {
                                ChatSettingDataDAO.updateTop(box.mail_type, box.mail_id, true);
                            }
                            MailBoxDAO.updateTop(box.mail_id, box.mail_type, true);
                        }
                        // The list is reloaded from storage so that it reflects the pin state just
                        // written.
                        fragment.loadMailBoxes();
                    }
                    break;
                }
                case 1: {
                    MailBoxDAO.deleteMailBox(box.mail_id, box.mail_type);
                    // Messages are removed by jid for mail_type 0 and by parsed group id for every
                    // other type, so a non-numeric mail_id here throws.
                    if (box.mail_type == 0) {
                        QdOneMsgDAO.deleteMsgByJid(box.mail_id);

                    } else {
                        QdGroupMsgDAO.deleteMsgByGid(Long.parseLong(box.mail_id));
                    }
                    // Counters change only when noremind is not 1, the same rule the item click
                    // listener uses.
                    if (box.noremind != 1) {
                        MessageCounter.getInstance().reduceMsgNum(box.unread);  // unread times
                        MessageCounter.getInstance().decreasePendingNum();
                    }
                    fragment.mailBoxes.remove(box);
                    fragment.adapter.notifyDataSetChanged();
                }
            }
            fragment.dialog.dismiss();
        }
    }
}
