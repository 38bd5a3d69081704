/*
 * Shows an image button that, when tapped, opens a list-style ad window over the current activity
 * and reports results through a listener. Tapping checks the manager's config, clears the
 * new-content count, reuses or creates a RecommendedView, adds it to the activity's window manager
 * at a share of the screen size and starts its request. Layout derives a badge size from the
 * button size, and drawing paints a "new" bitmap in the top-right corner while newCount is above
 * zero. Becoming visible posts a refresh runnable, and detaching or a disabled config removes the
 * ad window.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.jalvatia.AdConfig;
import com.jalvatia.JalvatiaManager;
import com.jalvatia.callback.AdLifecycleListener;
import com.jalvatia.error.ErrorCodeException;
import com.jalvatia.request.MrgListRequest;
import com.jalvatia.util.Logger;

public class RecommendedButton extends ImageButton implements View.OnClickListener  {
    private RecommendedView recommendedView;
    AdLifecycleListener listener;
    JalvatiaManager adManager;
    /**
     * Drives the badge: onDraw paints it only while this is above zero, and a tap resets it to 0.
     */
    int newCount = 0;
    private Handler handler = null;

    /**
     * False means layout applies the bundled drawable. Field initializers run after the superclass
     * constructor, so any value set by the overridden image setters during super() is overwritten
     * here, and the constructors recompute it from the src attribute.
     */
    private boolean customImageSet = false;
    private boolean showBadge = true;
    private Rect badgeRect = null;
    /**
     * Side length in pixels of the badge, recomputed on each layout.
     */
    private int badgeSize = 0;

    private Drawable recommendedDrawable = null;
    private Bitmap newIconBitmap = null;

    private Paint paint = null;

    private static void logMessage(String message) {
        Logger.logDebug("RecommendedButton", message);

    }

    private DisplayMetrics displayMetrics = null;
    private Context context=null;

    /**
     * Converts density-independent pixels to pixels, e.g. 90 dp at density 2 is 180 px.
     */
    private int dpToPx(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }

    /**
     * Scales a 50 dp badge by how the button compares with a 90 dp reference, then keeps the
     * smaller axis.
     */
    private void updateBadgeSize(int width, int height) {
        // adapt badge size and position

        if (height <= 0) {
            // A missing size falls back to 90 pixels, not 90 dp, so at density 2 the ratio is
            // 90/180 = 0.5.
            height = 90;
        }

        if (width <= 0) {
            width = 90;
        }

        float widthRatio = (float) width / dpToPx(90);
        float heightRatio = (float) height / dpToPx(90);

        int widgeWidth = (int) (dpToPx(50) * widthRatio);
        int widgeHeight = (int) (dpToPx(50) * heightRatio);

        // Example at density 1 with a 180x90 button: ratios 2 and 1 give 100 and 50, so badgeSize
        // is 50.
        badgeSize = (widgeWidth < widgeHeight) ? widgeWidth : widgeHeight;
        // setImageDrawable is overridden to set customImageSet, so this branch applies the bundled
        // drawable at most once.
        if (!customImageSet) {
            setScaleType(ScaleType.FIT_CENTER);
            setBackgroundColor(Color.TRANSPARENT);
            setImageDrawable(recommendedDrawable);
        }
    }

    /**
     * Uses the same setup as the public constructors but has no attributes, so customImageSet
     * stays false.
     */
    private RecommendedButton(Context context) {
        super(context);
        init(context);
    }

    public RecommendedButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init(context);

        customImageSet = hasSrcAttribute(attributeSet);

    }

    public RecommendedButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
        customImageSet = hasSrcAttribute(attributeSet);

    }

    long refreshInterval = 10000L; // 默认10秒钟

    /**
     * Negative values are ignored; zero is accepted.
     */
    private void setRefreshInterval(long refreshInterval) {
        if (refreshInterval >= 0) {
            this.refreshInterval = refreshInterval;
        }
    }

    /**
     * Missing bundled drawables are only logged, leaving recommendedDrawable or newIconBitmap
     * null; a null bitmap means no badge is drawn.
     */
    private void init(Context context) {
        this.context=context;
        // Bound to the main looper so posted runnables run on the UI thread.
        handler = new Handler(context.getMainLooper());
        paint = new Paint();

        displayMetrics = context.getResources().getDisplayMetrics();

        setOnClickListener(this);
        // Padding is in raw pixels, not dp.
        setPadding(0, 10, 10, 0);
        int recommendedResId = context.getResources().getIdentifier("recommended", "drawable", context.getPackageName());
        if (recommendedResId != 0) {
            recommendedDrawable = context.getResources().getDrawable(recommendedResId);
        } else {
            try {
                throw new Exception(
                        "the RecommendedView button  resource 'recommended.png' cannot be found,make sure you have copy the res file from AdKit SDK zip file to your project.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int newIconResId = context.getResources().getIdentifier("icon_new", "drawable", context.getPackageName());
        if (newIconResId != 0) {
            // Assumes the "icon_new" resource decodes to a BitmapDrawable, since onDraw needs its
            // Bitmap.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(newIconResId);
            newIconBitmap = bitmapDrawable.getBitmap();

        } else {
            try {
                throw new Exception(
                        "the RecommendedView button resource 'icon_new.png' cannot be found,make sure you have copy the res file from AdKit SDK zip file to your project.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        adManager = JalvatiaManager.getInstance();

        // Registers this button with the shared manager to hear config updates.
        adManager.setConfigListener(new RecommendedButtonListener(this));
    }

    /**
     * Re-adds the ad window only when it already has content, so its size follows the new screen
     * metrics.
     */
    private void onConfigChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recommendedView != null) {
            if (recommendedView.getChildCount() > 0) {
                showRecommendedView();
            }
        }

    }

    public final void setListener(AdLifecycleListener listener) {
        this.listener = listener;
    }

    /**
     * Treats a src attribute as a custom image unless it is missing or one of the two default
     * button drawables; btn_default is also the fallback when no id is set.
     */
    private boolean hasSrcAttribute(AttributeSet attributeSet) {
        boolean retValue = false;
        if (attributeSet != null) {
            TypedArray typedArray = null;
            typedArray = getResources().obtainAttributes(attributeSet, new int[] { android.R.attr.src, });
            if (typedArray != null) {
                try {
                    int length = typedArray.length();
                    Logger.logDebug("RecommendedButton", "TypedArray length=====> " + length);
                    if (length != 0) {
                        int srcResId = typedArray.getResourceId(0, android.R.drawable.btn_default);
                        if (srcResId == android.R.drawable.btn_default || srcResId == android.R.drawable.btn_default_small) {
                            retValue = false;
                        } else {
                            retValue = true;
                        }
                    }
                } finally {
                    // Recycling in finally returns the TypedArray even if reading it throws.
                    typedArray.recycle();
                }
            }
        }
        return retValue;
    }

    /**
     * Only an Activity context has a window manager to host the ad window, and a finishing
     * activity is skipped.
     */
    final private void showRecommendedView() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity == null || activity.isFinishing()) {
                return;
            }
                    final WindowManager windowManager = activity.getWindowManager();
                    DisplayMetrics metrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                    // Not focusable, so key input keeps going to the activity's own window.
                    lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // can't
                                                                                         // focus
                    lp.gravity = Gravity.CENTER;
                    lp.format = android.graphics.PixelFormat.TRANSPARENT;

                    // The config's size ratio replaces 0.9 only when hasConfig() returns false;
                    // e.g. a 1080x1920 screen at 0.9 gives a 972x1728 window.
                    double scale = 0.9;
                    AdConfig cfg = adManager.getConfig();
                    if(cfg!=null){
                        if(!cfg.hasConfig()){
                            scale = cfg.getSizeRatio(); // use config
                        }
                    }
                    lp.width = (int) (metrics.widthPixels * scale);
                    lp.height = (int) (metrics.heightPixels * scale);

                    // Removing an attached view first avoids adding the same view to the window
                    // manager twice.
                    if (recommendedView != null) {
                        ViewParent vp = recommendedView.getParent();
                        if (vp != null) {
                            windowManager.removeView(recommendedView);
                        }
                    }

                    // Any exception or error while adding is swallowed, leaving the window unshown
                    // with no callback.
                    try {
                        windowManager.addView(recommendedView, lp);
                    } catch (Exception e) {
                    } catch (Error e) {
                    }
        }
    }

    /**
     * Posts to the main-looper handler, so the refresh always runs on the UI thread.
     */
    final void scheduleRefresh() {
        handler.post(new RecommendedButtonUpdateRunnable(this));
    }

    /**
     * Detaches the ad window if attached, resets it and drops it, so the next tap builds a fresh
     * RecommendedView.
     */
    final public void dismiss() {
        if (recommendedView != null) {
            if (getContext() instanceof Activity) {
                final WindowManager windowManager = ((Activity) getContext()).getWindowManager();
                ViewParent vp = recommendedView.getParent();
                if (vp != null) {
                    windowManager.removeView(recommendedView);
                }
            }
            recommendedView.reset();
            recommendedView = null;
        }
    }

    @Override
    public void onClick(View view) {

        // Below API 10 no ad is requested; a timeout runnable is posted instead, and only when a
        // listener is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            if (listener != null) {
                handler.post(new RecommendedButtonTimeoutRunnable(this));

            }

        } else {
            AdConfig cfg = adManager.getConfig();
            // A nonzero switch flag enables the feature; otherwise the listener gets -600 and any
            // open ad window is dismissed.
            if (cfg != null && cfg.getSwitchEnabled()!=0) {
                // The button is disabled for the duration of the request.
                setEnabled(false);
                if (cfg.getNewConnection() > 0) {

                    // Clearing the config's count and newCount, then invalidating, removes the
                    // badge on the next draw.
                    cfg.resetNewConnection();
                    newCount = 0;
                    this.invalidate();
                }
                // The tap time goes to the listener wrapper with the request.
                long dt = System.currentTimeMillis();
                MrgListRequest request = new MrgListRequest();
                if (recommendedView == null) { // create the mrgView object;
                    recommendedView = new RecommendedView(context);
                }
                // The window is shown before loadAd so the view is attached while its request
                // runs.
                showRecommendedView();
                recommendedView.setListener(new RecommendedButtonAdListener(this, dt));
                recommendedView.loadAd(request);

            } else {
                if (listener != null) {
                    listener.onAdFailed(new ErrorCodeException(-600));
                }
                dismiss(); // destroy the recommended view
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window also tears down the ad window, so it is not left behind in the window
        // manager.
        dismiss();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int viewWidth = getWidth();
        // Rebuilt from the current width on each draw: a 2:1 box at the top-right, e.g. width 180
        // and badgeSize 50 give (80, 0, 180, 50).
        badgeRect = new Rect(viewWidth - badgeSize * 2, 0, viewWidth, badgeSize);
        if (showBadge) {
            if (newIconBitmap != null && badgeRect != null && canvas != null) {
                if (!newIconBitmap.isRecycled()) {
                    Rect iconRect = null;
                    // The whole bitmap is scaled into the badge box.
                    if (newCount > 0) {
                        iconRect = new Rect(0, 0, newIconBitmap.getWidth(), newIconBitmap.getHeight());
                        canvas.drawBitmap(newIconBitmap, iconRect, badgeRect, paint);
                    }
                }
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // Same sizing as updateBadgeSize, using this pass's bounds.
        super.onLayout(changed, left, top, right, bottom);

        int width = right - left;
        int height = bottom - top;

        if (height <= 0) {
            height = 90;
        }

        if (width <= 0) {
            width = 90;
        }

        float widthRatio = (float) width / dpToPx(90);
        float heightRatio = (float) height / dpToPx(90);

        int widgeWidth = (int) (dpToPx(50) * widthRatio);
        int widgeHeight = (int) (dpToPx(50) * heightRatio);

        badgeSize = (widgeWidth < widgeHeight) ? widgeWidth : widgeHeight;
        if (!customImageSet) {
            setScaleType(ScaleType.FIT_CENTER);
            setBackgroundColor(Color.TRANSPARENT);
            setImageDrawable(recommendedDrawable);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Each time the window becomes visible a refresh is posted; other visibility changes do
        // nothing.
        if (visibility == VISIBLE) {
            scheduleRefresh();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {

        super.setImageBitmap(bm);

        // Every image setter marks the image as custom, so later layouts stop replacing it with
        // the bundled drawable.
        customImageSet = true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {

        super.setImageDrawable(drawable);

        customImageSet = true;
    }

    @Override
    public void setImageResource(int resId) {

        super.setImageResource(resId);

        customImageSet = true;
    }

    @Override
    public void setImageState(int[] state, boolean merge) {

        super.setImageState(state, merge);

        customImageSet = true;
    }

    @Override
    public void setImageURI(Uri uri) {

        super.setImageURI(uri);

        customImageSet = true;
    }

}
