/*
 * A timer task that fires one heartbeat only when the app's own process is in the foreground and
 * the screen is on. It then passes uid, user name, login time and the heartbeat URL to a new
 * HeartbeatTask. Each run reads UserCenterSdk.appContext, so that must be set before the timer
 * starts. A run that finds the app in the background or the screen off sends nothing and does not
 * try again.
 */
package com.cyledor.usercenter;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;

import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

final class HeartbeatTimerTask extends TimerTask
{
    private UserCenterSdk sdk;
    private final String uid;
    private final String userName;
    private final String loginTime;
    private final String heartbeatUrl;
    
  HeartbeatTimerTask(UserCenterSdk sdk, String uid, String userName, String loginTime, String heartbeatUrl)
  {
    this.sdk = sdk;
    this.uid = uid;
    this.userName = userName;
    this.loginTime = loginTime;
    this.heartbeatUrl = heartbeatUrl;
  }

  public final void run()
  {
	// UserCenterSdk.appContext must not be null here; the getPackageName call on the next line
	// would throw.
	Context paramContext = UserCenterSdk.appContext;
	String packageName = UserCenterSdk.appContext.getPackageName();
    ActivityManager localActivityManager = (ActivityManager)paramContext.getSystemService(Context.ACTIVITY_SERVICE);
    // getRunningAppProcesses can return null. That leaves onTop false, so no heartbeat is sent.
    List localList = localActivityManager.getRunningAppProcesses();
    boolean onTop = false;
    if (localList != null){
      Iterator localIterator = localList.iterator();
      // look for this app's process running in the foreground
      while (localIterator.hasNext())
      {
        ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo = (ActivityManager.RunningAppProcessInfo)localIterator.next();
        // Only a process named exactly after the package counts. A secondary process such as
        // "<package>:remote" never matches.
        if (localRunningAppProcessInfo.processName.equals(packageName) && localRunningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
          onTop = true;
          break;
        }
      }
    }
    // Both conditions are needed: a foreground app with the screen off sends nothing.
    if (onTop && ((PowerManager)UserCenterSdk.appContext.getSystemService(Context.POWER_SERVICE)).isScreenOn())
      new HeartbeatTask().execute(new String[] { this.uid, this.userName, this.loginTime, this.heartbeatUrl });
  }
}
