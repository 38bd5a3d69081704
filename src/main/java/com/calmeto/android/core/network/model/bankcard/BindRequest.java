/*
 * Request body for command 1003, which logs in and binds this device. Both constructors set cmd
 * and version through BaseRequest.
 */
package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseRequest;

/** 1003: log in with an account and bind this device to it. */
public class BindRequest extends BaseRequest {
    public String account;
    public String password;
    public String deviceInfo;
    public String deviceId;
    public String mode;
    public String systemInfo;
    public String needPassword;

    public BindRequest() {
    }

    public BindRequest(String cmd, String version) {
        super(cmd, version);
    }

    /**
     * Arguments are copied in field order. deviceInfo and deviceId are both Strings, so swapping
     * them compiles without error.
     */
    public BindRequest(String cmd, String version, String account, String password, String deviceInfo, String deviceId, String mode, String systemInfo, String needPassword) {
        super(cmd, version);
        this.account = account;
        this.password = password;
        this.deviceInfo = deviceInfo;
        this.deviceId = deviceId;
        this.mode = mode;
        this.systemInfo = systemInfo;
        this.needPassword = needPassword;
    }
}
