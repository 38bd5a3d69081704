/*
 * Builds a dialog whose content is a horizontal row of an icon and a white label on a dark grey
 * background. The row is set as the dialog's view, and the given animation, if any, is started on
 * the icon as soon as the views are built.
 */
package com.calmeto.android.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The loading dialog: a turning icon and a text. */
public class LoadingView extends AlertDialog {
    public LoadingView(Context context, Drawable icon, Animation animation, String text) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(24, 24, 24, 24);
        ImageView image = new ImageView(context);
        image.setImageDrawable(icon);
        layout.addView(image);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setPadding(16, 0, 0, 0);
        layout.addView(label);
        layout.setBackgroundColor(0xff424242);
        setView(layout);
        // With this off, the back key and outside touches do not close the dialog, so the caller
        // has to dismiss it in code.
        setCancelable(false);
        // The animation is optional: null leaves the icon still.
        if (animation != null) {
            image.startAnimation(animation);
        }
    }
}
