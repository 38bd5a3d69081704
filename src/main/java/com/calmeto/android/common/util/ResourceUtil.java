package com.calmeto.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The plug-in's images, loaded by file name from assets/calmeto/, and its text sizes and coloured
 * texts.
 */
public final class ResourceUtil {
    private static final String FOLDER = "calmeto/";
    private static final ResourceUtil INSTANCE = new ResourceUtil();
    private static final Map<String, Bitmap> BITMAPS = new HashMap<>();

    private ResourceUtil() {
    }

    public static ResourceUtil getInstance() {
        return INSTANCE;
    }

    public static void init() {
    }

    /** Loads an image once so that a later call finds it read. */
    public static void preload(Context context, String name) {
        getBitmap(context, name);
    }

    public static int spToPx(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** A text size in sp for TextView.setTextSize, scaled from the 320-pixel-wide design. */
    public static float getScaledTextSize(Context context, int size) {
        float density = context.getResources().getDisplayMetrics().density;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        float scale = width / density / 320f;
        return size * Math.max(1f, scale);
    }

    public static Bitmap getBitmap(Context context, String name) {
        Bitmap cached = BITMAPS.get(name);
        if (cached != null) {
            return cached;
        }
        try (InputStream in = context.getAssets().open(FOLDER + name)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            BITMAPS.put(name, bitmap);
            return bitmap;
        } catch (IOException e) {
            Logger.error("no image " + name);
            return null;
        }
    }

    public static Drawable getDrawable(Context context, String name) {
        Bitmap bitmap = getBitmap(context, name);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /** A drawable with the normal, pressed, focused and disabled images (the last two may be null). */
    public static Drawable createStateDrawable(Context context, String normal, String pressed, String focused,
                                               String disabled) {
        StateListDrawable states = new StateListDrawable();
        if (pressed != null) {
            states.addState(new int[] {android.R.attr.state_pressed}, getDrawable(context, pressed));
            states.addState(new int[] {android.R.attr.state_checked}, getDrawable(context, pressed));
        }
        if (focused != null) {
            states.addState(new int[] {android.R.attr.state_focused}, getDrawable(context, focused));
        }
        if (disabled != null) {
            states.addState(new int[] {-android.R.attr.state_enabled}, getDrawable(context, disabled));
        }
        states.addState(new int[0], getDrawable(context, normal));
        return states;
    }

    /** The background of a text field: its frame turns blue while it has the focus. */
    public static Drawable createInputBackground(Context context) {
        return createStateDrawable(context, "edittext_normal_half.png", null, "edittext_forcus_half.png", null);
    }

    /** The texts joined, each in its own colour. */
    public static SpannableStringBuilder buildColoredText(int[] colors, String[] texts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < texts.length; i++) {
            int start = builder.length();
            builder.append(texts[i]);
            builder.setSpan(new ForegroundColorSpan(colors[i]), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
