package com.lorvelix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorvelix.db.dao.ConfigDataDAO;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.group.MessageManager;
import com.lorvelix.im.ConnectManager;
import com.lorvelix.im.MsgSender;
import com.lorvelix.protocol.model.PingReq;
import com.lorvelix.utils.LogUtils;

/**
 * Keeps the IM connection: the alarms of ConnectManager and the keep-alive timer start it with
 * an action saying what is due; START (or no action) logs in when the connection is down.
 */
public class IMService extends Service {
    private static final String TAG = IMService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        LogUtils.log(TAG, "onStartCommand " + action);
        LoginEngine engine = LoginEngine.getInstance();
        if ("com.lorvelix.KEEP_ALIVE".equals(action)) {
            MsgSender.getInstance().enqueue(false, true, new PingReq(), null);
        } else if ("com.lorvelix.ACTION_RECONNECTION".equals(action)) {
            engine.autoLogin(false);
        } else if ("com.lorvelix.ACTION_ALARM_READ_TIMEOUT".equals(action)) {
            // Nothing came in for the read timeout: the connection is dead, so drop it and reconnect.
            if (ConnectManager.getInstance().connection != null) {
                ConnectManager.getInstance().connection.shutdown(true);
            }
        } else if ("com.lorvelix.ACTION_GER_MSG_TIMEROUT".equals(action)) {
            if (engine.loggedIn) {
                MessageManager.getInstance().getMessages(ConfigDataDAO.queryClientReadId(), 20);
            }
        } else if (!engine.loggedIn && !engine.loggingIn) {
            engine.autoLogin(false);
        }
        return START_STICKY;
    }
}
