/*
 * Stand-in for the games feed server: serves on loopback, from one folder, the feed at FEED_PATH
 * (the folder's feed.json, written by whoever runs the server) and every other file of the folder
 * at its own path, such as the zips and thumbnails that the feed's URLs name.
 * On its own: java stubs/feed/feed/FeedServer.java FOLDER [PORT]
 */
package feed;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FeedServer {

    public static final String FEED_PATH = "/feed/apps/";
    public static final String FEED_FILE = "feed.json";

    private final HttpServer mServer;

    public FeedServer(final File folder, int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean isFeed = path.equals(FEED_PATH);
            File file = new File(folder, isFeed ? FEED_FILE : path.substring(1));
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            if (isFeed) {
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream output = exchange.getResponseBody()) {
                output.write(body);
            }
        });
        mServer.start();
    }

    /**
     * The address of a path on this server, such as FEED_PATH or a file's name.
     */
    public String url(String path) {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        FeedServer server = new FeedServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Feed at " + server.url(FEED_PATH) + " from " + args[0]);
    }
}
