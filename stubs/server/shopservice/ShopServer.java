// Shop server stand-in (not the shop's real server): a small working replacement of the two calls the
// app makes to https://m.shop-service.example and https://mb.shop-service.example, and a plain file
// server. See README.md, "Stand-ins". Run: java stubs/server/shopservice/ShopServer.java VERSION FOLDER
// with the key pair given as -Djavax.net.ssl.keyStore (the build makes it: target/shop-service.p12).
package shopservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * getVersion.do answers the version the server was started with and the URL of the APK it serves
 * (Taurus.apk in its folder); produceGroup.do makes a group for a paid order (one per orderId) and
 * answers its id; /files/NAME serves NAME from the folder.
 */
public class ShopServer {

    public static final String APK = "Taurus.apk";
    public static final String FILES = "https://m.shop-service.example/files/";

    private final String version;
    private final File folder;
    private final Map<String, String> groups = new HashMap<>();

    private ShopServer(String version, File folder) {
        this.version = version;
        this.folder = folder;
    }

    /** Listens on 127.0.0.1:443, where a hosts file sends the shop's names; stop it with stop(0). */
    public static HttpsServer start(String version, File folder) throws IOException, GeneralSecurityException {
        ShopServer shop = new ShopServer(version, folder);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/taurusi/android/getVersion.do", shop::version);
        server.createContext("/taurusi/group/produceGroup.do", shop::produceGroup);
        server.createContext("/files/", shop::file);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(args[0], new File(args[1]));
        System.out.println("shop server stand-in on 127.0.0.1:443, version " + args[0] + ", files from " + args[1]);
    }

    private void version(HttpExchange exchange) throws IOException {
        answer(exchange, 200, "{\"data\":{\"currentversion\":" + quote(version) + ",\"url\":" + quote(FILES + APK) + "}}");
    }

    private void produceGroup(HttpExchange exchange) throws IOException {
        String orderId = query(exchange).get("orderId");
        if (orderId == null || orderId.isEmpty()) {
            answer(exchange, 400, "{\"msg\":\"orderId missing\"}");
            return;
        }
        String groupId;
        synchronized (groups) {
            groupId = groups.computeIfAbsent(orderId, id -> String.valueOf(1001 + groups.size()));
        }
        answer(exchange, 200, "{\"data\":{\"groupId\":" + quote(groupId) + ",\"orderId\":" + quote(orderId) + "}}");
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(folder, name);
        if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
            answer(exchange, 404, "{\"msg\":\"no such file\"}");
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return values;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
