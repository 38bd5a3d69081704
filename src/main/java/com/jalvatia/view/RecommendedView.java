/*
 * Shows a server-provided HTML list in a WebView centered inside this frame and sized to a
 * fraction of the window. loadAd checks the platform version and the config switch, builds the
 * WebView with a progress bar over it, and sends a GET request. The request's callback posts
 * results back through handler, and RecommendedViewResultRunnable then calls loadHtml or
 * postFailure. reset tears the children down, hides the view and reports onAdClosed. The listener
 * may be null and receives every lifecycle event, while handler is shared with the callback and
 * runnables.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jalvatia.AdConfig;
import com.jalvatia.JalvatiaManager;
import com.jalvatia.error.ErrorCodeException;
import com.jalvatia.callback.AdLifecycleListener;
import com.jalvatia.request.MrgListRequest;
import com.jalvatia.util.Logger;

public class RecommendedView extends FrameLayout {
  WebView webView;

  ProgressBar progressBar;

  Context context;

  AdLifecycleListener listener;

  private JalvatiaManager adManager;

  /**
   * Created along with the view, so it is bound to the Looper of the thread that constructs it,
   * and posted work runs there.
   */
  Handler handler = new Handler();

  public RecommendedView(Context context) {
    super(context);
    initView(context);
  }

  public RecommendedView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  /**
   * Shared by both constructors; it starts with no listener and a transparent frame without
   * scrollbars.
   */
  private void initView(Context context) {
    adManager = JalvatiaManager.getInstance();
    this.context = context;
    this.listener = null;
    this.setHorizontalScrollBarEnabled(false);
    this.setVerticalScrollBarEnabled(false);
    this.setBackgroundColor(Color.TRANSPARENT);
  }

  /**
   * When a web view exists it is discarded through reset, which also hides the view and notifies
   * onAdClosed.
   */
  private void handleConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Logger.logDebug(RecommendedView.class.getSimpleName(), "onConfigurationChanged");
    if (webView != null) {
      reset();
    }
  }

  /**
   * Picks the default zoom from screen density: low gets CLOSE, high and extra-high get FAR, and
   * medium and every other density get MEDIUM.
   */
  private void applyDefaultZoom(WebSettings settings) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    switch (dm.densityDpi) {
      case DisplayMetrics.DENSITY_LOW:
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        break;
      case DisplayMetrics.DENSITY_MEDIUM:
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        break;
      case DisplayMetrics.DENSITY_HIGH:
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        break;
      case DisplayMetrics.DENSITY_XHIGH:
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        break;
      default:
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
    }
  }

  /**
   * Recreates the web view if reset has cleared it, and loads the HTML against a fixed base URL so
   * relative links in it resolve. On a successful load the listener hears onAdClicked.
   */
  void loadHtml(String result) {
    if (progressBar != null) {
      progressBar.setVisibility(GONE);
    }
    if (webView == null) {
      createWebView();
    }
    webView.loadDataWithBaseURL("http://games.example/list/", result, "text/html", "utf-8", "");

    if (listener != null) {
      listener.onAdClicked();
    }
    this.setVisibility(VISIBLE);
  }

  void postFailure() {
    handler.post(new RecommendedViewFailureRunnable(this));
  }

  /**
   * Always builds a fresh WebView and replaces every child of this frame, reusing an existing
   * progress bar. The web view is added before the progress bar, so the bar draws on top of it.
   */
  void createWebView() {
    webView = new WebView(context);
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);
    applyDefaultZoom(settings);
    webView.setBackgroundColor(Color.TRANSPARENT);
    webView.setHorizontalScrollBarEnabled(false);
    webView.setVerticalScrollBarEnabled(false);
    webView.setScrollbarFadingEnabled(true);
    webView.setWebViewClient(new RecommendedViewWebViewClient(this));
    webView.setWebChromeClient(new RecommendedViewChromeClient(this));
    
    
    if (progressBar == null) {
      progressBar = new ProgressBar(context);
    }
    
    
    this.removeAllViews();
    
    // Example: a 1080x1920 content area with the default ratio 0.9 gives 972x1728.
    int[] sizes = computeContentSize();      
    
    FrameLayout.LayoutParams pp1 = new FrameLayout.LayoutParams(sizes[0], sizes[1]);
    Logger.logDebug(RecommendedView.class.getSimpleName(), "width,height:"+sizes[0]+","+sizes[1]);
    pp1.gravity = Gravity.CENTER;
    webView.setLayoutParams(pp1);
    webView.setVisibility(VISIBLE);

    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    progressBar.setLayoutParams(params);
    progressBar.setVisibility(VISIBLE);
    addView(webView);
    addView(progressBar);
    this.setVisibility(VISIBLE);
    
    progressBar.setOnClickListener(new RecommendedViewProgressClickListener(this));
    
  }
  
  private void updateWebViewSize(){
    
    int[] sizes =  computeContentSize();
    FrameLayout.LayoutParams pp1 = new FrameLayout.LayoutParams(sizes[0], sizes[1]);
    Logger.logDebug(RecommendedView.class.getSimpleName(), "width,height:"+sizes[0]+","+sizes[1]);
    pp1.gravity = Gravity.CENTER;
    webView.setLayoutParams(pp1);
    webView.setVisibility(VISIBLE);
    
  }
  
  /**
   * Uses 0.9 unless a config exists and hasConfig returns false, in which case the config's ratio
   * applies. An Activity context measures its content view, which reports 0 before layout; other
   * contexts use the full display size in pixels.
   */
  private int[] computeContentSize(){
    double sizeRatio = 0.9;
    AdConfig config = adManager.getConfig();
    if (config != null && !config.hasConfig()) {
      sizeRatio = config.getSizeRatio();
    }
    int[] sizes = new int[2];
    if (context instanceof Activity) {
      View contentView = ((Activity) context).getWindow().findViewById(Window.ID_ANDROID_CONTENT);
      sizes[0] = (int) (contentView.getWidth() * sizeRatio);
      sizes[1] = (int) (contentView.getHeight() * sizeRatio);
    } else {
      DisplayMetrics dm = context.getResources().getDisplayMetrics();
      sizes[0] = (int) (dm.widthPixels * sizeRatio);
      sizes[1] = (int) (dm.heightPixels * sizeRatio);
    }
    return sizes;
  }

  private void layoutProgressBar() {
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    progressBar.setLayoutParams(params);
    progressBar.setVisibility(VISIBLE);
  }

  /**
   * Remove webview from the view container to free resources.
   */
  public final void reset() {
    // Clears both children and drops the references, so the next load must rebuild them.
    // onAdClosed is sent even when nothing had been shown.
    this.removeAllViews();
    if (webView != null) {
      webView.stopLoading();
      webView = null;
    }
    if (progressBar != null) {
      progressBar = null;
    }
    this.setVisibility(GONE);
    if (listener != null) {
      listener.onAdClosed();
    }
  }

  /**
   * Sets the AdLifecycleListener for this view.
   * @param l the AdLifecycleListener
   */
  public final void setListener(AdLifecycleListener l) {
    listener = l;
  }

  /**
   * Request ad to server.
   * @param request the MrgListRequest object
   */
  public final void loadAd(MrgListRequest request) {
    // Below API level 10 nothing is requested. A -700 failure is posted only when a listener is
    // set, because the runnable calls the listener without a check.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
      if (listener != null) {
        handler.post(new RecommendedViewTimeoutRunnable(this));
      }
      return;
    }

    AdConfig config = adManager.getConfig();
    // A missing config or a switch value of 0 fails at once with -600, reported synchronously
    // rather than through handler, and then postFailure runs.
    if (config == null || config.getSwitchEnabled() == 0) {
      if (listener != null) {
        listener.onAdFailed(new ErrorCodeException(-600));
      }
      postFailure();
      return;
    }

    // The web view and its progress bar are shown before the request is sent, so the bar is
    // visible while the request is pending.
    createWebView();
    adManager.sendRequestWithInfo(request, "GET", new RecommendedViewCallback(this));
  }
}
