// Stand-in for the app's API server (the one behind ApiConfig's api_base_url, which cannot be had):
// login, version check and the web pages the app opens, over plain HTTP on 127.0.0.1 only.
//
//   java stubs/server/ApiServer.java [--port 18765] [--sign-key KEY] [--latest-version 1.0.1]
//                                    [--force-update]
//
// POST /api/login    checks the SIGN header the way CommonUtil.buildSignString makes it (with this
//                    server's sign key as the "url" part, as SplashActivity signs), then keeps the
//                    account of the device (GFCID header): new the first time, the same id with a
//                    fresh token later; answers the LoginBean JSON, or 403 with an error JSON.
// POST /api/version  form ch, av: the AuditBean JSON, with "version" when --latest-version is newer.
// /feedback, /app/** plain HTML pages (the web tabs are /app/tab/<n>).
// --port 0 takes a free port; the first line printed names the address. Ends on SIGTERM.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class ApiServer {
    static String signKey = "wifiradar-sign-key";
    static String latestVersion = "1.0.0";
    static boolean forceUpdate = false;
    static String baseUrl;
    static final Map<String, Account> accounts = new HashMap<>();
    static int nextId = 1001;

    static class Account {
        int id;
        String gfcId;
        String token;
        long createTime;
        long latestTime;
    }

    public static void main(String[] args) throws IOException {
        int port = 18765;
        for (int i = 0; i < args.length; i++) {
            String option = args[i];
            if (option.equals("--force-update")) {
                forceUpdate = true;
                continue;
            }
            if (i + 1 >= args.length) throw new IllegalArgumentException(option + " needs a value");
            switch (option) {
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--sign-key": signKey = args[++i]; break;
                case "--latest-version": latestVersion = args[++i]; break;
                default: throw new IllegalArgumentException("unknown option " + option);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/login", ApiServer::login);
        server.createContext("/api/version", ApiServer::version);
        server.createContext("/", ApiServer::page);
        server.setExecutor(Executors.newCachedThreadPool());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.stop(0)));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        System.out.println("ApiServer listening on " + baseUrl);
        System.out.flush();
    }

    static void login(HttpExchange ex) throws IOException {
        String body = readBody(ex);
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "application/json", error("POST only"));
            return;
        }
        String gfcId = header(ex, "GFCID");
        String t = query(ex).getOrDefault("t", "");
        String expected = md5("gfcId=" + gfcId + "&uid=" + header(ex, "UID") + "&utk=" + header(ex, "UTK")
                + "&url=" + signKey + "&body=" + body + "&" + t + "&YOUR_SIGN_KEY");
        if (gfcId.isEmpty()) {
            send(ex, 400, "application/json", error("missing GFCID"));
            return;
        }
        if (!expected.equals(header(ex, "SIGN"))) {
            send(ex, 403, "application/json", error("sign mismatch"));
            return;
        }
        Account account;
        boolean created;
        synchronized (accounts) {
            account = accounts.get(gfcId);
            created = account == null;
            long now = System.currentTimeMillis();
            if (created) {
                account = new Account();
                account.id = nextId++;
                account.gfcId = gfcId;
                account.createTime = now;
                accounts.put(gfcId, account);
            }
            account.token = UUID.randomUUID().toString().replace("-", "");
            account.latestTime = now;
        }
        send(ex, 200, "application/json", "{\"ok\":1,\"account\":{\"id\":" + account.id
                + ",\"appId\":\"YOUR_APP_ID\",\"outerType\":0,\"outerId\":" + str(account.gfcId)
                + ",\"createTime\":" + account.createTime + ",\"latestTime\":" + account.latestTime
                + ",\"token\":" + str(account.token) + ",\"new\":" + created + "},\"wallet\":{\"accountId\":"
                + account.id + ",\"coins\":0,\"fulfilledCoins\":0,\"updateTime\":" + account.latestTime
                + "},\"created\":" + created + "}");
    }

    static void version(HttpExchange ex) throws IOException {
        Map<String, String> form = parse(readBody(ex));
        String av = form.getOrDefault("av", "");
        String json = "{\"ok\":1,\"isAudit\":0";
        if (compareVersions(latestVersion, av) > 0) {
            json += ",\"version\":{\"appId\":\"YOUR_APP_ID\",\"av\":" + str(latestVersion)
                    + ",\"downloadUrl\":" + str(baseUrl + "/download/wifiradar-" + latestVersion + ".apk")
                    + ",\"description\":" + str("新版本 " + latestVersion) + ",\"force\":" + forceUpdate + "}";
        }
        send(ex, 200, "application/json", json + "}");
    }

    static void page(HttpExchange ex) throws IOException {
        String body = readBody(ex);
        String path = ex.getRequestURI().getPath();
        if (path.equals("/feedback")) {
            if ("POST".equals(ex.getRequestMethod())) {
                System.out.println("feedback: " + parse(body).getOrDefault("text", ""));
                send(ex, 200, "text/html; charset=utf-8", html("意见反馈", "<p>感谢您的反馈！</p>"));
            } else {
                send(ex, 200, "text/html; charset=utf-8", html("意见反馈",
                        "<form method=\"post\" action=\"/feedback\"><textarea name=\"text\"></textarea>"
                                + "<button type=\"submit\">提交</button></form>"));
            }
        } else if (path.startsWith("/app/")) {
            String title;
            String content = "";
            switch (path) {
                case "/app/wifi/speedtest": title = "网速测试"; break;
                case "/app/wifi/boost": title = "网络加速"; break;
                case "/app/wifi/safe": title = "安全检测"; break;
                default: title = path.substring(1);
            }
            if (path.startsWith("/app/tab/")) {
                for (int n = 1; n <= 4; n++) {
                    content += "<a href=\"?gfcaction=jumptab" + n + "\">tab " + n + "</a> ";
                }
            }
            send(ex, 200, "text/html; charset=utf-8", html(title, content));
        } else {
            send(ex, 404, "text/html; charset=utf-8", html("404", "<p>" + esc(path) + " not found</p>"));
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(num(x, i), num(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    static int num(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    static Map<String, String> query(HttpExchange ex) {
        return parse(ex.getRequestURI().getRawQuery());
    }

    static Map<String, String> parse(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + status);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static String error(String message) {
        return "{\"ok\":0,\"error\":" + str(message) + "}";
    }

    static String html(String title, String content) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>"
                + "<body><h1>" + esc(title) + "</h1>" + content + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
