package com.calmeto.android.core.network.model;

/**
 * A request to the payment server: its command code and protocol version ("1.1"). A reply of
 * this type is a plain success (register, bind).
 */
public class BaseRequest extends BaseResponse {
    public String cmd;
    public String version;

    public BaseRequest() {
    }

    public BaseRequest(String cmd, String version) {
        this.cmd = cmd;
        this.version = version;
    }
}
