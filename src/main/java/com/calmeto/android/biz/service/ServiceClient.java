/*
 * Each typed send method delegates to one send(). It serializes the request by reflection, POSTs
 * it with the sign header and the current session, and rebuilds the JSON reply as a BaseResponse
 * subclass, also by reflection. The single instance keeps one session token for all callers: a 200
 * reply carrying X-Session replaces it, and logout() clears it. A non-200 status, or an I/O, JSON,
 * reflection or cast failure, is logged and becomes null, so callers must treat null as failure.
 */
package com.calmeto.android.biz.service;

import com.calmeto.android.common.util.Logger;
import com.calmeto.android.core.network.model.BaseRequest;
import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.bankcard.BankCardPayRequest;
import com.calmeto.android.core.network.model.bankcard.BindRequest;
import com.calmeto.android.core.network.model.bankcard.CardPayRequest;
import com.calmeto.android.core.network.model.bankcard.CardRequest;
import com.calmeto.android.core.network.model.bankcard.CardVerifyRequest;
import com.calmeto.android.core.network.model.bankcard.EnquiryRequest;
import com.calmeto.android.core.network.model.bankcard.FastPayRequest;
import com.calmeto.android.core.network.model.bankcard.MemberRechargeRequest;
import com.calmeto.android.core.network.model.bankcard.ModifyPasswordRequest;
import com.calmeto.android.core.network.model.bankcard.QueryRequest;
import com.calmeto.android.core.network.model.bankcard.ReportRequest;
import com.calmeto.android.core.network.model.bankcard.ServiceRequest;
import com.calmeto.android.core.network.model.bankcard.SmsCodeRequest;
import com.calmeto.android.core.network.model.bankcard.TransferRequest;
import com.calmeto.android.core.network.model.nonbank.NonBankCardPostInfoRequest;
import com.calmeto.android.core.network.model.nonbank.NonBankCardQueryResultRequest;
import com.calmeto.android.core.network.model.nonbank.NonbankRechargeRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends the plug-in's requests to the payment server, as JSON over HTTP POST: the request's
 * public fields go out, and the reply names its type (a class under core.network.model) and
 * carries that class's fields. Each send returns null when the server cannot be reached.
 */
public final class ServiceClient {
    /**
     * The reply's type string is appended to this prefix, so it must name a class relative to the
     * model package, with any subpackage included.
     */
    private static final String MODEL = "com.calmeto.android.core.network.model.";
    private static final ServiceClient INSTANCE = new ServiceClient();
    /**
     * Volatile so that a session stored by one request thread is seen by requests on other
     * threads; when replies overlap, the last one to set it wins.
     */
    private volatile String session;

    private ServiceClient() {
    }

    public static ServiceClient getInstance() {
        return INSTANCE;
    }

    /** Forgets the logged-in session (the server answered 517: log in again). */
    public void logout() {
        // Once cleared, requests go out without X-Session until a later 200 reply supplies a new
        // session.
        session = null;
    }

    /**
     * Every typed method funnels into send(); the parameter type only limits what a caller can
     * pass.
     */
    public BaseResponse sendEnquiryRequest(String uri, EnquiryRequest request, String sign) {
        return send(uri, request, sign);
    }

    public BaseResponse sendQueryRequest(String uri, QueryRequest request, String sign) {
        return send(uri, request, sign);
    }

    public BaseResponse sendBindRequest(String uri, BindRequest request, String sign) {
        return send(uri, request, sign);
    }

    public BaseResponse sendSmsCodeRequest(String uri, SmsCodeRequest request, String sign) {
        return send(uri, request, sign);
    }

    public BaseResponse sendModifyPasswordRequest(String uri, ModifyPasswordRequest request, String sign) {
        return send(uri, request, sign);
    }

    public BaseResponse sendTransferRequest(String uri, TransferRequest request, String sign) {
        return send(uri, request, sign);
    }

    public BaseResponse sendCardPayRequest(String uri, CardPayRequest request, String sign) {
        return send(uri, request, sign);
    }

    public BaseResponse sendCardRequest(String uri, CardRequest request, String sign) {
        return send(uri, request, sign);
    }

    public BaseResponse sendFastPayRequest(String uri, FastPayRequest request, String sign) {
        return send(uri, request, sign);
    }

    public BaseResponse sendNonBankCardPostInfoRequest(String uri, NonBankCardPostInfoRequest request, String sign) {
        return send(uri, request, sign);
    }

    public BaseResponse sendNonBankCardQueryResultRequest(String uri, NonBankCardQueryResultRequest request,
                                                          String sign) {
        return send(uri, request, sign);
    }

    public BaseResponse sendNonbankRechargeRequest(String uri, NonbankRechargeRequest request, String sign) {
        return send(uri, request, sign);
    }

    public BaseResponse sendBankCardPayRequest(String uri, BankCardPayRequest request, String sign) {
        return send(uri, request, sign);
    }

    public BaseResponse sendReportRequest(String uri, ReportRequest request, String sign) {
        return send(uri, request, sign);
    }

    public BaseResponse sendMemberRechargeRequest(String uri, MemberRechargeRequest request, String sign) {
        return send(uri, request, sign);
    }

    public BaseResponse sendServiceRequest(String uri, ServiceRequest request, String sign) {
        return send(uri, request, sign);
    }

    public BaseResponse sendCardVerifyRequest(String uri, CardVerifyRequest request, String sign) {
        return send(uri, request, sign);
    }

    private BaseResponse send(String uri, BaseRequest request, String sign) {
        HttpURLConnection connection = null;
        try {
            // The body is built before any connection opens, so a reflection or JSON failure never
            // reaches the network.
            byte[] body = toJson(request).toString().getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The sign is sent as given; X-Session is added only after some earlier reply has
            // supplied a session.
            connection.setRequestProperty("X-Sign", sign);
            if (session != null) {
                connection.setRequestProperty("X-Session", session);
            }
            // Try-with-resources closes the stream, which finishes the request body before the
            // response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Only exactly 200 counts as success: 201 or 204 also return null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.error("server answered " + connection.getResponseCode() + " to " + request.cmd);
                return null;
            }
            // The session changes only on successful replies, and a reply without the header keeps
            // the old value.
            String newSession = connection.getHeaderField("X-Session");
            if (newSession != null) {
                session = newSession;
            }
            // The reply is read as UTF-8 text, parsed as one JSON object and mapped to the class
            // its type names.
            return fromJson(new JSONObject(read(connection.getInputStream())));
        } catch (IOException | JSONException | ReflectiveOperationException | ClassCastException e) {
            Logger.error("request " + request.cmd + " failed: " + e);
            return null;
        } finally {
            // Runs on every path, including the null returns, so no connection is left open.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static JSONObject toJson(Object object) throws JSONException, IllegalAccessException {
        JSONObject json = new JSONObject();
        // Walks from the concrete class up to, but not including, Object, so inherited public
        // fields such as BaseRequest's cmd are sent too.
        for (Class<?> type = object.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Only public instance fields are sent, so a field must be public to reach the
                // server.
                if (Modifier.isStatic(field.getModifiers()) || !Modifier.isPublic(field.getModifiers())) {
                    continue;
                }
                Object value = field.get(object);
                // String arrays become JSON arrays; any other value is handed to JSONObject.put as
                // it is.
                if (value instanceof String[]) {
                    JSONArray array = new JSONArray();
                    for (String item : (String[]) value) {
                        array.put(item);
                    }
                    value = array;
                }
                // Null fields are left out of the object instead of being sent as JSON null.
                if (value != null) {
                    json.put(field.getName(), value);
                }
            }
        }
        return json;
    }

    private static BaseResponse fromJson(JSONObject json) throws JSONException, ReflectiveOperationException {
        // getString throws JSONException when the reply has no type, and asSubclass throws
        // ClassCastException when the named class is not a BaseResponse.
        Class<? extends BaseResponse> type = Class.forName(MODEL + json.getString("type"))
                .asSubclass(BaseResponse.class);
        // The response class needs a public no-argument constructor; otherwise the
        // ReflectiveOperationException ends in a null result.
        BaseResponse response = type.getConstructor().newInstance();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String name = field.getName();
                // Static fields and names absent from the reply are skipped, so missing keys keep
                // the constructor's defaults.
                if (Modifier.isStatic(field.getModifiers()) || !json.has(name)) {
                    continue;
                }
                Class<?> kind = field.getType();
                // The field's declared type picks the JSON getter: int, boolean, String[], and
                // getString for everything else; for example, {"code":7} sets an int field named
                // code to 7.
                if (kind == int.class) {
                    field.setInt(response, json.getInt(name));
                } else if (kind == boolean.class) {
                    field.setBoolean(response, json.getBoolean(name));
                } else if (kind == String[].class) {
                    JSONArray array = json.getJSONArray(name);
                    String[] items = new String[array.length()];
                    for (int i = 0; i < items.length; i++) {
                        items[i] = array.getString(i);
                    }
                    field.set(response, items);
                } else {
                    field.set(response, json.getString(name));
                }
            }
        }
        return response;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads 4 KB chunks until end of stream; the outer try-with-resources closes the input
            // even when a read fails.
            for (int n; (n = input.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Decoding happens only after every byte is collected, so a multi-byte UTF-8 character
            // split across two chunks still decodes correctly.
            return out.toString("UTF-8");
        }
    }
}
