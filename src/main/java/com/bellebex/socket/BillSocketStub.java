/*
 * Server-side base for BillSocketInterface. onTransact switches on the transaction code, checks
 * the interface token, and reads arguments in the order BillSocketProxy wrote them. It then calls
 * the abstract method a subclass implements and writes the no-exception marker and any result.
 * Receive calls allocate a fresh buffer of the requested size, let the implementation fill it, and
 * send the whole buffer back.
 */
package com.bellebex.socket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BillSocketStub extends Binder implements BillSocketInterface {
    private static final String DESCRIPTOR = "com.lguplus.common.bill.IBillSocket";

    /**
     * The codes are offsets 0 to 6 from FIRST_CALL_TRANSACTION, and the proxy uses these same
     * constants. A new method therefore needs an unused offset here and a matching case below.
     */
    static final int TRANSACTION_login = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_disconnect = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_receiveBytes = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_receiveBytesRange = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_sendBytes = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_sendBytesRange = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_getSessionId = (IBinder.FIRST_CALL_TRANSACTION + 6);

	/**
	 * Construct the stub and attach it to the interface.
	 */
	public BillSocketStub() {
		// Registers this object under the descriptor so queryLocalInterface finds it in-process.
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Cast an IBinder object into a BillSocketInterface,
	 * generating a proxy if needed.
	 */
	private static BillSocketInterface asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		// A same-process caller gets this stub directly, which avoids parcelling altogether.
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof BillSocketInterface))) {
			return ((BillSocketInterface) iin);
		}
		return new BillSocketProxy(obj);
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
		case TRANSACTION_receiveBytes: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			byte[] _arg;
			// A negative size means the caller passed null, so receiveBytes gets null. Otherwise a
			// zeroed buffer of that size is created, e.g. 512 yields new byte[512].
			if (_arg0 < 0) {
				_arg = null;
			} else {
				_arg = new byte[_arg0];
			}
			int _result = this.receiveBytes(_arg);
			reply.writeNoException();
			reply.writeInt(_result);
			// The buffer goes after the result int, matching the proxy's readInt followed by
			// readByteArray.
			reply.writeByteArray(_arg);
			return true;
		}
		case TRANSACTION_disconnect: {
			data.enforceInterface(DESCRIPTOR);
			this.disconnect();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_receiveBytesRange: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			byte[] _arg;
			if (_arg0 < 0) {
				_arg = null;
			} else {
				_arg = new byte[_arg0];
			}
			// Offset and length are read after the size, which is the order the proxy wrote them.
			int _arg1 = data.readInt();
			int _arg2 = data.readInt();
			int _result = this.receiveBytesRange(_arg, _arg1, _arg2);
			reply.writeNoException();
			reply.writeInt(_result);
			reply.writeByteArray(_arg);
			return true;
		}
            case TRANSACTION_login: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                int _arg2;
                _arg2 = data.readInt();
                boolean _result = this.login(_arg0, _arg1, _arg2);
                reply.writeNoException();
                // Booleans are sent as 1 or 0 because the proxy reads an int.
                reply.writeInt((_result ? 1 : 0));
                return true;
            }
		case TRANSACTION_sendBytes: {
			data.enforceInterface(DESCRIPTOR);
			// createByteArray allocates a new array from the parcel, or returns null when a null
			// array was sent.
			byte[] _arg0 = data.createByteArray();
			boolean _result = this.sendBytes(_arg0);
			reply.writeNoException();
			reply.writeInt((_result ? 1 : 0));
			return true;
		}
		case TRANSACTION_sendBytesRange: {
			data.enforceInterface(DESCRIPTOR);
			byte[] _arg0 = data.createByteArray();
			int _arg1 = data.readInt();
			int _arg2 = data.readInt();
			boolean _result = this.sendBytesRange(_arg0, _arg1, _arg2);
			reply.writeNoException();
			reply.writeInt((_result ? 1 : 0));
			return true;
		}
		case TRANSACTION_getSessionId: {
			data.enforceInterface(DESCRIPTOR);
			String _result = this.getSessionId();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}}
		// Codes not matched above go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
