/*
 * Stand-in for the ad SDK's servers (com.jalvatia), an ad service that is not rebuilt. One service
 * answers for its four hosts from its own small ad inventory and keeps what it is sent:
 *   switching.atm.adsdk.example  /v1/?appid=&appv=   the banner's refresh settings
 *   market.appservice.example    /mrg/info/ ad switches, /mrg/full/ full-screen ad,
 *                                /mrg/list/ recommended games, /apk/<file> the advertised APKs (ranges)
 *   track.adservice.example      /ses/ session, /imp/ banner, /evt/ event ad (POST {"n":...})
 *   stat.example                 download, install and removal reports (POST JSON)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdService implements HttpHandler {
    static final String MARKET = "http://market.appservice.example";
    private static final String[] SIZES = {"320x50", "480x75", "640x100", "728x90", "480x60"};
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");
    public static final AdService INSTANCE = new AdService();

    /** Banners in stock by size "WxH"; each answer takes the next one of its size. */
    private final Map<String, List<String>> banners = new HashMap<>();
    private final Map<String, Integer> nextBanner = new HashMap<>();
    private final List<String> fullScreenAds = new ArrayList<>();
    private int nextFullScreen;
    /** Recommended games: title to the APK file that /apk/ serves. */
    private final Map<String, String> games = new LinkedHashMap<>();
    /** Devices that have been shown the list; the others are told how many games are new. */
    private final Set<String> listSeen = new HashSet<>();

    /** What was asked and sent, oldest first. */
    public final List<String> configs = Collections.synchronizedList(new ArrayList<>());
    public final List<String> sessions = Collections.synchronizedList(new ArrayList<>());
    public final List<String> impressions = Collections.synchronizedList(new ArrayList<>());
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public final List<String> downloads = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<>());

    private AdService() {
        reset();
    }

    /** Puts the starting inventory back and forgets every record. */
    public synchronized void reset() {
        banners.clear();
        nextBanner.clear();
        for (String size : SIZES) {
            String[] wh = size.split("x");
            List<String> ads = new ArrayList<>();
            ads.add(banner(wh, MARKET + "/apk/ad-game.apk", "Ad Game: tap to install"));
            ads.add(banner(wh, "http://games.example/ad-site/", "Ad Site: tap to visit"));
            banners.put(size, ads);
        }
        fullScreenAds.clear();
        nextFullScreen = 0;
        fullScreenAds.add(page("Ad Game", "<a href=\"" + MARKET + "/apk/ad-game.apk\">Install Ad Game</a>"));
        games.clear();
        games.put("Ad Game", "ad-game.apk");
        listSeen.clear();
        configs.clear();
        sessions.clear();
        impressions.clear();
        events.clear();
        downloads.clear();
        reports.clear();
    }

    /** Takes every banner of one size out of stock. */
    public synchronized void withdrawBanners(String size) {
        banners.remove(size);
    }

    /** Takes the full-screen ads out of stock. */
    public synchronized void withdrawFullScreenAds() {
        fullScreenAds.clear();
    }

    private static String banner(String[] wh, String link, String text) {
        return "<html><body style=\"margin:0;width:" + wh[0] + "px;height:" + wh[1]
                + "px;background:#1e5ab4\"><a style=\"color:#fff\" href=\"" + link + "\">" + text
                + "</a></body></html>";
    }

    private static String page(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body style=\"background:#fff;color:#000\">"
                + body + "</body></html>";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "").toLowerCase();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = StandInServer.params(exchange.getRequestURI().getRawQuery(), true);
        try {
            if (host.startsWith("switching.")) {
                config(exchange, q);
            } else if (host.startsWith("stat.")) {
                report(exchange);
            } else if (path.startsWith("/apk/")) {
                apk(exchange, path.substring(5));
            } else if (path.startsWith("/mrg/info")) {
                info(exchange, q);
            } else if (path.startsWith("/mrg/full")) {
                fullScreen(exchange, q);
            } else if (path.startsWith("/mrg/list")) {
                list(exchange, q);
            } else if (path.startsWith("/ses")) {
                sessions.add(q.get("app") + " " + q.get("uid"));
                StandInServer.reply(exchange, 200, "ok");
            } else if (path.startsWith("/imp")) {
                StandInServer.reply(exchange, 200, adAnswer(q));
            } else if (path.startsWith("/evt")) {
                JSONObject event = new JSONObject(new String(StandInServer.body(exchange), StandardCharsets.UTF_8));
                events.add(event.getString("n"));
                StandInServer.reply(exchange, 200, adAnswer(q));
            } else {
                StandInServer.reply(exchange, 404, "unknown path " + path);
            }
        } catch (JSONException e) {
            StandInServer.reply(exchange, 400, String.valueOf(e));
        }
    }

    private boolean known(HttpExchange exchange, String app, String uid) throws IOException {
        if (app == null || app.isEmpty() || uid == null || uid.isEmpty()) {
            StandInServer.reply(exchange, 200, "-1");
            return false;
        }
        return true;
    }

    private void config(HttpExchange exchange, Map<String, String> q) throws IOException, JSONException {
        String app = q.get("appid");
        if (app == null || app.isEmpty()) {
            StandInServer.reply(exchange, 400, "appid missing");
            return;
        }
        configs.add(app + " " + q.get("appv"));
        JSONObject answer = new JSONObject()
                .put("JalvaTia", new JSONObject().put("Impress-Interval", 75).put("Impress-Duration", 25))
                .put("scan", new JSONObject().put("scan", 0).put("switch", 1));
        StandInServer.reply(exchange, 200, answer.toString());
    }

    private synchronized void info(HttpExchange exchange, Map<String, String> q) throws IOException, JSONException {
        if (!known(exchange, q.get("app"), q.get("uid"))) {
            return;
        }
        boolean anyBanner = false;
        for (List<String> ads : banners.values()) {
            anyBanner |= !ads.isEmpty();
        }
        JSONObject answer = new JSONObject()
                .put("screen", 2)
                .put("switch", anyBanner || !fullScreenAds.isEmpty() || !games.isEmpty() ? 1 : 0)
                .put("sizetpl", 0.9)
                .put("newcon", listSeen.contains(q.get("uid")) ? 0 : games.size())
                .put("full", fullScreenAds.isEmpty() ? 0 : 1)
                .put("fulltpl", 0.9)
                .put("fullscreen", 1);
        StandInServer.reply(exchange, 200, answer.toString());
    }

    /** A banner of the asked size, or other-sdks when none is in stock. */
    private synchronized String adAnswer(Map<String, String> q) throws JSONException {
        String size = q.get("size");
        if (q.get("app") == null || q.get("app").isEmpty() || size == null || !size.matches("\\d+x\\d+")) {
            return "-1";
        }
        JSONObject answer = new JSONObject().put("ver", 1).put("pos", "0,0").put("size", size.replace('x', '*'))
                .put("fullscr", 0).put("vbf", 0).put("domain", "http://track.adservice.example/").put("sbd", "");
        List<String> ads = banners.get(size);
        if (ads == null || ads.isEmpty()) {
            return answer.put("result", false).put("err", 0).put("other-sdks", 1).put("items", 0).toString();
        }
        int n = nextBanner.getOrDefault(size, 0);
        nextBanner.put(size, n + 1);
        String body = ads.get(n % ads.size());
        impressions.add(size + " " + (n % ads.size()));
        JSONObject data = new JSONObject().put("type", "html").put("body", body).put("surl", "").put("pturl", "");
        return answer.put("result", true).put("err", 0).put("other-sdks", 0).put("items", 1)
                .put("datas", new JSONArray().put(data))
                .put("ad-act-ctrl", new JSONObject().put("req-interval", 15)).toString();
    }

    private synchronized void fullScreen(HttpExchange exchange, Map<String, String> q) throws IOException {
        if (!known(exchange, q.get("app"), q.get("uid"))) {
            return;
        }
        if (fullScreenAds.isEmpty()) {
            StandInServer.reply(exchange, 200, "ad close");
            return;
        }
        impressions.add("full " + q.get("osr"));
        StandInServer.reply(exchange, 200, fullScreenAds.get(nextFullScreen++ % fullScreenAds.size()));
    }

    private synchronized void list(HttpExchange exchange, Map<String, String> q) throws IOException {
        if (!known(exchange, q.get("app"), q.get("uid"))) {
            return;
        }
        if (games.isEmpty()) {
            StandInServer.reply(exchange, 200, "ad close");
            return;
        }
        listSeen.add(q.get("uid"));
        StringBuilder items = new StringBuilder("<ul>");
        for (Map.Entry<String, String> game : games.entrySet()) {
            items.append("<li><a href=\"").append(MARKET).append("/apk/").append(game.getValue()).append("\">")
                    .append(game.getKey()).append("</a></li>");
        }
        StandInServer.reply(exchange, 200, page("Recommended games", items.append("</ul>").toString()));
    }

    /** Serves an APK from stubs/apk/, from the offset that a "Range: bytes=N-" header asks for. */
    private void apk(HttpExchange exchange, String name) throws IOException {
        byte[] data;
        try {
            data = name.matches("[\\w.-]+\\.apk") ? Files.readAllBytes(Paths.get("stubs/apk", name)) : null;
        } catch (NoSuchFileException e) {
            data = null;
        }
        if (data == null) {
            StandInServer.reply(exchange, 404, "no such file");
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        downloads.add(name + " " + range);
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m == null || !m.matches()) {
            StandInServer.reply(exchange, 200, data);
            return;
        }
        int from = Integer.parseInt(m.group(1));
        if (from >= data.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            StandInServer.reply(exchange, 416, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        byte[] part = new byte[data.length - from];
        System.arraycopy(data, from, part, 0, part.length);
        StandInServer.reply(exchange, 206, part);
    }

    private void report(HttpExchange exchange) throws IOException, JSONException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServer.reply(exchange, 405, "POST only");
            return;
        }
        reports.add(new JSONObject(new String(StandInServer.body(exchange), StandardCharsets.UTF_8)));
        StandInServer.reply(exchange, 200, "ok");
    }
}
