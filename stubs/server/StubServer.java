package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SDK's servers (config and image host, redemption code server), on a free
 * loopback port. It serves the files of a folder by path, 404 when missing, and answers
 * /android/serialnum.php?num=&pak=&ver=3&who= from the folder's codes.txt, whose lines are
 * "package,code,reward": the reward, or an empty body for a code it does not hold.
 */
public class StubServer {
    public final File folder;
    public final HttpServer http;

    public StubServer(File folder) throws IOException {
        this.folder = folder;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.http.createContext("/", this::handle);
        this.http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + this.http.getAddress().getPort() + "/";
    }

    public void stop() {
        this.http.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final File file = new File(this.folder, path);
        byte[] body;
        if (path.equals("/android/serialnum.php")) {
            body = reward(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
        } else if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    String reward(String query) throws IOException {
        final Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            final String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        final File codes = new File(this.folder, "codes.txt");
        if (codes.isFile()) {
            for (String line : Files.readAllLines(codes.toPath())) {
                final String[] fields = line.split(",", 3);
                if (fields.length == 3 && fields[0].equals(params.get("pak"))
                        && fields[1].equals(params.get("num"))) {
                    return fields[2];
                }
            }
        }
        return "";
    }
}
