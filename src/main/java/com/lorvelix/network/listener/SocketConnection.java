/*
 * Blocking TCP connection that reports to a SocketListener. connect opens the socket and streams,
 * then calls onConnected; send writes raw bytes. readLoop blocks on the stream, splits it into
 * length-prefixed frames and passes each to onData, and close shuts everything down and calls
 * onClosed. send and readLoop do nothing until connect has set the streams, and close resets them
 * to null.
 */
package com.lorvelix.network.listener;

import com.lorvelix.im.ConnectManager;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.codec.IntHolder;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.TcLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketConnection {

    private static final String TAG = SocketConnection.class.getSimpleName();

    private Socket socket;
    private DataOutputStream output;
    private DataInputStream input;
    /**
     * Used only as the connect timeout; this class sets no socket read timeout.
     */
    private int timeoutMillis = 30 * 1000; //30s

    private SocketListener listener;

    public SocketConnection(SocketListener listener) {
        this.listener = listener;
    }

    public void connect(String ip, int port) throws IOException {
        // The previous socket is closed without close(), so onClosed is not called and the old
        // streams stay referenced until they are replaced below.
        if (socket != null) {
            socket.close();
            socket = null;
        }
        socket = new Socket();
        InetSocketAddress socketAddress = new InetSocketAddress(ip, port);
        // Throws on refusal, or after 30 s with no connection, so the streams and onConnected
        // follow only a completed connect.
        socket.connect(socketAddress, timeoutMillis);

        if (isConnected()) {
            LogUtils.log(TAG, "connect " + ip + ":" + port + " suc.");
            output = new DataOutputStream(socket.getOutputStream());
            input = new DataInputStream(socket.getInputStream());
            if (listener != null) {
                listener.onConnected();
            }
        }
    }

    public boolean isConnected() {
        // Socket.isConnected stays true after the socket is closed, so a true result only means it
        // connected at some point; close() nulls the socket to make this false.
        return socket != null ? socket.isConnected() : false;
    }

    public void send(byte[] buf) throws IOException {
        if (output != null && buf != null) {
            output.write(buf);
            output.flush();
        }
    }

    /**
     * Best effort: any exception during shutdown is logged and ignored, and the finally block
     * still notifies the listener and clears the fields, even if connect never ran.
     */
    public void close() {
        try {
            if (socket != null) {
                if (!socket.isInputShutdown()) {
                    socket.shutdownInput();
                }
                if (!socket.isOutputShutdown()) {
                    socket.shutdownOutput();
                }
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
                socket.close();
            }
        } catch (Exception e) {
            LogUtils.log(TAG, "close socket exception. here goto finally, so don't care.");
            e.printStackTrace();
        } finally {
            if (listener != null) {
                listener.onClosed();
            }
            output = null;
            input = null;
            socket = null;
        }
    }

    /**
     * Each frame starts with two header bytes. If Protocol.isFlag accepts them, a four-byte length
     * follows; otherwise they are the first half of the length and two more bytes complete it. A
     * zero length delivers the four length bytes themselves; any other length has its body read
     * and delivered. The loop returns at end of stream or on a failed body read.
     */
    public void readLoop() throws IOException {
        if(input == null) {
            return;
        }
        while (true) {
            ConnectManager.getInstance().setReadTimeout();
            byte[] buf = new byte[2];
            // read may return fewer than 2 bytes; -1 at end of stream ends the loop without
            // calling close.
            int len = input.read(buf);
            LogUtils.log(TAG, "read count >>> "+len);
            if (input == null || len <= 0) {
                LogUtils.log(TAG, "connection exception!!!!!");
                break;
            }
            if (len < buf.length) {
                input.readFully(buf, len, buf.length - len);
            }

            byte[] others;
            if (Protocol.isFlag(buf)) {
                others = new byte[4];
            } else {
                others = new byte[2];
            }
            input.readFully(others);
            byte[] lenData;
            if (Protocol.isFlag(buf)) {
                lenData = others;
            } else {
                lenData = new byte[]{buf[0], buf[1], others[0], others[1]};
            }

            IntHolder h = new IntHolder();
            h.decode(lenData, 0);
            int pkgLen = h.getValue();
            byte[] body;
            if (pkgLen == 0) {
                if (listener != null) {
                    listener.onData(lenData);
                }
                continue;
            }

            // Example: pkgLen 106 gives packLen 104. With a flag header, others holds 4 bytes, so
            // 100 body bytes are read; without one it holds 2, so 102 are read.
            int packLen = pkgLen - 2;//包长度
            int recvLen = packLen - others.length; //body长度
            // A body over 5 MiB (5,242,880 bytes) ends the loop: the length and header bytes are
            // logged, then an unchecked exception is thrown.
            if (recvLen > 1024 * 1024 * 5) {
                try {
                    String lenInfo = "lenData:";
                    for (int i = 0; i < lenData.length; i++) {
                        lenInfo += lenData[i] + "|";
                    }

                    lenInfo += "header:";
                    for (int i = 0; i < buf.length; i++) {
                        lenInfo += buf[i] + "|";
                    }
                    TcLog.log("SocketBase-read-lengthError:"+lenInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                throw new RuntimeException("length large!!!");
            }

            body = new byte[recvLen];
            try {
                int bodyOff = 0;
                int readed = 0;
                if(input == null) {
                    break;
                }
                readed += input.read(body, bodyOff, recvLen - bodyOff - readed);

                // One read may return fewer bytes than asked; readFully reads on until the body is
                // full.
                input.readFully(body, bodyOff + readed, recvLen - bodyOff - readed);

                // onData receives only the body, without the header or length bytes.
                if (listener != null) {
                    listener.onData(body);
                }
            } catch (Exception e) {
                e.printStackTrace();
                TcLog.log("SocketBase-read-readException:"+e.getMessage());
                break;
            }
        }
    }
}
