/*
 * Hands out negative message ids from one process-wide instance, counting down from zero. Each new
 * id is saved in the config store under a fixed key, so the count resumes after a restart.
 */
package com.lorvelix.mail;

import com.lorvelix.db.bean.ConfigData;
import com.lorvelix.db.dao.ConfigDataDAO;
import com.lorvelix.utils.LogUtils;

public class SelfMsgIdGenerator {

    private static SelfMsgIdGenerator instance = new SelfMsgIdGenerator();
    private long selfMsgId;

    public static SelfMsgIdGenerator getInstance() {
        return instance;
    }

    private SelfMsgIdGenerator() {
    }

    public void loadFromDb() {
        ConfigData configData = ConfigDataDAO.querySingle("key_self_msg_id");
        if (configData == null) {
            selfMsgId = 0;
        } else {
            selfMsgId = Long.parseLong(configData.value);
        }
        LogUtils.log("WLTest", "loadFromDb id:" + selfMsgId);
    }

    /**
     * Reloads from the store only while the cached value is not yet negative. With nothing stored,
     * the first call goes from 0 to -1 and saves it; later calls go to -2, -3 from memory.
     */
    public String generateNewMsgId() {
        if (selfMsgId >= 0) {
            loadFromDb();
        }
        selfMsgId--;

        ConfigData configData = new ConfigData();
        configData.key = "key_self_msg_id";
        configData.value = String.valueOf(selfMsgId);
        ConfigDataDAO.saveOrUpdate(configData);
        LogUtils.log("WLTest", "generNewMsgId id:" + selfMsgId);
        return String.valueOf(selfMsgId);
    }

}
