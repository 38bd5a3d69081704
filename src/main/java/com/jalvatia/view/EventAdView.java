/*
 * Shows an ad in this layout, either as an HTML page in a WebView or as an AdMob view. sendRequest
 * hands an EventRequest to the shared JalvatiaManager with a callback object built around this
 * view. showWebAd builds the WebView from an AdResponse, marks the view loaded, notifies the
 * listener and posts a hide task on the handler after the response's interval. reset cancels that
 * task, detaches the WebView, hides the layout and reports closing. The WebView, hideTask, loaded
 * and listener fields are the state these steps share.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.jalvatia.JalvatiaManager;
import com.jalvatia.callback.AdLifecycleListener;
import com.jalvatia.config2.AdResponse;
import com.jalvatia.request.EventRequest;
import com.jalvatia.util.AppUtils;

/**
 * @ClassName: EventAdView
 * @Description: 全屏广告视图类
 */
public class EventAdView extends RelativeLayout {

    private JalvatiaManager adManager = null;
    Context                 context   = null;
    WebView                 webView   = null;
    AdLifecycleListener              listener = null;
    AdView adView = null;

    /**
     * Kept so reset can remove exactly this runnable from the handler before it fires.
     */
    Runnable hideTask = null;

    /**
     * Set to true only by showWebAd and back to false by reset.
     */
    boolean loaded = false;

    /**
     * 代码中调用的构造方法
     */
    private EventAdView(Context context) {
        super(context);
        // Every constructor goes through setupLayout, so each instance gets the manager, the
        // context and the centred, zero-margin layout.
        this.setupLayout(context);
    }

    /**
     * 布局文件调用的构造方法
     */
    public EventAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupLayout(context);
    }

    public EventAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setupLayout(context);
    }

    /**
     * Zero padding and margins plus CENTER_IN_PARENT place the ad in the middle of the parent
     * without any offset.
     */
    private void setupLayout(Context context) {
        this.adManager = JalvatiaManager.getInstance();
        this.context = context;
        this.setPadding(0, 0, 0, 0);

        ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(0, 0);
        margins.setMargins(0, 0, 0, 0);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(margins);
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.setLayoutParams(params);
    }

    /**
     * Attached to each WebView that showWebAd creates; it is built with a reference to this view.
     */
    View.OnKeyListener keyListener = new EventAdKeyListener(this);

    /**
     * Runs the hide task and the timeout runnable, both of which are given this view.
     */
    Handler handler = new EventAdHandler(this);

    /**
     * 加载AdMob广告
     *
     * @param time 交给广告监听器的时长
     */
    void requestAd(int time) {

        // 判断当前环境是否已经有GoogleAd的Jar包
        try {
            // A reflective lookup means a missing AdMob library only logs and returns, instead of
            // failing when the AdView is built.
            Class.forName("com.google.ads.AdView");
        } catch (ClassNotFoundException e) {
            Log.e("EventAdView", "Google AdMob jar is not in project dependency,make sure you have put it in.");
            return;
        }

        // AdView is built from an Activity, so with any other context nothing is added or loaded.
        if (context instanceof Activity) {
            removeAllViews();
            // The AdSize is picked by AppUtils.isLargeScreen, and both branches use the manager's
            // secondary id.
            if (AppUtils.isLargeScreen(context)) {
                adView = new AdView((Activity) context, AdSize.d, JalvatiaManager.getInstance().getSecondaryId());
            } else {
                adView = new AdView((Activity) context, AdSize.a, JalvatiaManager.getInstance().getSecondaryId());
            }

            addView(adView);
            setVisibility(View.VISIBLE);

            // 其它设置
            AdRequest request = new AdRequest();

            // The time argument goes to the load listener unchanged.
            adView.setAdListener(new EventAdLoadListener(this,time));

            adView.loadAd(request);

        }
    }

    /**
     * 显示广告
     *
     * @param response
     */
    void showWebAd(AdResponse response) {
        // Only a flag equal to 1 gives a full-screen WebView; any other value falls back to the
        // size string or to wrap_content.
        boolean isFullScreen = response.getFullScreen() == 1;
        webView = new WebView(this.context);
        String adSize = response.getSize();
        RelativeLayout.LayoutParams params = null;
        if (isFullScreen) {
            params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else if (!TextUtils.isEmpty(adSize)) {
            // The size must look like "width*height". The asterisk is escaped because split takes
            // a regex, so "320*50" gives width 320 and height 50.
            String[] values = adSize.split("\\*");
            int width = Integer.parseInt(values[0]);
            int height = Integer.parseInt(values[1]);

            params = new RelativeLayout.LayoutParams(width, height);
        } else {
            params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.setMargins(0, 0, 0, 0);
        webView.setLayoutParams(params);

        webView.setBackgroundColor(0x00000000); // 透明背景

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollbarFadingEnabled(false);
        EventAdWebViewClient webClient = new EventAdWebViewClient(this);
        webView.setWebViewClient(webClient);
        webView.setOnKeyListener(keyListener);
        webView.setWebChromeClient(new EventAdChromeClient(this));
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Only the first ad's body is shown. Using the response domain as base URL makes relative
        // links in that HTML resolve against it.
        webView.loadDataWithBaseURL(response.getDomain(), response.getAdDatas()[0].getBody(), "text/html", "utf-8", null);

        this.addView(webView, params);
        this.setVisibility(View.VISIBLE);
        this.loaded = true;
        if (this.listener != null) {
            this.listener.onAdClicked();
        }

        // 按配置的时长后关闭广告
        this.hideTask = new EventAdHideTask(this);
        // The interval is in seconds, so 30 becomes a 30000 ms delay before the hide task runs.
        this.handler.postDelayed(this.hideTask, response.getActionControl().getRequestInterval() * 1000);

    }

    public final void setListener(AdLifecycleListener listener) {
        this.listener = listener;
    }

    public final void sendRequest(EventRequest request) {

        // Devices below API 10 never send the request. A timeout runnable is posted instead, but
        // only when a listener is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            if (EventAdView.this.listener != null) {
                // 低版本系统不发送请求
                handler.post(new EventAdTimeoutRunnable(this));
            }
        } else {
            this.adManager.sendRequest(request, "POST", new EventAdRequestCallback(this));
        }
    }

    private void closeAd() {
        this.reset();
        if (this.listener != null) {
            this.listener.onAdClosed();
        }
    }

    /***
     * 强制停止当前广告播放并将当载入状态重置为false
     */
    final void reset() {
        // 清除之前的关闭广告任务
        if (EventAdView.this.hideTask != null) {
            // Removing the queued runnable keeps an earlier hide task from firing after the view
            // has been reset or shown again.
            EventAdView.this.handler.removeCallbacks(EventAdView.this.hideTask);
            EventAdView.this.hideTask = null;
        }

        // 清除之前的广告内容
        if (this.webView != null) {
            // The WebView is hidden before it is removed and the reference is dropped, so the next
            // showWebAd builds a fresh one.
            this.webView.setVisibility(View.GONE);
            this.removeView(this.webView);
            this.webView = null;
        }

        this.loaded = false;
        setVisibility(View.GONE);

        if (this.listener != null) {
            this.listener.onAdClosed();
        }
    }

    private boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Only stops the current page load. The WebView stays attached until reset runs.
     */
    public final void stop() {
        // 停止全屏的WebView加载
        if (this.webView != null) {
            this.webView.stopLoading();
        }
    }

}
