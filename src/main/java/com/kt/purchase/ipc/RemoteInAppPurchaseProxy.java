/*
 * Client side of the binder interface. Each method writes the interface token and its three
 * strings into a parcel, sends them with a fixed transaction code, rethrows any remote exception
 * and reads the reply as a map. Codes 1 and 2 and the argument order must match what
 * RemoteInAppPurchaseStub.onTransact reads.
 */
package com.kt.purchase.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

final class RemoteInAppPurchaseProxy
  implements RemoteInAppPurchaseService
{
  private IBinder remote;

  RemoteInAppPurchaseProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public Map queryPurchases(String paramString1, String paramString2, String paramString3)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    Map _result;
    try
    {
      _data.writeInterfaceToken("com.kt.olleh.manager.purchase.IRemoteInAppPurchaseService");
      _data.writeString(paramString1);
      _data.writeString(paramString2);
      _data.writeString(paramString3);
      // Flag 0 makes this a blocking two-way call, so the reply is filled once transact returns.
      this.remote.transact(1, _data, _reply, 0);
      _reply.readException();
      _result = _reply.readHashMap(getClass().getClassLoader());
    }
    finally
    {
      // Both parcels go back to the pool even when transact or readException throws; _result is
      // returned only after a normal exit.
      _reply.recycle();
      _data.recycle();
    }
    return _result;
  }

  @Override
  public Map getPurchaseHistory(String paramString1, String paramString2, String paramString3)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    Map _result;
    try
    {
      _data.writeInterfaceToken("com.kt.olleh.manager.purchase.IRemoteInAppPurchaseService");
      _data.writeString(paramString1);
      _data.writeString(paramString2);
      _data.writeString(paramString3);
      this.remote.transact(2, _data, _reply, 0);
      _reply.readException();
      _result = _reply.readHashMap(getClass().getClassLoader());
    }
    finally
    {
      _reply.recycle();
      _data.recycle();
    }
    return _result;
  }

  private static String getInterfaceDescriptor()
  {
    return "com.kt.olleh.manager.purchase.IRemoteInAppPurchaseService";
  }
}
