/*
 * Binder interface for a byte-stream session: log in, send and receive bytes as whole arrays or
 * ranges, read a session id, and disconnect. Each method declares RemoteException because the call
 * may cross processes.
 */
package com.bellebex.socket;

import android.os.IInterface;
import android.os.RemoteException;

public interface BillSocketInterface extends IInterface {
    boolean sendBytes(byte[] aData) throws RemoteException;

    String getSessionId() throws RemoteException;

    int receiveBytes(byte[] bFlush) throws RemoteException;

    int receiveBytesRange(byte[] bFlush, int nOffset, int nLen)
            throws RemoteException;

    void disconnect() throws RemoteException;

    boolean sendBytesRange(byte[] bytesData, int nOffset, int nLen)
            throws RemoteException;

    boolean login(String url, String uid, int laucherType)
            throws RemoteException;

}
