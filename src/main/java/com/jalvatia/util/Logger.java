/*
 * Sends Android log output only while one static flag is true, and every log method stays silent
 * while it is false. The flag starts false, and disableLogging sets it false again, writing that
 * change under the "PBLog" tag without checking the flag.
 */
package com.jalvatia.util;

import android.util.Log;

public final class Logger
{
  private static boolean enabled = false;

  public static void disableLogging() {
    Log.i("PBLog", "enableLogging: false");
    enabled = false;
  }

  public static void logInfo(String tag, String info) {
    if (enabled) {
      Log.i(tag, info);
    }
  }

  public static void logDebug(String tag, String msg) {
    if (enabled) {
      Log.d(tag, msg);
    }
  }

  private static void logError(String tag, String msg)
  {
    if (enabled)
      Log.e(tag, msg);
  }

  private static void logWarn(String tag, String msg)
  {
    if (enabled)
      Log.w(tag, msg);
  }

  private static void logVerbose(String tag, String msg)
  {
    if (enabled)
      Log.v(tag, msg);
  }
}
