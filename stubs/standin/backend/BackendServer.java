// Stand-in for the app's back-end server: the ApiService (/api/) and ApiService2 (/auth/) routes
// on localhost, working on the seed data of backend-seed.json (a fresh copy each start, kept in memory).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.locks.LockCodes;

public class BackendServer {

    /** An account (email set) or a login code (code set): who may open which locks. */
    static class Holder {
        String name, email, password, displayName, phone, code;
        List<String> locks = new ArrayList<>();
        List<Map<String, String>> upcoming = new ArrayList<>();
    }

    static class LockRec {
        String lockId, name, mac, type, battery, key, aesKey, iv, ekey;
    }

    static class Seed {
        List<Holder> accounts = new ArrayList<>();
        List<Holder> codes = new ArrayList<>();
        List<LockRec> locks = new ArrayList<>();
    }

    static class Reply extends Exception {
        final int code;
        Reply(int code, String message) { super(message); this.code = code; }
    }

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Seed seed;
    private final Map<String, Holder> tokens = new HashMap<>();
    private final Map<String, Holder> sessions = new HashMap<>();
    private final Map<String, String> fcmTokens = new HashMap<>();
    private final Map<String, Map<String, String>> offlineKeys = new HashMap<>();
    private final List<Map<String, Object>> telemetry = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        seed = gson.fromJson(new InputStreamReader(BackendServer.class.getResourceAsStream("/backend-seed.json"),
                StandardCharsets.UTF_8), Seed.class);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Back-end stand-in on http://localhost:" + s.port() + "/ (auth/, api/)");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        int status = 200;
        String out;
        try {
            Object reply = route(ex, route, body);
            if (reply == null) status = 204;
            out = reply == null ? null : gson.toJson(reply);
        } catch (Reply r) {
            status = r.code;
            out = gson.toJson(map("message", r.getMessage()));
        }
        byte[] bytes = out == null ? new byte[0] : out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object route(HttpExchange ex, String route, String body) throws Reply {
        switch (route) {
            case "POST /auth/login/code": return loginWithCode(ex, gson.fromJson(body, Map.class));
            case "POST /auth/login": return login(form(body));
            case "POST /auth/password/reset": return resetPassword(form(body));
            case "POST /auth/register": return register(gson.fromJson(body, Holder.class));
            case "POST /api/devices/fcm": return fcmToken(gson.fromJson(body, Map.class));
            case "POST /api/devices/offlinekey": return offlineKey(ex, gson.fromJson(body, Map.class));
            case "GET /api/locks/shared": return sharedLocks(caller(ex));
            case "GET /api/permissions/upcoming": return upcoming(caller(ex));
            case "GET /api/locks/offline": return offlineLocks(caller(ex));
            case "POST /api/telemetry":
                caller(ex);
                telemetry.addAll(gson.<List<Map<String, Object>>>fromJson(body,
                        new TypeToken<List<Map<String, Object>>>() { }.getType()));
                return null;
        }
        String[] p = route.split("/");
        if (route.startsWith("GET /api/locks/") && p.length == 5 && p[4].equals("unlock")) {
            return unlock(caller(ex), p[3], query(ex).get("session"));
        }
        throw new Reply(404, "Not found");
    }

    private Object loginWithCode(HttpExchange ex, Map<?, ?> req) throws Reply {
        if (ex.getRequestHeaders().getFirst("X-Client-Id") == null) throw new Reply(400, "Missing client id");
        for (Holder h : seed.codes) {
            if (h.code.equals(req.get("code"))) {
                String id = UUID.randomUUID().toString();
                sessions.put(id, h);
                return map("sessionId", id, "user", user(h));
            }
        }
        throw new Reply(401, "Invalid code");
    }

    private Object login(Map<String, String> f) throws Reply {
        Holder h = account(f.get("email"));
        if (h == null || !h.password.equals(f.get("password"))) throw new Reply(401, "Invalid email or password");
        String token = UUID.randomUUID().toString();
        tokens.put(token, h);
        return map("token", token, "user", user(h));
    }

    private Object resetPassword(Map<String, String> f) throws Reply {
        Holder h = account(f.get("email"));
        if (h == null) throw new Reply(404, "No account for this email");
        return "Password reset email sent to " + h.email;
    }

    private Object register(Holder h) throws Reply {
        if (account(h.email) != null) throw new Reply(409, "Email already registered");
        h.displayName = h.name;
        h.locks = new ArrayList<>();
        h.upcoming = new ArrayList<>();
        seed.accounts.add(h);
        return "Registered " + h.email;
    }

    private Object fcmToken(Map<?, ?> req) {
        String guid = UUID.randomUUID().toString();
        fcmTokens.put(guid, String.valueOf(req.get("token")));
        return guid;
    }

    private Object offlineKey(HttpExchange ex, Map<?, ?> req) {
        Object guid = req.get("guid");
        if (!fcmTokens.containsKey(guid)) return false;
        offlineKeys.put((String) guid, map("publicKey", req.get("publicKey"), "verificationToken",
                req.get("verificationToken"), "platform", req.get("platform"),
                "clientId", ex.getRequestHeaders().getFirst("X-Client-Id")));
        return true;
    }

    private Object sharedLocks(Holder h) {
        List<Object> out = new ArrayList<>();
        for (String id : h.locks) {
            LockRec l = lock(id);
            out.add(map("lockId", l.lockId, "name", l.name, "mac", l.mac, "type", l.type));
        }
        return out;
    }

    private Object upcoming(Holder h) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> u : h.upcoming) {
            out.add(map("lockId", u.get("lockId"), "lockName", lock(u.get("lockId")).name,
                    "startTime", u.get("startTime"), "endTime", u.get("endTime")));
        }
        return out;
    }

    private Object offlineLocks(Holder h) {
        List<Object> out = new ArrayList<>();
        for (String id : h.locks) {
            LockRec l = lock(id);
            Map<String, String> d = map("lockId", l.lockId, "name", l.name, "mac", l.mac, "type", l.type,
                    "battery", l.battery);
            switch (l.type) {
                case "Noke": d.put("command", LockCodes.offline(l.key)); break;
                case "AirBolt": d.put("command", LockCodes.online(l.key, l.mac)); break;
                case "Smart Armor": d.put("aesKey", l.aesKey); d.put("iv", l.iv); break;
                default: d.put("aesKey", l.aesKey); d.put("iv", l.ekey);
            }
            out.add(d);
        }
        return map("locks", out);
    }

    private Object unlock(Holder h, String mac, String session) throws Reply {
        for (String id : h.locks) {
            LockRec l = lock(id);
            if (!l.mac.equalsIgnoreCase(mac)) continue;
            switch (l.type) {
                case "Noke": return LockCodes.online(l.key, session);
                case "AirBolt": return LockCodes.online(l.key, l.mac);
                case "Smart Armor": return gson.toJson(map("AESKey", l.aesKey, "IV", l.iv));
                default: return gson.toJson(map("AESKey", l.aesKey, "EKey", l.ekey));
            }
        }
        throw new Reply(403, "No permission for this lock");
    }

    /** The account of a Bearer token, else the code login of an X-Session-Id. */
    private Holder caller(HttpExchange ex) throws Reply {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Holder h = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (h == null) h = sessions.get(ex.getRequestHeaders().getFirst("X-Session-Id"));
        if (h == null) throw new Reply(401, "Not signed in");
        return h;
    }

    private Holder account(String email) {
        for (Holder h : seed.accounts) {
            if (h.email.equalsIgnoreCase(String.valueOf(email))) return h;
        }
        return null;
    }

    private LockRec lock(String id) {
        for (LockRec l : seed.locks) {
            if (l.lockId.equals(id)) return l;
        }
        throw new IllegalStateException("Unknown lock " + id);
    }

    private static Map<String, Object> user(Holder h) {
        return map("name", h.name, "email", h.email, "displayName", h.displayName, "phone", h.phone);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> f = new HashMap<>();
        for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return f;
    }

    private static Map<String, String> query(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return form(q == null ? "" : q);
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(Object... kv) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], (V) kv[i + 1]);
        return m;
    }
}
