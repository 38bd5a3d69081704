/*
 * Stand-in for the redeem-code server at excode.example that app.redeem asks (shared/PLAN.md, Servers).
 * GET ?exchangecode/codeVerifi/code=..&timestamp=..&canal=..&appid=..&uid=..&status=..&sign=..: checks the
 * sign (the client's 28-bit string hash of "code,timestamp,canal,appid,uid,status", in decimal), keeps the
 * request, and, as an activation-code stand-in, knows no codes and refuses every one. One-line JSON answer.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RedeemService implements HttpHandler {
    public static final RedeemService INSTANCE = new RedeemService();
    private static final String PATH = "exchangecode/codeVerifi/";

    /** The requests with a good sign, their parameters as sent. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    private RedeemService() {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        if (!exchange.getRequestMethod().equals("GET") || !query.startsWith(PATH)) {
            StandInServer.reply(exchange, 404, "unknown request ?" + query);
            return;
        }
        Map<String, String> p = StandInServer.params(query.substring(PATH.length()), true);
        String signed = String.join(",", p.get("code"), p.get("timestamp"), p.get("canal"), p.get("appid"),
                p.get("uid"), p.get("status"));
        String status;
        if (!String.valueOf(sign(signed)).equals(p.get("sign"))) {
            status = "sign error";
        } else {
            requests.add(p);
            status = "code not exist";
        }
        StandInServer.reply(exchange, 200, TrackerService.status(status, "no such code").toString() + "\n");
    }

    /** The 28-bit hash that the client signs with, walked from the last character to the first. */
    static long sign(String text) {
        if (text == null || text.isEmpty()) {
            return 1;
        }
        long hash = 0;
        for (int i = text.length() - 1; i >= 0; i--) {
            int c = text.charAt(i);
            hash = ((hash << 6) & 0xFFFFFFF) + c + (c << 14);
            long high = hash & 0xFE00000;
            if (high != 0) {
                hash ^= high >> 21;
            }
        }
        return hash;
    }
}
