/*
 * Stand-in for the user-center API at api.usercenter.example that com.cyledor.usercenter calls.
 * POST /v1/<module>/<action> with the form fields token and json_data
 * (URL-encoded JSON); storage/savefile (multipart) and storage/getfile (GET) carry both in the URL.
 * It checks the token (Base64 "appKey.hash.time", time within five minutes of its clock) and keeps
 * users (password digests), login tokens, heartbeats, orders and saved data and files in memory.
 * Answers are JSON {"status":"ok"|"error","data":...}; a refusal's data holds error_no.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserCenterService implements HttpHandler {
    public static final UserCenterService INSTANCE = new UserCenterService();
    static final String BASE = "http://api.usercenter.example/v1/";

    /** user name -> {user_id, password}. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** login token -> user name. */
    public final Map<String, String> logins = new ConcurrentHashMap<>();
    /** order id -> {coin_num, money, order_type, status: pending | cancelled}. */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** "user/key" -> versions, oldest first: {version, data, time} or {version, file (Base64), name}. */
    public final Map<String, List<JSONObject>> storage = new ConcurrentHashMap<>();
    public final List<String> heartbeats = new CopyOnWriteArrayList<>();
    /** The switch config that unit/switchConfig hands out (heartbeat in minutes). */
    public final JSONObject config = json("general", "1", "heartbeat", "0", "storage", "1");
    private final AtomicInteger nextId = new AtomicInteger(10001);

    private UserCenterService() {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith("/v1/")) {
            StandInServer.reply(exchange, 404, "unknown path " + path);
            return;
        }
        String action = path.substring(4);
        try {
            if (action.equals("storage/getfile")) {
                getFile(exchange);
                return;
            }
            Map<String, String> form;
            byte[] file = null;
            if (action.equals("storage/savefile")) {
                form = StandInServer.params(exchange.getRequestURI().getRawQuery(), true);
                file = filePart(exchange);
            } else {
                form = StandInServer.params(new String(StandInServer.body(exchange), StandardCharsets.UTF_8), true);
            }
            JSONObject answer = answer(action, form, file);
            StandInServer.reply(exchange, 200, answer.toString());
        } catch (JSONException e) {
            StandInServer.reply(exchange, 200, error(10002, "bad json_data").toString());
        }
    }

    private JSONObject answer(String action, Map<String, String> form, byte[] file) throws JSONException {
        if (!tokenOk(form.get("token"))) {
            return error(10001, "token error");
        }
        JSONObject q = new JSONObject(form.getOrDefault("json_data", "{}"));
        String user = logins.get(q.optString("login_token"));
        switch (action) {
            case "unit/serverTime":
                return ok(System.currentTimeMillis() / 1000);
            case "unit/switchConfig":
                return ok(config);
            case "user/register":
                return register(q);
            case "user/login":
                return login(q);
            case "order/getOrderId":
                return newOrder(q);
            case "order/cancelOrder": {
                JSONObject order = orders.get(q.optString("order_id"));
                if (order == null) {
                    return error(20001, "no such order");
                }
                order.put("status", "cancelled");
                return ok(json("order_id", q.optString("order_id")));
            }
            case "user/heartbeat": {
                String name = q.optString("user_name");
                if (!logins.containsValue(name)
                        || !users.get(name).getString("user_id").equals(q.optString("user_id"))) {
                    return error(10009, "not logged in");
                }
                heartbeats.add(name + "@" + q.optString("login_time"));
                return ok(json("user_name", name));
            }
            default:
                break;
        }
        if (user == null) {
            return error(10009, "not logged in");
        }
        String key = user + "/" + q.optString("key");
        List<JSONObject> versions = storage.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
        switch (action) {
            case "user/logout":
                logins.remove(q.optString("login_token"));
                return ok(json("user_name", user));
            case "order/record":
                return ok(json("url", BASE + "order/list?user=" + users.get(user).getString("user_id")));
            case "storage/archive":
            case "storage/savefile": {
                JSONObject entry = json("version", q.optString("version"),
                        "time", String.valueOf(System.currentTimeMillis() / 1000));
                if (file == null) {
                    entry.put("data", q.optString("data"));
                } else {
                    entry.put("file", Base64.getEncoder().encodeToString(file));
                }
                versions.removeIf(v -> v.optString("version").equals(q.optString("version")));
                versions.add(entry);
                return ok(json("key", q.optString("key"), "version", q.optString("version")));
            }
            case "storage/getList": {
                JSONArray list = new JSONArray();
                for (JSONObject v : versions) {
                    list.put(json("version", v.getString("version"), "time", v.getString("time")));
                }
                return ok(list);
            }
            case "storage/delete":
                if (!versions.removeIf(v -> v.optString("version").equals(q.optString("version")))) {
                    return error(30001, "no such version");
                }
                return ok(json("key", q.optString("key"), "version", q.optString("version")));
            case "storage/getLastestData":
                if (versions.isEmpty()) {
                    return error(30001, "no data");
                }
                return ok(versions.get(versions.size() - 1));
            default:
                return error(10003, "unknown action " + action);
        }
    }

    private JSONObject register(JSONObject q) throws JSONException {
        String name = q.optString("user_name");
        if (name.length() < 6 || name.length() > 11) {
            return error(10004, "bad user name");
        }
        if (users.containsKey(name)) {
            return error(10005, "user name taken");
        }
        users.put(name, json("user_id", String.valueOf(nextId.getAndIncrement()), "password", q.optString("password")));
        return ok(json("user_id", users.get(name).getString("user_id"), "user_name", name));
    }

    private JSONObject login(JSONObject q) throws JSONException {
        String name = q.optString("user_name");
        JSONObject user = users.get(name);
        if (user == null || !user.getString("password").equals(q.optString("password"))) {
            return error(10007, "wrong user name or password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        logins.put(token, name);
        return ok(json("login_token", token, "url_to", BASE, "user_id", user.getString("user_id"),
                "user_name", name, "login_time", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    private JSONObject newOrder(JSONObject q) throws JSONException {
        if (!q.optString("money").matches("\\d+(\\.\\d+)?") || q.optString("coin_num").isEmpty()) {
            return error(20002, "bad order");
        }
        String id = "UC" + nextId.getAndIncrement();
        orders.put(id, json("coin_num", q.optString("coin_num"), "money", q.optString("money"),
                "order_type", q.optString("order_type"), "status", "pending"));
        return ok(json("order_id", id));
    }

    private void getFile(HttpExchange exchange) throws IOException {
        Map<String, String> form = StandInServer.params(exchange.getRequestURI().getRawQuery(), true);
        try {
            JSONObject q = new JSONObject(form.getOrDefault("json_data", "{}"));
            String user = logins.get(q.optString("login_token"));
            if (tokenOk(form.get("token")) && user != null) {
                for (JSONObject v : storage.getOrDefault(user + "/" + q.optString("key"), List.of())) {
                    if (v.optString("version").equals(q.optString("version")) && v.has("file")) {
                        byte[] data = Base64.getDecoder().decode(v.getString("file"));
                        exchange.getResponseHeaders().add("Accept-Length", String.valueOf(data.length));
                        StandInServer.reply(exchange, 200, data);
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            // falls through to the refusal
        }
        StandInServer.reply(exchange, 200, error(30003, "no such file").toString());
    }

    /** The bytes of the multipart body's one file part. */
    private static byte[] filePart(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(StandInServer.body(exchange), StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n", body.indexOf(boundary)) + 4;
        int end = body.indexOf("\r\n" + boundary, start);
        return body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static boolean tokenOk(String token) {
        try {
            String[] parts = new String(Base64.getMimeDecoder().decode(token.replace(' ', '+')), StandardCharsets.UTF_8).split("\\.");
            long time = Long.parseLong(parts[2]);
            return parts.length == 3 && !parts[0].isEmpty() && parts[1].length() == 16
                    && Math.abs(System.currentTimeMillis() / 1000 - time) < 300;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static JSONObject ok(Object data) throws JSONException {
        return json("status", "ok").put("data", data);
    }

    private static JSONObject error(int errorNo, String message) {
        return json("status", "error", "data", json("error_no", errorNo, "msg", message));
    }

    static JSONObject json(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                o.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }
}
