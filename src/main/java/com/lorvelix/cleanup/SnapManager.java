/*
 * Tracks expiring snap records and download tasks in memory, each keyed by uuid and mirrored to
 * its DAO. Records are loaded with reloadRecords, added with addRecord and pruned by
 * removeExpired, which CleanupThread calls each tick. Removing a record also updates the message
 * status, deletes its capture row and deletes its downloaded file. The boolean methods report
 * whether any records remain, which decides whether cleanup keeps running.
 */
package com.lorvelix.cleanup;

import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.bean.SnapDownTask;
import com.lorvelix.db.bean.SnapRecord;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.db.dao.SnapCaptureMsgDAO;
import com.lorvelix.db.dao.SnapDownTaskDAO;
import com.lorvelix.db.dao.SnapRecordDAO;
import com.lorvelix.group.SnapSender;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SnapManager {

    public static SnapManager getInstance() {
        synchronized (SnapManager.class) {
            if (instance == null) {
                instance = new SnapManager();
            }
            return instance;
        }
    }

    private static SnapManager instance;


    private HashMap<String, SnapRecord> records;
    private HashMap<String, SnapDownTask> downTasks;

    private SnapManager() {
        records = new HashMap<String, SnapRecord>();
        downTasks = new HashMap<String, SnapDownTask>();
    }

    /**
     * Replaces the map from the list, keeping records whose age in seconds is below keep_time and
     * deleting the rest from the database. With start 1000 and keep 30, a record survives at 1029
     * but is deleted at 1030.
     */
    public synchronized boolean reloadRecords(ArrayList<SnapRecord> list) {
        records.clear();
        long nowS = System.currentTimeMillis() / 1000;
        for (int i = 0; i < list.size(); i++) {
            SnapRecord r = list.get(i);
            if (nowS - r.start_time < r.keep_time) {
                records.put(r.uuid, r);
            } else {
                SnapRecordDAO.delByUUID(r.uuid);
            }
        }
        return records.size() > 0;
    }

    public synchronized boolean removeExpired() {
        long nowS = System.currentTimeMillis() / 1000;
        if (records.size() > 0) {
            Iterator<Map.Entry<String, SnapRecord>> iterator = records.entrySet().iterator();
            // Expired uuids are collected first because removing from the map while iterating its
            // entry set would throw ConcurrentModificationException.
            List<String> expireList = new ArrayList<>();
            while (iterator.hasNext()) {
                final Map.Entry<String, SnapRecord> next = iterator.next();
                final SnapRecord value = next.getValue();
                if (nowS - value.start_time >= value.keep_time) {
                    expireList.add(value.uuid);
                }
            }
            for (int i = 0; i < expireList.size(); i++) {
                removeRecord(expireList.get(i));
            }
        }
        return records.size() > 0;
    }

    /**
     * A record with an existing uuid replaces the stored one.
     */
    public synchronized void addRecord(SnapRecord r) {
        records.put(r.uuid, r);
        SnapRecordDAO.saveOrUpdate(r);
    }

    /**
     * This method is not synchronized itself; removeExpired calls it under the instance lock. The
     * database row is deleted even for a uuid not in the map, but the status update and the file
     * cleanup need the in-memory record.
     */
    public void removeRecord(String uuid) {
        SnapRecord r = records.remove(uuid);
        SnapRecordDAO.delByUUID(uuid);
        if (r != null) {
            SnapSender.getInstance().updateMsgStatus(r.type, 9, uuid, r.rowid);
            deleteAndLog(r.type, uuid);
        }
    }

    private void deleteAndLog(int type, String uuid) {
        String mailId = null;
        String fileName = null;
        // 1: group message, 0: one-to-one message
        if (type == 1) {
            QdGroupMsg msg = QdGroupMsgDAO.queryByUUID(uuid);
            if (msg != null) {
                mailId = String.valueOf(msg.gid);
                // The file name comes from the url field of the message's JSON content and is
                // joined to the directory for the type and mailId.
                fileName = JsonUtils.parse(msg.content).optString("url");
            }
        } else if (type == 0) {
            QdOneMsg msg = QdOneMsgDAO.queryByUUID(uuid);
            if (msg != null) {
                mailId = msg.jid;
                fileName = JsonUtils.parse(msg.content).optString("url");
            }
        }
        //delete db
        SnapCaptureMsgDAO.delete(uuid);
        if (fileName != null) {
            LogUtils.log("WLTest", "type：" + type + ", mailId:" + mailId
                    + ", filename:" + fileName
                    + ", deleted:" + FileUtils.deleteFile(FileUtils.getMsgFileDir(type, mailId) + fileName));
        }
    }

    /**
     * A uuid already tracked is ignored, so the first task for it stays and no duplicate row is
     * inserted.
     */
    public void addDownTask(SnapDownTask t) {
        SnapDownTask dt = downTasks.get(t.uuid);
        if (dt == null) {
            downTasks.put(t.uuid, t);
            SnapDownTaskDAO.insert(t);
        }
    }

    public void removeDownTask(String uuid) {
        downTasks.remove(uuid);
        SnapDownTaskDAO.delByUUID(uuid);
    }

    /**
     * The task must already be tracked. For an unknown uuid, getDownTask returns null and setting
     * the state throws NullPointerException.
     */
    public void updateDownTaskState(String uuid, int state) {
        SnapDownTask dt = getDownTask(uuid);
        dt._state = state;
        SnapDownTaskDAO.updateState(uuid, state);
    }

    public SnapDownTask getDownTask(String uuid) {
        return downTasks.get(uuid);
    }

    public SnapRecord getRecord(String uuid) {
        return records.get(uuid);
    }
}
