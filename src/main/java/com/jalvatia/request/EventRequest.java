/*
 * Reports a named event to the tracking service. The constructor fills a JSON body with the event
 * name, whether a network is connected and the time in seconds. getParams sends the event type and
 * a banner size worked out from the display metrics taken at construction.
 */
package com.jalvatia.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.security.InvalidParameterException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventRequest extends BaseRequest {

    private Integer eventType = 0;
    private JSONObject eventData = null;
    private DisplayMetrics metrics = null;
    private int sizeType = TYPE_PHONE;

    public EventRequest(final Context context, final String event) {
        super();
        this.eventType = 1;
        initEvent(context, event);
    }

    /**
     * @param type 0 for phone 1 for tablet
     */
    private void setSizeType(final int type) {
        // Only TYPE_PHONE (0) or TYPE_TABLET (1) are accepted.
        if (type < 0 || type > 1) {
            throw new InvalidParameterException("type must be less than 2 and more than -1");
        }
        this.sizeType = type;
    }

    private void initEvent(final Context context, final String event) {
        // getParams relies on these metrics, so they must be captured here before any query is
        // built.
        metrics = context.getResources().getDisplayMetrics();
        eventData = new JSONObject();
        try {
            eventData.put("n", event);
            // 是否联网
            ConnectivityManager ccm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean connected = false;
            // With no connectivity service or no active, connected network, "oo" is sent as 0.
            if (ccm != null) {
                NetworkInfo ni = ccm.getActiveNetworkInfo();
                if (ni != null && ni.isConnected()) {
                    connected = true;
                }
            }
            eventData.put("oo", (connected ? 1 : 0));
            /** 事件触发时间戳*/
            eventData.put("fr", (System.currentTimeMillis() / 1000));
        } catch (JSONException e) {
            // On a JSON failure the error is only printed, and the body keeps whatever fields were
            // written before it.
            e.printStackTrace();
        }
    }

    @Override
    public final String getUrl() {
        return "http://track.adservice.example/evt/";
    }

    @Override
    public final Bundle getParams() {
        Bundle bl = new Bundle();
        bl.putString("t", eventType.toString());
        bl.putString(SIZE_KEY, computeSize(sizeType, metrics.densityDpi, metrics.widthPixels));
        return bl;
    }

    @Override
    public final HttpEntity getBody() {
        // The body is the JSON text encoded in the platform's default charset.
        return this.eventData == null ? null : new ByteArrayEntity(this.eventData.toString().getBytes());
    }

}
