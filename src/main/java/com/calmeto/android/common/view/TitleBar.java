/*
 * Abstract horizontal bar holding three clickable text views: a fixed back label, the label given
 * to the constructor, and a fixed service label. Each view passes its click to one abstract
 * callback that the subclass implements. Nothing is shown until init() runs. The middle view takes
 * all the width left over by the two wrap-content views at the sides.
 */
package com.calmeto.android.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar of a page: "返回" on the left (onImageClick), the title (onButtonClick) and the
 * customer-service button on the right (onServiceClick). init() builds it.
 */
public abstract class TitleBar extends LinearLayout {
    /**
     * Kept until init() runs, because the views are only built there.
     */
    private final String label;

    public TitleBar(Context context, String label) {
        super(context);
        this.label = label;
    }

    public abstract void onButtonClick();

    public abstract void onImageClick();

    public abstract void onServiceClick();

    public void init() {
        // Clearing the old children first means a second init() call rebuilds the row instead of
        // adding three more views.
        removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#19820e"));
        addView(button("返回", 0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick();
            }
        }));
        addView(button(label, 1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        }));
        addView(button("客服", 0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                onServiceClick();
            }
        }));
    }

    private TextView button(String text, float weight, OnClickListener click) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        view.setOnClickListener(click);
        // A weight of 0 gives wrap-content width. Any other weight sets the width to 0 so that the
        // weight alone decides it; the title (weight 1) therefore fills what the side buttons
        // leave.
        view.setLayoutParams(new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0,
                LayoutParams.WRAP_CONTENT, weight));
        return view;
    }
}
