/*
 * Base for HTTP requests to the ad and app-market services. Each subclass supplies a URL, its own
 * Bundle of parameters and an optional body. buildQueryString merges those parameters with a
 * common device and app set and URL-encodes the result, and getCreateTime gives when the request
 * was built.
 */
package com.jalvatia.request;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.HttpEntity;

import com.jalvatia.JalvatiaManager;
import com.jalvatia.config.Config;
import com.jalvatia.util.AppUtils;
import com.jalvatia.util.DeviceInfo;
import com.jalvatia.util.Logger;

public abstract class BaseRequest {
    protected final static String URL_SEPARATOR = "//";
    public final static String SIZE_KEY = "size";
    public final static int TYPE_PHONE = 0;
    public final static int TYPE_TABLET = 1;
    protected long createTime;

    /**
     * createTime ends up as the wall-clock time in milliseconds when the request object was built.
     */
    public BaseRequest() {
        this.createTime = 0L;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Picks a banner size in three steps: a default by device type, then a density override, then
     * a width override for tablets only. For example, a phone at DENSITY_XHIGH gives "640x100",
     * while any tablet 800 pixels wide gives "728x90" whatever its density.
     */
    public static String computeSize(int sizeType, int densityDpi, int width) {
        String _s = sizeType == TYPE_TABLET ? "728x90" : "320x50";
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                _s = "320x50";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                _s = "320x50";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                _s = "480x75";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                _s = "640x100";
                break;
            default:
                break;
        }
        // Width wins over density for tablets. A 600-pixel tablet at high density becomes
        // "480x60", but a 400-pixel one keeps "480x75" from the density step.
        if (sizeType == TYPE_TABLET) {
            if (width >= 728) {
                _s = "728x90";
            } else if (width >= 480) {
                _s = "480x60";
            }
        }
        return _s;
    }

    /**
     * 返回网络请求的url.
     */
    public abstract String getUrl();

    /**
     * the parameter to request.
     *
     * @return the request parameters
     */
    public abstract Bundle getParams();

    public abstract HttpEntity getBody() throws UnsupportedEncodingException;

    /**
     * Subclasses may override this; by default every request reports itself as cacheable.
     */
    public boolean isCacheable() {
        return true;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    /**
     * Writes the device, app and SDK fields shared by every request. Because it runs after
     * getParams, any subclass key with the same name, such as "app", "uid", "dt" or "cc", is
     * overwritten here.
     */
    private final static void addCommonParams(Bundle bundleParams) {
        DeviceInfo di = DeviceInfo.getInstance();

        bundleParams.putString("v", "3");
        bundleParams.putString("uid", di.getCachedDeviceId());
        bundleParams.putString("ckid", di.getUniqueId());
        bundleParams.putString("dt", di.isLargeScreen() ? "Android_Pad" : "Android");
        bundleParams.putString("osv", di.getOsVersion());
        bundleParams.putString("os", di.getModel());
        bundleParams.putString("jb", "0");// 是否越狱
        bundleParams.putString("sr", di.getScreenSize());// 屏幕分辨率 "300x250"
        bundleParams.putString("ori", String.valueOf(di.getOrientation()));// 屏幕方向
        bundleParams.putString("gps", di.getLocation());
        bundleParams.putString("net", di.getNetworkTypeName());
        bundleParams.putString("app", JalvatiaManager.getInstance().getAppId());
        bundleParams.putString("appv", JalvatiaManager.getInstance().getVersion());
        bundleParams.putString("cc", di.getCountryCode());// 国家代码 "CN"
        bundleParams.putString("lang", di.getLanguage()); // 语言 "zh_CN"
        bundleParams.putString("sdk", "2.1.1");
        bundleParams.putString("dev", "");
        bundleParams.putString("puid", "");
        bundleParams.putString("wmac", di.getMacAddress()); // 取mac地址
        bundleParams.putString("isp", di.getNetworkOperator());
        bundleParams.putString("fshv", "10");
        // One timestamp feeds both "rnd" and the "at" verification code, so the two values stay
        // consistent.
        long r = System.currentTimeMillis();// 验证参数时间戳
        bundleParams.putString("rnd", String.valueOf(r));
        bundleParams.putString("at", AppUtils.getVerificationCode(JalvatiaManager.getInstance().getAppId(), di.getUniqueId(), String.valueOf(r)));
        bundleParams.putString("test", Config.DEBUG ? "1" : "0");// 1为测试 0为正式
        bundleParams.putString("btn", "1");
        bundleParams.putString("dsty", String.valueOf(di.getDensity()));
    }

    /**
     * Builds "?k1=v1&k2=v2…" from the subclass parameters plus the common ones. Pair order follows
     * the Bundle's key iteration.
     */
    public final String buildQueryString() {

        Bundle b = getParams();
        // A subclass may return null, as SessionRequest does, and then only the common parameters
        // are sent.
        if (b == null)
            b = new Bundle();

        addCommonParams(b);

        Set<String> keys = b.keySet();
        Iterator<String> it = keys.iterator();
        StringBuilder query = new StringBuilder();
        while (it.hasNext()) {
            String key = it.next();
            // Each value is read with getString and URL-encoded; keys are appended as they are.
            query.append("&").append(key).append("=").append(URLEncoder.encode(b.getString(key)));
        }
        String result = query.toString();
        // Only the first "&" becomes "?", so "&v=3&uid=x" turns into "?v=3&uid=x".
        if (!TextUtils.isEmpty(result)) {
            result = result.replaceFirst("&", "?");
        }
        Logger.logInfo("RequestBase", "[[request]]:" + result);
        return result;
    }

}
