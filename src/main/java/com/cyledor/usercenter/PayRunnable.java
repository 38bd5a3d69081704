/*
 * Performs one payment call on a worker thread and reports to the caller's Handler as message 1,
 * whose obj is the service's result string or, on any exception, the exception's text.
 */
package com.cyledor.usercenter;

import android.os.Handler;
import android.os.Message;

final class PayRunnable
implements Runnable
{
    private MobileSecurePayer payer;
    private final String payData;
    private final int resultWhat;
    private final Handler resultHandler;
    
  PayRunnable(MobileSecurePayer paramMobileSecurePayer, String payData, Handler resultHandler)
  {
    this.payer = paramMobileSecurePayer;
    this.payData = payData;
    this.resultWhat = 1;
    this.resultHandler = resultHandler;
  }
  
  public final void run()
  {
    Message localMessage = null;
    try
    {
      String str;
      // wait until the pay service is bound
      synchronized (this.payer.payLock)
      {
        if (this.payer.payService == null)
          this.payer.payLock.wait();
      }
      this.payer.payService.registerCallback(this.payer.serviceCallback);
      str = this.payer.payService.Pay(payData);
      // paying is cleared as soon as Pay returns, so the payer accepts a new request even before
      // unbinding finishes.
      this.payer.paying = false;
      this.payer.payService.unregisterCallback(this.payer.serviceCallback);
      this.payer.payActivity.getApplicationContext().unbindService(this.payer.serviceConnection);
      localMessage = new Message();
      localMessage.what = this.resultWhat;
      localMessage.obj = str;
      this.resultHandler.sendMessage(localMessage);
      
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      this.payer.paying = false;
      // Each cleanup step has its own try, so a failure in one, such as a null payService after an
      // interrupted wait, does not stop the unbind or the result message.
      try
      {
        this.payer.payService.unregisterCallback(this.payer.serviceCallback);
      }
      catch (Exception ignored) {}
      try
      {
        this.payer.payActivity.getApplicationContext().unbindService(this.payer.serviceConnection);
      }
      catch (Exception ignored) {}
      localMessage = new Message();
      localMessage.what = this.resultWhat;
      localMessage.obj = localException.toString();
      this.resultHandler.sendMessage(localMessage);
    }
  }
}
