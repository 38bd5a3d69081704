/*
 * Integer codes placed in Message.what to report outcomes to handlers, such as DOWNLOAD_SUCCESS
 * from DownloadTask and PAY_UNAVAILABLE from PaymentSdk.
 */
package com.cyledor.usercenter;

public final class ResultCodes {

    /**
     * Codes are grouped by their leading digit: 2 for these login codes, 3 for storage and file
     * transfers, 4 for order records, 5 for logout, 6 for register, 7 for login results, 8 for
     * network and init, and 9 for payment.
     */
    public static final int LOGIN_CODE = 20000;
    public static final int LOGIN_CODE_ALT = 20001;
    public static final int LOGIN_CODE_EXTRA = 20002;
    public static final int STORAGE_DELETE_SUCCESS = 30006;
    public static final int STORAGE_DELETE_FAILED = 30007;
    public static final int STORAGE_LATEST_SUCCESS = 30008;
    public static final int STORAGE_LATEST_FAILED = 30009;
    public static final int ARCHIVE_SUCCESS = 30010;
    public static final int ARCHIVE_FAILED = 30011;
    public static final int LOGIN_SUCCESS = 70000;
    public static final int LOGIN_FAILED = 70001;
    public static final int REGISTER_SUCCESS = 60001;
    public static final int REGISTER_FAILED = 60002;
    public static final int LOGOUT_SUCCESS = 50001;
    public static final int LOGOUT_FAILED = 50002;
    public static final int ORDER_RECORD_SUCCESS = 40000;
    public static final int ORDER_RECORD_FAILED = 40001;
    /**
     * The 3xxxx range comes in pairs, with success at the even value and failure at the odd one,
     * e.g. 30002 and 30003.
     */
    public static final int STORAGE_LIST_SUCCESS = 30000;
    public static final int STORAGE_FAILED = 30001;
    public static final int DOWNLOAD_SUCCESS = 30002;
    public static final int DOWNLOAD_FAILED = 30003;
    public static final int UPLOAD_SUCCESS = 30004;
    public static final int UPLOAD_FAILED = 30005;
    public static final int ERROR_NETWORK = 80000;
    public static final int INIT_SUCCESS = 80001;
    public static final int INIT_FAILED = 80002;
    public static final int PAY_SUCCESS = 90000;
    public static final int PAY_FAILED = 90001;
    public static final int ORDER_CANCELLED = 90002;
    public static final int PAY_KEEP = 90003;
    public static final int PAY_UNAVAILABLE = 90004;

    /**
     * Plain action numbers, separate from the result codes above.
     */
    public static final int ACTION_ONE = 1;
    public static final int ACTION_TWO = 2;
    public static final int ACTION_THREE = 3;
    public static final int ACTION_FOUR = 4;
}
