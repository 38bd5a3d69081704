/*
 * Redeems an exchange code against a remote HTTP service and reports the outcome through an
 * ExchangeCallback. redeem stores the code, the callback and the device id as user id, then calls
 * requestVerification with a series of status values. Each of those calls signs its fields with
 * hashString, sends a GET and parses the reply into resultCode, statusMessage and extraInfo. These
 * fields are shared, so each request overwrites what the previous one set. Network and parse
 * failures come back as the string fail and are logged, not thrown.
 */
package com.cyledor;

import android.app.Activity;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Random;
import java.util.zip.CRC32;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class ExchangeCodeRedeemer
{
  public static final String EMPTY_RESULT = "";
  public static final String FAIL_RESULT = "fail";
  public static final String CODE_USED_RESULT = "code used";
  private String userId;
  private String exchangeCode;
  private String lastResponse;
  private ExchangeCallback callback;
  private String resultCode;
  private String statusMessage;
  private String extraInfo;

  public ExchangeCodeRedeemer()
  {
    this.userId = null;
    this.exchangeCode = null;
    this.lastResponse = null;
    this.callback = null;
    this.resultCode = null;
    this.statusMessage = null;
    this.extraInfo = null;
  }

  /**
   * Takes six digits at indexes 0–1, 34–35 and 44–45 and compares the whole string with
   * buildSignature of that number. It returns 0 on a match and -1 for input shorter than 46
   * characters; non-digits there make Long.parseLong throw.
   */
  private static int validateCodeFormat(String paramString)
  {
    if (paramString.length() < 46)
      return -1;

    // the seed digits are spread over three fixed positions of the code
    String _seedDigits = paramString.substring(0, 2) + paramString.substring(34, 36) + paramString.substring(44, 46);

    long _checksum = Long.parseLong(_seedDigits);

    String _signature = buildSignature(_checksum);
    return paramString.compareTo(_signature);
  }

  /**
   * Takes the text after the first colon of each of the first three comma-separated fields and
   * drops one character from each end. Example: "code":"0","msg":"ok" gives resultCode 0 and
   * statusMessage ok. A field without a colon throws to the caller.
   */
  private String parseVerifyResponse(String paramString)
  {
    String[] _responseFieldArray = paramString.split(",");

    if (_responseFieldArray.length < 2)
      return "fail";

    String[] _codePart = _responseFieldArray[0].split(":");

    String[] _messagePart = _responseFieldArray[1].split(":");

    this.resultCode = _codePart[1].substring(1, _codePart[1].length() - 1);

    this.statusMessage = _messagePart[1].substring(1, _messagePart[1].length() - 1);

    if (_responseFieldArray.length > 2)
    {
      String[] _extraSegments = _responseFieldArray[2].split(":");

      this.extraInfo = _extraSegments[1].substring(1, _extraSegments[1].length() - 1);
    }

    return this.resultCode;
  }

  /**
   * Sends one signed request with paramString as its status and returns the server's result code,
   * or fail. The timestamp is the first ten digits of the millisecond clock, which is whole
   * seconds while that value has 13 digits.
   */
  private String requestVerification(String paramString)
  {
    String _timestamp = String.valueOf(System.currentTimeMillis());
    if (_timestamp.length() > 10)
      _timestamp = _timestamp.substring(0, 10);

    // Example: code C, timestamp T, user U and status S give C,TU,S, with no separator between
    // timestamp and user id.
    String _rawSignInput = "" + this.exchangeCode + "," + _timestamp + "" + this.userId + "," + paramString;

    long _numSign = hashString(_rawSignInput);

    String _urlKey = "exchangecode/codeVerifi/code=" + this.exchangeCode + "&timestamp=" + _timestamp + "&canal=" + "000023" + "&appid=" + "YOUR_APP_ID" + "&uid=" + this.userId + "&status=" + paramString + "&sign=" + _numSign;

    String _encodedUrl = "http://redeem.example/?" + _urlKey;
    HttpGet _httpGet = new HttpGet(_encodedUrl);
    String _responseBody = null;
    HttpClient _client = new DefaultHttpClient();
    HttpResponse _httpResponse = null;
    try
    {
      _httpResponse = _client.execute(_httpGet);
      _responseBody = EntityUtils.toString(_httpResponse.getEntity());
    } catch (ClientProtocolException _protocolException) {
      // Each transport failure sets lastResponse to an empty string, so redeem then reports an
      // empty message rather than a translated status.
      this.lastResponse = "";
      _protocolException.printStackTrace();
      return "fail";
    }
    catch (ParseException _parseException) {
      this.lastResponse = "";
      _parseException.printStackTrace();
      return "fail";
    }
    catch (ConnectTimeoutException _connTimeout) {
      this.lastResponse = "";
      _connTimeout.printStackTrace();
      return "fail";
    }
    catch (HttpHostConnectException _connException) {
      this.lastResponse = "";
      _connException.printStackTrace();
      return "fail";
    } catch (IOException _ioException) {
      this.lastResponse = "";
      _ioException.printStackTrace();
      return "fail";
    }

    // Parses the reply the same way as parseVerifyResponse, but inside a catch. A null or
    // malformed body therefore yields fail instead of throwing, and a body with fewer than two
    // fields also yields fail.
    String _result = "fail";
    try
    {
      String[] _parts = _responseBody.split(",");

      if (_parts.length >= 2)
      {
        String[] _codeParts = _parts[0].split(":");

        String[] _statusParts = _parts[1].split(":");

        this.resultCode = _codeParts[1].substring(1, _codeParts[1].length() - 1);

        this.statusMessage = _statusParts[1].substring(1, _statusParts[1].length() - 1);

        if (_parts.length > 2)
        {
          String[] _infoParts = _parts[2].split(":");

          this.extraInfo = _infoParts[1].substring(1, _infoParts[1].length() - 1);
        }

        _result = this.resultCode;
      }
    }
    catch (Exception _ex)
    {
      _result = "fail";
      _ex.printStackTrace();
    }

    return _result;
  }

  /**
   * Blocks on up to three network requests and then calls the callback on the calling thread;
   * paramExchangeCallback must be non-null. An empty result from the unused request leads straight
   * to a used request and onSuccess. Any other result triggers a locked request, and only an empty
   * result from that leads to used and onSuccess. Otherwise onFailure is called and the first
   * request's result is returned.
   */
  public final String redeem(Activity paramActivity, String paramString, ExchangeCallback paramExchangeCallback)
  {
    this.callback = paramExchangeCallback;

    this.exchangeCode = paramString;

    this.userId = DeviceUtils.getDeviceId(paramActivity);

    String _validateResult = requestVerification("unused");

    if (_validateResult.compareTo("") != 0)
    {
      String _lockResult = requestVerification("locked");

      if (_lockResult.compareTo("") == 0)
      {
        requestVerification("used");

        this.callback.onSuccess();
        return "";
      }
      else
      {
        // Only transport errors set lastResponse, and it is never reset, so on a reused instance
        // an earlier error's empty string is passed instead of the translated status.
        if (this.lastResponse == null)
          this.lastResponse = this.statusMessage == null ? "" : describeStatus();

        this.callback.onFailure(this.lastResponse);

        return _validateResult;
      }
    }

    requestVerification("used");

    this.callback.onSuccess();

    return "";
  }

  private String getStatusMessage()
  {
    return this.statusMessage;
  }

  private String buildVerifyUrl(String paramString)
  {
    String _timestamp = String.valueOf(System.currentTimeMillis());
    if (_timestamp.length() > 10)
      _timestamp = _timestamp.substring(0, 10);

    String _rawSignInput = "" + this.exchangeCode + "," + _timestamp + "" + this.userId + "," + paramString;

    long _numSign = hashString(_rawSignInput);

    String _urlKey = "exchangecode/codeVerifi/code=" + this.exchangeCode + "&timestamp=" + _timestamp + "&canal=" + "000023" + "&appid=" + "YOUR_APP_ID" + "&uid=" + this.userId + "&status=" + paramString + "&sign=" + _numSign;

    String _url = "http://redeem.example/?" + _urlKey;
    return _url;
  }

  /**
   * Translates a known server status message into user-facing text; an unknown message gives an
   * empty string. statusMessage must be non-null, which redeem checks before calling.
   */
  private String describeStatus()
  {
    String _message = "";
    if (this.statusMessage.compareTo("sign error") == 0)
      _message = "激活请求校验失败";
    else if (this.statusMessage.compareTo("status error") == 0)
      _message = "状态信息不正确";
    else if (this.statusMessage.compareTo("hardware have exchange code") == 0)
      _message = "硬件已经兑换过一次，不能再兑换了";
    else if (this.statusMessage.compareTo("code lenth error") == 0)
      _message = "激活码不是8位数";
    else if (this.statusMessage.compareTo("no code exist or out of date") == 0)
      _message = "激活码不存在或已过期";
    else if (this.statusMessage.compareTo("code used or locked") == 0)
      _message = "激活码已经使用过";
    else if (this.statusMessage.compareTo("no code exist or no code locked or code have used") == 0)
      _message = "激活码不存在或已经使用";
    else if (this.statusMessage.compareTo("no lock code exist") == 0)
      _message = "无对应的锁定的激活码";
    return _message;
  }

  /**
   * Sums the base-paramLong2 digits of paramLong1 and reduces the sum modulo paramLong2; zero
   * counts as 1 and a negative value gives 0. Example: 789 in base 10 gives 24, so it returns 4.
   */
  private static long sumDigitsMod(long paramLong1, long paramLong2)
  {
    long _sum = 0L;
    for (long _num = paramLong1 == 0L ? 1L : paramLong1; _num > 0L; _num /= paramLong2)
      _sum += _num % paramLong2;
    return _sum % paramLong2;
  }

  /**
   * Returns 1 for null or empty input. Each step shifts the running value left by 6 and keeps its
   * low 28 bits, then adds the character plus the character shifted left by 14. Any set bits 21–27
   * are XORed down into bits 0–6. Example: "A" (65) gives 65 + 1064960 = 1065025, which has bits
   * 21–27 clear.
   */
  private static long hashString(String paramString)
  {
    long _result = 0L;
    if ((paramString == null) || (paramString.length() == 0))
    {
      _result = 1L;
    }
    else
    {
      // walks the string backwards, folding the high bits back into the low ones
      for (int _i = paramString.length() - 1; _i >= 0; _i--)
      {
        long _ch = paramString.charAt(_i);
        _result = (_result << 6 & 0xFFFFFFF) + _ch + (_ch << 14);
        long _overflow = _result & 0xFE00000;
        if (_overflow != 0L)
          _result ^= _overflow >> 21;
      }
    }
    return _result;
  }

  private static String getUnixTimeSeconds()
  {
    String _timestamp = String.valueOf(System.currentTimeMillis());
    if (_timestamp.length() > 10)
      _timestamp = _timestamp.substring(0, 10);
    return _timestamp;
  }

  /**
   * Builds a signature in three steps. First, t1 (the base-1000000 digit sum) seeds a Random, and
   * t2 (the decimal digit sum mod 10) sets how many values are drawn; the absolute value of the
   * last draw is kept, or 0 when t2 is 0. Example: seed 123456 gives t1 123456 and t2 1. Second,
   * the seed and that value are concatenated and digested, and the digest is hex-padded to 32
   * characters. Third, slices of formatted t1 are interleaved with the digest and the seed's
   * 8-character CRC32 hex, and the whole is uppercased; a digest failure returns an empty string.
   */
  private static String buildSignature(long paramLong)
  {
    String _result = "";

    long _t1 = sumDigitsMod(Math.abs(paramLong), 1000000L);

    Random _randomGen = new Random(_t1);

    long _t2 = sumDigitsMod(Math.abs(paramLong), 10L);
    int _generated = 0;
    for (long _i = 0L; _i < _t2; _i += 1L) {
      int _value = _randomGen.nextInt();

      _generated = Math.abs(_value);
    }

    String _interimStr = "" + Long.toString(paramLong) + Long.toString(_generated);

    byte[] _digestBytes = null;
    try
    {
      MessageDigest _digest = MessageDigest.getInstance("");

      _digest.reset();
      _digest.update(_interimStr.getBytes());
      _digestBytes = _digest.digest();
    }
    catch (Exception _ex) {
      return _result;
    }

    // BigInteger drops leading zero bytes, so the loop pads the hex back to at least 32
    // characters.
    String _digestStr = new BigInteger(1, _digestBytes).toString(16);
    while (_digestStr.length() < 32)
      _digestStr = "0" + _digestStr;

    String _paramStr = Long.toString(paramLong);

    CRC32 _crc = new CRC32();
    _crc.update(_paramStr.getBytes());
    String _crcStr = Long.toHexString(_crc.getValue());
    while (_crcStr.length() < 8)
      _crcStr = "0" + _crcStr;

    String _formattedT1 = String.format("", new Object[] { Long.valueOf(_t1) });

    _result = _formattedT1.substring(0, 2) + _digestStr + _formattedT1.substring(2, 4) + _crcStr + _formattedT1.substring(4, 6);

    return _result.toUpperCase();
  }
}
