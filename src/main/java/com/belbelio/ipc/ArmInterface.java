/*
 * Declares a Binder interface with one call that takes a package name and returns an int.
 */
package com.belbelio.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 主要服务接口定义
 * */
public interface ArmInterface extends IInterface {
	
	public int measure(String packageName) throws RemoteException;
	
	
}
