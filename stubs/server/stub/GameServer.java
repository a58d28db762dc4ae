/*
 * Stand-in for the game's server, which is not part of this project: a small HTTP server on
 * 127.0.0.1 that answers each path GameApi calls with the server's envelope
 * {"code":"0","msg":...,"data":{...}}, and serves files (position images, the splash, an update
 * package) with Range requests. A run or a test sets what it answers; the defaults let a login
 * complete with no update and no notice.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameServer {
    /** data of the config and update replies */
    public volatile JSONObject config = new JSONObject();
    public volatile JSONObject update = new JSONObject();
    /** position id to its details */
    public final Map<String, JSONArray> positions = new ConcurrentHashMap<>();
    public volatile int taskFinNum;
    /** error of the order query: 0 paid */
    public volatile int orderError;
    /** path to the code of a failed reply */
    public final Map<String, String> errors = new ConcurrentHashMap<>();
    /** path to file bytes */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** tokens handed out and not expired */
    public final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** the parameters of each path's last call, and every path called */
    public final Map<String, Map<String, String>> calls = new ConcurrentHashMap<>();
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            byte[] file = files.get(path);
            if (file != null) {
                sendFile(exchange, file);
                return;
            }
            Map<String, String> params = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            calls.put(path, params);
            requests.add(path);
            JSONObject reply = new JSONObject();
            String code = errors.get(path);
            if (code == null && path.equals("/oauth/refresh") && !tokens.contains(params.get("access_token"))) {
                code = "-101";
            }
            if (code != null) {
                reply.put("code", code).put("msg", "error " + code);
            } else {
                JSONObject data = answer(path, params);
                if (data == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                reply.put("code", "0").put("msg", "ok").put("data", data);
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private JSONObject answer(String path, Map<String, String> params) throws Exception {
        String token = params.get("access_token");
        switch (path) {
            case "/sdk/config":
                return config;
            case "/sdk/update":
                return update;
            case "/oauth/login":
                String code = params.get("code");
                tokens.add("token-" + code);
                return new JSONObject().put("access_token", "token-" + code).put("openid", "openid-" + code)
                        .put("sid", "sid-" + code).put("nickname", "player-" + code)
                        .put("phone_status", "0").put("ident_status", "0");
            case "/oauth/sid":
                return tokens.contains(token) ? new JSONObject().put("sid", "sid-" + token.substring(6)) : new JSONObject();
            case "/oauth/refresh":
                tokens.remove(token);
                String fresh = token + "-r";
                tokens.add(fresh);
                return new JSONObject().put("access_token", fresh).put("openid", params.get("openid"));
            case "/sdk/start":
                return new JSONObject();
            case "/sdk/position":
                JSONArray details = positions.get(params.get("posid"));
                return new JSONObject().put("posid", params.get("posid")).put("details", details == null ? new JSONArray() : details);
            case "/sdk/task":
                return new JSONObject().put("app_id", params.get("app_id")).put("task_finnum", String.valueOf(taskFinNum));
            case "/pay/query":
                return new JSONObject().put("error", String.valueOf(orderError));
            default:
                return null;
        }
    }

    private static void sendFile(HttpExchange exchange, byte[] file) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int start = 0;
        int end = file.length - 1;
        int status = 200;
        // Only bytes=start- and bytes=start-end are read here. A suffix range such as bytes=-500
        // fails to parse and gets a 500, where an HTTP server following the Range standard sends
        // the last 500 bytes.
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            start = Integer.parseInt(bounds[0]);
            if (!bounds[1].isEmpty()) {
                end = Math.min(end, Integer.parseInt(bounds[1]));
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
        }
        exchange.sendResponseHeaders(status, end - start + 1);
        OutputStream out = exchange.getResponseBody();
        out.write(file, start, end - start + 1);
        exchange.close();
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
