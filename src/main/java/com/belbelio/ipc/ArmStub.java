/*
 * Server-side base for the measure interface. onTransact unpacks an incoming parcel, calls the
 * subclass's measure and writes the result back in the order ArmProxy reads it. The descriptor
 * here must equal the token ArmProxy writes, or enforceInterface rejects the call.
 */
package com.belbelio.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ArmStub  extends Binder implements
		ArmInterface{
	private static final String DESCRIPTOR = "com.lgt.arm.ArmInterface";

	/** Construct the stub and attach it to the interface. */
	public ArmStub() {
		// attachInterface makes queryLocalInterface return this object to same-process callers, so
		// asInterface can skip the proxy.
		this.attachInterface(this, DESCRIPTOR);
		
	}

	/**
	 * Cast an IBinder object into an ArmInterface,
	 * generating a proxy if needed.
	 */
	private static ArmInterface asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof ArmInterface))) {
			return ((ArmInterface) iin);
		}
		// No local object is registered under this descriptor, so calls must cross the Binder
		// through a proxy.
		return new ArmProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// Answers the framework's request for the interface descriptor.
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		

		case TRANSACTION_measure: {
			// The reply layout must be the no-exception marker followed by the int, matching
			// readException and then readInt in ArmProxy.
			data.enforceInterface(DESCRIPTOR);
			String arg0 = data.readString();
			int xx = this.measure(arg0);
			reply.writeNoException();
			reply.writeInt(xx);
			return true;
		}
		
		
		}
		// Codes not handled above fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * This is the only code, and ArmProxy sends this same constant, so both sides stay in step.
	 */
	static final int TRANSACTION_measure = (IBinder.FIRST_CALL_TRANSACTION + 0);

	

	

	
}
