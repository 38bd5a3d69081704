package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseRequest;

/** 1001: asks whether this device (IMEI, IMSI) has been registered by SMS. */
public class EnquiryRequest extends BaseRequest {
    public String imei;
    public String imsi;

    public EnquiryRequest() {
    }

    public EnquiryRequest(String cmd, String version) {
        super(cmd, version);
    }

    public EnquiryRequest(String cmd, String version, String imei, String imsi) {
        super(cmd, version);
        this.imei = imei;
        this.imsi = imsi;
    }
}
