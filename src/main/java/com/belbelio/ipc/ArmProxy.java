/*
 * Client-side proxy that turns measure into a synchronous Binder transaction on the wrapped
 * IBinder. It writes the interface token and the package name, and reads back an int.
 */
package com.belbelio.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ArmProxy implements ArmInterface {
	private IBinder mRemote;

	ArmProxy(IBinder remote) {
		mRemote = remote;
	}

	private final static String getDescriptor() {
		return "com.lgt.arm.ArmInterface";
	}

	
	
	@Override
	public final int measure(String packageName) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int r =0;
		try {
			_data.writeInterfaceToken("com.lgt.arm.ArmInterface");
			_data.writeString(packageName);
			// Flags 0 make the call block until the stub's onTransact has filled the reply.
			// readException rethrows any exception the remote side wrote, before the int is read.
			mRemote.transact(ArmStub.TRANSACTION_measure, _data, _reply, 0);
			_reply.readException();
			r = _reply.readInt();
		} finally {
			// Both parcels go back to the pool in finally, even when transact or readException
			// throws.
			_reply.recycle();
			_data.recycle();
		}
		return r;
	}
	
	
	


	@Override
	public final IBinder asBinder() {
		return mRemote;
	}
}
