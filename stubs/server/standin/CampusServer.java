/*
 * Stand-in for the campus server, for the start command and the tests: an HTTP server on loopback
 * that answers the calls of the app's retrofit interfaces and requests, from in-memory state, and
 * (see im/) the IM socket server. start() points CampusUrls' setting at it.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import standin.http.Router;
import standin.im.ImServer;

public final class CampusServer {

    private static CampusServer running;

    public final Router router = new Router();
    /** The IM socket server; the dispatch route hands out its address. */
    public final ImServer im;
    private final HttpServer http;

    private CampusServer() throws IOException {
        im = new ImServer();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", router);
        http.setExecutor(Executors.newCachedThreadPool());
        for (Class<?> routes : Routes.ALL) {
            try {
                ((standin.http.Routes) routes.getDeclaredConstructor().newInstance()).register(router);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts the server once per JVM and points the app's server setting at it. */
    public static synchronized CampusServer start() {
        if (running == null) {
            try {
                running = new CampusServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            running.http.start();
            System.setProperty("campus.server", "http://127.0.0.1:" + running.http.getAddress().getPort() + "/");
            System.setProperty("baidu.map.api", "http://127.0.0.1:" + running.http.getAddress().getPort() + "/map/");
            System.setProperty("wechat.api", "http://127.0.0.1:" + running.http.getAddress().getPort() + "/wechat/");
            System.setProperty("baidu.music.api", "http://127.0.0.1:" + running.http.getAddress().getPort() + "/music-api");
        }
        return running;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }
}
