/*
 * Stand-in for the game portal (portal.example) that the billing SDK cn.cmgame asks: it keeps the
 * order relations of packages per device and the packages that the portal's extended settings
 * allow, both set only by a test's own call. Order relation: GET /gamecms/wap/item1/client
 * ?packageId=..&dId=.. answers "hRet=0" (has one) or "hRet=1"; extended settings: GET
 * /gamecms/wap/game/fairy/.. answers a <configextend> document.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PortalService implements HttpHandler {
    public static final PortalService INSTANCE = new PortalService();

    private final Set<String> orders = ConcurrentHashMap.newKeySet();
    private final Set<String> allowed = ConcurrentHashMap.newKeySet();

    private PortalService() {
    }

    /** Records that the device has an order relation for the package. */
    public void addOrder(String pkgCode, String deviceId) {
        orders.add(pkgCode + "_" + deviceId);
    }

    /** Adds a package to the allowed list of the extended settings. */
    public void allow(String pkgId) {
        allowed.add(pkgId);
    }

    public void clear() {
        orders.clear();
        allowed.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/gamecms/wap/item1/client")) {
            Map<String, String> p = StandInServer.params(exchange.getRequestURI().getRawQuery(), true);
            String pkg = p.get("packageId");
            String device = p.get("dId");
            if (pkg == null || device == null) {
                StandInServer.reply(exchange, 400, "packageId and dId are required");
            } else if (orders.contains(pkg + "_" + device)) {
                StandInServer.reply(exchange, 200, "hRet=0\r\nstatus=RO_YES\r\n");
            } else {
                StandInServer.reply(exchange, 200, "hRet=1\r\nstatus=RO_NO\r\n");
            }
        } else if (path.startsWith("/gamecms/wap/game/fairy/")) {
            StandInServer.reply(exchange, 200, "<configextend><allowed>" + String.join(",", allowed)
                    + "</allowed></configextend>");
        } else {
            StandInServer.reply(exchange, 404, "not found");
        }
    }
}
