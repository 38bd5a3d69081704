/*
 * Handles messages on a Handler's thread to install a downloaded APK. Message 2 carries the file
 * path: the helper's progress dialog is closed, the file is made world-readable with chmod, and
 * the system installer is opened through a VIEW intent. Any other message code only reaches the
 * base Handler.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

final class ApkInstallHandler extends Handler
{
    private PaymentHelper helper;
    
	ApkInstallHandler(PaymentHelper paramPaymentHelper)
	{
		this.helper = paramPaymentHelper;
	}
	public final void handleMessage(Message paramMessage)
	{
	  try
	  {
	    switch (paramMessage.what)
	    {
	    case 2:
	    {
	      PaymentHelper localPaymentHelper = this.helper;
	      try
	      {
	        // The dialog is nulled after dismissing so a repeated message 2 skips it; a failure
	        // here is only logged and installation still proceeds.
	        if (localPaymentHelper.progressDialog != null)
	        {
	          localPaymentHelper.progressDialog.dismiss();
	          localPaymentHelper.progressDialog = null;
	        }
	      }
	      catch (Exception localException)
	      {
	        localException.printStackTrace();
	      }
	      String str = (String)paramMessage.obj;
	      Context localContext = this.helper.context;
	      // make the downloaded package readable for the installer
	      try
	      {
	        String[] chmodCommand = { "chmod", "644", str };
	        Process chmodProcess = Runtime.getRuntime().exec(chmodCommand);
	        try
	        {
	          // Waiting lets chmod finish before the installer reads the file.
	          chmodProcess.waitFor();
	        }
	        catch (InterruptedException localInterruptedException)
	        {
	          Thread.currentThread().interrupt();
	        }
	        finally
	        {
	          // Closing all three pipes releases the child process's streams whether or not
	          // waitFor completed.
	          chmodProcess.getOutputStream().close();
	          chmodProcess.getInputStream().close();
	          chmodProcess.getErrorStream().close();
	        }
	      }
	      catch (IOException localIOException)
	      {
	        localIOException.printStackTrace();
	      }
	      Intent localObject = new Intent(Intent.ACTION_VIEW);
	      localObject.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	      localObject.setDataAndType(Uri.parse("file://" + str), "application/vnd.android.package-archive");
	      localContext.startActivity(localObject);
	      break;
	    }
	    default:
	      break;
	    }
	    super.handleMessage(paramMessage);
	  }
	  catch (Exception localException)
	  {
	    localException.printStackTrace();
	  }
	}
}
