/*
 * Client for the user-center service: the constructor restores session and key values from the
 * CYLEDOR_SDK preferences, mostly into static fields, and each request method stores the caller's
 * Handler in the static handler before starting a task that reads this shared state. addDeviceInfo
 * fills each request map with device details. The register, logout and login response handlers
 * turn server JSON into a Message with a success or failure code; login also saves its token and
 * starts or stops a repeating heartbeat Timer, which a successful logout reply stops. Since
 * handler is static, a task that reads it on finishing, as ArchiveUploadTask does, reports to the
 * Handler stored last.
 */
package com.cyledor.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserCenterSdk
{
  static JSONObject extraData = null;
  static Context appContext = null;
  private int connectTimeout = 30000;
  private int readTimeout = 30000;
  private Proxy proxy = null;
  /**
   * Restored from preferences and cleared by sendRequest.
   */
  static String urlTo = null;
  String loginToken = null;
  static String heartbeatConfig = null;
  String apiPath = null;
  public SharedPreferences preferences;
  OrderInfo order;
  /**
   * Restored from preferences and passed with appKey and secretKey to every token build and API
   * request.
   */
  static long timeDifference = 0L;
  int requestType;
  static String orderId = null;
  static String appKey = null;
  static String secretKey = null;
  static String generalConfig = null;
  /**
   * Static like the task, so the static logout handler can cancel what a login created.
   */
  static Timer heartbeatTimer = null;
  static TimerTask heartbeatTask = null;
  /**
   * Shared by all requests; each public request method overwrites it before starting its task.
   */
  static Handler handler = null;
  
  /**
   * addDeviceInfo casts this context to Activity, so it must be an Activity for any request that
   * sends device details.
   */
  public UserCenterSdk(Context ctx)
  {
    appContext = ctx;
    // Replaces the default hostname verifier for every HttpsURLConnection in the process; the new
    // verifier reads the previous default when constructed, before this call installs it.
    HttpsURLConnection.setDefaultHostnameVerifier(new PlatformHostnameVerifier());
    this.preferences = appContext.getSharedPreferences("CYLEDOR_SDK", Context.MODE_PRIVATE);
    timeDifference = this.preferences.getLong("timeDifference", 0L);
    this.loginToken = this.preferences.getString("login_token", null);
    urlTo = this.preferences.getString("url_to", null);
    appKey = this.preferences.getString("app_key", null);
    secretKey = this.preferences.getString("secret_key", null);
    generalConfig = this.preferences.getString("general", null);
    this.heartbeatConfig = this.preferences.getString("heartbeat", null);
  }
  
  /**
   * Adds device fields to the given map and returns the same map. Values that may be missing pass
   * a null-or-empty check so a null becomes an empty string, e.g. a null Build.MODEL gives os =
   * "".
   */
  public static HashMap addDeviceInfo(HashMap map)
  {
      map.put("uid", ApiClient.getUid(appContext));
      map.put("ost", "000000000000000".equalsIgnoreCase(((TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()) ? "5" : "2");
      map.put("gps", "0,0");
      map.put("dt", "Android");
      String osVer = Build.VERSION.RELEASE;
      map.put("osv", "".equals(osVer) || osVer == null ? "" : osVer);
      map.put("jb", "0");
      map.put("test", "1");
      map.put("fshv", "0");
      DisplayMetrics metrics = new DisplayMetrics();
      ((Activity)appContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
      Log.d("test", metrics.widthPixels + "," + metrics.heightPixels);
      // Screen size is sent as width,height, e.g. 1080,1920.
      map.put("sr", metrics.widthPixels + "," + metrics.heightPixels);
      // Orientation maps landscape to 3, portrait to 1 and anything else to 0.
      map.put("ori", appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "3" : appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "1" : "0");
      
      map.put("net", ApiClient.getNetworkType(appContext));
      map.put("app", appKey);
      PackageInfo packageInfo = ApiClient.getPackageInfo(appContext);
      String versionName;
      if (packageInfo == null)
        versionName = "";
      else
      {
        Log.d("test", packageInfo.versionName);
        versionName = packageInfo.versionName;
      }
      map.put("appv", versionName);
      String deviceModel = Build.MODEL;
      String deviceName = "".equals(deviceModel) || deviceModel == null ? "" : deviceModel;
      map.put("os", deviceName);
      String locale = Locale.getDefault().getCountry();
      map.put("cc", "".equals(locale) || locale == null ? "" : locale);
      String language = Locale.getDefault().getLanguage();
      map.put("lang", "".equals(language) || language == null ? "" : language);
      map.put("sdk", "0.1C2013031201");
      map.put("ckid", ApiClient.getCkId(appContext));
      map.put("wmac", ApiClient.getWifiMac(appContext));
      TelephonyManager telephonyManager = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
      map.put("isp", "".equals(telephonyManager.getSimOperator()) || telephonyManager.getSimOperator() == null ? "" : telephonyManager.getSimOperator());
    return map;
  }
  
  public final void checkLoginToken(Handler handler)
  {
    UserCenterSdk.handler = handler;
    // Starts OrderRecordTask with the saved token, which is null if no token was stored.
    new OrderRecordTask().execute(new String[] { loginToken });
  }
  
  /**
   * Swallows JSONException and returns the same object, so a failed put just leaves the key out,
   * for example when key is null.
   */
  public static JSONObject putJsonValue(JSONObject json, String key, String value)
  {
    try
    {
      json.put(key, value);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    return json;
  }
  
  /**
   * Only the file name goes into the signed query as getfilename; the full path is handed to
   * DownloadTask as its second argument. Both the SDK handler and ApiClient.handler are set to the
   * caller's Handler.
   */
  public final void downloadFile(String key, String version, String path, Handler handler)
  {
    UserCenterSdk.handler = handler;
    File file = new File(path);
    HashMap params = new HashMap();
    params.put("key", key);
    params.put("version", version);
    params.put("getfilename", file.getName());
    params.put("login_token", loginToken);
    addDeviceInfo(params);
    Log.d("test", appKey + "-" + timeDifference);
    String url = "http://api.usercenter.example/v1/storage/getfile?token=" + ApiClient.buildToken(appKey, secretKey, timeDifference) + "&json_data=" + ApiClient.buildJsonData(params);
    ApiClient.handler = handler;
    new DownloadTask().execute(new String[] { url, path });
  }
  
  public static void fetchAppKey(String orderId, Handler handler)
  {
    UserCenterSdk.orderId = orderId;
    UserCenterSdk.handler = handler;
    // Stores the order id statically and starts CancelOrderTask with three null arguments.
    new CancelOrderTask().execute(new String[] { null, null, null });
  }
  
  public static void handleRegisterResponse(String res, Handler handler)
  {
    Message localMessage = new Message();
    // When the common check handles the reply, nothing is sent here; the check is given the static
    // handler while the result below goes to the handler argument.
    if (!ApiClient.handleCommonResponse(res, localMessage, UserCenterSdk.handler))
    {
      localMessage.what = 60002;
      try
      {
        JSONObject localJSONObject = new JSONObject(res);
        String version = localJSONObject.get("data").toString();
        // If data is absent, get throws before this check, so the message stays 60002 with a null
        // obj but is still sent by the finally block.
        if (ApiClient.isSuccess(localJSONObject))
          localMessage.what = 60001;
        localMessage.obj = version;
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
      finally
      {
        handler.sendMessage(localMessage);
      }
    }
  }

  static void handleLogoutResponse(String res, Handler handler)
  {
    Message localMessage = new Message();
    if (!ApiClient.handleCommonResponse(res, localMessage, UserCenterSdk.handler))
    {
      localMessage.what = 50002;
      try
      {
        JSONObject localJSONObject = new JSONObject(res);
        String data = localJSONObject.get("data").toString();
        if (ApiClient.isSuccess(localJSONObject))
        {
          // Only a successful logout stops the heartbeat: the task is cancelled, then the timer,
          // and purge drops cancelled tasks from its queue.
          localMessage.what = 50001;
          // logged out: stop the heartbeat
          if (heartbeatTask != null)
          {
            heartbeatTask.cancel();
            heartbeatTask = null;
            Log.d("test", "Stop Heartbeat");
          }
          if (heartbeatTimer != null)
          {
            heartbeatTimer.cancel();
            heartbeatTimer.purge();
            // Nulling both makes the next login build a new Timer, since a cancelled Timer rejects
            // further scheduling.
            heartbeatTimer = null;
          }
        }
        localMessage.obj = data;
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
      finally
      {
        handler.sendMessage(localMessage);
      }
    }
  }
    
 public final void logout(Handler handler)
 {
   UserCenterSdk.handler = handler;
   new LogoutTask(this).execute(new String[0]);
 }
 
 public final void fetchInfo(String key, Handler handler)
 {
   UserCenterSdk.handler = handler;
   new StorageLatestTask(this).execute(new String[] { key });
 }
  public final void fetchRecords(String key, Handler handler)
  {
	  UserCenterSdk.handler = handler;
	  new StorageListTask(this).execute(new String[] { key });
  }  
  public final void deleteFile(String key, String version, Handler handler)
  {
    UserCenterSdk.handler = handler;
    new StorageDeleteTask(this).execute(new String[] { key, version });
  }
  public final void archiveFile(String key, String server, String content, Handler handler)
  {
    UserCenterSdk.handler = handler;
    // The server argument is passed in the slot ArchiveUploadTask reads as version.
    new ArchiveUploadTask(this).execute(new String[] { key, server, content });
  }
  public final void register(UserAccount account, Handler handler)
  {
    UserCenterSdk.handler = handler;
    // Account fields travel as a positional array in this fixed order; login sends the same order.
    new RegisterTask(this).execute(new String[] { account.getUserName(), account.getPassword(), account.getPlatform(), account.getEmail(), account.getNickname(), account.getPhone(), account.getFromId(), account.getGender(), account.getAge(), account.getAvatar() });
  }
  public final void registerApp(Handler handler, String appKey, String secretKey)
  {
    UserCenterSdk.handler = handler;
    // The keys are stored before the task runs, so tokens built afterwards in this process use
    // them; they are not written to preferences here.
    UserCenterSdk.appKey = appKey;
    UserCenterSdk.secretKey = secretKey;
    new ServerTimeTask(this).execute(new String[] { appKey, secretKey });
  }
  public final void sendRequest(OrderInfo info, int paramInt, String apiPath, JSONObject extra, Handler handler)
  {
    order = info;
    UserCenterSdk.handler = handler;
    // Clears urlTo and keeps the order, request type, path and extra data in fields before
    // OrderIdTask starts with the order and two nulls.
    urlTo = null;
    requestType = paramInt;
    this.apiPath = apiPath;
    extraData = extra;
    new OrderIdTask(this).execute(new OrderInfo[] { info, null, null });
  }
  public final void handleLoginResponse(String res, Handler aHandler)
  {
    Message localMessage = new Message();
    if (!ApiClient.handleCommonResponse(res, localMessage, handler))
    {
      localMessage.what = 70001;
      try
      {
        // The data field is itself parsed as a JSON object, so a reply whose data is not an object
        // string throws and leaves code 70001 with a null obj.
        JSONObject localJSONObject1 = new JSONObject(res);
        String data = localJSONObject1.get("data").toString();
        JSONObject localJSONObject2 = new JSONObject(data);
        if (ApiClient.isSuccess(localJSONObject1))
        {
          localMessage.what = 70000;
          String loginToken = localJSONObject2.get("login_token").toString();
          String urlTo = localJSONObject2.getString("url_to").toString();
          
          SharedPreferences  pref = appContext.getSharedPreferences("CYLEDOR_SDK", Context.MODE_PRIVATE);
          // Each value is written in its own edit with commit, which writes synchronously; only
          // the local urlTo is saved, the static field keeps its value.
          pref.edit().putString("login_token", loginToken).commit();
          pref.edit().putString("url_to", urlTo).commit();
          String userId = localJSONObject2.get("user_id").toString();
          String userName = localJSONObject2.get("user_name").toString();
          String loginTime = localJSONObject2.get("login_time").toString();
     
          // heartbeat interval in minutes; 0 disables it
          long heartbeat = ApiClient.isNumeric(heartbeatConfig) ? Math.round(Double.parseDouble(this.heartbeatConfig)) : 0L;
          // Example: a saved value of 2.4 rounds to 2, giving a period of 120000 ms; a value
          // isNumeric rejects yields 0.
          Log.d("test", "<<" + heartbeat + ">>");
          if (heartbeat != 0L)
          {
            Log.d("test", "《Start HeartBeat》");
            // Any earlier heartbeat is stopped first so repeated logins never leave two timers
            // running.
            if (heartbeatTask != null)
            {
            	heartbeatTask.cancel();
            	this.heartbeatTask = null;
            }
            if (heartbeatTimer != null)
            {
              heartbeatTimer.cancel();
              heartbeatTimer.purge();
              heartbeatTimer = null;
            }
            Log.d("test", heartbeat * 60000L + "");
            this.heartbeatTimer = new Timer();
            this.heartbeatTask = new HeartbeatTimerTask(this, userId, userName, loginTime, urlTo);
            // Delay 0 runs the first heartbeat at once, then once per period.
            if ((this.heartbeatTimer != null) && (this.heartbeatTask != null))
            	this.heartbeatTimer.schedule(this.heartbeatTask, 0L, heartbeat * 60000L);
          }
          else{
            // A zero interval stops a heartbeat left over from an earlier login.
            if (this.heartbeatTask != null)
            {
            	this.heartbeatTask.cancel();
            	this.heartbeatTask = null;
            }
            if (this.heartbeatTimer != null)
            {
            	this.heartbeatTimer.cancel();
            	this.heartbeatTimer.purge();
            	this.heartbeatTimer = null;
            }
          }
        }
        // obj is the raw data text for both the success and failure codes.
        localMessage.obj = data;
      }
      catch (JSONException localJSONException)
      {
            localJSONException.printStackTrace();
      }
      finally
      {
        aHandler.sendMessage(localMessage);
      }
    }
  }
  public final void login(UserAccount account, Handler handler)
  {
    UserCenterSdk.handler = handler;
    new LoginTask(this).execute(new String[] { account.getUserName(), account.getPassword(), account.getPlatform(), account.getEmail(), account.getNickname(), account.getPhone(), account.getFromId(), account.getGender(), account.getAge(), account.getAvatar() });
  }
  public final void uploadFile(String key, String version, String data, Handler handler)
  {
    UserCenterSdk.handler = handler;
    HashMap map = new HashMap();
    map.put("key", key);
    map.put("version", version);
    // The JSON query carries an empty data value; the actual content reaches UploadTask as its
    // second argument, alongside the savefile URL.
    map.put("data", "");
    map.put("login_token", this.loginToken);
    addDeviceInfo(map);
    Log.d("test", appKey + "-" + timeDifference);
    String url = "http://api.usercenter.example/v1/storage/savefile?token=" + ApiClient.buildToken(appKey, secretKey, timeDifference) + "&json_data=" + ApiClient.buildJsonData(map);
    ApiClient.handler = handler;
    new UploadTask().execute(new String[] { url, data });
  }  
}
