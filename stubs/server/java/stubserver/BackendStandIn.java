/*
 * Imitates the app's backend and Aliyun OSS over plain HTTP on loopback; where it imitates OSS it
 * does less than the real service, as noted at putObject.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's backend HTTP API (the server behind ApiUrls' API base) and, cheaply, for
 * its H5 pages. It serves on 127.0.0.1 at a free port, answers in the app's envelope
 * {@code {code, msg, data, token}} ("10000" is success) from an in-memory state seeded from
 * {@code stubserver/seed.json}, and changes that state on writes. The session token is issued by
 * the login calls and comes back in the request header {@code token}, as HttpClientManager sends
 * it. A path it does not serve answers code "50001" with the path in msg. It stands in for Aliyun
 * OSS too: api/upload/getAliyunSTSToken names its own address as the OSS endpoint (see putObject).
 *
 * <p>Point the app at it with the test-mode override that ApiUrls.switchEnvironment reads: prefs
 * group "common", {@code ModifyBaseApiUrl = baseUrl()} and {@code ModifyOnlineUrl = h5Url()}.
 */
public final class BackendStandIn {
    private static final Gson GSON = new Gson();
    /** A 1x1 PNG, served for every path under files/ (the images, media and documents the data names). */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    interface Route {
        Object answer(Call call);
    }

    /** An answer with a code other than success. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final ExecutorService workers;
    private final String baseUrl;
    private final Map<String, Route> routes = new HashMap<>();
    final Store store;
    final OrderRoutes orders;
    /** token -> member id */
    final Map<String, String> sessions = new HashMap<>();
    /** phone -> [code, issue time] of the last SMS code the stand-in sent */
    final Map<String, String[]> smsCodes = new HashMap<>();
    /** "bucket/key" -> an object uploaded to the OSS stand-in */
    private final Map<String, OssObject> objects = new ConcurrentHashMap<>();

    private record OssObject(String type, byte[] bytes) {
    }

    private BackendStandIn() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store("/stubserver/seed.json", baseUrl);
        MyCourseRoutes myCourses = new MyCourseRoutes(this);
        orders = new OrderRoutes(this, myCourses);
        for (Routes group : new Routes[]{new AccountRoutes(this), new CourseRoutes(this), myCourses, orders}) {
            group.register();
        }
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(workers);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a stand-in with a fresh state on a free port of 127.0.0.1. */
    public static BackendStandIn start() throws IOException {
        return new BackendStandIn();
    }

    /** The API base, ending with "/". */
    public String baseUrl() {
        return baseUrl;
    }

    /** The H5 ("online") base, ending with "/". */
    public String h5Url() {
        return baseUrl + "h5/";
    }

    /** The last SMS code that api/user/getCode issued for the phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            String[] sent = smsCodes.get(phone);
            return sent == null ? null : sent[0];
        }
    }

    /** Whether the OSS stand-in keeps an object at "bucket/key". */
    boolean holds(String path) {
        return objects.containsKey(path);
    }

    /**
     * Completes the WeChat payment of an order, recharge or fee (its number, which is also the
     * prepayid of the pay parameters). Only a test's own call pays: WeChat pay itself never does.
     */
    public void markPaid(String orderNo) {
        synchronized (store) {
            orders.settle(orderNo);
        }
    }

    /**
     * Hands over the gift of the member's check-in at a session, as the staff do on their side
     * when they scan the QR code the member shows them. The app itself never does.
     */
    public void markGiftReceived(String mobile, String courseSessionId) {
        synchronized (store) {
            String memberNo = Store.s(store.find("members", "mobile", mobile), "memberNo");
            for (JsonObject k : store.where("checkIns", x -> courseSessionId.equals(Store.s(x, "courseSessionId"))
                    && Store.s(x, "memberNo").equals(memberNo) && Store.n(x, "giftStatus") == 2)) {
                k.addProperty("giftStatus", 3);
            }
        }
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn server = start();
        System.out.println("API base: " + server.baseUrl());
        System.out.println("H5 base:  " + server.h5Url());
    }

    void get(String path, Route route) {
        routes.put("GET " + path, route);
    }

    void post(String path, Route route) {
        routes.put("POST " + path, route);
    }

    String newSession(JsonObject member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, Store.s(member, "id"));
        return token;
    }

    /**
     * One request: its parameters (query and form), its token, the file of a multipart upload (its
     * name, null for none, and size); and what the answer carries besides data.
     */
    final class Call {
        final Map<String, String> params;
        final String token;
        final String uploadName;
        final int uploadSize;
        String issuedToken;
        String msg = "成功";

        Call(Map<String, String> params, String token, String uploadName, int uploadSize) {
            this.params = params;
            this.token = token;
            this.uploadName = uploadName;
            this.uploadSize = uploadSize;
        }

        String p(String key) {
            String v = params.get(key);
            return Store.blank(v) ? null : v;
        }

        String need(String key) {
            String v = p(key);
            if (v == null) {
                throw new Fail("40001", "缺少参数 " + key);
            }
            return v;
        }

        int i(String key, int def) {
            try {
                return p(key) == null ? def : Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean flag(String key) {
            return "true".equals(p(key)) || "1".equals(p(key));
        }

        JsonObject me() {
            if (token == null) {
                throw new Fail("10018", "请先登录");
            }
            JsonObject member = store.find("members", "id", sessions.get(token));
            if (member == null) {
                throw new Fail("10005", "登录已失效，请重新登录");
            }
            return member;
        }

        /** The signed-in member, or null for a call without a (valid) session. */
        JsonObject meOrNull() {
            return token == null ? null : store.find("members", "id", sessions.get(token));
        }

        String memberNo() {
            return Store.s(me(), "memberNo");
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/")) {
                // a "Range: bytes=a-b" request (a split download) gets that part
                Matcher range = Pattern.compile("bytes=(\\d+)-(\\d+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
                if (range.matches()) {
                    int from = Integer.parseInt(range.group(1));
                    int to = Math.min(Integer.parseInt(range.group(2)), PNG.length - 1);
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + PNG.length);
                    reply(ex, 206, "image/png", Arrays.copyOfRange(PNG, from, to + 1));
                    return;
                }
                reply(ex, 200, "image/png", PNG);
                return;
            }
            if (path.startsWith("h5/") || path.equals("h5")) {
                reply(ex, 200, "text/html; charset=utf-8", H5_PAGE.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (ex.getRequestMethod().equals("PUT")) {
                putObject(ex, path);
                return;
            }
            OssObject object = objects.get(path);
            if (object != null) {
                reply(ex, 200, object.type(), object.bytes());
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String upload = null;
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type.startsWith("multipart/")) {
                Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(new String(body, StandardCharsets.ISO_8859_1));
                upload = m.find() ? m.group(1) : "upload";
            }
            String token = ex.getRequestHeaders().getFirst("token");
            Call call = new Call(params, Store.blank(token) ? null : token, upload, body.length);
            JsonObject envelope = new JsonObject();
            Route route = routes.get(ex.getRequestMethod() + " " + path);
            try {
                if (route == null) {
                    throw new Fail("50001", "接口未开放: " + path);
                }
                JsonElement data;
                synchronized (store) {
                    data = GSON.toJsonTree(route.answer(call));
                }
                envelope.addProperty("code", "10000");
                envelope.addProperty("msg", call.msg);
                envelope.add("data", data);
                if (call.issuedToken != null) {
                    envelope.addProperty("token", call.issuedToken);
                }
            } catch (Fail f) {
                envelope.addProperty("code", f.code);
                envelope.addProperty("msg", f.getMessage());
            }
            reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Aliyun OSS's PutObject as the OSS SDK sends it to an endpoint that is an address:
     * path-style, {@code PUT /<bucket>/<key>} with the bytes. The object is kept and served back at
     * that path. With a callback (header x-oss-callback: base64 JSON of callbackUrl, callbackBody,
     * callbackBodyType) OSS fills the body's variables, posts it to callbackUrl and answers the PUT
     * with what that answers; without one, with an empty body.
     */
    private void putObject(HttpExchange ex, String path) throws IOException {
        byte[] bytes = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        objects.put(path, new OssObject(type, bytes));
        String header = ex.getRequestHeaders().getFirst("x-oss-callback");
        if (header == null) {
            reply(ex, 200, "text/plain", new byte[0]);
            return;
        }
        JsonObject callback = GSON.fromJson(new String(Base64.getDecoder().decode(header), StandardCharsets.UTF_8), JsonObject.class);
        int slash = path.indexOf('/');
        Map<String, String> vars = Map.of("bucket", path.substring(0, slash), "object", path.substring(slash + 1),
                "size", String.valueOf(bytes.length), "mimeType", type);
        String body = Pattern.compile("\\$\\{([^}]*)}").matcher(callback.get("callbackBody").getAsString())
                .replaceAll(v -> URLEncoder.encode(vars.getOrDefault(v.group(1), ""), StandardCharsets.UTF_8));
        // OSS signs its callback POST with Authorization and x-oss-pub-key-url headers so the
        // receiver can verify it. This relay sends neither header, and it ignores callbackHost.
        HttpURLConnection relay = (HttpURLConnection) new URL(callback.get("callbackUrl").getAsString()).openConnection();
        relay.setDoOutput(true);
        relay.setRequestProperty("Content-Type", callback.get("callbackBodyType").getAsString());
        relay.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        reply(ex, 200, "application/json", relay.getInputStream().readAllBytes());
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The H5 pages: one page that names the hash route it was opened on. */
    private static final String H5_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>H5</title></head><body>"
            + "<h1 id=\"route\"></h1><script>var r=location.hash.replace(/^#\\//,'')||'index';"
            + "document.title=r;document.getElementById('route').textContent=r;</script></body></html>";
}
