/*
 * Client-side proxy for BillSocketInterface. Each method obtains two parcels and writes the
 * interface token and its arguments. It then runs a synchronous transact with a code from
 * BillSocketStub, reads the exception marker and the result, and recycles both parcels in finally.
 * The write order in each method must match the reads in BillSocketStub.onTransact for the same
 * code. Booleans travel as ints, where nonzero means true. Receive buffers travel only as a
 * length, and the filled contents are copied back from the reply.
 */
package com.bellebex.socket;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class BillSocketProxy implements BillSocketInterface {
    private IBinder mRemote;

    BillSocketProxy(IBinder remote) {
		mRemote = remote;
	}

	private final static String getDescriptor() {
		return "com.lguplus.common.bill.IBillSocket";
	}

	/**
	 * bFlush is an out-parameter: only its length is sent, and the server's filled copy is read
	 * back into it after the result int.
	 */
	@Override
	public final int receiveBytes(byte[] bFlush) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken("com.lguplus.common.bill.IBillSocket");
			// -1 tells the stub to pass null instead of allocating a buffer; a 512-byte array
			// sends 512, and the stub allocates new byte[512].
			if (bFlush == null) {
				_data.writeInt(-1);
			} else {
				_data.writeInt(bFlush.length);
			}
			mRemote.transact(BillSocketStub.TRANSACTION_receiveBytes, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
			// readByteArray copies into the existing array rather than creating one, so the
			// reply's array must have bFlush's length.
			_reply.readByteArray(bFlush);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Uses the same out-parameter scheme as receiveBytes, with offset and length sent after the
	 * buffer size and passed unchanged for the server to apply.
	 */
	@Override
	public final int receiveBytesRange(byte[] bFlush, int nOffset, int nLen)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken("com.lguplus.common.bill.IBillSocket");
			if (bFlush == null) {
				_data.writeInt(-1);
			} else {
				_data.writeInt(bFlush.length);
			}
			_data.writeInt(nOffset);
			_data.writeInt(nLen);
			mRemote.transact(BillSocketStub.TRANSACTION_receiveBytesRange, _data, _reply,
					0);
			_reply.readException();
			_result = _reply.readInt();
			_reply.readByteArray(bFlush);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * There is no result, but the reply is still read so that an exception thrown on the server
	 * surfaces here.
	 */
	@Override
	public final void disconnect() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.lguplus.common.bill.IBillSocket");
			mRemote.transact(BillSocketStub.TRANSACTION_disconnect, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

    /**
     * Sends url, uid and the launcher type in that order, which is the order the stub reads them
     * back.
     */
    @Override
    public final boolean login(String url, String uid, int laucherType)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken("com.lguplus.common.bill.IBillSocket");
            _data.writeString(url);
            _data.writeString(uid);
            _data.writeInt(laucherType);
            mRemote.transact(BillSocketStub.TRANSACTION_login, _data, _reply, 0);
            _reply.readException();
            // The stub writes 1 or 0, so any nonzero value becomes true.
            _result = (0 != _reply.readInt());
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Returns the remote IBinder this proxy wraps, not the proxy itself.
     */
    @Override
	public final IBinder asBinder() {
		return mRemote;
	}

	/**
	 * The server's string is read back as-is and can be null, since writeString accepts null.
	 */
	@Override
	public final String getSessionId() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		String _result;
		try {
			_data.writeInterfaceToken("com.lguplus.common.bill.IBillSocket");
			mRemote.transact(BillSocketStub.TRANSACTION_getSessionId, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Unlike the receive methods, the full array content is written, so the server works on its
	 * own copy. A null array arrives as null through createByteArray.
	 */
	@Override
	public final boolean sendBytes(byte[] aData) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken("com.lguplus.common.bill.IBillSocket");
			_data.writeByteArray(aData);
			mRemote.transact(BillSocketStub.TRANSACTION_sendBytes, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * The whole array is sent, not just the range, and offset and length follow it for the server
	 * to apply.
	 */
	@Override
	public final boolean sendBytesRange(byte[] bytesData, int nOffset, int nLen)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken("com.lguplus.common.bill.IBillSocket");
			_data.writeByteArray(bytesData);
			_data.writeInt(nOffset);
			_data.writeInt(nLen);
			mRemote.transact(BillSocketStub.TRANSACTION_sendBytesRange, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

}
