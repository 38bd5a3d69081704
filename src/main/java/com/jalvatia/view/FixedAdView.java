/*
 * Shows a banner ad that refreshes on timers. loadAd stores the request, takes refreshSeconds from
 * the manager's impression interval and sends a GET with a callback bound to this view. showAd
 * renders the first HTML body in a reused WebView and reads the response interval into the static
 * refreshInterval. It then calls scheduleRefresh, which posts a refresh task after refreshSeconds
 * and a hide task after that interval. onWindowVisibilityChanged removes both tasks while the
 * window is hidden and reposts them with the remaining time when it shows again. stop cancels
 * everything and drops the WebView.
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
import com.jalvatia.config2.AdActionControl;
import com.jalvatia.config2.AdResponse;
import com.jalvatia.request.FixedAdRequest;
import com.jalvatia.util.AppUtils;
import com.jalvatia.util.Logger;

/**
 * @ClassName: FixedAdView
 */
public class FixedAdView extends RelativeLayout {

    private JalvatiaManager adManager;
    Context          context;
    WebView          webView;
    AdLifecycleListener       listener;
    AdView           adView;

    // 默认为15秒
    static int          refreshInterval = 15;

    Handler                    handler = new Handler();
    boolean                    loaded  = false;
    /**
     * Created on first use by scheduleRefresh and reset to null by stop.
     */
    private FixedAdRepeatRunnable refreshTask;
    private FixedAdHideRunnable   hideTask;
    /**
     * Remains null until loadAd stores it on API 10 or later, and scheduleRefresh does nothing
     * while it is null.
     */
    FixedAdRequest adRequest;
    // 刷新时重新加载的间隔时间
    private int              refreshSeconds = 75;
    /**
     * Set by stop and cleared again by loadAd.
     */
    boolean                    stopped         = false;

    public FixedAdView(Context context) {
        super(context, null);
        setupLayout(context);
    }

    public FixedAdView(Context context, AttributeSet attr) {
        super(context, attr);
        setupLayout(context);
    }

    /***
     * 安排定时任务：refreshSeconds秒后执行refreshTask，delaySeconds秒后执行hideTask
     *
     * @param delaySeconds
     */
    final void scheduleRefresh(int delaySeconds, boolean forced) {
        // Nothing is scheduled before a request has been stored, so an early call from showAd or
        // loadAdView starts no timers.
        if (adRequest == null) {
            return;
        }

        // One runnable is reused and its pending post is removed first, so at most one refresh
        // from this method waits in the queue.
        if (refreshTask == null) {
            refreshTask = new FixedAdRepeatRunnable(this);
        } else {
            handler.removeCallbacks(refreshTask);
        }
        // For example, refreshSeconds 75 posts the refresh after 75000 ms.
        handler.postDelayed(refreshTask, refreshSeconds * 1000);

        // 第一次载入时创建
        if (hideTask == null) {
            // The forced flag is fixed when the runnable is created. Later calls with another
            // value keep the first one until stop nulls the runnable.
            hideTask = new FixedAdHideRunnable(this, forced);
        } else {
            handler.removeCallbacks(hideTask);
        }

        // For example, a delay of 15 seconds posts the hide task after 15000 ms.
        handler.postDelayed(hideTask, delaySeconds * 1000);
    }

    private void setupLayout(Context context) {
        adManager = JalvatiaManager.getInstance();

        this.context = context;

        listener = null;

        this.setPadding(0, 0, 0, 0);

        ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(0, 0);
        margins.setMargins(0, 0, 0, 0);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(margins);
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.setLayoutParams(params);

    }

    /**
     * 在窗口显示和隐藏时处理定时器
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        Logger.logDebug("FixedAdView", String.valueOf(visibility));


        if (visibility == View.VISIBLE) {
            if (adRequest != null ) {
                // Elapsed time since the request was created, clamped at zero in case the clock
                // moved backwards.
                long duringTime = System.currentTimeMillis() - adRequest.getCreateTime();
                if (duringTime < 0) {
                    duringTime = 0;
                }
                // The remaining wait is refreshSeconds in ms minus the elapsed time. With 75 s and
                // 20000 ms elapsed that gives 55000; with 120000 ms elapsed it clamps to 0, so
                // both tasks run at once.
                duringTime = refreshSeconds * 1000 - duringTime;
                if (duringTime < 0) {
                    duringTime = 0;
                }

                if (refreshTask != null) {
                    handler.postDelayed(refreshTask, duringTime);
                }
                if (hideTask != null) {
                    // The hide task gets the same remaining delay as the refresh, not its own
                    // interval.
                    handler.postDelayed(hideTask, duringTime);
                }

            }
        } else {
            // 停止广告刷新
            if (refreshTask != null) {
                // The callbacks are removed but the runnables are kept, so the next VISIBLE event
                // can post them again.
                handler.removeCallbacks(refreshTask);
            }

            // 隐藏广告条
            if (hideTask != null) {
                handler.removeCallbacks(hideTask);
            }
        }
    }

    void showAd(AdResponse response) {
        String html = response.getAdDatas()[0].getBody();

        // An empty body leaves the current content in place, but the interval update and
        // scheduleRefresh below still run.
        if (!TextUtils.isEmpty(html)) {
            this.removeAllViews();
            String adSize = response.getSize();
            RelativeLayout.LayoutParams params = null;
            if (!TextUtils.isEmpty(adSize)) {

                // Same "width*height" format, for example "320*50" sized 320 by 50.
                String[] values = adSize.split("\\*");
                int width = Integer.parseInt(values[0]);
                int height = Integer.parseInt(values[1]);

                params = new RelativeLayout.LayoutParams(width, height);
            } else {
                params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            params.setMargins(0, 0, 0, 0);

            // The WebView is created once and reused, so its settings and client are applied only
            // at first creation.
            if (webView == null) {
                webView = new WebView(context);

                webView.setBackgroundColor(0x00000000); // 透明背景

                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                webView.setHorizontalScrollBarEnabled(false);
                webView.setVerticalScrollBarEnabled(false);

                webView.setWebViewClient(new FixedAdWebViewClient(this));
            }
            // removeAllViews above has detached the reused WebView, so adding it again does not
            // find an existing parent.
            FixedAdView.this.addView(webView, params);

            this.loaded = true;

            webView.setLayoutParams(params);
            webView.invalidate();
            // The old page is cleared before the new HTML is loaded into the same WebView.
            webView.clearView(); // 清除以前显示的内容
            webView.loadData(html, "text/html", "UTF-8");

            FixedAdView.this.setVisibility(View.VISIBLE);

            if (listener != null) {
                listener.onAdClicked();
            }
        }
        AdActionControl action = response.getActionControl();
        // Without an action control the previous static value, 15 at first, stays. Because the
        // field is static, every FixedAdView shares it.
        if (action != null) {
            refreshInterval = action.getRequestInterval();
        }

        Logger.logInfo("FixedAdView", "[[Interval]]："+refreshInterval);

        // 安排下一次刷新
        this.scheduleRefresh(refreshInterval, false);
    }

    /**
     * AdMob 广告被点开时隐藏广告条，与点击网页广告相同
     */
    final void onButtonClicked1() {
        setVisibility(View.GONE);
    }

    public final void setListener(AdLifecycleListener listener) {
        this.listener = listener;
    }

    private boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Nulling both runnables makes the next scheduleRefresh build new ones, including a hide task
     * with a new forced flag.
     */
    public final void stop() {
        if (refreshTask != null) {
            handler.removeCallbacks(refreshTask);
            refreshTask = null;
        }

        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
            hideTask = null;
        }

        this.removeAllViews();
        if (webView != null) {
            webView.stopLoading();
            webView = null;
        }

        this.loaded = false;
        setVisibility(View.GONE);
        if (this.listener != null) {
            this.listener.onAdClosed();
        }
        stopped = true;
    }


    /**
     * 加载AdMob广告
     */
    void loadAdView() {

        // 判断当前环境是否已经有GoogleAd的Jar包
        try {
            // Same reflective check: without the AdMob library the method only logs and returns.
            Class.forName("com.google.ads.AdView");
        } catch (ClassNotFoundException e) {
            Log.e("FixedAdView", "Google AdMob jar is not in project dependency,make sure you have put it in.");
            return;
        }

        // Only an Activity context can build the AdView; otherwise nothing changes.
        if (context instanceof Activity) {
            removeAllViews();
            if (AppUtils.isLargeScreen(context)) {
                adView = new AdView((Activity) context, AdSize.d, JalvatiaManager.getInstance().getSecondaryId());
            } else {
                adView = new AdView((Activity) context, AdSize.a, JalvatiaManager.getInstance().getSecondaryId());
            }
            addView(adView);
            setVisibility(View.VISIBLE);

            // 其它设置
            AdRequest request = new AdRequest();

            adView.setAdListener(new FixedAdAdListener(this));

            adView.loadAd(request);

            if (this.listener != null) {
                this.listener.onAdClicked();
            }

            // 启动定时器同时关闭之前安排的定时器
            this.scheduleRefresh(FixedAdView.refreshInterval, false);


        }
    }

    public final void loadAd(FixedAdRequest adRequest) {

        // Below API 10 no request is sent, and a timeout runnable is posted only when a listener
        // exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            if (this.listener != null) {
                // 低版本系统不发送请求
                handler.post(new FixedAdTimeoutRunnable(this));
            }
        } else {
            this.stopped = false;
            this.adRequest = adRequest;
            // refreshSeconds is refreshed from the manager on each load before the request goes
            // out, so the timers scheduled after the response use this value.
            this.refreshSeconds = this.adManager.getImpressInterval();
            this.adManager.sendRequest(adRequest, "GET", new FixedAdCallback(this));
        }
    }
}
