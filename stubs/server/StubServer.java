/*
 * Stand-in for the app's servers, which can't be had here: the main server (Constant.URL, /pbsub and /pbmain
 * paths), the exam server (Constant.BDQN_QUESTION_BANK, exam/app/...), version.xml, the APK download, the media host
 * and the user-action log, all on one HTTP server on 127.0.0.1. Its data comes from stubs/server/data.json; the state
 * (sessions, answers, reads...) is kept in memory. Each area of the app registers its paths in its own class.
 *
 * Paths: main server  /pb/<path>        exam server  /testing/<path>
 *        version.xml  /app/version.xml  APK          /mobile_app/app_V<version>.apk
 *        media        /media/<path>     action log   /logs/user
 * Start it alone: java -cp <classes> server.StubServer [port] (prints its address).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

    /** The suffix of the request signature, as the app's ParameterUtils.getAuthCnParam signs. */
    static final String SIGN_SUFFIX = "cn_bdqn";
    /** The placeholder key with which question titles are DES-encrypted (the app's DesUtil decrypts with it). */
    static final String TITLE_KEY = "DES_KEY8";
    static final String MAIN_COOKIE = "JSESSIONID";
    static final String EXAM_COOKIE = "EXAMSESSION";

    /** Answers a request; the returned object is sent as JSON, a String as text, a byte[] as it is. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An HTTP error with its status, as the app reads it (480, 481, 483, 500...). */
    public static class Status extends RuntimeException {
        final int code;

        public Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its parameters (query and form body), uploaded files, and the session's user. */
    public static class Call {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, List<String>> lists = new LinkedHashMap<String, List<String>>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();
        public JsonObject user;
        final Map<String, String> setCookies = new LinkedHashMap<String, String>();
        String contentType = "application/json;charset=UTF-8";
        Map<String, String> requestHeaders = new HashMap<String, String>();

        Call(String path) {
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A parameter that must be there; a missing one is a bad request. */
        public String need(String name) {
            String v = params.get(name);
            if (v == null || v.length() == 0) {
                throw new Status(400, "missing " + name);
            }
            return v;
        }

        public List<String> all(String name) {
            List<String> v = lists.get(name);
            return v == null ? new ArrayList<String>() : v;
        }

        public String passport() {
            return user.get("passport").getAsString();
        }

        public String header(String name) {
            return requestHeaders.get(name.toLowerCase());
        }

        public void type(String contentType) {
            this.contentType = contentType;
        }
    }

    private enum Kind { OPEN, MAIN, EXAM }

    private static class Route {
        final Kind kind;
        final Handler handler;

        Route(Kind kind, Handler handler) {
            this.kind = kind;
            this.handler = handler;
        }
    }

    public final JsonObject data;
    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private final Map<String, Route> prefixes = new ConcurrentHashMap<String, Route>();
    /** Session id to passport, one map per server. */
    private final Map<String, String> mainSessions = new ConcurrentHashMap<String, String>();
    private final Map<String, String> examSessions = new ConcurrentHashMap<String, String>();
    /** Sessions that a later login of the same passport on another device replaced. */
    private final Map<String, String> replaced = new ConcurrentHashMap<String, String>();
    /** Paths whose service is down (takeDown). */
    private final java.util.Set<String> down = ConcurrentHashMap.newKeySet();
    /** Paths whose requests wait, as on a slow network, until released (hold). */
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<String, CountDownLatch>();
    /** Every request's path and parameters, in order, for the tests. */
    public final List<String> log = java.util.Collections.synchronizedList(new ArrayList<String>());

    public StubServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        StartApi.register(this);
        ReviewApi.register(this);
        ExamApi.register(this);
        CourseApi.register(this);
        MeApi.register(this);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer(0);
        s.http.start();
        return s;
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        for (CountDownLatch l : held.values()) {
            l.countDown();
        }
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.http.start();
        System.out.println("Stand-in servers at " + s.base());
    }

    private static File dataFile() {
        String given = System.getProperty("stub.data");
        if (given != null) {
            return new File(given);
        }
        File f = new File("stubs/server/data.json");
        return f.exists() ? f : new File("../stubs/server/data.json");
    }

    // ---- registration, used by the area classes

    /** A path of the main server that needs a session, e.g. "/pbsub/web/login/user_logout.action". */
    public void main(String path, Handler h) {
        routes.put("/pb" + path, new Route(Kind.MAIN, h));
    }

    /** A path of the exam server that needs a session, e.g. "exam/app/index". */
    public void exam(String path, Handler h) {
        routes.put("/testing/" + path, new Route(Kind.EXAM, h));
    }

    /** A full path that needs no session. */
    public void open(String path, Handler h) {
        routes.put(path, new Route(Kind.OPEN, h));
    }

    /** Every path under a prefix (no session), e.g. the media host. */
    public void openPrefix(String prefix, Handler h) {
        prefixes.put(prefix, new Route(Kind.OPEN, h));
    }

    // ---- test controls: Java calls for the tests, not reachable by the app

    /** Enrols the learner in the product (status 6, usable). Only a test calls this. */
    public void activateProduct(String passport, long productId) {
        productOf(user(passport), productId).addProperty("status", 6);
    }

    /** Sets one value of version.xml (a stop switch, a version...). Only a test calls this. */
    public void setVersionValue(String name, String value) {
        data.getAsJsonObject("version").addProperty(name, value);
    }

    /** Sends the learner a new unread message (3 notice, 4 answer, 5 suggestion reply); returns its id. Test only. */
    public long addMessage(String passport, int messageType, String message) {
        return MeApi.addMessage(this, passport, messageType, message);
    }

    /** Takes a product off the catalogue: switching to it is refused from now on. Only a test calls this. */
    public void closeProduct(long productId) {
        productInfo(productId).addProperty("closed", true);
    }

    /** Takes the service behind a path down: its requests answer 500 from now on. Only a test calls this. */
    public void takeDown(String path) {
        down.add(path);
    }

    /** Takes a product's course catalogue off line while it is republished, or back on line. Only a test calls this. */
    public void setCatalogueOnline(long productId, boolean online) {
        productInfo(productId).addProperty("catalogueOnline", online);
    }

    /** Makes the requests of a path wait, as on a slow network, until release. Only a test calls this. */
    public void hold(String path) {
        held.put(path, new CountDownLatch(1));
    }

    /** Lets the held requests of a path go on. Only a test calls this. */
    public void release(String path) {
        CountDownLatch l = held.remove(path);
        if (l != null) {
            l.countDown();
        }
    }

    /** Ends every session, as a long idle time does on the real server. Only a test calls this. */
    public void expireSessions() {
        mainSessions.clear();
        examSessions.clear();
    }

    // ---- data helpers

    public JsonObject user(String passport) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("passport").getAsString().equals(passport)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's enrolment in a product; a product the user does not have is refused with 481. */
    public JsonObject productOf(JsonObject user, long productId) {
        for (JsonElement e : user.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("productId").getAsLong() == productId) {
                return e.getAsJsonObject();
            }
        }
        throw new Status(481, "no permission");
    }

    /** The product that the user chose last (product_change). */
    public JsonObject currentProduct(JsonObject user) {
        for (JsonElement e : user.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("isLastLoginProduct").getAsBoolean()) {
                return e.getAsJsonObject();
            }
        }
        throw new Status(481, "no product chosen");
    }

    public JsonObject productInfo(long productId) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("productId").getAsLong() == productId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject result(Object code) {
        JsonObject o = new JsonObject();
        if (code instanceof Number) {
            o.addProperty("code", (Number) code);
        } else {
            o.addProperty("code", String.valueOf(code));
        }
        return o;
    }

    public static JsonObject result(Object code, String msg) {
        JsonObject o = result(code);
        o.addProperty("msg", msg);
        return o;
    }

    public static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Checks a request signature: the MD5 of the named parameters sorted by key as "k=v&k=v", then the suffix. */
    public static boolean signed(Call call, String signParam, String... keys) {
        String[] sorted = keys.clone();
        java.util.Arrays.sort(sorted);
        StringBuilder s = new StringBuilder();
        for (String k : sorted) {
            if (s.length() > 0) {
                s.append('&');
            }
            s.append(k).append('=').append(call.param(k));
        }
        return md5(s + SIGN_SUFFIX).equals(call.param(signParam));
    }

    /** DES-encrypts a question title as the exam server sends it. */
    public static String encryptTitle(String title) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(TITLE_KEY.getBytes(StandardCharsets.UTF_8), "DES"));
            return Base64.getEncoder().encodeToString(c.doFinal(title.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- sessions

    /** Opens a session for the passport on the main or the exam server and sets its cookie. */
    public void login(Call call, String passport, boolean exam) {
        Map<String, String> sessions = exam ? examSessions : mainSessions;
        for (Map.Entry<String, String> e : sessions.entrySet()) {
            if (e.getValue().equals(passport)) {
                sessions.remove(e.getKey());
                replaced.put(e.getKey(), passport);
            }
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, passport);
        call.setCookies.put(exam ? EXAM_COOKIE : MAIN_COOKIE, id);
        call.user = user(passport);
    }

    public void logout(Call call) {
        mainSessions.remove(cookie(call, MAIN_COOKIE));
    }

    private static String cookie(Call call, String name) {
        String header = call.header("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private void checkSession(Call call, boolean exam) {
        String id = cookie(call, exam ? EXAM_COOKIE : MAIN_COOKIE);
        String passport = id == null ? null : (exam ? examSessions : mainSessions).get(id);
        if (passport == null) {
            if (id != null && replaced.containsKey(id)) {
                throw new Status(483, "logged in elsewhere");
            }
            throw new Status(480, "session expired");
        }
        call.user = user(passport);
    }

    // ---- HTTP

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String type;
        Call call = new Call(ex.getRequestURI().getRawPath());
        try {
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                call.requestHeaders.put(h.getKey().toLowerCase(), String.join("; ", h.getValue()));
            }
            readQuery(call, ex.getRequestURI().getRawQuery());
            readBody(call, ex);
            log.add(call.path + " " + call.params);
            Route route = routes.get(call.path);
            if (route == null) {
                for (Map.Entry<String, Route> p : prefixes.entrySet()) {
                    if (call.path.startsWith(p.getKey())) {
                        route = p.getValue();
                    }
                }
            }
            if (route == null) {
                throw new Status(404, "not found");
            }
            if (route.kind != Kind.OPEN) {
                checkSession(call, route.kind == Kind.EXAM);
            }
            for (String p : down) {
                if (call.path.endsWith(p)) {
                    throw new IllegalStateException("service down: " + p);
                }
            }
            for (Map.Entry<String, CountDownLatch> h : held.entrySet()) {
                if (call.path.endsWith(h.getKey())) {
                    h.getValue().await(30, TimeUnit.SECONDS);
                }
            }
            Object out = route.handler.handle(call);
            type = call.contentType;
            if (out instanceof byte[]) {
                body = (byte[]) out;
            } else if (out instanceof String) {
                body = ((String) out).getBytes(StandardCharsets.UTF_8);
            } else {
                body = new Gson().toJson(out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Status s) {
            status = s.code;
            type = "text/plain;charset=UTF-8";
            body = s.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            type = "text/plain;charset=UTF-8";
            body = ("服务器错误: " + e).getBytes(StandardCharsets.UTF_8);
        }
        for (Map.Entry<String, String> c : call.setCookies.entrySet()) {
            ex.getResponseHeaders().add("Set-Cookie", c.getKey() + "=" + c.getValue() + "; Path=/");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    /** The app sends query values as they are (not URL-encoded); only percent escapes are undone. */
    private static void readQuery(Call call, String raw) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            put(call, percentDecode(kv[0]), kv.length > 1 ? percentDecode(kv[1]) : "");
        }
    }

    private static void put(Call call, String k, String v) {
        call.params.put(k, v);
        List<String> list = call.lists.get(k);
        if (list == null) {
            list = new ArrayList<String>();
            call.lists.put(k, list);
        }
        list.add(v);
    }

    private static String percentDecode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '%' && i + 2 < b.length) {
                out.write(Integer.parseInt(new String(b, i + 1, 2, StandardCharsets.US_ASCII), 16));
                i += 2;
            } else {
                out.write(b[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void readBody(Call call, HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        byte[] body = in.readAllBytes();
        String type = call.header("Content-Type");
        if (body.length == 0 || type == null) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                put(call, URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        } else if (type.startsWith("multipart/form-data")) {
            readMultipart(call, body, type.substring(type.indexOf("boundary=") + 9));
        }
    }

    private static void readMultipart(Call call, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                call.files.put(name.group(1), bytes);
            } else {
                put(call, name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** A JSON array of the given objects. */
    public static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }
}
