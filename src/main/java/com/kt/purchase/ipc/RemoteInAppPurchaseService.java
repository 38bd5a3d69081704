/*
 * Binder interface for two remote purchase queries, each taking three strings and returning a Map;
 * the stub serves it and the proxy calls it.
 */
package com.kt.purchase.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public abstract interface RemoteInAppPurchaseService
  extends IInterface
{
  public abstract Map queryPurchases(String paramString1, String paramString2, String paramString3)
    throws RemoteException;

  public abstract Map getPurchaseHistory(String paramString1, String paramString2, String paramString3)
    throws RemoteException;
}
