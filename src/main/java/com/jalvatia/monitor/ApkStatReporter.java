/*
 * Records APK install and package-removal statistics in the statistic table of DownloadDatabase
 * and posts them as JSON to a tracking URL. reportApkFile sends an install event right away and
 * stores a row whose status shows whether the post got a non-empty response. reportPackageRemoved
 * and completePackage look a package up, cancel its stored notification and set its rows to status
 * 2. reportPendingStatistics later resends, in one batch, every row whose status is not 1, and
 * cleans up the table after a response. Each post goes through MonitorNetworkUtil to the URL from
 * buildTrackUrl, and rows are matched by file name or package name.
 */
package com.jalvatia.monitor;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvatia.config.Config;
import com.jalvatia.util.AppUtils;
import com.jalvatia.util.DeviceInfo;
import com.jalvatia.util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApkStatReporter
{
    public static final String APK_NAME_KEY = "apkname";
    public static final String PACKAGE_NAME_KEY = "packagename";
    public static final String TIME_KEY = "time";
    public static final String EVENT_KEY = "event";
    public static final String APK_KEY = "apk";
    /**
     * Values of the status column: 0 when an install post got no response, 1 after a response, 2
     * once a package is removed or completed; the methods use the literal numbers rather than
     * these names.
     */
    public static final int STATUS_NEW = 0;
    public static final int STATUS_SENT = 1;
    public static final int STATUS_FAILED = 2;
    /**
     * Event codes in the posted JSON; a status-2 row is resent as event 2, which matches
     * EVENT_REMOVE.
     */
    public static final int EVENT_INSTALL = 1;
    public static final int EVENT_REMOVE = 2;
    private static final String TAG;
    
    static {
        TAG = ApkStatReporter.class.getSimpleName();
    }
    
    // Escapes a value for use inside a double-quoted SQL literal.
    private static String escape(final String value) {
        // String.valueOf turns a null into the text "null", so a null name only matches rows
        // holding that literal.
        return String.valueOf(value).replace("\"", "\"\"");
    }
    
    /**
     * Adds a row for the file only when no row with the same status already matches its file name
     * or package name. With an empty package name, any status-n row whose packagename is empty
     * counts as a match. The stored notification id is the hashCode of the absolute path, which
     * findFilenameByPackage later cancels. A null cursor skips the insert.
     */
    private static void insertStatisticIfAbsent(final Context context, final File file, final String s, final int n) {
        final DownloadDatabase instance = DownloadDatabase.getInstance(context);
        final Cursor rows = instance.queryRows("statistic", new String[] { "*" }, "(filename=\"" + escape(file.getName()) + "\" OR packagename=\"" + escape(s) + "\") AND status=" + n);
        if (rows != null) {
            if (rows.getCount() == 0) {
                final ContentValues contentValues = new ContentValues();
                contentValues.put("filename", file.getName());
                contentValues.put("packagename", s);
                contentValues.put("status", n);
                contentValues.put("notificationId", file.getAbsolutePath().hashCode());
                instance.insertRow("statistic", contentValues);
            }
            rows.close();
        }
    }
    
    /**
     * Sets status 2 on every row matching the file name or the package name, so
     * reportPendingStatistics resends them as event 2 if the removal post does not get a response
     * now.
     */
    private static void updateStatusSent(final Context context, final String s, final String s2) {
        final DownloadDatabase instance = DownloadDatabase.getInstance(context);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("status", 2);
        instance.updateRows("statistic", contentValues, "filename=\"" + escape(s) + "\" OR packagename=\"" + escape(s2) + "\"");
    }
    
    /**
     * Sends every row whose status is not 1 in one {"apk": [...]} body. Returns false when the
     * cursor is null, the table is empty or no entry was added; otherwise returns true once a post
     * is made, whether or not a response came back.
     */
    public static boolean reportPendingStatistics(final Context context) {
        boolean b = false;
        final DownloadDatabase instance = DownloadDatabase.getInstance(context);
        final Cursor rows = instance.queryRows("statistic", new String[] { "*" }, null);
        if (rows != null) {
            if (rows.getCount() == 0) {
                rows.close();
            }
            else {
                final JSONObject jsonObject = new JSONObject();
                final JSONArray jsonArray = new JSONArray();
                int n = 0;
                while (rows.moveToNext()) {
                    final int int1 = rows.getInt(rows.getColumnIndexOrThrow("status"));
                    if (int1 != 1) {
                        JSONObject jsonObject2;
                        try {
                            jsonObject2 = new JSONObject();
                            jsonObject2.put("apkname", rows.getString(rows.getColumnIndexOrThrow("filename")));
                            jsonObject2.put("packagename", rows.getString(rows.getColumnIndexOrThrow("packagename")));
                            // Rows not yet reported are sent as install events; other statuses are sent as they are.
                            int n2 = int1;
                            if (int1 == 0) {
                                n2 = 1;
                            }
                            jsonObject2.put("event", n2);
                            // The time is the moment of this batch, not when the row was recorded.
                            jsonObject2.put("time", System.currentTimeMillis());
                            // n counts only the rows that were added, so skipped or failed rows
                            // leave no gaps in the array.
                            jsonArray.put(n++, jsonObject2);
                        }
                        catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                try {
                    jsonObject.put("apk", jsonArray);
                }
                catch (JSONException ex2) {
                    ex2.printStackTrace();
                }
                rows.close();
                if (jsonArray.length() == 0) {
                    Logger.logInfo(ApkStatReporter.TAG, "empty json array!");
                }
                else {
                    final String rsp = new MonitorNetworkUtil().request(buildTrackUrl(context), false, null, jsonObject.toString().getBytes());
                    Logger.logInfo(ApkStatReporter.TAG, "rsp : " + rsp);
                    // On a non-empty response, removal rows are deleted and pending installs are
                    // marked 1; on an empty one the table is left as it is, so the same rows go
                    // out again on the next call. Example: rows at status 0, 1 and 2 send two
                    // entries, with events 1 and 2; after a response the status-2 row is gone and
                    // the status-0 row becomes 1.
                    if (!TextUtils.isEmpty(rsp)) {
                        instance.deleteRows("statistic", "status=2");
                        final ContentValues contentValues = new ContentValues();
                        contentValues.put("status", 1);
                        instance.updateRows("statistic", contentValues, "status=0");
                    }
                    b = true;
                }
            }
        }
        return b;
    }
    
    /**
     * Posts one install event for an APK file, then records it through insertStatisticIfAbsent
     * with status 1 after a non-empty response or 0 otherwise, so a status-0 row is retried by
     * reportPendingStatistics. Returns false only when building the JSON fails.
     */
    public static boolean reportApkFile(final Context context, final File file) {
        final PackageManager packageManager = context.getPackageManager();
        PackageInfo packageArchiveInfo;
        try {
            // Reading the archive can throw or yield null; either way the package name falls back
            // to an empty string.
            packageArchiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_PERMISSIONS);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            packageArchiveInfo = null;
        }
        final JSONObject jsonObject = new JSONObject();
        String packageName;
        if (packageArchiveInfo != null) {
            packageName = packageArchiveInfo.packageName;
        }
        else {
            packageName = "";
        }
        try {
            jsonObject.put("apkname", file.getName());
            jsonObject.put("packagename", packageName);
            jsonObject.put("time", System.currentTimeMillis());
            jsonObject.put("event", 1);
        }
        catch (JSONException ex3) {
            ex3.printStackTrace();
            return false;
        }
        final String rsp = new MonitorNetworkUtil().request(buildTrackUrl(context), false, null, jsonObject.toString().getBytes());
        Logger.logInfo(ApkStatReporter.TAG, "rsp : " + rsp);
        int n;
        if (!TextUtils.isEmpty(rsp)) {
            n = 1;
        }
        else {
            n = 0;
        }
        insertStatisticIfAbsent(context, file, packageName, n);
        return true;
    }
    
    /**
     * Looks up the file recorded for the package; when there is none, nothing is sent and false is
     * returned. The rows are set to status 2 before the post, so a post without a response leaves
     * them for the next batch; on a non-empty response they are deleted and true is returned.
     */
    public static boolean reportPackageRemoved(final Context context, final String s) {
        boolean b = false;
        final String findFilenameByPackage = findFilenameByPackage(context, s);
        if (findFilenameByPackage != null) {
            updateStatusSent(context, findFilenameByPackage, s);
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("apkname", findFilenameByPackage);
                jsonObject.put("packagename", s);
                jsonObject.put("time", System.currentTimeMillis());
                jsonObject.put("event", 2);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
                return false;
            }
            final String rsp = new MonitorNetworkUtil().request(buildTrackUrl(context), false, null, jsonObject.toString().getBytes());
            Logger.logInfo(ApkStatReporter.TAG, "rsp : " + rsp);
            if (!TextUtils.isEmpty(rsp)) {
                deleteStatistic(context, findFilenameByPackage, s);
                b = true;
            }
        }
        return b;
    }
    
    // Builds the tracking URL with device and app parameters as a query string.
    private static String buildTrackUrl(final Context context) {
        // DeviceInfo is initialised on first use; later calls reuse the existing instance.
        DeviceInfo instance = DeviceInfo.getInstance();
        if (instance == null) {
            DeviceInfo.init(context);
            instance = DeviceInfo.getInstance();
        }
        final Map<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("v", "3");
        hashMap.put("uid", instance.getCachedDeviceId());
        hashMap.put("ckid", instance.getUniqueId());
        String s;
        if (instance.isLargeScreen()) {
            s = "Android_Pad";
        }
        else {
            s = "Android";
        }
        hashMap.put("dt", s);
        hashMap.put("osv", instance.getOsVersion());
        hashMap.put("os", instance.getModel());
        hashMap.put("jb", "0");
        hashMap.put("sr", instance.getScreenSize());
        hashMap.put("ori", String.valueOf(instance.getOrientation()));
        hashMap.put("gps", "0,0");
        hashMap.put("net", instance.getNetworkTypeName());
        // app and appv come from the scan_config preferences and are empty strings when never
        // stored.
        final ScanConfigStore scanConfigStore = new ScanConfigStore(context);
        hashMap.put("app", scanConfigStore.getString("app", ""));
        hashMap.put("appv", scanConfigStore.getString("appv", ""));
        hashMap.put("cc", instance.getCountryCode());
        hashMap.put("lang", instance.getLanguage());
        hashMap.put("sdk", "2.1.1");
        hashMap.put("dev", "");
        hashMap.put("puid", "");
        hashMap.put("wmac", instance.getMacAddress());
        hashMap.put("isp", instance.getNetworkOperator());
        hashMap.put("fshv", "10");
        final long currentTimeMillis = System.currentTimeMillis();
        hashMap.put("rnd", String.valueOf(currentTimeMillis));
        // at is derived from app, ckid and the same timestamp sent as rnd, so both use one
        // currentTimeMillis value.
        hashMap.put("at", AppUtils.getVerificationCode((String) hashMap.get("app"), (String) hashMap.get("ckid"), String.valueOf(currentTimeMillis)));
        String s2;
        if (Config.DEBUG) {
            s2 = "1";
        }
        else {
            s2 = "0";
        }
        hashMap.put("test", s2);
        final StringBuilder sb = new StringBuilder();
        // HashMap order is unspecified, so parameter order can vary between calls; each pair is
        // prefixed with & and its value is URI-encoded, with a null becoming "null".
        for (final String s3 : hashMap.keySet()) {
            sb.append("&").append(s3).append("=").append(Uri.encode(String.valueOf(hashMap.get(s3))));
        }
        // The query goes after File.separator, which is "/" on Android, so the URL reads base,
        // then "/", then "&v=3..." and so on.
        return "http://stat.example/?socket/track" + File.separator + sb;
    }
    
    /**
     * Removes matching rows only where status is 2, leaving rows at any other status in place.
     */
    private static void deleteStatistic(final Context context, final String s, final String s2) {
        DownloadDatabase.getInstance(context).deleteRows("statistic", "(filename=\"" + escape(s) + "\" OR packagename=\"" + escape(s2) + "\") AND status=2");
    }
    
    /**
     * Sets the package's rows to status 2 and cancels its notification without posting anything;
     * the next reportPendingStatistics sends them as event 2. Returns false when no row names the
     * package.
     */
    public static boolean completePackage(final Context context, final String s) {
        final String findFilenameByPackage = findFilenameByPackage(context, s);
        boolean b;
        if (findFilenameByPackage == null) {
            b = false;
        }
        else {
            updateStatusSent(context, findFilenameByPackage, s);
            b = true;
        }
        return b;
    }
    
    /**
     * Returns the file name from the first row for the package, or null when there is no row or
     * the cursor is null. It also cancels the notification whose id is stored in that row, so
     * every lookup dismisses it.
     */
    private static String findFilenameByPackage(final Context context, final String s) {
        final Cursor rows = DownloadDatabase.getInstance(context).queryRows("statistic", new String[] { "*" }, "packagename=\"" + escape(s) + "\"");
        String string = null;
        if (rows != null) {
            if (rows.getCount() == 0) {
                rows.close();
            }
            else {
                // The cursor is known to be non-empty here, so this moves to the first row.
                rows.moveToNext();
                string = rows.getString(rows.getColumnIndexOrThrow("filename"));
                try {
                    ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(rows.getInt(rows.getColumnIndexOrThrow("notificationId")));
                }
                catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
                rows.close();
            }
        }
        return string;
    }
}
