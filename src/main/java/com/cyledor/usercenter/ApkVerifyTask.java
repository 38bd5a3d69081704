/*
 * Checks in the background that the file at the given path parses as an Android package; if it
 * does, message 2 with the path as obj goes to the helper's handler, in the form
 * ApkInstallHandler's case 2 reads, otherwise the progress dialog is just dismissed.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;

final class ApkVerifyTask
implements Runnable
{
    private PaymentHelper helper;
    private final String apkPath;
    
  ApkVerifyTask(PaymentHelper paramPaymentHelper, String paramString)
  {
    this.helper = paramPaymentHelper;
    this.apkPath = paramString;
  }
  
  public final void run()
  {
    Context context = this.helper.context;
    if (context.getPackageManager().getPackageArchiveInfo(this.apkPath, PackageManager.GET_META_DATA) == null) {
      this.helper.progressDialog.dismiss();
      return;
    }
    Message localMessage = new Message();
    localMessage.what = 2;
    localMessage.obj = this.apkPath;
    this.helper.handler.sendMessage(localMessage);
  }
}
