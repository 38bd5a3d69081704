/*
 * Shows the quick-pay protocol text that PayResultPage puts in the bundle under "fastpay protocal"
 * inside a scroll view, with a confirm footer button that navigates back.
 */
package com.calmeto.android.plugin.fastpay.module;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calmeto.android.plugin.template.PayModuleView;

public final class ProtocolPage extends PayModuleView
{
    // 协议滚动视图
    private ScrollView scrollView2 = null;

    // 协议文本框
    private TextView protocolText = null;

    /**
     * Read in parseArguments, which must run before addContent builds the text view.
     */
    private String protocolContent = null;

    @Override
    protected void onOtherViewClick(View clickedView)
    {
        // Do nothing
    }

    @Override
    protected void onButtonClick(View clickedView)
    {
        // The confirm button only returns to the previous page.
        activity.navigateBack();
    }

    @Override
    protected void onButtonClickListener()
    {
        // Do nothing
    }

    @Override
    protected void onImageViewClick()
    {
        // Do nothing
    }

    /**
     * 重写父类方法
     */
    @Override
    protected void addContent()
    {
        addServiceButton();

        // 协议
        scrollView2 = new ScrollView(activity);

        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
        scrollParams.gravity = Gravity.CENTER_HORIZONTAL;

        scrollView2.setPadding(dp(6), dp(6), dp(6), dp(6));

        // 支付 协议
        protocolText = new TextView(activity);
        LinearLayout.LayoutParams protocolParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
        protocolParams.setMargins(dp(6), dp(6), dp(6), dp(6));
        protocolText.setLayoutParams(protocolParams);
        // Four leading spaces indent the first line; a missing bundle key gives null, which
        // concatenation prints as "null".
        protocolText.setText("    " + protocolContent);
        protocolText.setTextColor(Color.parseColor("#5a5a5a"));
        protocolText.setTextSize(sp(12));

        // A ScrollView holds a single child, here the text view, so long protocol text scrolls
        // inside it.
        scrollView2.addView(protocolText);
        addFeeView(scrollView2);
    }

    @Override
    protected void parseArguments()
    {
        super.parseArguments();
        // The key spelling must match the one PayResultPage.onComplete writes.
        protocolContent = bundle.getString("fastpay protocal");
    }

    @Override
    protected void onLayoutCreated()
    {
        addFootButton("确 认");
    }
}
