/*
 * Stand-in for the app's backend server (not a rebuild of it): one small in-process HTTP server
 * on a free loopback port that is at once
 *   - the REST backend under url() + "home/" (the NetWorkApi paths, form posts and GETs),
 *   - the STS credential endpoint at url() + "home/aliyun/get-assume-role-ex",
 *   - the OSS object store (PUT stores the body under the object key, GET serves it back),
 *   - the :8040 pages (authentication.html, myInvitationCode.html, countDown.html).
 * shared() starts it once per JVM and points the app's settings (system properties) at it.
 *
 * Envelope (network.ResponseInfo): {"code": int, "msg": String, "data": ...}
 *   code 200 (OK)          success, data is the route's answer
 *   code 401 (TOKEN_ERROR) the call needs a session and the `token` header names none
 *   code < 0               a refusal with a message for the user (msg), e.g. -1 wrong SMS code
 * Every answer is computed from the Store and the request.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {
    public static final int OK = 200;
    public static final int TOKEN_ERROR = 401;
    /** The only bucket the app uses (network/utils/OssService). */
    public static final String BUCKET = "yuiapp";
    private static final String API = "/home/";
    private static final String STS = API + "aliyun/get-assume-role-ex";

    private static Backend shared;

    public final Store store = new Store();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> gets = new ConcurrentHashMap<>();
    private final Map<String, Route> posts = new ConcurrentHashMap<>();
    /**
     * Routes that answer in place of the registered ones while they are here, by path as in
     * NetWorkApi: how tests make a call fail or answer without data.
     */
    public final Map<String, Route> overrides = new ConcurrentHashMap<>();
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final int port;

    public static synchronized Backend shared() {
        if (shared == null) {
            try {
                shared = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        return shared;
    }

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        port = server.getAddress().getPort();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        pages();
        AccountRoutes.register(this);
        FeedRoutes.register(this);
        MineRoutes.register(this);
        ReleaseRoutes.register(this);
        ZoneRoutes.register(this);
        MessageRoutes.register(this);
        PostRoutes.register(this);
        store.seed(this);
        server.start();
        System.setProperty("hime.api.url", url() + "home/");
        System.setProperty("hime.sts.url", url() + STS.substring(1));
        System.setProperty("hime.oss.endpoint", ossEndpoint());
        System.setProperty("hime.web.url", webUrl());
        System.setProperty("hime.countdown.url", webUrl());
        log("started on " + url() + " (api " + url() + "home/, oss " + ossEndpoint() + ")");
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Where the :8040 pages are, without a trailing slash (the app appends "/name.html"). */
    public String webUrl() {
        return "http://127.0.0.1:" + port;
    }

    /**
     * The OSS endpoint. A host name, not an IP: for an IP endpoint the SDK 2.9.5 sends a null Host
     * header, for any other host that is not an aliyuncs one it sends http://host:port/objectKey.
     */
    public String ossEndpoint() {
        return "http://localhost:" + port;
    }

    /** Where Glide finds a stored object, e.g. objectUrl("images/a.jpg"). */
    public String objectUrl(String key) {
        return ossEndpoint() + "/" + key;
    }

    /** path as in NetWorkApi, e.g. "profiles/my-page" */
    public void get(String path, Route r) {
        gets.put(path, r);
    }

    /** path as in NetWorkApi, e.g. "login/mobile" */
    public void post(String path, Route r) {
        posts.put(path, r);
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private void pages() {
        pages.put("/authentication.html", page("实名认证", "<p>请按提示完成实名认证，认证后即可发布内容。</p>"
                + "<button onclick=\"fetch(location.pathname+location.search,{method:'POST'})"
                + ".then(function(){injectedObject.passExam();})\">完成认证</button>"));
        pages.put("/myInvitationCode.html", page("我的邀请码",
                "<p>邀请码：<b id=\"code\"></b></p><script>var m=location.search.match(/code=([^&]*)/);"
                        + "document.getElementById('code').textContent=m?decodeURIComponent(m[1]):'';</script>"
                        + "<p><a href=\"javascript:injectedObject.jumpToTheDetail()\">邀请好友，去扭蛋</a></p>"));
        pages.put("/countDown.html", page("开奖倒计时",
                "<p id=\"left\"></p><script>var end=parseInt(location.search.substring(1))||0;"
                        + "if(end<1e12)end*=1000;function tick(){var s=Math.max(0,Math.floor((end-Date.now())/1000));"
                        + "document.getElementById('left').textContent='距开奖 '+Math.floor(s/3600)+'时'+Math.floor(s%3600/60)+'分'+s%60+'秒';}"
                        + "tick();setInterval(tick,1000);</script>"));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.equals(STS)) {
                send(ex, 200, "application/json", gson.toJson(stsCredentials()).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(API)) {
                api(ex, method, path.substring(API.length()));
            } else if (pages.containsKey(path.replaceAll("/$", ""))) {
                // the app opens pages as ".../name.html/?uid=..."; posting the verification page passes its exam
                if (method.equals("POST") && path.startsWith("/authentication.html")) {
                    Map<String, String> query = new LinkedHashMap<>();
                    parseForm(ex.getRequestURI().getRawQuery(), query);
                    Store.User user = store.user(query.get("uid"));
                    if (user != null) {
                        user.grantedState = "granted";
                    }
                }
                send(ex, 200, "text/html; charset=utf-8", pages.get(path.replaceAll("/$", "")).getBytes(StandardCharsets.UTF_8));
            } else {
                oss(ex, method, path.substring(1));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String method, String path) throws IOException {
        Route route = overrides.getOrDefault(path, (method.equals("POST") ? posts : gets).get(path));
        if (route == null) {
            log("no route for " + method + " " + path);
            send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        if (method.equals("POST")) {
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        Call call = new Call(store, params, ex.getRequestHeaders().getFirst("token"));
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            Object data = route.handle(call);
            envelope.put("code", OK);
            envelope.put("msg", "success");
            envelope.put("data", data);
        } catch (Fail f) {
            envelope.put("code", f.code);
            envelope.put("msg", f.getMessage());
            envelope.put("data", null);
        }
        String json = gson.toJson(envelope);
        log(method + " " + path + " " + params + " -> " + (json.length() > 300 ? json.substring(0, 300) + "…" : json));
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** What OSSAuthCredentialsProvider reads; the SDK signs with these, the store does not check. */
    private Map<String, Object> stsCredentials() {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("StatusCode", 200);
        m.put("AccessKeyId", "STS.stand-in");
        m.put("AccessKeySecret", UUID.randomUUID().toString());
        m.put("SecurityToken", UUID.randomUUID().toString());
        m.put("Expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L)));
        return m;
    }

    private void oss(HttpExchange ex, String method, String key) throws IOException {
        if (key.startsWith(BUCKET + "/")) {
            key = key.substring(BUCKET.length() + 1); // path-style request
        }
        String requestId = UUID.randomUUID().toString();
        ex.getResponseHeaders().set("x-oss-request-id", requestId);
        if (method.equals("PUT")) {
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            store.putObject(key, body, type);
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
            log("OSS PUT " + key + " (" + body.length + " bytes)");
            send(ex, 200, null, new byte[0]);
            return;
        }
        Store.StoredObject o = store.object(key);
        if (o == null || !(method.equals("GET") || method.equals("HEAD"))) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message><RequestId>" + requestId
                    + "</RequestId><HostId>localhost</HostId></Error>";
            send(ex, 404, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(o.bytes)) + "\"");
        if (method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Type", o.contentType);
            ex.sendResponseHeaders(200, -1);
            return;
        }
        send(ex, 200, o.contentType, o.bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!into.containsKey(name)) {
                into.put(name, value);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
