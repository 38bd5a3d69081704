/*
 * Stand-in for the card-payment plug-in's payment server (com.calmeto; its wire format is not in
 * the tree, so the plug-in's ServiceClient and this service speak JSON over HTTP POST). It keeps
 * members with their accounts, balances, limits and bound cards, the SMS codes it has sent, the
 * prepaid cards it holds with their face values, and orders with their results, and answers the
 * plug-in's 19 commands from that state. Payments stay unpaid unless a test's own call sets paid;
 * prepaid-card orders stay in process (busy) while a test's own call holds them so.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CalmetoPayService implements HttpHandler {
    public static final CalmetoPayService INSTANCE = new CalmetoPayService();
    private static final long SMS_CODE_LIFE_MS = 10 * 60 * 1000;

    private static final class Card {
        String bankId;
        String cardNo;
        String phone;
        String fastPayId;
    }

    private static final class Member {
        String account;
        String password;
        String phone;
        String uid;
        double balance;
        double limitA = 5000;
        double limitB = 20000;
        double daySum;
        double uLimit = 200;
        boolean needPwd = true;
        final List<Card> cards = new ArrayList<>();
    }

    private static final class Prepaid {
        String password;
        double faceValue;
        double remaining;
    }

    private static final class Order {
        String requestId;
        String customerNumber;
        String appId;
        double amount;
        String frpId;
        String[] numbers;
        String[] passwords;
        String[] declared;
        JSONObject result;
        double leftover;
        String notifyPhone;
        String account;
        Card card;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, List<String>> accountsByUid = new HashMap<>();
    private final Map<String, String> uidByDevice = new HashMap<>();
    private final Map<String, String> phoneBySim = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, Prepaid> prepaid = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Order> pendingByCard = new HashMap<>();
    private final String merchantKey = Long.toHexString(random.nextLong());
    private Card lastCard;
    private boolean paid;
    private boolean inProcess;
    private String protocolText = "快捷支付服务协议：付款前请确认订单金额；银行卡信息仅用于本次支付和您同意绑定的快捷支付。";

    private CalmetoPayService() {
    }

    // ---- what a test may set and read ----

    public synchronized void reset() {
        members.clear();
        accountsByUid.clear();
        uidByDevice.clear();
        phoneBySim.clear();
        sessions.clear();
        smsCodes.clear();
        prepaid.clear();
        orders.clear();
        pendingByCard.clear();
        lastCard = null;
        paid = false;
        inProcess = false;
    }

    /** Whether payments that pass every check are taken (false: unpaid). */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Whether prepaid-card orders are still being processed (true: every poll of a posted order answers 837). */
    public synchronized void setInProcess(boolean inProcess) {
        this.inProcess = inProcess;
    }

    public synchronized void addMember(String account, String password, String phone, double balance) {
        Member member = new Member();
        member.account = account;
        member.password = password;
        member.phone = phone;
        member.balance = balance;
        member.uid = "U" + (members.size() + 1);
        members.put(account, member);
    }

    public synchronized void addPrepaidCard(String frpId, String number, String password, double faceValue) {
        Prepaid card = new Prepaid();
        card.password = password;
        card.faceValue = faceValue;
        card.remaining = faceValue;
        prepaid.put(frpId + "/" + number, card);
    }

    /** Binds a card to a member for fast pay, as a paid card payment and 8003 do; returns its fastPayId. */
    public synchronized String addBoundCard(String account, String bankId, String cardNo, String phone) {
        Card card = new Card();
        card.bankId = bankId;
        card.cardNo = cardNo;
        card.phone = phone;
        card.fastPayId = "F" + Long.toHexString(random.nextLong());
        members.get(account).cards.add(card);
        return card.fastPayId;
    }

    /** The last SMS code this server sent to a phone, or null. */
    public synchronized String smsCodeFor(String phone) {
        String[] code = smsCodes.get(phone);
        return code == null ? null : code[0];
    }

    /** The SMS network hands on a registration text ("imei$imsi$mac$mode$subscriber$millis") from a phone. */
    public synchronized void receiveSms(String fromPhone, String text) {
        String[] parts = text.split("\\$");
        if (parts.length >= 2) {
            phoneBySim.put(parts[1], fromPhone);
        }
    }

    public synchronized double balanceOf(String account) {
        Member member = members.get(account);
        return member == null ? 0 : member.balance;
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServer.reply(exchange, 405, "POST only");
            return;
        }
        JSONObject reply;
        String session = exchange.getRequestHeaders().getFirst("X-Session");
        try {
            JSONObject request = new JSONObject(new String(StandInServer.body(exchange), StandardCharsets.UTF_8));
            synchronized (this) {
                reply = answer(request, session);
            }
            if (reply.has("session")) {
                exchange.getResponseHeaders().set("X-Session", (String) reply.remove("session"));
            }
        } catch (JSONException e) {
            StandInServer.reply(exchange, 400, String.valueOf(e));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        StandInServer.reply(exchange, 200, reply.toString());
    }

    private JSONObject answer(JSONObject q, String session) throws JSONException {
        switch (q.optString("cmd")) {
            case "1001": return enquire(q);
            case "1002": return register(q);
            case "1003": return bind(q);
            case "1004": return checkSmsCode(q.optString("code"));
            case "1005": return sendSmsCode(q.optString("phone"));
            case "1007": return removeAccount(q);
            case "2001": return payFromBalance(q, session);
            case "2002": return selectAccount(q);
            case "2009": return rechargeFromCard(q);
            case "5002": return postPrepaid(q);
            case "5004": return queryPrepaid(q);
            case "5006": return rechargeLeftover(q);
            case "5007": return notifyLater(q);
            case "8001": return payByCard(q, false);
            case "8002": return confirmCardPay(q);
            case "8003": return bindCard(q);
            case "8004": return payByCard(q, true);
            case "8007": return reply("bankcard.ProtocolResponse", 0, "").put("text", protocolText);
            case "8008": return verifyAccount(q);
            default: return reply("BaseResponse", 1, "不支持的命令 " + q.optString("cmd"));
        }
    }

    private static JSONObject reply(String type, int code, String message) throws JSONException {
        return new JSONObject().put("type", type).put("statusCode", code).put("message", message)
                .put("time", String.valueOf(System.currentTimeMillis()));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static double money(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String format(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    private String newSession(Member member) {
        String token = Long.toHexString(random.nextLong());
        sessions.put(token, member.account);
        return token;
    }

    private String sign(String... fields) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((merchantKey + String.join("$", fields)).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject accountInfo(Member member, String uid) throws JSONException {
        List<String> accounts = accountsByUid.get(uid);
        JSONObject r = reply("bankcard.AccountInfoResponse", 0, "");
        r.put("yeepayAccounts", new JSONArray(accounts == null ? List.of(member.account) : accounts));
        r.put("balance", format(member.balance)).put("limit", format(limitOf(member)))
                .put("limitA", format(member.limitA)).put("limitB", format(member.limitB))
                .put("daySum", format(member.daySum)).put("uLimit", format(member.uLimit))
                .put("fastPayData", fastPayData(member)).put("uid", uid)
                .put("masterPhoneNo", member.phone == null ? "" : member.phone).put("needPwd", member.needPwd);
        return r.put("session", newSession(member));
    }

    private static double limitOf(Member member) {
        return member.account.equals(member.phone) ? member.limitB : member.limitA;
    }

    /** Bound cards as "bankId-last four digits-phone-fastPayId-bank" joined by "|", as the pay pages read them. */
    private static String fastPayData(Member member) {
        StringBuilder data = new StringBuilder();
        for (Card card : member.cards) {
            if (data.length() > 0) {
                data.append('|');
            }
            data.append(card.bankId).append('-').append(card.cardNo.substring(Math.max(0, card.cardNo.length() - 4)))
                    .append('-').append(card.phone).append('-').append(card.fastPayId).append('-').append(card.bankId);
        }
        return data.toString();
    }

    private String uidFor(String device) {
        String key = blank(device) ? "UNKNOWN" : device;
        String uid = uidByDevice.get(key);
        if (uid == null) {
            uid = "D" + (uidByDevice.size() + 1);
            uidByDevice.put(key, uid);
        }
        return uid;
    }

    private void remember(String uid, String account) {
        List<String> accounts = accountsByUid.computeIfAbsent(uid, k -> new ArrayList<>());
        accounts.remove(account);
        accounts.add(0, account);
    }

    // ---- account commands ----

    private JSONObject enquire(JSONObject q) throws JSONException {
        String phone = phoneBySim.get(q.optString("imsi"));
        if (phone == null) {
            return reply("BaseResponse", 101, "尚未收到您的验证短信");
        }
        Member member = null;
        for (Member m : members.values()) {
            if (phone.equals(m.phone) || phone.equals(m.account)) {
                member = m;
            }
        }
        JSONObject r = reply("bankcard.MemberResponse", 0, "");
        r.put("isMember", member != null).put("yeepayAccount", member != null ? member.account : phone);
        return r.put("memberMessage", member != null ? "您的手机号已是会员，请输入支付密码" : "请为您的手机号设置支付密码");
    }

    private JSONObject register(JSONObject q) throws JSONException {
        String account = q.optString("account");
        if (blank(account) || blank(q.optString("password"))) {
            return reply("bankcard.AccountErrorResponse", 501, "请输入账户和密码").put("errorMessage", "请输入账户和密码");
        }
        if (members.containsKey(account)) {
            return reply("bankcard.AccountErrorResponse", 502, "该账户已存在").put("errorMessage", "该账户已存在");
        }
        addMember(account, q.optString("password"), account.matches("1\\d{10}") ? account : null, 0);
        Member member = members.get(account);
        member.needPwd = q.optBoolean("passwordRequired", true);
        remember(uidFor(q.optString("simSerial")), account);
        return reply("BaseRequest", 0, "注册成功").put("session", newSession(member));
    }

    private JSONObject bind(JSONObject q) throws JSONException {
        Member member = members.get(q.optString("account"));
        if (member == null) {
            return reply("bankcard.AccountErrorResponse", 514, "账户不存在").put("errorMessage", "账户不存在");
        }
        if (!member.password.equals(q.optString("password"))) {
            return reply("bankcard.AccountErrorResponse", 505, "密码错误").put("errorMessage", "密码错误");
        }
        if (q.has("needPassword")) {
            member.needPwd = !"false".equals(q.optString("needPassword"));
        }
        String uid = uidFor(q.optString("deviceId"));
        remember(uid, member.account);
        return accountInfo(member, uid);
    }

    private JSONObject sendSmsCode(String phoneOrAccount) throws JSONException {
        Member member = members.get(phoneOrAccount);
        String phone = member != null && member.phone != null ? member.phone : phoneOrAccount;
        if (blank(phone)) {
            return reply("BaseResponse", 501, "请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[] {code, String.valueOf(System.currentTimeMillis() + SMS_CODE_LIFE_MS)});
        return reply("BaseResponse", 0, "验证码已发送");
    }

    private JSONObject checkSmsCode(String code) throws JSONException {
        for (Iterator<String[]> it = smsCodes.values().iterator(); it.hasNext(); ) {
            String[] sent = it.next();
            if (sent[0].equals(code)) {
                it.remove();
                if (Long.parseLong(sent[1]) < System.currentTimeMillis()) {
                    return reply("BaseResponse", 812, "验证码已超时，请重新获取");
                }
                return reply("BaseResponse", 0, "");
            }
        }
        return reply("BaseResponse", 814, "验证码错误");
    }

    private JSONObject removeAccount(JSONObject q) throws JSONException {
        List<String> accounts = accountsByUid.get(q.optString("uid"));
        if (accounts == null || !accounts.remove(q.optString("account"))) {
            return reply("BaseResponse", 514, "账户不存在");
        }
        return reply("bankcard.AccountListResponse", 0, "").put("accounts", new JSONArray(accounts));
    }

    private JSONObject selectAccount(JSONObject q) throws JSONException {
        String uid = q.optString("uid");
        List<String> accounts = accountsByUid.get(uid);
        Member member = members.get(q.optString("account"));
        if (member == null || accounts == null || !accounts.contains(member.account)) {
            return reply("BaseResponse", 514, "账户不存在");
        }
        return accountInfo(member, uid);
    }

    private JSONObject verifyAccount(JSONObject q) throws JSONException {
        Member member = members.get(q.optString("account"));
        if (member == null) {
            return reply("BaseResponse", 514, "账户不存在");
        }
        if (!member.password.equals(q.optString("password"))) {
            return reply("BaseResponse", 505, "密码错误");
        }
        return reply("bankcard.RechargeResponse", 0, "").put("confirmRequired", member.cards.isEmpty());
    }

    // ---- payments ----

    private JSONObject payFromBalance(JSONObject q, String session) throws JSONException {
        Member member = members.get(q.optString("yeepayAccount"));
        if (member == null) {
            return reply("BaseResponse", 514, "账户不存在");
        }
        if (session == null || !member.account.equals(sessions.get(session))) {
            return reply("BaseResponse", 517, "登录已失效，请重新登录");
        }
        double amount = money(q.optString("amount"));
        if (amount <= 0) {
            return reply("BaseResponse", 1, "订单金额有误");
        }
        if (!payPasswordOk(member, amount, q.optString("payPassword"))) {
            return reply("BaseResponse", 505, "支付密码错误");
        }
        if (member.daySum + amount > limitOf(member)) {
            return reply("BaseResponse", 537, "超出当日支付限额");
        }
        if (member.balance < amount) {
            return reply("BaseResponse", 537, "账户余额不足");
        }
        if (!paid) {
            return reply("BaseResponse", 537, "支付未完成");
        }
        member.balance -= amount;
        member.daySum += amount;
        String requestId = q.optString("requestId");
        return reply("bankcard.BindCardResponse", 0, "支付成功").put("balance", format(member.balance))
                .put("amount", q.optString("amount")).put("requestId", requestId)
                .put("hmac", sign("0", q.optString("customerNumber"), requestId, q.optString("amount"), q.optString("appId")));
    }

    /** The pay password is needed when the member asks for it or the amount is over the member's limit. */
    private static boolean payPasswordOk(Member member, double amount, String password) {
        return !(member.needPwd || amount > member.uLimit) || member.password.equals(password);
    }

    private Card cardOf(JSONObject q) {
        Card card = new Card();
        card.bankId = q.optString("bankId");
        card.cardNo = q.optString("bankCardNo");
        card.phone = q.optString("bankPhone");
        return card;
    }

    private Card boundCard(Member member, String fastPayId) {
        for (Card card : member.cards) {
            if (card.fastPayId.equals(fastPayId)) {
                return card;
            }
        }
        return null;
    }

    /** 8001 (pay an order) and 8004 (recharge an account) by card: a bound card or the card's details. */
    private JSONObject payByCard(JSONObject q, boolean recharge) throws JSONException {
        Member member = members.get(q.optString("yeepayAccount"));
        if (recharge && member == null) {
            return reply("BaseResponse", 514, "账户不存在");
        }
        Order order = new Order();
        order.requestId = q.optString("requestId");
        order.customerNumber = q.optString("customerNumber");
        order.appId = q.optString("appId");
        order.amount = money(recharge ? q.optString("rechargeAmount") : q.optString("amount"));
        order.account = member == null ? null : member.account;
        if (order.amount <= 0) {
            return reply("BaseResponse", 1, "金额有误");
        }
        if (!blank(q.optString("fastPayId"))) {
            Card card = member == null ? null : boundCard(member, q.optString("fastPayId"));
            if (card == null) {
                return reply("BaseResponse", 1, "快捷支付卡不存在");
            }
            if (!payPasswordOk(member, order.amount, q.optString("password"))) {
                return reply("BaseResponse", 505, "支付密码错误");
            }
            if (!paid) {
                return reply("BaseResponse", 537, "支付未完成");
            }
            order.card = card;
            pendingByCard.put(card.cardNo, order);
            sendSmsCode(card.phone);
            return reply("bankcard.FastPayResponse", 0, "").put("confirmRequired", !card.phone.equals(member.phone))
                    .put("hmac", sign("0", order.customerNumber, order.requestId, q.optString("amount"), order.appId));
        }
        Card card = cardOf(q);
        if (blank(card.cardNo) || blank(card.phone) || blank(card.bankId)) {
            return reply("BaseResponse", 1, "请填写完整的银行卡信息");
        }
        order.card = card;
        pendingByCard.put(card.cardNo, order);
        sendSmsCode(card.phone);
        // the card form pays (8001: UnboundPayResponse) or recharges with the card's details (8004: CardInfoResponse)
        return reply(recharge ? "bankcard.CardInfoResponse" : "bankcard.UnboundPayResponse", 0, "验证码已发送");
    }

    private boolean smsCodeOk(String phone, String code) {
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code) || Long.parseLong(sent[1]) < System.currentTimeMillis()) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private JSONObject confirmCardPay(JSONObject q) throws JSONException {
        Order order = pendingByCard.get(q.optString("bankCardNo"));
        if (blank(q.optString("bankCardNo"))) {
            // fast pay with a bound card confirms without the card number: the payer's pending order
            for (Order pending : pendingByCard.values()) {
                if (q.optString("payerAccount").equals(pending.account)) {
                    order = pending;
                }
            }
        }
        if (order == null) {
            return reply("BaseResponse", 1, "订单不存在");
        }
        if (!smsCodeOk(order.card.phone, q.optString("smsCode"))) {
            return reply("BaseResponse", 814, "验证码错误");
        }
        if (!paid) {
            return reply("BaseResponse", 537, "支付未完成");
        }
        pendingByCard.remove(order.card.cardNo);
        lastCard = order.card;
        return reply("bankcard.PayResponse", 0, "支付成功").put("amount", format(order.amount))
                .put("requestId", order.requestId)
                .put("hmac", sign("0", order.customerNumber, order.requestId, format(order.amount), order.appId));
    }

    private JSONObject rechargeFromCard(JSONObject q) throws JSONException {
        Member member = members.get(q.optString("yeepayAccount"));
        if (member == null) {
            return reply("BaseResponse", 514, "账户不存在");
        }
        Card card = blank(q.optString("fastPayId")) ? cardOf(q) : boundCard(member, q.optString("fastPayId"));
        if (card == null || blank(card.cardNo) || blank(card.phone)) {
            return reply("bankcard.PayErrorResult", 1, "银行卡信息不完整");
        }
        // a bound card on the member's own phone recharges without an SMS code
        boolean ownPhone = !blank(q.optString("fastPayId")) && card.phone.equals(member.phone);
        if (!ownPhone && !smsCodeOk(card.phone, q.optString("smsCode"))) {
            return reply("bankcard.PayErrorResult", 814, "验证码错误");
        }
        double amount = money(q.optString("rechargeAmount"));
        if (amount <= 0) {
            return reply("bankcard.PayErrorResult", 1, "充值金额有误");
        }
        if (!paid) {
            return reply("bankcard.PayErrorResult", 537, "充值未完成");
        }
        member.balance += amount;
        lastCard = card;
        return reply("BaseResponse", 0, "充值成功");
    }

    private JSONObject bindCard(JSONObject q) throws JSONException {
        Member member = members.get(q.optString("account"));
        if (member == null) {
            return reply("bankcard.ReportErrorResponse", 514, "账户不存在");
        }
        String password = q.optString("password");
        if (!"isYeepayMember".equals(password) && !member.password.equals(password)) {
            return reply("bankcard.ReportErrorResponse", 505, "密码错误");
        }
        if (lastCard == null) {
            return reply("bankcard.ReportErrorResponse", 1, "没有可绑定的银行卡");
        }
        if (lastCard.fastPayId == null) {
            lastCard.fastPayId = "F" + Long.toHexString(random.nextLong());
        }
        member.cards.removeIf(c -> c.cardNo.equals(lastCard.cardNo));
        member.cards.add(lastCard);
        lastCard = null;
        return reply("bankcard.ReportErrorResponse", 0, "绑定成功");
    }

    // ---- prepaid cards ----

    private JSONObject postPrepaid(JSONObject q) throws JSONException {
        String requestId = q.optString("requestId");
        String[] numbers = q.optString("cardNumbers").split("\\|");
        String[] passwords = q.optString("cardPasswords").split("\\|");
        String[] declared = q.optString("cardAmounts").split("\\|");
        if (blank(requestId) || blank(q.optString("cardNumbers")) || numbers.length > 3
                || passwords.length != numbers.length || declared.length != numbers.length) {
            return reply("nonbank.NonBankCardPostInfoResponse", 1, "卡号、密码和面额不完整");
        }
        if (orders.containsKey(requestId)) {
            return reply("nonbank.NonBankCardPostInfoResponse", 2, "该订单已提交");
        }
        Order order = new Order();
        order.requestId = requestId;
        order.customerNumber = q.optString("customerNumber");
        order.appId = q.optString("appId");
        order.amount = money(q.optString("amount"));
        order.frpId = q.optString("frpId");
        order.numbers = numbers;
        order.passwords = passwords;
        order.declared = declared;
        orders.put(requestId, order);
        return reply("BaseResponse", 0, "");
    }

    private JSONObject queryPrepaid(JSONObject q) throws JSONException {
        Order order = orders.get(q.optString("requestId"));
        if (order == null || order.numbers == null) {
            // no order, so no cards: the per-card lists are empty
            return reply("nonbank.NonBankCardQueryResultResponse", 843, "订单不存在").put("cardNo", "").put("fee", "")
                    .put("status", "").put("balance", "");
        }
        if (order.result != null) {
            return order.result;
        }
        if (inProcess) {
            return reply("nonbank.NonBankCardQueryResultResponse", 837, "订单处理中");
        }
        double due = order.amount;
        double leftover = 0;
        List<Prepaid> used = new ArrayList<>();
        List<String> fees = new ArrayList<>();
        List<String> statuses = new ArrayList<>();
        List<String> balances = new ArrayList<>();
        for (int i = 0; i < order.numbers.length; i++) {
            Prepaid card = prepaid.get(order.frpId + "/" + order.numbers[i]);
            if (card == null || used.contains(card) || !card.password.equals(order.passwords[i])
                    || money(order.declared[i]) != card.faceValue || card.remaining <= 0) {
                fees.add("0");
                statuses.add("1002");
                balances.add("0");
                used.add(null);
                continue;
            }
            // unpaid: the card is valid but nothing is taken (fee 0, status 0)
            double fee = paid ? Math.min(card.remaining, due) : 0;
            due -= fee;
            used.add(card);
            fees.add(format(fee));
            statuses.add(paid ? "1" : "0");
            balances.add(format(card.remaining - fee));
            leftover += card.remaining - fee;
        }
        boolean success = paid && due <= 0.001;
        JSONObject r = reply("nonbank.NonBankCardQueryResultResponse", success ? 0 : 842,
                success ? "支付成功" : paid ? "卡无效或余额不足" : "支付未完成");
        r.put("cardNo", String.join("$", order.numbers)).put("fee", String.join("$", fees))
                .put("status", String.join("$", statuses)).put("balance", String.join("$", balances))
                .put("amount", format(order.amount))
                .put("hmac", sign(success ? "0" : "842", order.customerNumber, order.requestId, format(order.amount),
                        order.appId));
        if (success) {
            // The cards are charged only when together they pay the whole order.
            for (int i = 0; i < used.size(); i++) {
                if (used.get(i) != null) {
                    used.get(i).remaining -= money(fees.get(i));
                }
            }
            order.leftover = leftover;
            order.result = r;
        } else {
            orders.remove(order.requestId);
        }
        return r;
    }

    private JSONObject rechargeLeftover(JSONObject q) throws JSONException {
        Order order = orders.get(q.optString("requestId"));
        if (order == null || order.result == null) {
            return reply("nonbank.NonBankCardErrorResponse", 843, "订单不存在或未支付成功");
        }
        Member member = members.get(q.optString("account"));
        if (member == null) {
            return reply("nonbank.NonBankCardErrorResponse", 514, "账户不存在");
        }
        if (order.leftover <= 0) {
            return reply("nonbank.NonBankCardErrorResponse", 1, "没有可充值的余额");
        }
        member.balance += order.leftover;
        order.leftover = 0;
        return reply("nonbank.NonbankRechargeResponse", 0, "充值成功").put("yeepayAccount", member.account)
                .put("balance", format(member.balance));
    }

    private JSONObject notifyLater(JSONObject q) throws JSONException {
        Order order = orders.get(q.optString("requestId"));
        if (order == null) {
            return reply("nonbank.NonBankCardErrorResponse", 843, "订单不存在");
        }
        if (blank(q.optString("phone"))) {
            return reply("nonbank.NonBankCardErrorResponse", 1, "请输入手机号");
        }
        order.notifyPhone = q.optString("phone");
        return reply("BaseResponse", 0, "支付结果将以短信通知您");
    }
}
