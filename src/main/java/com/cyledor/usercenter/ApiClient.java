/*
 * Builds a token from the app key, the secret key and the server-adjusted time, and POSTs form
 * requests to the user-center API, giving back the raw answer text, or "" when the call fails.
 * call URL-encodes a JSON query and hands it to requestApi, which joins the base URL with
 * module/action, sends the token and json_data fields and reads the body. send runs call with the
 * settings held in UserCenterSdk's static fields. The check methods do not throw: they report a
 * failure to a Handler as a Message and return false so that the caller stops.
 */
package com.cyledor.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.cyledor.DeviceUtils;
import com.cyledor.order.Base64Codec;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The user center's client core: device facts, the request token, the calls to the user-center API
 * (POST <base>/<module>/<action> with the form fields token and json_data; the answer is JSON
 * {"status":"ok"|..., "data":...}) and the checks and dialogs that the requests share.
 */
public final class ApiClient {

    /**
     * Used when urlTo is null or empty; any other urlTo replaces it completely.
     */
    static final String BASE_URL = "http://api.usercenter.example/v1/";
    /**
     * isSuccess compares the answer's "status" field with this exact, case-sensitive text.
     */
    static final String STATUS_OK = "ok";

    /** The handler that the upload and download results go to (the one the SDK was handed). */
    static Handler handler = null;

    private ApiClient() {
    }

    /**
     * Prefers the telephony device id. When that is null or the lookup throws, the exception is
     * only printed and the value comes from DeviceUtils.getDeviceId, so the result does not depend
     * on the phone service being there.
     */
    static String getUid(Context context) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id == null ? DeviceUtils.getDeviceId(context) : id;
    }

    /**
     * Gives "none" when there is no connected network, "wifi" for Wi-Fi, and otherwise the
     * lower-cased subtype name (for example "LTE" gives "lte"). It falls back to "mobile" when the
     * subtype name is null or empty.
     */
    static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String subtype = info.getSubtypeName();
        return subtype == null || subtype.length() == 0 ? "mobile" : subtype.toLowerCase();
    }

    /**
     * Returns null rather than throwing when the lookup fails, so callers must check for null
     * before they read versionName or versionCode.
     */
    static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    static String getCkId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    /**
     * The application context is used for the Wi-Fi service. The colons are stripped, so
     * "02:00:00:00:00:00" gives "020000000000". A missing connection info, a null address or any
     * exception gives "".
     */
    static String getWifiMac(Context context) {
        try {
            WifiInfo info = ((WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac.replace(":", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** Base64 of "appKey.<first 16 of md5(time + appKey + secretKey)>.time", time on the server's clock. */
    static String buildToken(String appKey, String secretKey, long timeDifference) {
        // Seconds, not milliseconds, shifted by the offset to the server's clock. For example, a
        // local time of 1000 s with timeDifference -5 gives 995, which goes into both the hash
        // input and the last part of the token.
        long time = System.currentTimeMillis() / 1000 + timeDifference;
        // substring(0, 16) needs a hash of at least 16 characters, or it throws
        // StringIndexOutOfBoundsException.
        String hash = DeviceUtils.md5(time + appKey + secretKey).substring(0, 16);
        return Base64Codec.encode((appKey + "." + hash + "." + time).getBytes());
    }

    /** The parameters as JSON text. */
    static String buildQuery(HashMap params) {
        // The raw HashMap is cast to Map so that JSONObject takes each entry as a key/value pair.
        // Key order in the text follows the map's iteration order and is not fixed.
        return new JSONObject((Map) params).toString();
    }

    /** The parameters as JSON text, URL-encoded to go into a URL or form as it is. */
    static String buildJsonData(HashMap params) {
        try {
            // On failure this returns "" rather than null, so requestApi then sends an empty
            // json_data field.
            return URLEncoder.encode(buildQuery(params), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Calls module/action with the JSON query; the answer's text, or "" when the server is not reached. */
    static String call(String appKey, String secretKey, String module, String action, String query,
            String urlTo, long timeDifference, String general) {
        try {
            // A null query is sent as "{}". It is encoded here because requestApi appends jsonData
            // to the body exactly as given.
            return requestApi(appKey, secretKey, module, action,
                    URLEncoder.encode(query == null ? "{}" : query, "UTF-8"), urlTo, timeDifference, general);
        } catch (Exception e) {
            return "";
        }
    }

    /** As call, with json_data already URL-encoded (buildJsonData). */
    static String requestApi(String appKey, String secretKey, String module, String action, String jsonData,
            String urlTo, long timeDifference, String general) {
        String base = urlTo == null || urlTo.length() == 0 ? BASE_URL : urlTo.endsWith("/") ? urlTo : urlTo + "/";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(base + module + "/" + action).openConnection();
            // Waits at most 15 s to connect and 30 s for each read. A timeout throws and ends in
            // the catch below, which returns "".
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The token is URL-encoded because Base64 can contain '+', '/' and '='. jsonData is
            // appended unchanged, so it must already be URL-encoded.
            String body = "token=" + URLEncoder.encode(buildToken(appKey, secretKey, timeDifference), "UTF-8")
                    + "&json_data=" + jsonData;
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // For status 400 and above the error stream is read, so the server's error body is
            // still returned. getErrorStream can be null, which the loop below checks for.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
                    : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at the end of the stream. A null stream gives an empty
            // body.
            for (int n; in != null && (n = in.read(buffer)) > 0;) {
                bytes.write(buffer, 0, n);
            }
            // The text is returned whatever the HTTP status was, so callers must read "status"
            // from the JSON to tell success from failure.
            String text = bytes.toString("UTF-8");
            Log.d("test", module + "/" + action + " -> " + text);
            return text;
        } catch (Exception e) {
            Log.d("test", module + "/" + action + " failed: " + e);
            // Every failure comes back as "". handleCommonResponse treats that "" as a network
            // error.
            return "";
        } finally {
            // The connection is released on every path, including after the early returns inside
            // try.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** A call whose answer nobody waits for (the heartbeat). */
    static void send(String module, String action, HashMap params) {
        // The SDK's settings are read at the moment of the call. The answer is thrown away, and
        // the request blocks the calling thread for up to the timeouts.
        call(UserCenterSdk.appKey, UserCenterSdk.secretKey, module, action, buildQuery(params),
                UserCenterSdk.urlTo, UserCenterSdk.timeDifference, UserCenterSdk.generalConfig);
    }

    /** When the server was not reached, tells the handler (ERROR_NETWORK) and returns true. */
    static boolean handleCommonResponse(String response, Message msg, Handler h) {
        // A non-empty answer returns false, and the caller goes on to parse it. Null or "" turns
        // msg into an ERROR_NETWORK message and returns true even when h is null and nothing is
        // sent.
        if (response != null && response.length() > 0) {
            return false;
        }
        msg.what = ResultCodes.ERROR_NETWORK;
        msg.obj = "network error";
        if (h != null) {
            h.sendMessage(msg);
        }
        return true;
    }

    static boolean dispatchResponse(String response, Message msg, Handler h) {
        return handleCommonResponse(response, msg, h);
    }

    static boolean isSuccess(JSONObject response) {
        // optString gives "" when "status" is missing, so a missing status counts as failure. The
        // response object itself must not be null.
        return STATUS_OK.equals(response.optString("status"));
    }

    static boolean isNumeric(String text) {
        // Accepts an optional minus sign, digits and an optional fraction: "-12.5" and "6" pass,
        // while "1.", ".5", "1e3" and "" fail.
        return text != null && text.matches("-?\\d+(\\.\\d+)?");
    }

    /** A request needs a context and a network; otherwise the handler hears ERROR_NETWORK. */
    static boolean checkContext(Context context, Handler h) {
        if (context != null) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        // The null response forces the network-error path of handleCommonResponse. The same path
        // is taken when context is null and when there is no connected network.
        handleCommonResponse(null, new Message(), h);
        return false;
    }

    /** The cloud storage is on when the switch config says so (a non-zero "storage"). */
    static boolean checkStorage(String storage, Handler h) {
        // null, "" and "0" all mean off. Any other text, such as "1", means on. h is used without
        // a null check here, so it must not be null.
        if (storage != null && storage.length() > 0 && !"0".equals(storage)) {
            return true;
        }
        Message msg = new Message();
        msg.what = ResultCodes.STORAGE_FAILED;
        msg.obj = "storage off";
        h.sendMessage(msg);
        return false;
    }

    /** An order needs a name, a description and a numeric money value, and a context with a network. */
    static boolean checkRequest(Context context, JSONObject order, Handler h) {
        // The fields are checked before the network. An order with a missing name and no network
        // therefore reports PAY_FAILED, not ERROR_NETWORK. For money, "6" and "6.00" pass and "¥6"
        // fails.
        if (order.optString("name").length() == 0 || order.optString("desc").length() == 0
                || !isNumeric(order.optString("money"))) {
            Message msg = new Message();
            msg.what = ResultCodes.PAY_FAILED;
            // The rejected order object itself goes back in msg.obj so the receiver can see what
            // was sent.
            msg.obj = order;
            h.sendMessage(msg);
            return false;
        }
        return checkContext(context, h);
    }

    static ProgressDialog showProgress(Context context, String title, String message, boolean cancelable) {
        // The progress dialog is indeterminate, and the returned dialog has to be dismissed by the
        // caller.
        return ProgressDialog.show(context, title, message, true, cancelable);
    }

    static void showAlert(Activity activity, String title, String message) {
        // A null listener means OK only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** SHA1withRSA signature, Base64, with a PKCS#8 key in Base64; "" when it cannot be made. */
    static String sign(String content, String privateKey) {
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line with no line breaks.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    static boolean verifySign(String content, String sign, String publicKey) {
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            signature.update(content.getBytes("UTF-8"));
            // A bad key, bad Base64 or a wrong signature all give false. Only the exception cases
            // are printed.
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** "k1=v1<sep>k2=v2" as a JSON object (each value from the first '=' on). */
    static JSONObject parseParams(String source, String separator) {
        JSONObject json = new JSONObject();
        // separator is a regular expression, so "|" splits between every character unless it is
        // escaped. For example, "a=1&b=x=y" split on "&" gives {"a":"1","b":"x=y"}. Pairs with no
        // '=', or with '=' first, are skipped, and a repeated key keeps its last value.
        for (String pair : source.split(separator)) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    json.put(pair.substring(0, eq), pair.substring(eq + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    static String encryptPassword(String password) {
        // Returns DeviceUtils.md5 of the password, the same function that buildToken uses for its
        // hash.
        return DeviceUtils.md5(password);
    }
}
