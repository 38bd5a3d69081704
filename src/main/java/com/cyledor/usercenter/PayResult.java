/*
 * Interprets a raw payment result string: verify checks the signature embedded in its result
 * field, and isPaySuccess reads the numeric status at the start of the string.
 */
package com.cyledor.usercenter;

import android.util.Log;

import org.json.JSONObject;

public final class PayResult {
    private String rawResult;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public final int verify() {
        // Returns 2 when the signature checks out, 1 when the sign type is not RSA or verification
        // fails, and 0 when any parsing step throws.
        int destCode = 2;
        try {
            JSONObject json = ApiClient.parseParams(this.rawResult, ";");
            String parmas = json.getString("result");
            // the result value is wrapped in one character on each side
            String returnParmas = parmas.substring(1, parmas.length() - 1);
            Log.e("test", returnParmas);
            // The signed text is everything before &sign_type=. If that marker is absent, indexOf
            // returns -1, substring throws and verify returns 0.
            int index = returnParmas.indexOf("&sign_type=");
            String head = returnParmas.substring(0, index);
            JSONObject data = ApiClient.parseParams(returnParmas, "&");
            String sign_type = data.getString("sign_type").replace("\"", "");
            String sign = data.getString("sign").replace("\"", "");
            if (!sign_type.equalsIgnoreCase("RSA")
                    || !ApiClient.verifySign(head, sign,
                            "")) {
                destCode = 1;
                return destCode;
            } else {
                return destCode;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public final boolean isPaySuccess() {
        boolean isSuccess = false;
        try {
            // Reads the four characters after the 14-character prefix, so "resultStatus={9000}..."
            // yields "9000". A shorter or non-numeric string throws, and the method returns false.
            String resultStatus = rawResult.substring("resultStatus={".length(), "resultStatus={".length() + 4);
            int status = Integer.parseInt(resultStatus);
            if (status == 9000) {
                isSuccess = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return isSuccess;
        }
        return isSuccess;
    }
}
