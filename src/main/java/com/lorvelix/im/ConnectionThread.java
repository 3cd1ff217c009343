/*
 * Runs one socket connection on its own thread: the constructor starts the thread, and run
 * connects, then hands writes to an inner WriteTask loop while this thread blocks in the read
 * loop. WriteTask drains MsgSender's queue and pauses when it is empty; requestWrite wakes it.
 * Both an ended read loop and a failed write go through shutdown, which stops the writer, closes
 * the socket and, when asked, schedules a reconnect through ConnectManager.
 */
package com.lorvelix.im;

import com.lorvelix.group.LoginEngine;
import com.lorvelix.network.listener.SocketConnection;
import com.lorvelix.network.listener.SocketListener;
import com.lorvelix.protocol.base.MsgReq;
import com.lorvelix.protocol.codec.DebugLog;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.LoopThread;

import java.io.IOException;
import java.util.Arrays;

public class ConnectionThread extends Thread {
    private final static String TAG = ConnectionThread.class.getSimpleName();

    /**
     * Cleared by shutdown; volatile because halt or a failed write can clear it from another
     * thread while run reads it.
     */
    private volatile boolean running = false;
    private boolean connected = false;
    private WriteTask writeTask;

    private int port = -1;
    private String host;
    private SocketConnection socket;

    public ConnectionThread(SocketListener socketListener, String host, int port) {
        this.socket = new SocketConnection(socketListener);
        this.writeTask = new WriteTask();
        this.host = host;
        this.port = port;
        this.running = true;

        // The thread starts here, so every field above must already be set, since run reads them
        // at once.
        start();
    }

    @Override
    public void run() {
        if(host == null || port == -1)
            throw new NullPointerException("not set address");

        // shutdown in the finally block always clears running, so the loop body runs at most once
        // per thread.
        while (running) {
            LogUtils.error(TAG, "run---request----synchronized");
            synchronized (this) {
                LogUtils.error(TAG, "run---has----synchronized");
                try {
                    // A failed connect reports to LoginEngine and returns without scheduling a
                    // reconnect, unlike a dropped connection.
                    this.socket.connect(this.host, this.port);
                } catch (Exception e) {
                    e.printStackTrace();
                    LoginEngine.getInstance().onSocketConnectFailed();
                    this.socket.close();
                    return;
                }
                LogUtils.error(TAG, "run---free----synchronized");
            }
            LogUtils.error(TAG, "run---real---free----synchronized");
            this.connected = true;
            // connected must be true before the writer starts, because tick sends nothing while it
            // is false.
            this.writeTask.startThread();
            try {
                LogUtils.log(TAG, "read >>>>>>> ");
                this.socket.readLoop();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.log(TAG, "read exception >>> " + e.getMessage());
            } finally {
                LogUtils.log(TAG, "debug ----------------------->before ");
                LogUtils.log(TAG, "read block connect disconnected.");
                DebugLog.log("Socket read thread disconnected so reconnected.");
                LogUtils.log(TAG, "debug ----------------------->after ");
                // An end of the read loop, normal or by exception, counts as a disconnect and
                // schedules a reconnect, unless halt() or a failed write ended it already.
                shutdown(running);
            }
        }
    }

    // 清理但不触发断线事件
    public void halt() {
        shutdown(false);
    }

    // shouldUnregister == true时触发断线事件
    public void shutdown(boolean shouldUnregister) {
        running = false;
        // 结束写任务
        this.writeTask.requestStop();
        // 结束socket
        this.socket.close();

        if (shouldUnregister) {
            ConnectManager.getInstance().scheduleNextReconnect();
        }
    }

    public void requestWrite() {
        // 激活写任务
        LogUtils.error(TAG, "shouldWrite");
        if (writeTask != null) {
            this.writeTask.resumeLoop();
        }
        LogUtils.error(TAG, "shouldWrite---end");
    }

    /**
     * Returns false after an IOException, having already shut down with a reconnect; running is
     * then false, so the read loop's finally does not schedule a second one.
     */
    private boolean write(byte[] data) {
        boolean result = true;
        try {
            this.socket.send(data);
        } catch (IOException e) {
            LogUtils.log(TAG, "exception  >>> " + e.getMessage());
            e.printStackTrace();
            LogUtils.log(TAG, "read block connect disconnected.");
            shutdown(true);
            DebugLog.log("Socket write thread disconnected so reconnected.");
            result = false;
        }
        return result;
    }

    private class WriteTask extends LoopThread {
        public WriteTask() {
            super(WriteTask.class.getSimpleName());
        }

        @Override
        public void tick() {
            // On an empty queue the writer re-arms the 60-second keep-alive if logged in, then
            // pauses until requestWrite resumes it.
            if (connected) {
                MsgReq request = MsgSender.getInstance().pollRequest();
                if (request == null) {
                    if(LoginEngine.getInstance().loggedIn){
                        ConnectManager.getInstance().startKeepAlive();
                    }
                    pause();
                } else {
                    // A request that fails to encode or send is only logged; it has already left
                    // the queue, and if tracked it stays in MsgSender's unacknowledged map until
                    // the timeout check drops it.
                    try {
                        byte[] buffer = request.encode();
                        if (buffer != null) {
                            LogUtils.log(TAG, Arrays.toString(buffer));
                            LogUtils.log(TAG, "length  >>> " + buffer.length);
                        }
                        ConnectionThread.this.write(buffer);
                    } catch (Exception e) {
                        LogUtils.log(TAG, "process exception >>> " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public boolean isRunning() {
        return running;
    }
}
