/* Stand-in for Alipay's service callback interface (AIDL com.alipay.android.app.IRemoteServiceCallback). */
package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {
    void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException;

    boolean isHideLoadingScreen() throws RemoteException;

    void payEnd(boolean ok, String result) throws RemoteException;

    /**
     * Unlike AIDL-generated stubs, there is no onTransact, so calls from other processes never
     * arrive.
     */
    abstract class Stub extends Binder implements IRemoteServiceCallback {
        private static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
