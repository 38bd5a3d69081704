/*
 * Stand-in for the stats tracker at tracker.example that app.stats reports to.
 * GET ?A2/v2/<k=v&...>&sign=<s>: checks the sign (first 8 hex of md5 of "k:v|..." over the sorted pairs,
 * values as sent) and the op, and keeps the report (values decoded; op=session also its sessions).
 * POST ?p1/put/ and ?p1/doput: inflates the zlib body, checks every ';'-joined CSV record (its field count,
 * sign = first 8 hex of md5(md5(data) + "_" + md5(appid)), numbers, a confirm's order id) and keeps them;
 * a prepare gets a new order id. Answers are JSON, zlib-compressed for the POSTs as the client inflates them.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackerService implements HttpHandler {
    public static final TrackerService INSTANCE = new TrackerService();

    private static final Set<String> OPS = Set.of("install", "update", "session", "v2update");
    private static final int PREPARE_FIELDS = 14;
    private static final int CONFIRM_FIELDS = 17;

    /** GET reports, values decoded; a session report also holds "sessions" (the JSON array as sent). */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    /** Prepare and confirm records, split into their fields. */
    public final List<String[]> prepares = new CopyOnWriteArrayList<>();
    public final List<String[]> confirms = new CopyOnWriteArrayList<>();
    private final Set<String> orderIds = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextOrderId = new AtomicInteger(1001);

    private TrackerService() {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        if (method.equals("GET") && query.startsWith("A2/v2/")) {
            StandInServer.reply(exchange, 200, report(query.substring("A2/v2/".length())).toString());
        } else if (method.equals("POST") && (query.equals("p1/put/") || query.equals("p1/doput"))) {
            JSONObject answer;
            try {
                answer = records(inflate(StandInServer.body(exchange)), query.equals("p1/put/"));
            } catch (DataFormatException e) {
                answer = status("error", "body is not zlib data");
            }
            StandInServer.reply(exchange, 200, deflate(answer.toString().getBytes(StandardCharsets.UTF_8)));
        } else {
            StandInServer.reply(exchange, 404, "unknown request " + method + " ?" + query);
        }
    }

    private JSONObject report(String rawQuery) {
        Map<String, String> raw = StandInServer.params(rawQuery, false);
        String sign = raw.remove("sign");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(raw).entrySet()) {
            signed.append(signed.length() == 0 ? "" : "|").append(e.getKey()).append(':').append(e.getValue());
        }
        if (sign == null || !md5(signed.toString()).substring(0, 8).equals(sign)) {
            return status("error", "bad sign");
        }
        Map<String, String> report = new HashMap<>();
        raw.forEach((k, v) -> report.put(k, URLDecoder.decode(v, StandardCharsets.UTF_8)));
        for (String key : new String[] {"appid", "path", "uid", "op", "time", "ver"}) {
            if (report.getOrDefault(key, "").isEmpty()) {
                return status("error", "missing " + key);
            }
        }
        if (!OPS.contains(report.get("op"))) {
            return status("error", "unknown op");
        }
        if (report.get("op").equals("session")) {
            try {
                JSONArray sessions = new JSONArray(report.getOrDefault("data", ""));
                for (int i = 0; i < sessions.length(); i++) {
                    JSONObject s = sessions.getJSONObject(i);
                    s.getString("ostime");
                    s.getInt("stime");
                    s.getInt("snum");
                }
                report.put("sessions", sessions.toString());
            } catch (JSONException e) {
                return status("error", "bad session data: " + e.getMessage());
            }
        }
        reports.add(report);
        return status("ok", null);
    }

    /** Checks every record first, then keeps them all, or none. */
    private JSONObject records(String body, boolean prepare) {
        List<String[]> checked = new ArrayList<>();
        for (String record : body.split(";")) {
            String[] f = record.split(",", -1);
            if (f.length != (prepare ? PREPARE_FIELDS : CONFIRM_FIELDS)) {
                return status("error", "record has " + f.length + " fields");
            }
            String data = record.substring(0, record.lastIndexOf(','));
            if (!md5(md5(data) + "_" + md5(f[0])).substring(0, 8).equals(f[f.length - 1])) {
                return status("error", "bad sign");
            }
            try {
                Integer.parseInt(f[6]);
                Float.parseFloat(f[7]);
            } catch (NumberFormatException e) {
                return status("error", "bad count or price");
            }
            // a confirm names the order of its prepare, or none when the prepare was made offline
            if (!prepare && !f[10].isEmpty() && !orderIds.contains(f[10])) {
                return status("error", "unknown order id " + f[10]);
            }
            checked.add(f);
        }
        JSONObject answer = status("ok", null);
        for (String[] f : checked) {
            if (prepare) {
                int orderId = nextOrderId.getAndIncrement();
                orderIds.add(String.valueOf(orderId));
                put(answer, "data", orderId);
                prepares.add(f);
            } else {
                confirms.add(f);
            }
        }
        return answer;
    }

    static JSONObject status(String status, String info) {
        JSONObject o = new JSONObject();
        put(o, "status", status);
        if (info != null) {
            put(o, "info", info);
        }
        return o;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String inflate(byte[] data) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw new DataFormatException("truncated zlib data");
            }
            out.write(buf, 0, n);
        }
        inflater.end();
        return out.toString(StandardCharsets.UTF_8);
    }

    static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return out.toByteArray();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
