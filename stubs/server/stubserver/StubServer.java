// Stand-in for the vendor's servers that the app fetches from: the version check, the sound files,
// the push registration and consent posts, and a push message's picture. Answers from the files in stubs/server/data/.
// Run from the project root: java stubs/server/stubserver/StubServer.java [port]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.Executors;

/**
 * Answers each request on the loopback address from dataDir. Every POST is appended, with its
 * query and decoded body, to records.log and answered with result_code 200. Any other request
 * whose query holds a=app_update_info gets version.json. Other paths are served as files, with
 * DOWNLOAD_PATH mapped to download/, or get 404 when missing. A Range start gives 206 with the
 * rest of the file, or 416 at or past its end.
 */
public class StubServer {
    static final String DOWNLOAD_PATH = "/app/Gosi4800_3rd/";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port, new File("stubs/server/data"));
        System.out.println("stub server on http://127.0.0.1:" + port);
    }

    /** Port 0 takes a free port: read it back with getAddress().getPort(). */
    public static HttpServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex, dataDir);
            } finally {
                ex.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    static void handle(HttpExchange ex, File dataDir) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
        if ("POST".equals(ex.getRequestMethod())) {
            // push registration and consent: one line per post with its fields
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String line = query + " " + URLDecoder.decode(body, StandardCharsets.UTF_8) + "\n";
            synchronized (StubServer.class) {
                Files.writeString(new File(dataDir, "records.log").toPath(), line, StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            send(ex, 200, "{\"result_code\":\"200\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (query != null && query.contains("a=app_update_info")) {
            send(ex, 200, Files.readAllBytes(new File(dataDir, "version.json").toPath()));
            return;
        }
        File file = path.startsWith(DOWNLOAD_PATH)
                ? new File(dataDir, "download/" + path.substring(DOWNLOAD_PATH.length()))
                : new File(dataDir, path);
        if (!file.isFile()) {
            send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = file.length();
        long from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null) {
            from = Long.parseLong(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            if (from >= length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        ex.sendResponseHeaders(range != null ? 206 : 200, length - from == 0 ? -1 : length - from);
        try (InputStream in = Files.newInputStream(file.toPath()); OutputStream out = ex.getResponseBody()) {
            in.skipNBytes(from);
            in.transferTo(out);
        }
    }

    static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
