/*
 * Stand-in for the campus IM server: a socket server on loopback that speaks the app's MsgPacket
 * framing (a 'qd' magic header or a 4-byte length, then an RC4-ciphered qd_mailer) and answers the
 * qd_ requests (init login, login, logout, get/update user, deliver, get messages, service with the
 * gp_ group requests, get service messages) from the shared in-memory state in standin.data,
 * pushing qd_ notifies (new message, relogin, reconnect) to the connected users; drop() cuts a
 * user's connections.
 */
package standin.im;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import campus.protocol.messages.qd_mailer;
import standin.data.Groups;

public final class ImServer {

    private final ServerSocket server;
    final List<ImSession> sessions = new CopyOnWriteArrayList<>();
    /** Every mailer received, in order, for the tests to read. */
    public final List<qd_mailer> log = Collections.synchronizedList(new ArrayList<qd_mailer>());

    public ImServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "standin-im-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public String host() {
        return server.getInetAddress().getHostAddress();
    }

    public int port() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                ImSession session = new ImSession(this, socket);
                sessions.add(session);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The logged-in sessions of jid. */
    List<ImSession> online(String jid) {
        List<ImSession> out = new ArrayList<>();
        for (ImSession s : sessions) {
            if (jid != null && jid.equals(s.jid)) out.add(s);
        }
        return out;
    }

    public boolean isOnline(String jid) {
        return !online(jid).isEmpty();
    }

    /** Tells every session of jid that message messageId waits in its box (server-sent notices). */
    public void notifyMessage(String jid, long messageId) {
        for (ImSession s : online(jid)) s.notifyMessage(messageId);
    }

    /** Tells the online members of the group but the sender that message messageId is new in it. */
    public void notifyGroupMessage(Groups.Group group, String sender, long messageId) {
        for (String member : group.memberIds()) {
            if (member.equals(sender)) continue;
            for (ImSession s : online(member)) s.notifyGroupMessage(group.id, messageId);
        }
    }

    /** Drops the connections of jid, as a network failure would. */
    public void drop(String jid) {
        for (ImSession s : online(jid)) s.close();
    }

    /** Asks every session of jid to reconnect through the dispatcher at host:port. */
    public void requestReconnect(String jid, String host, int port) {
        for (ImSession s : online(jid)) s.sendReconnectNotify(host, port);
    }
}
