/*
 * Gathers device and environment facts into one shared instance: identifiers, screen size and
 * density, OS version and model, MAC address, operator, locale, network type and a large-screen
 * flag. init must be called with a Context before getInstance, which returns null until then. The
 * constructor takes a snapshot of most values, so their getters report the state at that moment.
 * getLocation and getOrientation query the system on every call, and getCachedDeviceId computes
 * its value on first use. Several values need runtime permissions and fall back to empty strings
 * or fixed strings of zeros when a permission is not granted.
 */
package com.jalvatia.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class DeviceInfo {
  /**
   * Set once by init and never reset, so the Context from the first init call stays for the life
   * of the process.
   */
  private static DeviceInfo instance;
  private Context context;
  private String deviceId;
  /**
   * Filled on first use by getCachedDeviceId. Null means it has not been computed yet or the last
   * attempt threw.
   */
  private String cachedDeviceId = null;
  private String screenSize;
  private String platform;
  private String osVersion;
  private String model;
  private String macAddress;
  private String networkOperator;
  private String countryCode;
  private String language;
  private String uniqueId;
  /**
   * Code from getNetworkType: 1 Wi-Fi, 2 mobile or WiMAX, 3 another type behind a default proxy, 4
   * anything else or no network.
   */
  private int networkType;
  private boolean largeScreen;
  private float density;

  public static final String UNKNOWN_DEVICE_ID = "000000000000000";

  private DeviceInfo(Context ctx)
  {
    // context must be assigned first, because fetchDeviceId, fetchMacAddress, fetchNetworkOperator
    // and resolveUniqueId all read it.
    this.context = ctx;
    this.deviceId = fetchDeviceId();
    this.screenSize = getScreenSize(ctx);

    this.platform = "Android";
    this.osVersion = Build.VERSION.RELEASE;
    this.model = Build.MODEL;
    this.macAddress = fetchMacAddress();
    this.networkOperator = fetchNetworkOperator();
    this.countryCode = fetchCountryCode();
    this.language = fetchLanguage();
    this.uniqueId = resolveUniqueId(ctx);
    this.density = getDensity(ctx);
    this.networkType = getNetworkType(ctx);
    this.largeScreen = AppUtils.isLargeScreen(ctx);
  }

  /**
   * Returns null until init has run.
   */
  public static final DeviceInfo getInstance()
  {
    return instance;
  }

  /**
   * Returns the SHA-1 of the string as lowercase hex, or null when hashing throws. A null argument
   * is one such case, and getAndroidIdHash depends on it.
   */
  private static String sha1(String value) {
    String cadena = null;
    try {
      MessageDigest md = MessageDigest.getInstance("SHA-1");
      md.update(value.getBytes("UTF-8"), 0, value.length());
      StringBuffer sb = new StringBuffer();
      byte[] data = md.digest();

      // Each byte becomes two hex digits, high nibble first, so a 20-byte digest yields 40
      // characters. For example, 0x3F gives "3f".
      for (int i = 0; i < data.length; i++) {
        // high nibble first, then low nibble
        int half = 0;
        for (int j = (data[i] >>> 4 & 0xF); ; j = data[i] & 0xF) {
          if ((j < 0) || (j > 9)) sb.append((char)(j - 10 + 97)); else
            sb.append((char)(j + 48));
          if (half++ > 0) break;
        }
      }

      cadena = sb.toString(); } catch (Exception ex) {
      Logger.logInfo("Environment", "Error generating generating SHA-1: " + ex);
    }return cadena;
  }

  /**
   * Uses the same two-digit lowercase encoding as sha1 without hashing, so {0x0A, 0xFF} gives
   * "0aff".
   */
  private static String toHex(byte[] bytes)
  {
    StringBuffer strbuf = new StringBuffer();
    for (int i = 0; i < bytes.length; i++) {
      int half = 0;
      for (int j = bytes[i] >>> 4 & 0xF; ; j = bytes[i] & 0xF) {
        if ((j < 0) || (j > 9)) strbuf.append((char)(j - 10 + 97)); else
          strbuf.append((char)(j + 48));
        if (half++ > 0) break;
      }
    }
    return strbuf.toString();
  }

  /**
   * Only the first call builds the instance. Later calls are ignored even when they pass a
   * different Context.
   */
  public static final void init(Context ctx)
  {
    if (instance == null)
      instance = new DeviceInfo(ctx);
  }

  /**
   * In landscape the two metrics are swapped. A 1920x1080 landscape reading therefore reports
   * "1080,1920", the same string as the 1080x1920 portrait reading.
   */
  private static String getScreenSize(Context ctx) {
    Configuration config = ctx.getResources().getConfiguration();
    DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();

    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      return Integer.toString(metrics.heightPixels) + "," + Integer.toString(metrics.widthPixels);
    }
    return Integer.toString(metrics.widthPixels) + "," + Integer.toString(metrics.heightPixels);
  }

  private static float getDensity(Context ctx)
  {
    DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
    return metrics.density;
  }

  /**
   * Maps landscape to 3, portrait to 1 and anything else to 0.
   */
  private static int getOrientation(Context ctx)
  {
    Configuration config = ctx.getResources().getConfiguration();
    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
      return 3;
    if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
      return 1;
    return 0;
  }

  /**
   * Wi-Fi is checked first, then the mobile types and WiMAX. Only other connected types reach the
   * proxy check, which needs both a non-empty default host and a non-zero port. No active network
   * gives 4.
   */
  private static int getNetworkType(Context ctx)
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo != null) {
      if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        return 1;
      }
      if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_DUN || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_MMS || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_SUPL || networkInfo.getType() == ConnectivityManager.TYPE_WIMAX)
      {
        return 2;
      }
      String proxyStr = Proxy.getDefaultHost();
      int post = Proxy.getDefaultPort();
      if ((!TextUtils.isEmpty(proxyStr)) && (post != 0)) {
        return 3;
      }
    }
    return 4;
  }

  /**
   * Returns the SHA-1 hex of the "android_id" setting. It returns null when both lookups throw or
   * the setting is null, and resolveUniqueId then moves on to its next source.
   */
  private static String getAndroidIdHash(Context ctx)
  {
    String androidId = null;
    try {
      androidId = Settings.System.getString(ctx.getContentResolver(), "android_id");
      Logger.logInfo("Environment", "Settings.Secure.ANDROID_ID: " + androidId);
    }
    catch (Exception ex) {
      try {
        androidId = Settings.System.getString(ctx.getContentResolver(), "android_id");
        Logger.logInfo("Environment", "Settings.System.ANDROID_ID: " + androidId);
      }
      catch (Exception ex2) {
        Logger.logInfo("Environment", "Error generating ODIN-1: " + ex2);
        return null;
      }
    }
    return sha1(androidId);
  }

  /**
   * Returns "" without READ_PHONE_STATE and null when the telephony service is missing. Otherwise
   * it returns whatever getDeviceId gives, which may be null. The caller treats "" and null alike.
   */
  private static String getImei(Context ctx)
  {
    String imei = "";
    if (ctx.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
      TelephonyManager telephonyManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
      if (telephonyManager == null) {
        Logger.logInfo("Environment", "get TELEPHONY_SERVICE failed.");
        imei = null;
      } else
        imei = telephonyManager.getDeviceId();
    }
    return imei;
  }

  /**
   * Takes the first non-empty source in this order: hashed Android ID, raw IMEI, MAC without
   * colons, then SHA-1 of 20 random characters. Only the first and last are hashed, so the format
   * of the id depends on which source was used.
   */
  private String resolveUniqueId(Context ctx)
  {
    String id = getAndroidIdHash(ctx);
    if (TextUtils.isEmpty(id)) {
      id = getImei(ctx);
      if (TextUtils.isEmpty(id)) {
        id = fetchMacAddress();
        if (TextUtils.isEmpty(id)) {
          StringBuilder sb = new StringBuilder();
          String var = "1234567890abcdefghijklmnopqrstuv";
          int len = var.length();
          for (int i = 0; i < 20; i++) {
            // Math.random()*100 gives 0-99, which is folded onto the 32-character alphabet. For
            // example, 70 becomes index 6, which is '7'.
            int r = (int)(Math.random() * 100.0D) % len;
            sb.append(var.charAt(r));
          }
          id = sha1(sb.toString());
        }
      }
    }
    return id;
  }

  /**
   * Returns the Wi-Fi MAC with colons removed, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". It
   * returns "" when ACCESS_WIFI_STATE is not granted or no address is reported.
   */
  private String fetchMacAddress() {
    String macAddress = "";
    if (this.context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_GRANTED) {
      WifiManager wifiManager = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
      macAddress = wifiManager.getConnectionInfo().getMacAddress();
    }
    return macAddress == null ? "" : macAddress.replaceAll(":", "");
  }

  /**
   * When permission is missing or the telephony id is null, it returns the same string of zeros as
   * UNKNOWN_DEVICE_ID.
   */
  private String fetchDeviceId() {
    String devId = null;
    if (this.context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
      TelephonyManager telManager = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
      devId = telManager.getDeviceId();
    }
    return devId == null ? "000000000000000" : devId;
  }

  /**
   * Returns "" when READ_PHONE_STATE is not granted or the operator is null.
   */
  private String fetchNetworkOperator() {
    String networkOperator = "";
    if (this.context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
      TelephonyManager telManager = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
      networkOperator = telManager.getNetworkOperator();
    }
    return networkOperator == null ? "" : networkOperator;
  }

  /**
   * Builds the same random SHA-1 value as the last fallback in resolveUniqueId, so a new value
   * comes back on every call.
   */
  private static String generateRandomId() {
    StringBuilder sb = new StringBuilder();
    String var = "1234567890abcdefghijklmnopqrstuv";
    int len = var.length();
    for (int i = 0; i < 20; i++) {
      int r = (int)(Math.random() * 100.0D) % len;
      sb.append(var.charAt(r));
    }
    return sha1(sb.toString());
  }

  /**
   * The constructor reads this once, so later changes to the default locale are not seen by
   * getCountryCode.
   */
  private static String fetchCountryCode() {
    return Locale.getDefault().getCountry();
  }

  private static String fetchLanguage() {
    return Locale.getDefault().getLanguage();
  }

  private String getDeviceId() {
    return this.deviceId;
  }

  private String getPlatform() {
    return this.platform;
  }

  /**
   * Returns "longitude,latitude" with three decimals and US symbols, preferring the last GPS fix
   * over the network one. For example, 2.1734 and 41.3851 give "2.173,41.385". Values between -1
   * and 1 lose the leading zero, so 0.5 gives ".500". The result is "" without
   * ACCESS_FINE_LOCATION or when no fix is known.
   */
  public final String getLocation()
  {
    String locStr = "";
    if (this.context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
      LocationManager locationManager = (LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);
      Location locationByGps = locationManager.getLastKnownLocation("gps");
      Location locationByNetwork = locationManager.getLastKnownLocation("network");
      if ((locationByGps == null) && (locationByNetwork == null)) {
        locStr = "";
      } else {
        DecimalFormat df = new DecimalFormat("####.000", new DecimalFormatSymbols(Locale.US));
        if (locationByGps == null)
          locStr = df.format(locationByNetwork.getLongitude()) + "," + df.format(locationByNetwork.getLatitude());
        else
          locStr = df.format(locationByGps.getLongitude()) + "," + df.format(locationByGps.getLatitude());
      }
    }
    return locStr;
  }

  /**
   * Computes the id once and then returns the cached value. It uses the telephony id, else
   * Build.SERIAL on API 9 and later, else "emulator" plus 32 random characters. Both candidates
   * are lowercased. Empty, "0" and the all-zero value are rejected, and "unknown" is also rejected
   * for the serial. An exception leaves the cache null, so the next call starts over.
   */
  public final String getCachedDeviceId()
  {
    if (this.cachedDeviceId != null)
      return this.cachedDeviceId;
    try
    {
      TelephonyManager manager = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
      if (manager != null) {
        try {
          this.cachedDeviceId = manager.getDeviceId();
        } catch (SecurityException se) {
          this.cachedDeviceId = null;
        }
      }
      boolean e = false;

      if (this.cachedDeviceId == null) {
        e = true;
      } else if ((this.cachedDeviceId.length() != 0) && (!this.cachedDeviceId.equals("000000000000000")) && (!this.cachedDeviceId.equals("0")))
      {
        this.cachedDeviceId = this.cachedDeviceId.toLowerCase();
      }
      else {
        e = true;
      }if ((e) && (Integer.parseInt(Build.VERSION.SDK) >= 9)) {
        this.cachedDeviceId = Build.SERIAL;
        if (this.cachedDeviceId == null) {
          e = true;
        } else if ((this.cachedDeviceId.length() != 0) && (!this.cachedDeviceId.equals("000000000000000")) && (!this.cachedDeviceId.equals("0")) && (!this.cachedDeviceId.equals("unknown")))
        {
          this.cachedDeviceId = this.cachedDeviceId.toLowerCase();
        }
        else {
          e = true;
        }
      }
      if (e) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("EMULATOR");

        String tmp = "1234567890abcdefghijklmnopqrstuvw";

        for (int i = 0; i < 32; i++) {
          // Indices 0-29 select characters '1' through 't' of the pool. For example, 45 becomes
          // index 15, which is 'f'. The full id is 40 characters long.
          int r = (int)(Math.random() * 100.0D) % 30;
          buffer.append(tmp.charAt(r));
        }

        this.cachedDeviceId = buffer.toString().toLowerCase();
      }
    } catch (Exception ex) {
      this.cachedDeviceId = null;
    }
    return this.cachedDeviceId;
  }

  public final String getScreenSize() {
    return this.screenSize;
  }

  /**
   * Reads the configuration on every call, so the result follows rotation, unlike getScreenSize,
   * whose value was fixed at construction.
   */
  public final int getOrientation()
  {
    Configuration config = this.context.getResources().getConfiguration();
    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
      return 3;
    if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
      return 1;
    return 0;
  }

  public final String getOsVersion()
  {
    return this.osVersion;
  }

  public final String getModel()
  {
    return this.model;
  }

  public final String getMacAddress() {
    return this.macAddress;
  }

  public final String getNetworkOperator() {
    return this.networkOperator;
  }

  public final String getCountryCode()
  {
    return this.countryCode;
  }

  public final String getLanguage()
  {
    return this.language;
  }

  public final String getUniqueId()
  {
    return this.uniqueId;
  }

  public final float getDensity()
  {
    return this.density;
  }

  /**
   * Returns the getNetworkType code as text, for example "1" for Wi-Fi, as measured at
   * construction.
   */
  public final String getNetworkTypeName()
  {
    return String.valueOf(this.networkType);
  }

  /**
   * Returns the reflective xlarge check from AppUtils, captured at construction.
   */
  public final boolean isLargeScreen()
  {
    return this.largeScreen;
  }
}
