/*
 * Stand-in for the outside servers that the code names: one HTTP server
 * on port 80 of the address that "localhost" has in stubs/hosts, which maps every host the code
 * names to this machine. Each service is told apart by the Host header and keeps its own state.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static final Map<String, HttpHandler> SERVICES = new HashMap<>();
    private static HttpServer server;

    private StandInServer() {
    }

    /** Starts the server once for this JVM with every service registered. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        SERVICES.put("tracker.example", TrackerService.INSTANCE);
        SERVICES.put("stats.example", FeedbackService.INSTANCE);
        SERVICES.put("excode.example", RedeemService.INSTANCE);
        SERVICES.put("switching.atm.adsdk.example", AdService.INSTANCE);
        SERVICES.put("market.appservice.example", AdService.INSTANCE);
        SERVICES.put("track.adservice.example", AdService.INSTANCE);
        SERVICES.put("stat.example", AdService.INSTANCE);
        SERVICES.put("sns.example", SnsService.INSTANCE);
        SERVICES.put("portal.example", PortalService.INSTANCE);
        SERVICES.put("log.example", GameLogService.INSTANCE);
        SERVICES.put("calmetopay.example", CalmetoPayService.INSTANCE);
        SERVICES.put("api.usercenter.example", UserCenterService.INSTANCE);
        SERVICES.put("redeem.example", ActivationCodeService.INSTANCE);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 80), 50);
        server.createContext("/", StandInServer::dispatch);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        HttpHandler handler = SERVICES.get(host);
        try {
            if (handler == null) {
                reply(exchange, 404, "no service for " + host);
            } else {
                handler.handle(exchange);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Splits "a=1&b=2" into a map, decoding each value when asked. */
    public static Map<String, String> params(String query, boolean decode) {
        Map<String, String> map = new HashMap<>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                map.put(pair.substring(0, eq), decode ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
            }
        }
        return map;
    }

    public static void reply(HttpExchange exchange, int status, String text) throws IOException {
        reply(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int status, byte[] data) throws IOException {
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }
}
