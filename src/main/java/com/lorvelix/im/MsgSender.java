/*
 * Queues outgoing requests for the connection's writer and tracks which ones still await a reply.
 * enqueue puts a request on the send or offline queue, wakes the writer and, for tracked requests,
 * records a two-minute deadline and registers the callback. pollRequest takes from the send queue
 * only when logged in. While timeoutEnabled is set, a main-thread chain of TimeoutCheckTask runs
 * every two minutes, fails expired requests through their callbacks and starts an automatic login
 * if any expired.
 */
package com.lorvelix.im;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lorvelix.callback.ImRequestCallback;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.protocol.base.MsgReq;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息调度器，包括消息发送队列的调度、应答超时监控
 */
@SuppressLint("UseSparseArrays")
public class MsgSender {
    private static volatile MsgSender instance;
    private final static String TAG = MsgSender.class.getSimpleName();

    private List<MsgReq> sendQueue = new ArrayList<>();
    private List<MsgReq> offlineQueue = new ArrayList<>();
    private HashMap<Long, PendingRequest> unrespMap = new HashMap<>();
    private final long timeoutMillis = 2 * 60 * 1000; // 2分钟超时
    /**
     * Bound to the main looper: the first getInstance() may come from the connection thread, which
     * has none.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private MsgSender() {
    }

    /**
     * Double-checked locking; the volatile field lets the unsynchronised first read see a fully
     * built instance.
     */
    public static MsgSender getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MsgSender.class) {
            if (instance == null) {
                instance = new MsgSender();
            }
            return instance;
        }
    }

    private class PendingRequest {
        public MsgReq request;
        public long expireTime;

        public PendingRequest(MsgReq request, long expireAt) {
            this.request = request;
            this.expireTime = expireAt;
        }
    }

    boolean timeoutEnabled;

    public synchronized void checkUnrespTimeouts() {
        LogUtils.log(TAG, "UnRespPacketTimeoutTimer run");
        boolean hasTimeout = false;
        // Deadlines use elapsedRealtime, so wall-clock changes don't move them; a request queued
        // at 1000 ms expires at 121000 ms.
        long now = SystemClock.elapsedRealtime();
        List<MsgReq> all = new ArrayList<>();
        for (Map.Entry<Long, PendingRequest> entry : unrespMap.entrySet()) {
            PendingRequest r = entry.getValue();
            if (now >= r.expireTime) {
                hasTimeout = true;
                onRequestTimeout(r.request);
                all.add(r.request);
            }
        }
        // Entries are removed after the loop so the map is not changed while it is being iterated.
        for (MsgReq r : all) {
            removePending(r.getMailerSerial());
        }

        // 如果有超时，尝试重新登录
        if (hasTimeout) {
            LoginEngine.getInstance().autoLogin(false);
        }
    }

    private void onRequestTimeout(MsgReq request) {
        LogUtils.log(TAG, "msg is unresp timeout -> msg:" + request.toString());
        // The callback is looked up by the request's serial, so a callback gets onTimeout only if
        // its id equals that serial.
        ImRequestCallback callback = CallbackManager.getInstance().remove(request.getMailerSerial());
        if (callback != null) {
            callback.onTimeout();
        }
    }

    public synchronized void sendRequest(MsgReq packet, ImRequestCallback callback) {
        LogUtils.error(TAG, "add---packet--start");
        enqueue(false, false, packet, callback);
        // The request sits in sendQueue, which pollRequest ignores until login, so this login
        // attempt is what lets it go out; the attempt is skipped for types 100000 and 100001 and
        // while the screen is off.
        if (!LoginEngine.getInstance().loggedIn) {
            if (packet.getMailerType() != 100000
                    && packet.getMailerType() != 100001
                    && SystemUtils.isScreenOn()) {
                LogUtils.error(TAG, "add---packet--doAutoLogin---start");
                LoginEngine.getInstance().autoLogin(false);
                LogUtils.error(TAG, "add---packet--doAutoLogin---end");
            }
        }
    }

    public synchronized MsgReq pollRequest() {
        MsgReq request = null;
        if (LoginEngine.getInstance().loggedIn) {
            if (sendQueue.size() > 0) {
                // The queue is sorted by MsgReq's own ordering on every poll, so the order
                // requests were added in does not set the send order; the offline queue is taken
                // first-in first-out.
                Collections.sort(sendQueue);
                request = sendQueue.remove(0);
            }
        } else {
            if (offlineQueue.size() > 0) {
                request = offlineQueue.remove(0);
            }
        }
        return request;
    }

    public synchronized void enqueue(boolean offline, boolean ping, MsgReq request, ImRequestCallback callback) {
        LogUtils.error(TAG, "add-start");
        // Pings always go on the send queue and are never tracked or given a callback, whatever
        // offline and ping say.
        if (request.isPing) {
            LogUtils.error(TAG, "add---isPing");
            sendQueue.add(request);
            notifyWriter();
            LogUtils.error(TAG, "add---isPing--end");
        } else {
            LogUtils.error(TAG, "add---notPing");
            Long seqNum = request.getMailerSerial();
            LogUtils.error(TAG, "add---getSeriId");
            if (offline) {
                offlineQueue.add(request);
            } else {
                sendQueue.add(request);
            }
            LogUtils.error(TAG, "add---shouldWrite--before");
            notifyWriter();
            LogUtils.error(TAG, "add---shouldWrite--end");
            // The ping flag lets a non-ping request skip tracking; otherwise it gets a deadline
            // two minutes out.
            if (!ping) {
                LogUtils.error(TAG, "add---Resp--start");
                // 插入未响应列表
                unrespMap.put(seqNum, new PendingRequest(request, SystemClock.elapsedRealtime() + timeoutMillis));
                LogUtils.error(TAG, "add--CallBackManager.getInstance().add");
                CallbackManager.getInstance().add(callback);
                LogUtils.error(TAG, "add--CallBackManager.getInstance().add---end");
            }
        }
    }

    public void notifyWriter() {
        if (ConnectManager.getInstance().connection != null) {
            ConnectManager.getInstance().connection.requestWrite();
        }
    }

    public synchronized void removePending(Long seq) {
        unrespMap.remove(seq);
    }

    final void scheduleTimeoutCheck() {
        handler.postDelayed(new TimeoutCheckTask(this), timeoutMillis);
    }

    /**
     * Each call posts another check chain; stopUnAckTimer only clears the flag, so a chain ends at
     * its next run.
     */
    public synchronized void startUnAckTimer() {
        LogUtils.log(TAG, "startUnAckMsgTimeoutTimer  ");
        timeoutEnabled = true;
        scheduleTimeoutCheck();
    }

    public static long lastSerialNum = -1;

    public void stopUnAckTimer() {
        timeoutEnabled = false;
    }
}
