/*
 * Drives the connection lifecycle through alarms and main-thread posts. onConnected resets the
 * reconnect backoff, arms the keep-alive, starts MsgSender's unacknowledged-request checks and
 * begins location uploads, while onDisconnected undoes each of these and clears the read and
 * message timeout alarms. A lost connection calls scheduleNextReconnect, which grows a delay and
 * sets a reconnect alarm; resetReconnect brings the delay back to zero. Location uploads run as
 * LocationUploadTask posts on the main thread, gated by locationUploadEnabled, with the interval
 * picked by whether the app is in the foreground with the screen on.
 */
package com.lorvelix.im;

import android.content.Context;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.utils.AlarmScheduler;
import com.lorvelix.protocol.codec.DebugLog;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.TimeUtils;
import com.lorvelix.utils.timer.IntervalTimer;

public class ConnectManager {

    private static ConnectManager instance = null;

    public static ConnectManager getInstance() {
        LogUtils.error("IMConnectManager", "getInstance--start");
        synchronized (ConnectManager.class) {
            if (instance == null) {
                instance = new ConnectManager();
            }
            LogUtils.error("IMConnectManager", "getInstance--end---" + (instance == null ? "null":"not null"));
            return instance;
        }
    }

    private ConnectManager() {
    }

    private IntervalTimer keepAliveTimer;

    /**
     * 0 while uploads use the 10-minute foreground interval, 1 while they use the 2-hour
     * background interval.
     */
    private int locationState = 0;
    /**
     * Current reconnect backoff in milliseconds; zero means no failed attempt since the last
     * reset.
     */
    private int reconnectDelay = 0;
    boolean locationUploadEnabled = false;

    Context context = QDApplication.getContext();

    public void scheduleNextReconnect() {
        // 如果已退出，不做重连
        if (UserSession.getCurrentUser() == null) {
            DebugLog.log("cur user is null.");
            return;
        }

        // Steps the delay 0 → 10 s → 60 s → 5 min → 10 min, then stays at 10 min: from 300000 the
        // default branch gives 600000, and 600000 hits default again.
        switch (reconnectDelay) {
            case 0:
                reconnectDelay = 10 * 1000;
                break;
            case 10 * 1000:
                reconnectDelay = 60 * 1000;
                break;
            case 60 * 1000:
                reconnectDelay = 5 * 60 * 1000;
                break;
            default:
                reconnectDelay = 10 * 60 * 1000;
                break;
        }
        LogUtils.log("IMConnectManager", "IMService scheduleReconnect reconnectionTimeGap: " + reconnectDelay);
        setReconnectAlarm(this.reconnectDelay);
    }

    public void onConnected() {
        // The reset comes first so that a reconnect alarm still pending from the outage is
        // cancelled once this connection is up.
        getInstance().resetReconnect();
        getInstance().startKeepAlive();
        // 开始消息应答计时
        MsgSender.getInstance().startUnAckTimer();
        // 开始上传位置
        getInstance().enableLocationUpload();
    }

    public void onDisconnected() {
        getInstance().stopKeepAlive();
        // 停止消息应答计时
        MsgSender.getInstance().stopUnAckTimer();
        // 停止上传位置
        getInstance().disableLocationUpload();
        // 结束无消息接收定时器
        getInstance().cancelReadTimeout();
        AlarmScheduler.cancelAlarmIfExists("com.lorvelix.ACTION_GER_MSG_TIMEROUT");
    }

    public void setReconnectAlarm(int gap){
        DebugLog.log("reconnect at " + (gap/1000) + " seconds delay.");
        AlarmScheduler.scheduleAlarm("com.lorvelix.ACTION_RECONNECTION", System.currentTimeMillis() + gap);
    }

    public void setReadTimeout() {
        final long when = System.currentTimeMillis() + 5 * 60 * 1000;
        AlarmScheduler.scheduleAlarm("com.lorvelix.ACTION_ALARM_READ_TIMEOUT", when);
        LogUtils.log("IMConnectManager", "Read timeout at " + TimeUtils.formatDateTime(when));
    }

    public void startKeepAlive() {
        // canUseAlarm returns true as written, so keep-alive is a single alarm 60 s out; WriteTask
        // re-arms it each time the send queue drains while logged in.
        if (canUseAlarm()) {
            AlarmScheduler.scheduleAlarm("com.lorvelix.KEEP_ALIVE", System.currentTimeMillis() + 60 * 1000);
        } else {
            keepAliveTimer = new KeepAliveTimer(this, "keep_alive_timer", 60 * 1000);
        }
    }

    public void stopKeepAlive(){
        if (canUseAlarm()) {
            AlarmScheduler.cancelAlarm("com.lorvelix.KEEP_ALIVE");
        } else {
            if (keepAliveTimer != null) {
                keepAliveTimer.cancel();
            }
        }
    }

    public void cancelReadTimeout(){
        AlarmScheduler.cancelAlarmIfExists("com.lorvelix.ACTION_ALARM_READ_TIMEOUT");
    }

    public void startMsgTimeoutTimer() {
        long when = System.currentTimeMillis() + 15 * 60 * 1000;
        // Cancels any earlier deadline before setting a new one 15 minutes from now, so each call
        // restarts the wait.
        AlarmScheduler.cancelAlarmIfExists("com.lorvelix.ACTION_GER_MSG_TIMEROUT");
        AlarmScheduler.scheduleAlarm("com.lorvelix.ACTION_GER_MSG_TIMEROUT", when);
        LogUtils.log("IMConnectManager", "get msg timer to " + TimeUtils.formatDateTime(when));
    }

    public void resetReconnect() {
        this.reconnectDelay = 0;
        AlarmScheduler.cancelAlarmIfExists("com.lorvelix.ACTION_RECONNECTION");
    }

    public void updateLocationUpload() {
        boolean isAppOnTop = SystemUtils.isAppOnTop();
        // Only a change of mode posts a new task: for example, moving to the background sets state
        // 1 and posts one 2-hour run, while further calls in the background post nothing.
        if (isAppOnTop && SystemUtils.isScreenOn()) {
            if (locationState != 0) {
                LogUtils.log("IMConnectManager", "location upload normal: " + (10 * 60 * 1000));
                scheduleLocationUpload(10 * 60 * 1000);
                locationState = 0;
            }
        } else {
            if (locationState != 1) {
                LogUtils.log("IMConnectManager", "location upload slow: " + (2 * 60 * 60 * 1000));
                locationState = 1;
                scheduleLocationUpload(2 * 60 * 60 * 1000);
            }
        }
    }

    private void scheduleLocationUpload(long delayMs) {
        ThreadUtils.postOnMainDelayed(new LocationUploadTask(this), delayMs);
    }

    public void enableLocationUpload() {
        locationUploadEnabled = true;
        scheduleLocationUpload(10 * 60 * 1000);
    }

    public void disableLocationUpload() {
        // Tasks that are already posted still run but do nothing, because LocationUploadTask
        // checks this flag first.
        locationUploadEnabled = false;
    }

    private boolean canUseAlarm() {
        return true;
    }

    /**
     * Null until it is assigned elsewhere; MsgSender.notifyWriter checks it before waking the
     * writer.
     */
    public ConnectionThread connection;
}
