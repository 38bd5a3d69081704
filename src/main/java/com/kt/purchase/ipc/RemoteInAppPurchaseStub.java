/*
 * Server side of the binder interface. Subclasses supply queryPurchases and getPurchaseHistory,
 * and onTransact unpacks each incoming parcel, calls the matching method and writes a no-exception
 * marker followed by the map. The constructor registers this object as the local implementation,
 * so asInterface can return it directly inside one process.
 */
package com.kt.purchase.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public abstract class RemoteInAppPurchaseStub extends Binder
  implements RemoteInAppPurchaseService
{
  private static final String DESCRIPTOR = "com.kt.olleh.manager.purchase.IRemoteInAppPurchaseService";
  static final int TRANSACTION_queryPurchases = 1;
  static final int TRANSACTION_getPurchaseHistory = 2;

  public RemoteInAppPurchaseStub()
  {
    attachInterface(this, "com.kt.olleh.manager.purchase.IRemoteInAppPurchaseService");
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default:
      return super.onTransact(code, data, reply, flags);
    // interface descriptor query
    case 1598968902:
      reply.writeString("com.kt.olleh.manager.purchase.IRemoteInAppPurchaseService");
      return true;
    case 1:
      // Rejects a parcel whose interface token differs before any argument is read; the strings
      // are read in the order the proxy wrote them.
      data.enforceInterface("com.kt.olleh.manager.purchase.IRemoteInAppPurchaseService");
      Map _result = queryPurchases(data.readString(), data.readString(), data.readString());
      reply.writeNoException();
      reply.writeMap(_result);
      return true;
    // Code 2 leaves the switch and is handled by the getPurchaseHistory block below it.
    case 2:
    }
    data.enforceInterface("com.kt.olleh.manager.purchase.IRemoteInAppPurchaseService");
    Map _result = getPurchaseHistory(data.readString(), data.readString(), data.readString());
    reply.writeNoException();
    reply.writeMap(_result);
    return true;
  }

  /**
   * Returns the local object when the binder lives in this process and otherwise wraps it in a
   * proxy; a null binder gives null.
   */
  private static RemoteInAppPurchaseService asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface obj = binder.queryLocalInterface("com.kt.olleh.manager.purchase.IRemoteInAppPurchaseService");
    if ((obj != null) && ((obj instanceof RemoteInAppPurchaseService)))
      return (RemoteInAppPurchaseService)obj;
    return new RemoteInAppPurchaseProxy(binder);
  }
}
