/*
 * Stateless static helpers for an Android app. They build a short Base64 code from three strings,
 * detect large screens and tablets, check connectivity, turn a Bundle into name-value pairs, and
 * check how the manifest names ArchiveMonitorReceiver. They share no state and can be called in
 * any order with a valid Context.
 */
package com.jalvatia.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import com.jalvatia.monitor.ArchiveMonitorReceiver;

import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class AppUtils
{
  /**
   * All three arguments must be non-null. If data1 or data2 is shorter than six characters the
   * method returns "1" at once. Otherwise it takes characters 4-6 of data1 shifted up by 1,
   * characters 4-6 of data2 shifted by 2 and the last three of data3 shifted by 3. It interleaves
   * them one from each group. For example, "abcdef", "123456" and "abc" give "e6df7eg8f", which is
   * then Base64-encoded.
   */
  public static String getVerificationCode(String data1, String data2, String data3)
  {
    char[] factor = "000000k4v".toCharArray();
    char[] temp = new char[10];
    String factorBase64 = "1";

    if (data1.length() < 6) {
      return factorBase64;
    }

    int index = 6;
    for (int i = 2; i >= 0; i--) {
      factor[(i + 0)] = ((char)(data1.toCharArray()[(index - 1)] + '\001'));
      index--;
    }

    if (data2.length() < 6) {
      return factorBase64;
    }
    index = 6;
    for (int i = 2; i >= 0; i--) {
      factor[(i + 3)] = ((char)(data2.toCharArray()[(index - 1)] + '\002'));
      index--;
    }

    // Only as many of data3's trailing characters as exist are used. When data3 has fewer than
    // three, the leftmost of these three slots keep their starting characters.
    index = data3.length();
    int j = 2;
    while ((index > 0) && (j >= 0)) {
      factor[(j + 6)] = ((char)(data3.toCharArray()[(index - 1)] + '\003'));
      index--;
      j--;
    }

    // Interleaves the groups in the order f0,f3,f6,f1,f4,f7,f2,f5,f8, so each group of three holds
    // one character from each input.
    for (int i = 0; i < 3; i++) {
      temp[(i * 3)] = factor[i];
      temp[(i * 3 + 1)] = factor[(i + 3)];
      temp[(i * 3 + 2)] = factor[(i + 6)];
    }
    temp[9] = '\000';
    String params = new String(temp);
    // The length is params.length()-1, which leaves the trailing NUL in temp[9] out of the encoded
    // range. Padding and line breaks are suppressed, so the result is a single line.
    factorBase64 = Base64.encodeToString(params.getBytes(), 0, params.length() - 1, Base64.NO_PADDING | Base64.NO_WRAP);
    Logger.logInfo("getVerificationCode", factorBase64);
    return factorBase64;
  }

  /**
   * Bundle.getString gives null for a key whose value is not a String, so such entries become
   * pairs with null values.
   */
  private static List bundleToParams(Bundle bundle) {
    List params = new ArrayList();
    for (String key : bundle.keySet()) {
      params.add(new BasicNameValuePair(key, bundle
        .getString(key)));
    }
    return params;
  }

  private static boolean isHoneycombOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
  }

  /**
   * Calls Configuration.isLayoutSizeAtLeast(SCREENLAYOUT_SIZE_XLARGE) through reflection. It
   * returns false below Honeycomb and also when the lookup or call throws.
   */
  public static boolean isLargeScreen(Context ctx) {
    boolean isLargeScreen = false;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      Configuration config = ctx.getResources().getConfiguration();
      try {
        Method methodIsLayoutSizeAtLeast = config.getClass().getMethod("isLayoutSizeAtLeast", new Class[] { Integer.TYPE });
        Boolean result = (Boolean)methodIsLayoutSizeAtLeast.invoke(config, new Object[] { Integer.valueOf(Configuration.SCREENLAYOUT_SIZE_XLARGE) });
        isLargeScreen = result.booleanValue();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    return isLargeScreen;
  }

  /**
   * Finds the first declared receiver whose name ends with ArchiveMonitorReceiver's simple name.
   * It throws the unchecked InvalidParameterException to the caller when that entry is not the
   * fully qualified class name. It returns quietly when the entry matches or when no such receiver
   * is declared. If the package itself cannot be found, the error is only printed.
   */
  public static void checkReceiverManifest(Context ctx) {
    try {
      PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_RECEIVERS);

      ActivityInfo[] receivers = info.receivers;

      if (receivers != null) {
        for (ActivityInfo i : receivers) {
          if (i.name.endsWith(ArchiveMonitorReceiver.class.getSimpleName())) {
            if (!i.name.equals(ArchiveMonitorReceiver.class.getName())) {
              throw new InvalidParameterException("the name of receiver " + i.name + " in androidmanifest.xml should be " + ArchiveMonitorReceiver.class.getName());
            }

            return;
          }
        }
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Returns false when the connectivity service or an active network is missing, and otherwise the
   * active network's connected state.
   */
  private static boolean isNetworkConnected(Context context) {
    boolean isConnected = false;
    ConnectivityManager connectivityManager = (ConnectivityManager)context
      .getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager != null) {
      NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
      if (netInfo != null) {
        isConnected = netInfo.isConnected();
      }
    }
    return isConnected;
  }

  /**
   * Counts both the large and xlarge size buckets. This threshold is lower than the xlarge-only
   * check in isLargeScreen.
   */
  private static boolean isLargeScreenLayout(Context context)
  {
    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }
  
  private static boolean isTabletDevice(Context context) {
	    return (isHoneycombOrLater()) && (isLargeScreenLayout(context));
	  }
}
