/*
 * Gathers shared settings: service URLs, asset and XML file names, preference key prefixes and
 * suffixes, retry counts and timeouts. It extends the SDK's constants class, so both sets are
 * reachable through this one name. A few fields are not final and carry runtime state that any
 * code may reassign.
 */
package cn.cmgame.billing.util;

public final class AppConstants extends cn.cmgame.sdk.util.AppConstants {
    /**
     * Ends with "random=", so callers append a value to complete the query.
     */
    public static final String ACCESS_LOG_URL = "http://stats.billing.example/charging/log/accessGameLog?random=";
    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    /**
     * Paths under "CMGC/" are relative; the code reading them decides the base directory.
     */
    public static final String CH_PKGS_XML_PATH = "CMGC/ChPkgs.xml";
    public static final String CHARGE_CMGC_XML_NAME = "ChargeCMGC.xml";
    public static final String CHARGE_XML_NAME = "Charge.xml";
    public static final String CONFIG_EXTEND_XML_PATH = "CMGC/ConfigExtend.xml";
    public static final String CONFIG_URL = "http://portal.billing.example/gamecms/wap/item1/client";
    public static final String CONFIG_XML_NAME = "Config.xml";
    /**
     * Not final, so these codes can be replaced at runtime and every reader sees the change.
     */
    public static String codeTwentySeven = "27";
    public static String codeTwentyEight = "28";
    public static final String CONSUME_CODE_INFO_XML_NAME = "ConsumeCodeInfo.xml";
    public static final String CONSUMER_CODE_LIST_KEY = "consumercodelist";
    public static final int POOL_SIZE = 4;
    public static final String PKG_CHANNEL_LIST_KEY = "pkgchannellist";
    public static final String COUNTER_FLAG_PREFIX = "counter_flag_";
    public static final String DATA_FLAG_PREFIX = "cmgc_data_flag_";
    public static final String GAME_DATA_KEY = "game_data";
    public static final String GAME_HALL_APK_NAME = "GH.apk";
    public static final String FALSE_SUFFIX = "_false";
    public static final int ERROR_CODE = -3;
    public static final String EMPTY_CODE_4 = "0000";
    public static final String EMPTY_CODE_12 = "000000000000";
    public static final String FAIRY_GAME_URL = "http://portal.billing.example/gamecms/wap/game/fairy/210222244000?qufen=azzjbn";
    public static final String GAME_HALL_DATA_PATH = "CMGC/GH.data";
    public static final String GAME_HALL_NAME = "GameHall";
    public static final String GAME_HALL_PACKAGE = "cn.emagsoftware.gamehall";
    public static final int MAX_RETRIES = 3;
    /**
     * Timeouts are in milliseconds: 20000 is 20 seconds, 5000 below is 5 seconds and 30000 is 30
     * seconds.
     */
    public static final int DEFAULT_TIMEOUT_MS = 20000;
    public static final int RETRY_COUNT = 3;
    public static final String PREFIX = "cmcc_emag_";
    public static final String TRUE_SUFFIX = "_true";
    public static final String VALUE_ONE = "1";
    public static final String VALUE_TWO = "2";
    public static final String SEND_CHARGING_CODE_URL = "http://sms.billing.example/egsb/SMSCharging/sendChargingCode";
    public static final String STARTING_FLAG_PREFIX = "starting_flag_";
    public static final int SHORT_TIMEOUT_MS = 5000;
    public static final int TIMEOUT_MS = 30000;
    /** The phone's IMEI and IMSI, read at initialisation. */
    public static String imei = "";
    /**
     * Starts empty and is not final; readers see "" until initialisation assigns it.
     */
    public static String imsi = "";
    public static String emptyValue = "";
    public static String emptyValueAlt = "";
}
