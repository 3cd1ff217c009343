/*
 * Process-wide singleton that routes message fetches by type. receiveNotify only acts for types
 * listed in mHandlerTypes: it fills in a missing handler from MsgHandlerFactory, creates one
 * MsgGetter per type on first use, and asks it to fetch. getAllMsg replays receiveNotify for each
 * listed type. Handlers can also be registered up front with addMsgHandler, which keeps the first
 * handler given for a type.
 */
package com.lorvelix.components.common.model;

import android.text.TextUtils;
import android.util.SparseArray;

import campus.protocol.messages.qd_message;

import com.lorvelix.db.dao.ConfigDataDAO;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;

/**
 * Msg分发器
 */
public class MsgDispatcher {

    private String TAG = "MsgDispatcher";

    /**
     * 可处理的消息类型列表
     */
    private ArrayList<Integer> mHandlerTypes = new ArrayList<Integer>();
    /**
     * 不同类型的消息对应的handler
     */
    private SparseArray<IMsgHandler> mHandlers = new SparseArray<IMsgHandler>();
    /**
     * 不同类型的消息对应的getter
     */
    private SparseArray<MsgGetter> mGetters;

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and thread-safely on the first getInstance
     * call.
     */
    private static class InstanceHolder {
        public static MsgDispatcher INSTANCE = new MsgDispatcher();
    }

    public static MsgDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private MsgDispatcher() {
    }

    public interface IMsgHandler {
        void handleMsg(qd_message message);
    }

    /**
     * 该类型尚无handler时才会添加
     *
     * @return 是否添加成功
     */
    public boolean addMsgHandler(int type, IMsgHandler handler) {
        boolean result = false;
        if (mHandlers == null) mHandlers = new SparseArray<IMsgHandler>();
        // First registration wins; a second call for the same type returns false and leaves the
        // existing handler in place.
        if (mHandlers.get(type) == null) {
            this.mHandlers.append(type, handler);
            result = true;
        }
        return result;
    }

    public void removeHandler(int type) {
        mHandlers.remove(type);
    }

    public void getAllMsg() {
        for (int i = 0; i < mHandlerTypes.size(); i++) {
            receiveNotify(mHandlerTypes.get(i));
        }
    }

    /**
     * 表示同类消息应该进行拉取
     */
    public void receiveNotify(int type) {
        LogUtils.log(TAG, "receiveNotify:receiveNotify:" + type);
        if (mHandlerTypes.contains(type)) {
            if (mGetters == null) mGetters = new SparseArray<MsgGetter>();
            // Only fills a missing handler, so one set earlier by addMsgHandler is kept.
            if (mHandlers.get(type) == null) {
                mHandlers.append(type, MsgHandlerFactory.getInstance(type));
            }
            if (mGetters.get(type) == null) {
                MsgGetter getter = new MsgGetter(type);
                mGetters.append(type, getter);
            }
            mGetters.get(type).getMsgs();
        }
    }

    private class MsgGetter {

        private volatile boolean isGettingMsg = false;
        private int serverId;

        public MsgGetter(int serverId) {
            this.serverId = serverId;
        }

        public void getMsgs() {
            LogUtils.log(TAG, "getMsgs:" + isGettingMsg);
            // A call that arrives while this getter is already fetching returns without doing
            // anything.
            if (!this.isGettingMsg) {
                isGettingMsg = true;
                // The last read id is stored per type under the key cmsg_<serverId>_ed; a missing
                // or unparsable value starts from 0.
                String value = ConfigDataDAO.queryValue(getKeyName());
                long start = 0;
                if (!TextUtils.isEmpty(value)) {
                    try {
                        start = Long.parseLong(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LogUtils.log(TAG, "getMsgs:read:id:" + start);
                // Passes the stored id as the starting point and 20 as the next argument.
                realGetMsgs(start, 20);
                isGettingMsg = false;
            }
        }

        private String getKeyName() {
            return "cmsg_" + serverId + "_ed";
        }

        private void realGetMsgs(long id, int next) {
        }
    }
}
