/*
 * Hosts one full-screen ad as HTML inside a WebView, sized from the activity's content view or the
 * display and centred in this frame. loadAd checks the platform level, the close-button drawable
 * and the manager's config, stores the configured size ratio, posts a runnable and sends a GET
 * request whose callback receives the result. setupViews builds the container, WebView, close
 * button and progress bar, and loadContent then shows the returned markup or hides the view. reset
 * tears those views down and reports a close to the listener, and destroy also drops the handler
 * and cached content.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jalvatia.AdConfig;
import com.jalvatia.JalvatiaManager;
import com.jalvatia.callback.AdLifecycleListener;
import com.jalvatia.error.ErrorCodeException;
import com.jalvatia.request.MrgFullRequest;
import com.jalvatia.util.Logger;

public class FullScreenAdView extends FrameLayout {

    /**
     * Shared singleton; loadAd reads its config and sends requests through it.
     */
    private JalvatiaManager adManager = null;
    Context context = null;
    WebView webView = null;
    ProgressBar progressBar = null;
    DisplayMetrics displayMetrics = null;
    ImageView closeButton = null;
    RelativeLayout container = null;
    /**
     * Pixel size of the ad area, set by setupViews as the content-view or display size times
     * scale.
     */
    int adWidth = 0, adHeight = 0;
    /**
     * Last markup passed to loadContent, kept so a configuration change can reload it; cleared by
     * destroy.
     */
    private String content = null;
    private AdConfig adConfig = null;
    /**
     * Fraction of the available width and height the ad takes; 0.9 until loadAd replaces it with
     * the config's full-screen ratio.
     */
    double scale = 0.9;
    AdLifecycleListener listener = null;
    /**
     * Drawable id picked in init; 0 means getIdentifier found no matching drawable, and loadAd
     * then refuses to load.
     */
    int closeButtonResId = 0;
    /**
     * Both helpers are built from field initializers, which run after the superclass constructor
     * and before init.
     */
    View.OnKeyListener keyListener = new FullScreenAdBackKeyListener(this);
    Handler handler = new FullScreenAdHandler(this);

    public FullScreenAdView(Context context) {
        super(context);
        init(context);
    }

    public FullScreenAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public FullScreenAdView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    /**
     * Picks the close-button drawable name from screen density, with large or bigger screens on
     * API 11+ overriding any density choice, then resolves it to a resource id in the app package.
     * Medium and low density give "btn_close_l", high and extra-high give "btn_close", and any
     * other density keeps the default "btn_close".
     */
    private void init(Context context) {
        adManager = JalvatiaManager.getInstance();
        this.context = context;
        Resources resources = this.context.getResources();
        String defaultClosebuttonName = "btn_close";
        if (displayMetrics == null) {
            displayMetrics = this.context.getResources().getDisplayMetrics();
        }
        switch (displayMetrics.densityDpi) {
        case DisplayMetrics.DENSITY_MEDIUM:
        case DisplayMetrics.DENSITY_LOW:
            defaultClosebuttonName = "btn_close_l";
            break;
        case DisplayMetrics.DENSITY_HIGH:
        case DisplayMetrics.DENSITY_XHIGH:
            defaultClosebuttonName = "btn_close";
            break;
        default:
            break;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && (this.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            defaultClosebuttonName = "btn_close_pad";
        }

        closeButtonResId = resources.getIdentifier(defaultClosebuttonName, "drawable", this.context.getPackageName());

    }

    /**
     * When an ad is on screen, rebuilds it from the cached markup; reset fires onAdClosed before
     * loadContent fires onAdShown, so the listener sees a close then a show.
     */
    private void onConfigChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (content != null) {
            if (getVisibility() == View.VISIBLE) {
                reset();
                loadContent(content);
            }
        }
    }

    /**
     * onAdShown fires before the content is inspected, so it also fires for empty or close
     * content, which then also gets onAdClosed.
     */
    void loadContent(String content) {
        if (listener != null) {
            listener.onAdShown();
        }
        this.content = content;

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // An empty string and the literal "ad close" both mean no ad is shown; the view is hidden
        // instead of loading a blank page.
        if (TextUtils.isEmpty(content) || content.equals("ad close")) {
            setVisibility(View.GONE);
            if (listener != null) {
                listener.onAdClosed();
            }
        } else {
            if (webView != null) {
                // The fixed base URL is what relative links and resources inside the markup
                // resolve against.
                webView.loadDataWithBaseURL("http://api.adserver.example/mrg/", content, "text/html", "utf-8", null);
            }

            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before loadContent, since loadContent only loads into an existing WebView and only
     * hides the progress bar created here.
     */
    void setupViews() {
        // init views
        webView = new WebView(context);

        if (context instanceof Activity) {
            // keep android status bar
            Window w = ((Activity) context).getWindow(); // Get the app's root
                                                         // view
            View decorView = w.findViewById(android.R.id.content);
            // The content view excludes the status bar, so it stays visible; if the view has not
            // been laid out yet its size is 0 and so is the ad.
            adWidth = (int) (decorView.getWidth() * scale);
            adHeight = (int) (decorView.getHeight() * scale);
        } else {
            displayMetrics = context.getResources().getDisplayMetrics();
            adWidth = (int) (displayMetrics.widthPixels * scale);
            adHeight = (int) (displayMetrics.heightPixels * scale);
        }

        // Compares against displayMetrics, which init always sets; with the default 0.9 scale the
        // sizes are smaller, so this is true only when the ratio makes the ad exactly match the
        // display.
        boolean fullScreen = (adWidth == displayMetrics.widthPixels && adHeight == displayMetrics.heightPixels);

        // Detaches the previous container so repeated setups do not stack containers in this
        // frame.
        removeView(container);
        container = new RelativeLayout(context);
        FrameLayout.LayoutParams fl_layoutParams = new FrameLayout.LayoutParams(fullScreen ? LayoutParams.MATCH_PARENT
                : adWidth, fullScreen ? LayoutParams.MATCH_PARENT : adHeight);
        fl_layoutParams.gravity = Gravity.CENTER;
        container.setLayoutParams(fl_layoutParams);
        addView(container);

        // Fits the WebView to a 3:2 box (900x600 landscape, 600x900 portrait) inside the ad area;
        // multiplying before dividing keeps integer precision.
        int width = 0, height = 0;
        int normalWidth = 3 * 300;
        int normalHeight = 2 * 300;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            // Landscape example: adHeight 540 gives height 540 and width 540*900/600 = 810;
            // adHeight 700 with adWidth 800 gives width 800 and height 533; larger areas are
            // capped at 900x600.
            if (adHeight <= 600) {
                height = adHeight;
                width = height * normalWidth / normalHeight;
            } else {
                if (adWidth < 900) {
                    width = adWidth;
                    height = width * normalHeight / normalWidth;
                } else {
                    width = 900;
                    height = 600;
                }
            }
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait example: adWidth 540 gives width 540 and height 540*900/600 = 810; wider
            // areas are capped at 600x900.
            if (adWidth <= 600) {
                width = adWidth;
                height = width * normalWidth / normalHeight;
            } else {
                width = 600;
                height = 900;
            }
        } else {
            // Undefined or square orientation uses the whole ad area.
            width = adWidth;
            height = adHeight;
        }

        RelativeLayout.LayoutParams wv_layoutParams = new RelativeLayout.LayoutParams(fullScreen ? LayoutParams.MATCH_PARENT
                : width, fullScreen ? LayoutParams.MATCH_PARENT : height);
        wv_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        webView.setLayoutParams(wv_layoutParams);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollbarFadingEnabled(false);

        // Page-load events, back-key presses and chrome callbacks from the WebView are all routed
        // back to this view through these helpers.
        webView.setWebViewClient(new FullScreenAdWebViewClient(this));
        webView.setOnKeyListener(keyListener);
        webView.setWebChromeClient(new FullScreenAdChromeClient(this));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        container.addView(webView, wv_layoutParams);

        closeButton = new ImageView(context);
        if (closeButtonResId != 0) {
            closeButton.setImageResource(closeButtonResId);
            // Divides the drawable's intrinsic pixels by density before using them as pixel layout
            // sizes, e.g. a 72-pixel image at density 2 gets a 36x36 slot.
            int wid = (int) (closeButton.getDrawable().getIntrinsicWidth() / displayMetrics.density);
            int hei = (int) (closeButton.getDrawable().getIntrinsicHeight() / displayMetrics.density);

            RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(wid,
                    hei);
            closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeButton.setLayoutParams(closeButtonLayoutParams);
            Logger.logInfo("MoreGame", "setOnClickListener");
            closeButton.setOnClickListener(new FullScreenAdCloseButtonListener(this));
            // Starts invisible, so it is not drawn until something makes it visible.
            closeButton.setVisibility(View.INVISIBLE);

            container.addView(closeButton, closeButtonLayoutParams);
        }

        // Created once and reused while set; reset clears it, so the next setup builds a new one.
        // Added after the container, it draws on top of it.
        if (progressBar == null) {
            progressBar = new ProgressBar(context);
            FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            progressBarParams.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(progressBarParams);
            addView(progressBar);
        }
        // Visible until loadContent hides it.
        progressBar.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);

        progressBar.setOnClickListener(new FullScreenAdProgressClickListener(this));
    }

    /**
     * Repeats init's density and screen-size rule and returns the chosen name without resolving
     * it.
     */
    private String getCloseButtonName() {
        String defaultClosebuttonName = "btn_close";
        if (displayMetrics == null) {
            displayMetrics = this.context.getResources().getDisplayMetrics();
        }
        switch (displayMetrics.densityDpi) {
        case DisplayMetrics.DENSITY_MEDIUM:
        case DisplayMetrics.DENSITY_LOW:
            defaultClosebuttonName = "btn_close_l";
            break;
        case DisplayMetrics.DENSITY_HIGH:
        case DisplayMetrics.DENSITY_XHIGH:
            defaultClosebuttonName = "btn_close";
            break;
        default:
            break;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && (this.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            defaultClosebuttonName = "btn_close_pad";
        }
        return defaultClosebuttonName;
    }

    /**
     * Builds the same top-right close button as setupViews; container must already exist.
     */
    private void addCloseButton() {
        closeButton = new ImageView(context);
        if (closeButtonResId != 0) {
            closeButton.setImageResource(closeButtonResId);
            int wid = (int) (closeButton.getDrawable().getIntrinsicWidth() / displayMetrics.density);
            int hei = (int) (closeButton.getDrawable().getIntrinsicHeight() / displayMetrics.density);

            RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(wid, hei);
            closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeButton.setLayoutParams(closeButtonLayoutParams);
            Logger.logInfo("MoreGame", "setOnClickListener");
            closeButton.setOnClickListener(new FullScreenAdCloseButtonListener(this));
            closeButton.setVisibility(View.INVISIBLE);

            container.addView(closeButton, closeButtonLayoutParams);
        }
    }

    /**
     * Creates the centred progress bar on first use and shows it.
     */
    private void ensureProgressBar() {
        if (progressBar == null) {
            progressBar = new ProgressBar(context);
            FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            progressBarParams.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(progressBarParams);
            addView(progressBar);
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    final public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    final public void setListener(AdLifecycleListener listener) {
        this.listener = listener;
    }

    /**
     * Below API 10 no request is sent; a timeout runnable is posted instead, and only when a
     * listener is set.
     */
    final public void loadAd(MrgFullRequest request) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            if (this.listener != null) {
                this.handler.post(new FullScreenAdTimeoutRunnable(this));

            }
        } else if (closeButtonResId == 0) {
            // A missing close-button drawable is reported to the listener as error -800 and
            // logged, without throwing to the caller.
            try {
                throw new Exception(
                        "the close button resource cannot be found,make sure you have copy the res file from AdKit SDK zip file to your project.");
            } catch (Exception e) {
                if (listener != null) {
                    listener.onAdFailed(new ErrorCodeException(-800));
                }
                e.printStackTrace();
            }
        } else {
            adConfig = adManager.getConfig();
            // A missing config or a disabled full-screen flag fails with -600 before any request
            // is made.
            if (adConfig == null || adConfig.getFullScreenEnabled() == 0) {
                if (this.listener != null) {
                    this.listener.onAdFailed(new ErrorCodeException(-600));
                }
                return;
            }
            // setupViews reads this ratio when it sizes the ad area.
            this.scale = this.adConfig.getFullScreenRatio();

            // The runnable is queued on the handler before the request starts, and the request's
            // callback gets this view.
            this.handler.post(new FullScreenAdReloadRunnable(this));
            this.adManager.sendRequestWithInfo(request, "GET", new FullScreenAdCallback(this));
        }
    }

    /**
     * Besides reset, drops the handler and cached markup, so a later configuration change no
     * longer reloads the ad.
     */
    public final void destroy() {
        reset();
        handler = null;
        content = null;
    }

    /**
     * Every call ends with onAdClosed when a listener is set, even if no ad was showing.
     */
    public final void reset() {
        if (container != null) {
            container.removeAllViews();
        }
        // Removes the container and progress bar from this frame before the references are
        // cleared.
        removeAllViews();

        container = null;

        // This frame is hidden only when a WebView existed.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView = null;
            setVisibility(View.GONE);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar = null;
        }
        if (closeButton != null) {
            closeButton = null;
        }
        if (this.listener != null) {
            this.listener.onAdClosed();
        }
    }
}
