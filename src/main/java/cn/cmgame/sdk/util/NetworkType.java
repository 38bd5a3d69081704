package cn.cmgame.sdk.util;

/** The kind of network that SdkBase.detectNetworkState found. */
public enum NetworkType {
	NONE, WIFI, CMWAP, CMNET
}
