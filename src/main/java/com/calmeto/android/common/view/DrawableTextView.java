package com.calmeto.android.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

/** A text with an optional icon on its right (an arrow that shows it opens or closes something). */
public class DrawableTextView extends TextView {
    private final boolean showIndicator;

    public DrawableTextView(Context context, CharSequence text, boolean showIndicator) {
        super(context);
        this.showIndicator = showIndicator;
        setText(text);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setIndicatorDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        setCompoundDrawables(null, null, showIndicator ? drawable : null, null);
    }
}
