/*
 * Routes in-game purchase requests to registered PayCallback implementations, reports each request
 * and each confirmed order to StatFacade, and turns PayResult outcomes into BuyItemResult calls on
 * the game activity. All state is static: each setter registers a callback and also makes it
 * current, requestPay may replace the current one according to its mode, and buildPayInfo reads
 * the channel that requestPay stored. A callback must be registered before requestPay, or the
 * activity is told the purchase is unsupported.
 */
package com.cyledor;

import android.telephony.TelephonyManager;

import app.stats.PayInfo;
import app.stats.StatFacade;

import com.Callalin.DunfightENGF1.ItarosActivity;

public final class CyledorPayManager
{
  public static final String EMPTY_STRING = "";
  public static final int CHANNEL_CMCC = 1;
  public static final int CHANNEL_SMS = 2;
  public static final int CHANNEL_UNICOM = 3;
  public static final int CHANNEL_TELECOM = 4;
  public static final int CHANNEL_OTHER = 5;
  public static final int MODE_AUTO_DETECT = 10;
  public static final int MODE_DEFAULT_CALLBACK = 20;
  private static int currentChannel = 0;
  /**
   * Callback used by the next requestPay. Each setter overwrites it, so the last one registered
   * wins unless a requestPay mode replaces it.
   */
  private static PayCallback currentCallback = null;
  private static PayCallback defaultCallback = null;
  private static PayCallback mobileCallback = null;
  private static PayCallback unicomCallback = null;
  private static PayCallback telecomCallback = null;
  private static final byte ODD_XOR_KEY = 5;
  private static final byte EVEN_XOR_KEY = -70;

  /**
   * Chooses a registered callback by the prefix of the subscriber id from AppContext: three
   * prefixes map to mobileCallback, one to unicomCallback and one to telecomCallback. A null id or
   * any other prefix gives null, which requestPay treats as unsupported.
   */
  private static PayCallback selectOperatorCallback()
  {
    String _imsi = AppContext.getImsi();
    PayCallback _selected = null;

    if (_imsi != null)
      if (_imsi.startsWith("46000"))
        _selected = mobileCallback;
      else if (_imsi.startsWith("46002"))
        _selected = mobileCallback;
      else if (_imsi.startsWith("46007"))
        _selected = mobileCallback;
      else if (_imsi.startsWith("46001"))
        _selected = unicomCallback;
      else if (_imsi.startsWith("46003"))
        _selected = telecomCallback;

    return _selected;
  }

  /**
   * Also becomes current, so a requestPay with a mode other than 10 or 20 uses it until another
   * setter runs.
   */
  public static void setDefaultCallback(PayCallback paramPayCallback)
  {
    defaultCallback = paramPayCallback;
    currentCallback = paramPayCallback;
  }

  public static void setMobileCallback(PayCallback paramPayCallback)
  {
    mobileCallback = paramPayCallback;
    currentCallback = paramPayCallback;
  }

  public static void setUnicomCallback(PayCallback paramPayCallback)
  {
    unicomCallback = paramPayCallback;
    currentCallback = paramPayCallback;
  }

  private static void setTelecomCallback(PayCallback paramPayCallback)
  {
    telecomCallback = paramPayCallback;
    currentCallback = paramPayCallback;
  }

  /**
   * paramInt1 picks how the callback is found: 10 chooses by subscriber id, 20 uses the default
   * callback, and any other value keeps whichever callback is current.
   */
  public static void requestPay(String paramString, int paramInt1, int paramInt2)
  {
    switch (paramInt1)
    {
    case 10:
      currentCallback = selectOperatorCallback();
      break;
    case 20:
      currentCallback = defaultCallback;
    }

    // A null callback stops here, before anything is reported or charged.
    if (currentCallback == null)
      ((ItarosActivity)AppContext.getContext()).onPayNonsupport();
    else {
      // Must be stored before reportPayRequest, because buildPayInfo switches on currentChannel.
      currentChannel = paramInt2;
      reportPayRequest(paramString);
      currentCallback.startPay(paramString, paramInt2);
    }
  }

  private static void writeDeviceIdFile()
  {
    String _deviceId = getEncodedDeviceId();
    ((ItarosActivity)AppContext.getContext()).writeFileData("data0.dat", _deviceId);
  }

  /**
   * Uses the telephony device id, or DeviceUtils.getDeviceId when that is null. It XORs characters
   * at even indexes with 0xFFFFFFBA and those at odd indexes with 5, then returns DeviceUtils.md5
   * of the result.
   */
  public static String getEncodedDeviceId()
  {
    String _originalId = ((TelephonyManager)AppContext.getContext().getSystemService("phone")).getDeviceId();
    if (_originalId == null)
      _originalId = DeviceUtils.getDeviceId(AppContext.getContext());
    char[] _encoded = _originalId.toCharArray();
    // The char cast keeps the low 16 bits, so even-index characters also get their high byte
    // flipped. Example: "12" becomes 0xFF8B followed by '7' (0x32 ^ 0x05 = 0x37).
    for (int _i = 0; _i < _originalId.length(); _i++)
      if (_i % 2 == 0)
        _encoded[_i] = ((char)(_encoded[_i] ^ 0xFFFFFFBA));
      else
        _encoded[_i] = ((char)(_encoded[_i] ^ 0x5));
    _originalId = String.valueOf(_encoded);
    return DeviceUtils.md5(_originalId);
  }

  /**
   * Result codes sent to the activity are 0 for success, 1 for failure, 99 for cancel and 101 for
   * keep. A PayResult with no table entry reads 0, matches no case, and sends nothing.
   */
  public static void handlePayResult(PayResult paramPayResult, String paramString)
  {
    ItarosActivity _gameActivity = (ItarosActivity)AppContext.getContext();

    switch (getBuyResultOrdinals()[paramPayResult.ordinal()])
    {
    case 1:
      // Only the activation item writes data0.dat, and only while the SD card is mounted. Every
      // successful item is reported as an order.
      if (paramString.compareTo("CYLEDOR_GAMEBREAK") == 0)
      {
        if (DeviceUtils.isSdCardMounted())
          writeDeviceIdFile();
      }
      reportPayOrder(paramString);
      _gameActivity.BuyItemResult(0, "item buy success");
      break;
    case 2:
      _gameActivity.BuyItemResult(1, "item buy fail");
      break;
    case 3:
      _gameActivity.BuyItemResult(99, "item buy cancel");
      break;
    case 4:
      _gameActivity.BuyItemResult(101, "item keep pay");
    }
  }

  private static void exitGame()
  {
    if (currentCallback == null)
      ((ItarosActivity)AppContext.getContext()).ExitGame();
  }

  private static boolean hasCallback()
  {
    if (currentCallback != null);
    return (currentCallback != null) || (true);
  }

  private static void reportPayRequest(String paramString)
  {
    StatFacade.reportPrepare(buildPayInfo(paramString));
  }

  private static void reportPayOrder(String paramString)
  {
    StatFacade.reportConfirm(buildPayInfo(paramString), "");
  }

  /**
   * The channel label comes from currentChannel; the item name, price and amount come from a fixed
   * table keyed by item id. An unknown id keeps a null name with Integer.MAX_VALUE and
   * Float.MAX_VALUE. Example: CYLEDOR_BUYSERA2 gives COIN1300, 1300 and 24.0.
   */
  private static PayInfo buildPayInfo(String paramString)
  {
    int _price = 2147483647;
    String _channel = "";
    String _payItem = null;
    float _amount = Float.MAX_VALUE;
    switch (currentChannel)
    {
    case 1:
      _channel = "";
      break;
    case 2:
      _channel = "SMS";
      String str = getPayChannel();
      if (str.compareTo("") == 0)
        _channel = "";
      else if (str.compareTo("") == 0)
        _channel = "UNICOM";
      else if (str.compareTo("") == 0)
        _channel = "CHINANET";
      break;
    case 3:
      _channel = "";
      break;
    case 4:
      _channel = "";
      break;
    case 5:
      _channel = "";
    }

    if (paramString.compareTo("CYLEDOR_GAMEBREAK") == 0)
    {
      _payItem = "ACTIVATE";
      _price = 0;
      _amount = 4.0F;
    }
    else if (paramString.compareTo("CYLEDOR_REBORN") == 0)
    {
      _payItem = "REVIVAL2";
      _price = 2;
      _amount = 4.0F;
    }
    else if (paramString.compareTo("CYLEDOR_BUYSERA1") == 0)
    {
      _payItem = "COIN300";
      _price = 300;
      _amount = 6.0F;
    }
    else if (paramString.compareTo("CYLEDOR_BUYSERA2") == 0)
    {
      _payItem = "COIN1300";
      _price = 1300;
      _amount = 24.0F;
    }
    else if (paramString.compareTo("CYLEDOR_BUYSERA3") == 0)
    {
      _payItem = "COIN3300";
      _price = 3300;
      _amount = 60.0F;
    }
    else if (paramString.compareTo("CYLEDOR_BUYSERA4") == 0)
    {
      _payItem = "COIN10300";
      _price = 10300;
      _amount = 180.0F;
    }
    else if (paramString.compareTo("CYLEDOR_BUYSERA5") == 0)
    {
      _payItem = "COIN18000";
      _price = 18000;
      _amount = 300.0F;
    }
    else if (paramString.compareTo("CYLEDOR_BUYSERA6") == 0)
    {
      _payItem = "COIN100";
      _price = 100;
      _amount = 2.0F;
    }
    else if (paramString.compareTo("CYLEDOR_BUYSERA7") == 0)
    {
      _payItem = "COIN300";
      _price = 300;
      _amount = 6.0F;
    }
    else if (paramString.compareTo("CYLEDOR_BUYSERA8") == 0)
    {
      _payItem = "COIN550";
      _price = 550;
      _amount = 10.0F;
    }

    return new PayInfo(_channel, _payItem, _amount, _price);
  }

  private static String getPayChannel()
  {
    String str = null;
    String _imsi = AppContext.getImsi();
    if (_imsi == null)
      str = "";
    else if (_imsi.startsWith("46000"))
      str = "";
    else if (_imsi.startsWith("46002"))
      str = "";
    else if (_imsi.startsWith("46007"))
      str = "";
    else if (_imsi.startsWith("46001"))
      str = "";
    else if (_imsi.startsWith("46003"))
      str = "";

    return str;
  }

  /**
   * Builds the table lazily and caches it in buyResultOrdinals. Each slot is set inside its own
   * NoSuchFieldError catch, so a constant missing at run time leaves only that slot at 0.
   */
  private static int[] getBuyResultOrdinals()
  {
    int[] arrayOfInt = buyResultOrdinals;
    if (arrayOfInt != null)
      return arrayOfInt;

    arrayOfInt = new int[PayResult.values().length];

    try
    {
      arrayOfInt[PayResult.RQF_PAY_CANCLE.ordinal()] = 3;
    }
    catch (NoSuchFieldError localNoSuchFieldError1)
    {
    }
    try
    {
      arrayOfInt[PayResult.RQF_PAY_FAILED.ordinal()] = 2;
    }
    catch (NoSuchFieldError localNoSuchFieldError2)
    {
    }
    try
    {
      arrayOfInt[PayResult.RQF_PAY_KEEP.ordinal()] = 4;
    }
    catch (NoSuchFieldError localNoSuchFieldError3)
    {
    }

    try
    {
      arrayOfInt[PayResult.RQF_PAY_SUCCEED.ordinal()] = 1;
    }
    catch (NoSuchFieldError localNoSuchFieldError4)
    {
    }

    buyResultOrdinals = arrayOfInt;
    return arrayOfInt; }

  private static int[] buyResultOrdinals = null;
}
