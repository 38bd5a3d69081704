package com.cyledor.usercenter;

public final class ResultCodes {

    public static final int LOGIN_CODE = 20000;
    public static final int LOGIN_CODE_ALT = 20001;
    public static final int LOGIN_CODE_EXTRA = 20002;
    public static final int REQUEST_CODE_30006 = 30006;
    public static final int REQUEST_CODE_30007 = 30007;
    public static final int REQUEST_CODE_30008 = 30008;
    public static final int REQUEST_CODE_30009 = 30009;
    public static final int REQUEST_CODE_30010 = 30010;
    public static final int REQUEST_CODE_30011 = 30011;
    public static final int STATUS_CODE_70000 = 70000;
    public static final int STATUS_CODE_70001 = 70001;
    public static final int STATUS_CODE_60001 = 60001;
    public static final int STATUS_CODE_60002 = 60002;
    public static final int STATUS_CODE_50001 = 50001;
    public static final int STATUS_CODE_50002 = 50002;
    public static final int STATUS_CODE_40000 = 40000;
    public static final int STATUS_CODE_40001 = 40001;
    public static final int PAY_INFO_OK = 30000;
    public static final int PAY_INFO_ERROR = 30001;
    public static final int DOWNLOAD_SUCCESS = 30002;
    public static final int DOWNLOAD_FAILED = 30003;
    public static final int UPLOAD_SUCCESS = 30004;
    public static final int UPLOAD_FAILED = 30005;
    public static final int ERROR_NETWORK = 80000;
    public static final int ERROR_PARSE = 80001;
    public static final int ERROR_TIMEOUT = 80002;
    public static final int ORDER_PENDING = 90000;
    public static final int ORDER_PAID = 90001;
    public static final int ORDER_CANCELLED = 90002;
    public static final int ORDER_FAILED = 90003;
    public static final int ORDER_NOT_PENDING = 90004;

    public static final int ACTION_ONE = 1;
    public static final int ACTION_TWO = 2;
    public static final int ACTION_THREE = 3;
    public static final int ACTION_FOUR = 4;
}
