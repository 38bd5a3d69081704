/*
 * Runs one payment at a time through a bound IAlixPay service. pay marks the payer busy, binds the
 * service when no binder is held, and hands the work to a PayRunnable thread, which waits on
 * payLock until PayServiceConnection supplies the binder.
 */
package com.cyledor.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

public final class MobileSecurePayer
{
  static String TAG = "MobileSecurePayer";
  Integer payLock = Integer.valueOf(0);
  IAlixPay payService = null;
  boolean paying = false;
  Activity payActivity = null;
  ServiceConnection serviceConnection = new PayServiceConnection(this);
  IRemoteServiceCallback serviceCallback = new PayCallback(this);
  
  public final boolean pay(String paymentInfo, Handler callback, Activity paramActivity)
  {
    boolean result = true;
    // Returns false without starting anything while an earlier payment's thread has not yet
    // cleared paying.
    if (this.paying)
      result = false;
    else
    {
      this.paying = true;
      this.payActivity = paramActivity;
      if (this.payService == null)
        this.payActivity.getApplicationContext().bindService(new Intent(IAlixPay.class.getName()).setPackage(PaymentHelper.ALIPAY_PACKAGE), this.serviceConnection, Context.BIND_AUTO_CREATE);
      new Thread(new PayRunnable(this, paymentInfo, callback)).start();
    }
    return result;
  }
}
