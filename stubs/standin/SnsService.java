/*
 * Stand-in for the SNS client API (/sns-clientV4/...) and the pay page (/egame-fee/aidouindex.html)
 * that com.selvalin talks to. The code names fixed addresses for them; its
 * setting selvalin.base (CommonParams.serverUrl) points it here, at http://sns.example.
 * It keeps users (phone, password, nickname, IMSI), the text messages it sent to phones (codes and
 * passwords), and a small hot-game catalogue.
 * Every reply is JSON with result.resultcode ("0" = ok); resultmsg is sent both inside result and at
 * the top level, and the phone both as mobilePhone and mobilephone, as the callers read either.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SnsService implements HttpHandler {
    public static final SnsService INSTANCE = new SnsService();

    private static final String[][] HOT_GAMES = {
            {"3001", "地牢格斗", "com.games.dungeon"},
            {"3002", "极速赛车", "com.games.racing"},
            {"3003", "消除乐园", "com.games.match"},
    };

    private static final class User {
        final int id;
        final String phone;
        final String nickname;
        String password;
        String imsi;

        User(int id, String phone, String nickname, String password) {
            this.id = id;
            this.phone = phone;
            this.nickname = nickname;
            this.password = password;
        }
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> messages = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1001;

    private SnsService() {
    }

    /** The last text message that this server sent to the phone, or null. */
    public synchronized String lastMessage(String phone) {
        return messages.get(phone);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = StandInServer.params(exchange.getRequestURI().getRawQuery(), true);
        try {
            if (path.equals("/egame-fee/aidouindex.html")) {
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                StandInServer.reply(exchange, 200, payPage(q));
                return;
            }
            JSONObject answer;
            switch (path) {
                case "/sns-clientV4/four/basic/softupdate.json":
                    answer = ok().put("defineua", (q.get("brand") + "-" + q.get("model")).toUpperCase());
                    break;
                case "/sns-clientV4/four/game/getGameListByHot.json":
                    answer = hotGames(Integer.parseInt(q.get("startIndex")), Integer.parseInt(q.get("pageSize")));
                    break;
                case "/sns-clientV4/four/basic/getMobilePhone.json":
                    answer = byImsi(q.get("imsi"));
                    break;
                case "/sns-clientV4/four/action/getValidateCode.json":
                    answer = validateCode(q.get("phone"));
                    break;
                case "/sns-clientV4/four/user/userRegister.json":
                    answer = register(q.get("mobilePhone"), q.get("LOGIMSI"));
                    break;
                case "/sns-clientV4/four/user/userLogin.json":
                    answer = login(q.get("account"), q.get("cipher"), q.get("imsi"));
                    break;
                case "/sns-clientV4/four/user/retrievePassword.json":
                    answer = retrievePassword(q.get("phone"));
                    break;
                case "/sns-clientV4/SDK/game/reachAchieve.json":
                    answer = achieve(q.get("USERID"));
                    break;
                default:
                    StandInServer.reply(exchange, 404, "no such API: " + path);
                    return;
            }
            StandInServer.reply(exchange, 200, answer.toString());
        } catch (JSONException | RuntimeException e) {
            StandInServer.reply(exchange, 400, "bad request: " + e);
        }
    }

    private JSONObject hotGames(int start, int size) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = start; i < HOT_GAMES.length && i < start + size; i++) {
            list.put(new JSONObject().put("gameId", Integer.parseInt(HOT_GAMES[i][0]))
                    .put("gameName", HOT_GAMES[i][1]).put("packageName", HOT_GAMES[i][2]));
        }
        return ok().put("gameListByHot", list);
    }

    private JSONObject byImsi(String imsi) throws JSONException {
        for (User user : users.values()) {
            if (imsi.equals(user.imsi)) {
                return account(ok(), user).put("accountStatus", 1);
            }
        }
        return ok().put("userId", 0).put("accountStatus", 3).put("mobilePhone", "");
    }

    private JSONObject validateCode(String phone) throws JSONException {
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码无效");
        }
        if (users.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        String code = digits(6);
        String text = "您的验证码是" + code;
        messages.put(phone, text);
        return ok().put("validateCode", text);
    }

    private JSONObject register(String phone, String imsi) throws JSONException {
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码无效");
        }
        if (users.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        User user = new User(nextUserId++, phone, "玩家" + phone.substring(7), digits(6));
        user.imsi = imsi;
        users.put(phone, user);
        messages.put(phone, "欢迎注册，您的密码是" + user.password);
        return account(ok(), user);
    }

    private JSONObject login(String account, String cipher, String imsi) throws JSONException {
        User user = users.get(account);
        if (user == null) {
            return fail("帐号不存在");
        }
        if (!user.password.equals(cipher)) {
            return fail("密码错误");
        }
        user.imsi = imsi;
        return account(ok(), user);
    }

    private JSONObject retrievePassword(String phone) throws JSONException {
        User user = users.get(phone);
        if (user == null) {
            return fail("该手机号未注册");
        }
        messages.put(phone, "您的密码是" + user.password);
        return ok();
    }

    private JSONObject achieve(String userId) throws JSONException {
        return byId(userId) == null ? fail("用户不存在") : ok();
    }

    /** The pay page for the user, game and tool: phone pay, recharge, close; hot games from the bridge. */
    private String payPage(Map<String, String> q) {
        User user = byId(q.get("USERID"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>爱豆支付</title><script>function fresh(){location.reload();}"
                + "function setHotGames(s){document.getElementById('hot').textContent=s;}</script></head>"
                + "<body onload=\"jsCall.notifyPageLoaded();jsCall.getHotGames()\">");
        if (user == null) {
            html.append("<p>请先登录</p>");
        } else {
            html.append("<p>").append(user.nickname).append("，您好</p><p>游戏 ").append(escape(q.get("GAMEID")))
                    .append(" 道具 ").append(escape(q.get("TOOLID"))).append("</p>")
                    .append("<button onclick=\"jsCall.startPhonePay()\">话费支付</button>")
                    .append("<button onclick=\"jsCall.startRecharge('").append(user.id)
                    .append("','1')\">充值爱豆</button>");
        }
        return html.append("<button onclick=\"jsCall.goBack()\">关闭</button><div id=\"hot\"></div></body></html>")
                .toString();
    }

    private User byId(String userId) {
        for (User user : users.values()) {
            if (String.valueOf(user.id).equals(userId)) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject account(JSONObject answer, User user) throws JSONException {
        return answer.put("userId", user.id).put("nickName", user.nickname)
                .put("mobilePhone", user.phone).put("mobilephone", user.phone);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("result", new JSONObject().put("resultcode", "0").put("resultmsg", ""));
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("result", new JSONObject().put("resultcode", "1").put("resultmsg", message))
                .put("resultmsg", message);
    }

    private String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    private static String escape(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
