/*
 * Scans the presenter's pendingMsgs, the page most recently stored by the list callbacks, for
 * read-destroy messages not in stat 3 that were read at least 120 seconds ago. It deletes their
 * files and database rows, then rewrites the group's mailbox entry from the newest message left.
 * Because this runs in run, it works on whatever list the callbacks last stored.
 */
package com.lorvelix.chat.group;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.group.FileManager;
import com.lorvelix.mail.MailFormatter;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class ExpiredMsgCleanTask extends ThreadPoolJob {

    final GroupMessageListPresenter model;

    ExpiredMsgCleanTask(GroupMessageListPresenter model) {
        this.model = model;
    }

    @Override
    protected void run() {
        // now is in seconds, so the threshold is 120 seconds: with read_time 1,000 a message
        // qualifies from now = 1,120 on.
        long now = System.currentTimeMillis() / 1000;
        boolean needRefreshMailbox = false;
        for (int i = 0; i < model.pendingMsgs.size(); i++) {
            QdGroupMsg last2Msg = model.pendingMsgs.get(i);
                /*
                    阅后即焚：阅读2分钟后删除图片消息、docs消息的文件及数据库中记录，同时update 邮局
                 */
            if (last2Msg.stat != 3 && MailMessageFactory.hasReadDestroy(last2Msg.reserve)
                    && now - last2Msg.read_time >= 120L) {
                String url = null;
                String local = null;
                // Content is JSON holding url and path; if it fails to parse both stay null and no
                // url-based file is looked up.
                try {
                    JSONObject object = new JSONObject(last2Msg.content);
                    url = object.optString("url");
                    local = object.optString("path");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String filePath = null;
                // Type 20002 removes the file at the url's local path and the image-loader cache
                // entry whose key is built from the url; type 20004 builds a path under directory
                // type 3 that is deleted below; other types remove no url-based file.
                if (url != null) {
                    switch (last2Msg.msgtype) {
                        case 20002:
                            //断点存储路径
                            String path = FileUtils.getLocalPath(url);
                            FileUtils.deleteFile(path);

                            //显示缓存localPath
                            String localPath = "qd_platform_pri_" + FileManager.getDownloadUrlWithType(url, false, "message");
                            File cachedFile = ImageLoader.getInstance().getDiskCache().get(localPath);
                            if (cachedFile != null && cachedFile.exists()) {
                                cachedFile.delete();
                            }
                            break;
                        case 20004:
                            filePath = FileUtils.getDirByType(3) + url;
                            break;
                    }
                }
                FileUtils.deleteFile(filePath);
                FileUtils.deleteFile(local);
                QdGroupMsgDAO.deleteMsgByRid(last2Msg.rowid);
                needRefreshMailbox = true;
            }
        }
        // If nothing was deleted the mailbox is left untouched, and when queryLast returns null
        // the entry is not rewritten.
        if (needRefreshMailbox) {
            QdGroupMsg lastMsg = QdGroupMsgDAO.queryLast(model.groupId);
            if (lastMsg != null) {
                MailBoxDAO.saveOrUpdate(MailMessageFactory.createMail(String.valueOf(model.groupId), 1, null, lastMsg._time, MailFormatter.buildPreview(lastMsg), lastMsg.rowid, lastMsg.msgtype, lastMsg.jid, null, lastMsg.stat), 0);
            }
        }
    }
}
