/*
 * Stand-in for the app's API servers (all *.example hosts): an in-memory server on the JDK's
 * com.sun.net.httpserver, http on port 80, https on 443. It keeps users, codes, tokens and all the
 * app sends; only what the servers alone create comes from seed.json. System properties: stub.seed
 * (default stubs/server/seed.json), stub.keystore + stub.storepass (JKS, alias "stub"; none, no
 * https), stub.http.port and stub.https.port.
 */
package com.welrafen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiStubServer {

    /** One route: the params and the caller (null on open routes) to the whole JSON answer. */
    interface Route {
        JsonObject run(Map<String, String> p, JsonObject user);
    }

    /** A refusal: status 1 with a message the app shows. */
    static class Refusal extends RuntimeException {
        Refusal(String msg) {
            super(msg);
        }
    }

    private static final String THREAD = "ApiStubServer";
    static final String[] PROFILE = {"uid", "phone", "avator", "rname", "sex", "patients_id", "birthday", "height",
            "weight", "nation", "pef", "fev1", "fvc", "doctorid", "device_token", "device_mac", "idcard", "visitid",
            "email", "comorbidities", "smoking_history"};

    static final Map<String, Route> routes = new HashMap<>();
    static final Set<String> open = new HashSet<>();
    static final Map<String, JsonObject> users = new HashMap<>();    // phone -> profile and "_" lists
    static final Map<String, JsonObject> tokens = new HashMap<>();   // token -> user
    static final Map<String, String[]> codes = new HashMap<>();      // phone/type -> {code, millis}
    static final Map<String, String> lastCodes = new HashMap<>();    // phone -> last code sent
    static JsonArray appointments = new JsonArray();
    static JsonObject seed;
    static int lastId = 100;
    static final SecureRandom random = new SecureRandom();
    private static ApiStubServer instance;

    /** Starts both servers once per JVM (daemon threads) and returns the instance. */
    public static synchronized ApiStubServer start() {
        if (instance != null || on("start", () -> null) != null) {
            return instance = instance != null ? instance : new ApiStubServer();
        }
        CompletableFuture<Void> done = new CompletableFuture<>();
        // The servers' threads inherit daemon status from the thread that starts them.
        Thread thread = new Thread(() -> {
            try {
                open();
                done.complete(null);
            } catch (Exception e) {
                done.completeExceptionally(e);
                return;
            }
            for (;;) {
                LockSupport.park();
            }
        }, THREAD);
        thread.setDaemon(true);
        thread.setContextClassLoader(ApiStubServer.class.getClassLoader());
        thread.start();
        try {
            done.get();
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
        return instance = new ApiStubServer();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.sleep(Long.MAX_VALUE);
    }

    private static void open() throws Exception {
        System.setProperty("java.awt.headless", "true");
        try (InputStream in = new FileInputStream(System.getProperty("stub.seed", "stubs/server/seed.json"))) {
            seed = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        }
        registerUsers();
        CenterRoutes.register();
        SchemeRoutes.register();
        RingRoutes.register();
        serve(HttpServer.create(new InetSocketAddress(Integer.getInteger("stub.http.port", 80)), 50));
        if (System.getProperty("stub.keystore") != null) {
            char[] pass = System.getProperty("stub.storepass", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(Integer.getInteger("stub.https.port", 443)), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            serve(https);
        }
    }

    private static void serve(HttpServer server) {
        server.createContext("/", ApiStubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, THREAD + "-worker");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private static void handle(HttpExchange ex) {
        try {
            String raw = ex.getRequestURI().getRawPath();
            String path = raw.toLowerCase(Locale.ROOT);
            if (path.startsWith("/api/page/")) {
                send(ex, 200, "text/html; charset=utf-8", page(decode(raw.substring(10))).getBytes(UTF_8));
            } else if (path.startsWith("/img/report/")) {
                byte[] png = RingRoutes.chart(path.substring(12));
                send(ex, png == null ? 404 : 200, "image/png", png == null ? "no such chart".getBytes(UTF_8) : png);
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", picture(path));
            } else if (path.startsWith("/download/")) {
                // The download body is filler bytes, not an installable package, even though the
                // content type names an Android package archive. Its length is version.size from
                // the seed, and byte i is (i * 31 + 7) cut to 8 bits, so i = 9 gives 282, stored
                // as 26.
                byte[] apk = new byte[seed.getAsJsonObject("version").get("size").getAsInt()];
                for (int i = 0; i < apk.length; i++) {
                    apk[i] = (byte) (i * 31 + 7);
                }
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else {
                // The longest route that starts the path: a GET of Scheme/getPftPage may carry its params in it.
                String key = "";
                for (String k : routes.keySet()) {
                    key = path.startsWith(k) && k.length() > key.length() ? k : key;
                }
                Map<String, String> p = new HashMap<>();
                parse(decode(raw.substring(key.length())), p);
                parse(decode(ex.getRequestURI().getRawQuery()), p);
                parse(new String(read(ex.getRequestBody()), UTF_8), p);
                send(ex, key.isEmpty() ? 404 : 200, "application/json; charset=utf-8", call(key, p).toString().getBytes(UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static synchronized JsonObject call(String key, Map<String, String> p) {
        JsonObject user = tokens.get(or(p, "token", ""));
        try {
            must(!key.isEmpty(), "接口不存在");
            must(user != null || open.contains(key), "登录已失效，请重新登录");
            return routes.get(key).run(p, user);
        } catch (Refusal r) {
            return obj("status", 1, "msg", r.getMessage());
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** "k=v&k=v", not URL-encoded: a part without '=' or with an odd key belongs to the value before it. */
    static void parse(String s, Map<String, String> p) {
        String last = null;
        for (String part : s == null || s.isEmpty() ? new String[0] : s.split("&", -1)) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).matches("\\w+")) {
                p.put(last = part.substring(0, eq), part.substring(eq + 1));
            } else if (last != null) {
                p.put(last, p.get(last) + "&" + part);
            }
        }
    }

    /** Undoes %XX only (a request line can't carry raw spaces or CJK); '+' stays '+'. */
    static String decode(String s) {
        if (s == null || s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            int hi = i + 2 < s.length() ? Character.digit(s.charAt(i + 1), 16) : -1;
            int lo = hi < 0 ? -1 : Character.digit(s.charAt(i + 2), 16);
            byte[] b = s.charAt(i) == '%' && lo >= 0 ? new byte[]{(byte) (hi * 16 + lo)} : String.valueOf(s.charAt(i)).getBytes(UTF_8);
            out.write(b, 0, b.length);
            i += b.length == 1 && s.charAt(i) == '%' && lo >= 0 ? 2 : 0;
        }
        return new String(out.toByteArray(), UTF_8);
    }

    // ---- helpers of the route groups ----

    static void route(String path, boolean needsUser, Route r) {
        routes.put(path.toLowerCase(Locale.ROOT), r);
        if (!needsUser) {
            open.add(path.toLowerCase(Locale.ROOT));
        }
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = obj("status", 0, "msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** Refuses with msg unless ok. */
    static void must(boolean ok, String msg) {
        if (!ok) {
            throw new Refusal(msg);
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive("" + v));
        }
        return o;
    }

    /** A string member, "" when absent. */
    static String str(JsonElement o, String k) {
        JsonElement e = o.getAsJsonObject().get(k);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    /** A trimmed param, or the fallback when absent or blank. */
    static String or(Map<String, String> p, String k, String fallback) {
        String v = p.get(k);
        return v == null || v.trim().isEmpty() ? fallback : v.trim();
    }

    static String need(Map<String, String> p, String k, String msg) {
        String v = or(p, k, null);
        must(v != null, msg);
        return v;
    }

    static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static JsonArray list(JsonObject o, String k) {
        if (!o.has(k)) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    static List<JsonElement> newest(JsonArray a) {
        List<JsonElement> l = new ArrayList<>(a.asList());
        Collections.reverse(l);
        return l;
    }

    /** Page "page" (10 a page) of all into d: pageAll, pageSize, pageIndex (strings) and list. */
    static JsonObject page(List<JsonElement> all, Map<String, String> p, JsonObject d) {
        int page = Math.max(1, num(or(p, "page", "1"), 1));
        JsonArray l = new JsonArray();
        all.subList(Math.min(all.size(), page * 10 - 10), Math.min(all.size(), page * 10)).forEach(l::add);
        d.addProperty("pageAll", String.valueOf((all.size() + 9) / 10));
        d.addProperty("pageSize", "10");
        d.addProperty("pageIndex", "" + page);
        d.add("list", l);
        return d;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String id() {
        return String.valueOf(++lastId);
    }

    // ---- the users group: accounts, codes, profile, version ----

    static String issue(String phone, String type) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone + "/" + type, new String[]{code, "" + System.currentTimeMillis()});
        lastCodes.put(phone, code);
        return code;
    }

    /** A code is good once, for the phone and type it was sent for, for 5 minutes. */
    static void check(String phone, String type, String code) {
        String[] c = codes.get(phone + "/" + type);
        must(c != null && code != null && c[0].equals(code.trim()), "验证码错误");
        must(System.currentTimeMillis() - Long.parseLong(c[1]) < 5 * 60_000L, "验证码已过期，请重新获取");
        codes.remove(phone + "/" + type);
    }

    static String phone(Map<String, String> p) {
        String phone = need(p, "phone", "请输入手机号");
        must(phone.matches("\\d{11}"), "请输入正确的手机号码");
        return phone;
    }

    static JsonObject known(String phone) {
        must(users.containsKey(phone), "该手机号未注册");
        return users.get(phone);
    }

    static String newToken(JsonObject u) {
        StringBuilder t = new StringBuilder();
        while (t.length() < 32) {
            t.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(62)));
        }
        tokens.put(t.toString(), u);
        return t.toString();
    }

    /** The whole profile the app stores (UserBean.data), with the token. */
    static JsonObject profile(JsonObject u, String token) {
        JsonObject d = new JsonObject();
        for (String k : PROFILE) {
            d.add(k, u.get(k));
        }
        d.addProperty("token", token.trim());
        return d;
    }

    /** patients_id names the doctor (the "doctor ID" of registration): doctorid is set when one has that uid. */
    static void setPatientsId(JsonObject u, String pid) {
        u.addProperty("patients_id", pid);
        u.addProperty("doctorid", CenterRoutes.doctor(pid) == null ? "" : pid);
    }

    static JsonObject newUser(String phone, String password, String pid) {
        String uid = id();
        JsonObject u = obj("uid", uid, "phone", phone, "password", password,
                "avator", "http://api.healthring.example/img/avatar/" + uid + ".png", "rname", "", "sex", "",
                "birthday", "", "height", "", "weight", "", "nation", "", "pef", "0", "fev1", "0", "fvc", "0",
                "device_token", "", "device_mac", "", "idcard", "", "visitid", "V" + uid, "email", "",
                "comorbidities", "", "smoking_history", "");
        setPatientsId(u, pid);
        users.put(phone, u);
        return u;
    }

    private static void registerUsers() {
        route("/api/Users/sendcode", false, (p, u) -> {
            String phone = phone(p);
            String type = or(p, "type", "0");
            // 0 register needs a free number, 1 reset password and 4 quick login a known one; 3 (change phone)
            // goes first to the current number, then to the new one.
            must(!users.containsKey(phone) || !type.equals("0"), "该手机号已注册");
            must(users.containsKey(phone) || !type.matches("[14]"), "该手机号未注册");
            // Nothing is sent to the phone here: unlike a real code service, this stub only stores
            // the code in codes and lastCodes. The message still says the code was sent, and tests
            // read the code back through lastCode.
            issue(phone, type);
            return ok("验证码已发送", null);
        });
        route("/api/Users/register", false, (p, u) -> {
            String phone = phone(p);
            must(!users.containsKey(phone), "该手机号已注册");
            String password = need(p, "password", "请输入密码");
            check(phone, "0", p.get("vcode"));
            newUser(phone, password, or(p, "patients_id", ""));
            return ok("注册成功", null);
        });
        route("/api/Users/login", false, (p, u) -> {
            JsonObject user = known(phone(p));
            must(str(user, "password").equals(p.get("password")), "密码错误");
            return ok("登录成功", profile(user, newToken(user)));
        });
        route("/api/Users/quick_login", false, (p, u) -> {
            JsonObject user = known(phone(p));
            check(phone(p), "4", p.get("vcode"));
            return ok("登录成功", profile(user, newToken(user)));
        });
        route("/api/Users/forgetpwd", false, (p, u) -> {
            JsonObject user = known(phone(p));
            String password = need(p, "password", "请输入新密码");
            check(phone(p), "1", p.get("vcode"));
            user.addProperty("password", password);
            tokens.values().removeIf(x -> x == user);
            return ok("密码已重置，请重新登录", null);
        });
        route("/api/Users/evpi", true, (p, u) -> {
            String idcard = need(p, "idcard", "请输入身份证号");
            u.addProperty("rname", need(p, "rname", "请输入姓名"));
            u.addProperty("idcard", idcard);
            // The details page's other fields, where filled in.
            for (String k : new String[]{"visitid", "height", "weight", "email", "comorbidities"}) {
                u.addProperty(k, or(p, k, str(u, k)));
            }
            // An 18-digit ID card holds the birthday (digits 7-14) and the sex (digit 17: odd is male).
            if (idcard.matches("\\d{17}[\\dXx]")) {
                u.addProperty("birthday", idcard.substring(6, 10) + "-" + idcard.substring(10, 12) + "-" + idcard.substring(12, 14));
                u.addProperty("sex", idcard.charAt(16) % 2 == 1 ? "1" : "2");
            }
            return ok("信息已提交", profile(u, p.get("token")));
        });
        route("/api/Users/getUserInfo", true, (p, u) -> ok("获取成功", profile(u, p.get("token"))));
        route("/api/users/editInfo", true, (p, u) -> {
            // The ID page sends patients_id; the spirometer's test-info page the subject and its targets.
            for (String k : new String[]{"birthday", "sex", "height", "weight", "nation", "pef", "fev1", "fvc"}) {
                if (p.containsKey(k)) {
                    u.addProperty(k, p.get(k));
                }
            }
            if (p.containsKey("patients_id") || !p.containsKey("pef")) {
                setPatientsId(u, need(p, "patients_id", "请输入ID"));
            }
            return ok("修改成功", null);
        });
        route("/api/Users/editpwd", true, (p, u) -> {
            must(str(u, "phone").equals(or(p, "phone", "")), "手机号与当前账号不符");
            must(str(u, "password").equals(p.get("oldpwd")), "原密码错误");
            u.addProperty("password", need(p, "newpwd", "请输入新密码"));
            tokens.values().removeIf(x -> x == u);
            return ok("密码已修改，请重新登录", null);
        });
        route("/api/Users/binding", true, (p, u) -> {
            String type = or(p, "type", "");
            must(type.matches("[12]"), "不支持的操作");
            String phone = phone(p);
            // Type 1 proves the current number with its code, then type 2 moves the account to a free one.
            must(type.equals("1") ? str(u, "phone").equals(phone) : u.has("_rebind"), type.equals("1") ? "手机号与当前账号不符" : "请先验证原手机号");
            must(type.equals("1") || !users.containsKey(phone), "该手机号已注册");
            check(phone, "3", p.get("vcode"));
            if (type.equals("1")) {
                u.addProperty("_rebind", true);
                return ok("验证成功", null);
            }
            u.remove("_rebind");
            users.remove(str(u, "phone"));
            u.addProperty("phone", phone);
            users.put(phone, u);
            return ok("手机号已更换", null);
        });
        route("/api/Users/getVersion", false, (p, u) -> {
            JsonObject v = seed.getAsJsonObject("version");
            String url = "http://api.example/download/" + str(v, "apk");
            return ok("获取成功", obj("android", str(v, "android"), "filepath", url, "ios", str(v, "ios"), "self", url));
        });
        route("/api/Center/redPointHint", true, (p, u) -> {
            int unread = 0;
            for (JsonElement m : CenterRoutes.messages(u)) {
                unread += "0".equals(str(m, "state")) ? 1 : 0;
            }
            return ok("获取成功", obj("msg", "" + unread));
        });
    }

    // ---- pages and pictures ----

    /** A WebView page: NAME.html, or NAME/token/TOKEN.html, which adds the user's questionnaires. */
    private static synchronized String page(String rest) {
        String name = rest.replaceAll("(?i)\\.html$", "");
        int t = name.toLowerCase(Locale.ROOT).indexOf("/token/");
        JsonObject u = t < 0 ? null : tokens.get(name.substring(t + 7));
        name = t < 0 ? name : name.substring(0, t);
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                        .append(str(e.getValue(), "title")).append("</title></head><body><h3>").append(str(e.getValue(), "title"))
                        .append("</h3>").append(str(e.getValue(), "body"));
                if (u != null) {
                    b.append("<p>").append(str(u, "rname")).append(" 的问卷记录：</p><ul>");
                    for (JsonElement q : newest(list(u, "_questionnaires"))) {
                        b.append("<li>").append(str(q, "ctime")).append(' ').append(str(q, "title")).append(' ')
                                .append(str(q, "score")).append("分</li>");
                    }
                    b.append("</ul>");
                }
                return b.append("</body></html>").toString();
            }
        }
        return "<html><body><p>页面不存在</p></body></html>";
    }

    /** Avatars and message images: a figure on a colour taken from the path. */
    private static byte[] picture(String path) throws IOException {
        // This stub draws every image instead of serving a stored file, so each path gives the
        // same head-and-shoulders figure. Only the background hue changes, taken from the low 8
        // bits of the path's hash and divided by 255, so equal paths always get the same colour.
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f)));
        g.fillRect(0, 0, 160, 160);
        g.setColor(Color.WHITE);
        g.fillOval(40, 30, 80, 80);
        g.fillRoundRect(20, 110, 120, 60, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- static accessors for tests ----

    /**
     * Under Robolectric each sandbox loads its own copy of this class: a call goes to the copy that
     * serves (found by its thread), else runs here under the lock.
     */
    private static Object on(String name, Supplier<Object> here, Object... args) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            ClassLoader loader = t.getContextClassLoader();
            if (THREAD.equals(t.getName()) && loader != ApiStubServer.class.getClassLoader()) {
                try {
                    for (Method m : Class.forName(ApiStubServer.class.getName(), true, loader).getMethods()) {
                        if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                            return m.invoke(null, args);
                        }
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        synchronized (ApiStubServer.class) {
            return here.get();
        }
    }

    /** The last code sent to the phone (any type), or null. */
    public static String lastCode(String phone) {
        return (String) on("lastCode", () -> lastCodes.get(phone), phone);
    }

    /** Registers the user if new (patients_id empty) and returns a new token of it. */
    public static String addUser(String phone, String password) {
        return (String) on("addUser", () -> newToken(users.containsKey(phone) ? users.get(phone) : newUser(phone, password, "")), phone, password);
    }

    /** Sets a stored field of the user (a profile key or "password"), as editInfo does. */
    public static void setProfile(String phone, String key, String value) {
        on("setProfile", () -> {
            users.get(phone).addProperty(key, value);
            setPatientsId(users.get(phone), str(users.get(phone), "patients_id"));
            return null;
        }, phone, key, value);
    }

    /** A stored field of the user, or null. */
    public static String profile(String phone, String key) {
        return (String) on("profile", () -> users.get(phone).has(key) ? str(users.get(phone), key) : null, phone, key);
    }

    /** Binds the seeded ring to the user, as ringBinding type 1 does. */
    public static void bindRing(String phone) {
        on("bindRing", () -> {
            RingRoutes.bind(users.get(phone), new HashMap<>());
            return null;
        }, phone);
    }

    /** Starts the user's plans on the date (yyyy-MM-dd), as if they had been made then. */
    public static void startPlans(String phone, String date) {
        on("startPlans", () -> {
            list(users.get(phone), "_plans").forEach(plan -> plan.getAsJsonObject().addProperty("sdate", date));
            return null;
        }, phone, date);
    }

    /** Forgets all users, tokens, codes and appointments (the seed stays). */
    public static void reset() {
        on("reset", () -> {
            users.clear();
            tokens.clear();
            codes.clear();
            lastCodes.clear();
            appointments = new JsonArray();
            return null;
        });
    }
}
