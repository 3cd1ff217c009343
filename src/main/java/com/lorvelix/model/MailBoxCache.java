/*
 * A singleton holding one shared list of mailboxes. setMailBoxes and clearMailBoxes change that
 * list in place instead of swapping it, so a list obtained earlier from getMailBoxes reflects
 * later changes.
 */
package com.lorvelix.model;

import com.lorvelix.db.bean.MailBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 信箱缓存
 */
public class MailBoxCache {
    private static final String TAG = MailBoxCache.class.getSimpleName();
    private static MailBoxCache instance;
    private List<MailBox> mailBoxes = new ArrayList<MailBox>();

    private MailBoxCache() {

    }

    public static MailBoxCache getInstance() {
        synchronized (MailBoxCache.class) {
            if (instance == null) {
                instance = new MailBoxCache();
            }
            return instance;
        }
    }

    public List<MailBox> getMailBoxes() {
        return mailBoxes;
    }

    public void setMailBoxes(List<MailBox> mailBoxes) {
        this.mailBoxes.clear();
        // Passing the list from getMailBoxes itself empties it, because clear runs before addAll
        // reads the list.
        this.mailBoxes.addAll(mailBoxes);
    }

    public void clearMailBoxes() {
        this.mailBoxes.clear();
    }
}
