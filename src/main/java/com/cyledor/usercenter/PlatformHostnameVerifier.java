package com.cyledor.usercenter;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class PlatformHostnameVerifier
implements HostnameVerifier
{
  // verifier that was the default before this one got installed
  private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

  public final boolean verify(String paramString, SSLSession paramSSLSession)
  {
    return this.defaultVerifier.verify(paramString, paramSSLSession);
  }
}
