/*
 * Stand-in for the activation-code server at redeem.example that com.cyledor.ExchangeCodeRedeemer
 * asks (shared/PLAN.md, Servers). GET /?exchangecode/codeVerifi/code=..&timestamp=..&canal=..
 * &appid=..&uid=..&status=unused|locked|used&sign=..: checks the sign (the client's 28-bit string
 * hash of "code,timestamp" + "uid,status", the form the client signs, in decimal) and the code's length, keeps the request, and,
 * as a licence stand-in, knows no codes and refuses every one. Answer: {"code":..,"msg":..,"info":..}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivationCodeService implements HttpHandler {
    public static final ActivationCodeService INSTANCE = new ActivationCodeService();
    private static final String PATH = "exchangecode/codeVerifi/";

    /** The requests with a good sign, their parameters as sent. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    private ActivationCodeService() {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        if (!exchange.getRequestMethod().equals("GET") || !query.startsWith(PATH)) {
            StandInServer.reply(exchange, 404, "unknown request ?" + query);
            return;
        }
        Map<String, String> p = StandInServer.params(query.substring(PATH.length()), true);
        String signed = p.get("code") + "," + p.get("timestamp") + p.get("uid") + "," + p.get("status");
        String code = "1";
        String msg;
        if (!String.valueOf(RedeemService.sign(signed)).equals(p.get("sign"))) {
            msg = "sign error";
        } else if (String.valueOf(p.get("code")).length() != 8) {
            requests.add(p);
            msg = "code lenth error";
        } else {
            requests.add(p);
            switch (String.valueOf(p.get("status"))) {
                case "unused":
                    msg = "no code exist or out of date";
                    break;
                case "locked":
                    msg = "no lock code exist";
                    break;
                case "used":
                    msg = "no code exist or no code locked or code have used";
                    break;
                default:
                    code = "2";
                    msg = "status error";
            }
        }
        StandInServer.reply(exchange, 200, "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\",\"info\":\"-\"}");
    }
}
