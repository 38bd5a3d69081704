/*
 * Shows a busy notice after a payment query, lets the user leave a phone number to be told the
 * result later or query again, and sends each query outcome to the next page. The submit button
 * posts the phone number with NonBankCardPostInfoTask. onButtonClick builds a
 * NonBankCardQueryResultRequest and runs RetryingQueryTask. Both tasks report back through
 * onComplete, because this object registers itself as their callback. parseArguments restores
 * earlier requests from the shared bundle, and onComplete writes results into that same bundle
 * before pushing a PageMessage, so the next page sees every key this page received plus the new
 * ones.
 */
package com.calmeto.android.plugin.account;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.nonbank.NonBankCardErrorResponse;
import com.calmeto.android.core.network.model.nonbank.NonBankCardPostInfoRequest;
import com.calmeto.android.core.network.model.nonbank.NonBankCardQueryResultResponse;
import com.calmeto.android.core.network.model.nonbank.NonBankCardQueryResultRequest;
import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.biz.tasks.query.NonBankCardPostInfoTask;
import com.calmeto.android.biz.tasks.query.RetryingQueryTask;
import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.common.util.DialogUtil;
import com.calmeto.android.common.util.LifecycleCallback;
import com.calmeto.android.common.util.Logger;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.plugin.template.PayModuleView;
import com.calmeto.android.plugin.template.SDKSingleActivity;

public final class NonBankCardNotifyView extends PayModuleView implements
        LifecycleCallback {
    /**
     * These views are created in addContent, and the click handlers that read them rely on
     * addContent having run first.
     */
    private TextView titleText3 = null;
    private TextView tipText = null;
    private EditText phoneInput = null;

    private Button submitButton;

    /**
     * Both requests are first read from the bundle in parseArguments; queryRequest is replaced on
     * each new query, so an 837 reply forwards the request just sent.
     */
    private NonBankCardQueryResultRequest queryRequest = null;
    private NonBankCardPostInfoRequest postInfoRequest = null;
    private String nonbankResult = null;

    private String accountName;
    private String balance;

    /**
     * Acts only on the submit button; any other view passed here is ignored. A null or empty phone
     * number shows a dialog and puts focus back on the field without sending anything, while text
     * of only spaces, such as "  ", still passes the check. Otherwise it sends a request with code
     * "5007", version "1.1", the phone number, requestId and customerNumber, with a loading dialog
     * shown while the task runs.
     */
    @Override
    protected final void onOtherViewClick(final View v) {
        if (submitButton == v) {
            String phoneNumber = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                DialogUtil.init();
                DialogUtil.showMessage(
                        activity, "请输入手机号码");
                phoneInput.requestFocus();
                return;
            }
            NonBankCardPostInfoRequest request = new NonBankCardPostInfoRequest(
                    "5007", "1.1", phoneNumber, requestId, customerNumber);
            NonBankCardPostInfoTask task = new NonBankCardPostInfoTask(activity, createLoadingDialog());
            task.setCallback(this);
            // setCallback(this) comes before execute so the reply reaches onComplete; a fresh
            // random string is generated for each call.
            task.execute(request, ApiConfig.SERVER_URL, generateRandomString(), true);
        }
    }

    /**
     * Sorts replies by type and then by statusCode. Codes 0, 842 and 843 end on the pay result
     * page, 837 reopens this notify page, and 838 stays here and shows the server message. Any
     * other query code does nothing, so the user stays on this page. Because bundle is shared,
     * keys written by an earlier reply are still in it.
     */
    @Override
    public final void onComplete(final Object response) {
        final BaseResponse baseResponse = (BaseResponse) response;
        final Intent intent = new Intent();
        // NonBankCardErrorResponse reaches a switch with no cases and changes nothing. Query
        // results of any code go to the next branch.
        if (baseResponse instanceof NonBankCardErrorResponse) {
            switch (baseResponse.statusCode) {
            }

        }
        else if (baseResponse instanceof NonBankCardQueryResultResponse) {
            NonBankCardQueryResultResponse response2 = (NonBankCardQueryResultResponse) baseResponse;

            Logger.log("rcode = " + response2.statusCode);
            switch (baseResponse.statusCode) {
            // The response is kept in the bundle under "NonBankCardQueryResultResponse" for page
            // 16, and the result replaces the busy step's.
            case 0:
                Logger.log("rcode is 0 ");
                bundle
                        .putSerializable("NonBankCardQueryResultResponse",
                                response2);
                // returnCode holds the code as text, "0" in this branch, which adds no
                // NonBankCardPostInfoRequest of its own.
                bundle.putString("payResult", "paySuccess");
                bundle.putString("returnCode", String.valueOf(response2.statusCode));
                bundle.putString("errMsg", response2.message);
                bundle.putString("time", response2.time);
                bundle.putString("hmac", response2.hmac);
                activity.pushPage(new PageMessage(
                        SDKSingleActivity.PAGE_NON_BANK_PAY_RESULT,
                        bundle));
                break;
            // 842 and 843 store the same keys: the code as text (842 gives "842"), the server
            // message, the earlier post-info request and the full response, and then both push the
            // result page.
            case 842:
                Logger.log("rcode is 842 ");
                bundle.putString("returnCode", String.valueOf(response2.statusCode));
                bundle.putString("errMsg", response2.message);
                bundle.putSerializable("NonBankCardPostInfoRequest",
                        postInfoRequest);
                bundle
                        .putSerializable("NonBankCardQueryResultResponse",
                                response2);
                activity.pushPage(new PageMessage(
                        SDKSingleActivity.PAGE_NON_BANK_PAY_RESULT,
                        bundle));
                break;
            // Still busy: pushes a fresh notify page and passes both requests and the busy flag,
            // so its parseArguments can restore them and the user can try again from there.
            case 837:
                bundle.putSerializable("NonBankCardPostInfoRequest",
                        postInfoRequest);
                bundle.putSerializable("NonBankCardQueryResultRequest",
                        queryRequest);
                bundle.putString("nonbankResult2", "nonbankBusy");
                activity.pushPage(new PageMessage(
                        SDKSingleActivity.PAGE_NON_BANK_CARD_NOTIFY, bundle));
                break;
            // Shows the server message in a dialog and pushes no page.
            case 838:
                DialogUtil.init();
                DialogUtil.showMessage(activity, response2.message);
                break;
            case 843:
                bundle.putString("returnCode", String.valueOf(response2.statusCode));
                bundle.putString("errMsg", response2.message);
                bundle.putSerializable("NonBankCardPostInfoRequest",
                        postInfoRequest);
                bundle
                        .putSerializable("NonBankCardQueryResultResponse",
                                response2);
                activity.pushPage(new PageMessage(
                        SDKSingleActivity.PAGE_NON_BANK_PAY_RESULT,
                        bundle));
                break;

            }
        }
    }

    /**
     * Builds a new query with code "5004", version "1.1", requestId and customerNumber, and keeps
     * it in queryRequest for onComplete's 837 branch. It then runs the query with
     * RetryingQueryTask under a loading dialog.
     */
    @Override
    protected final void onButtonClick(View v) {
        queryRequest = new NonBankCardQueryResultRequest("5004", "1.1",
                requestId, customerNumber);
        RetryingQueryTask task = new RetryingQueryTask(activity, createLoadingDialog());
        task.setCallback(this);
        task.execute(queryRequest, ApiConfig.SERVER_URL, generateRandomString(), true);
    }

    /**
     * Back is allowed when from is null or equals "NonBankCardPayActivity"; any other origin opens
     * the guide instead and blocks back.
     */
    @Override
    public final boolean canGoBack() {
        if (from != null && !from.equals("NonBankCardPayActivity")) {
            openGuider();
            return false;
        }
        return true;
    }

    /**
     * Builds the page from top to bottom: busy title, a tip asking for a phone number, the phone
     * field and the submit button. params2 is one LayoutParams object shared by the first three
     * views, so changing its margins changes all three.
     */
    @Override
    protected final void addContent() {
        addServiceButton();
        this.setScrollable(true);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                (ViewGroup.MarginLayoutParams) matchWrapParams);
        params2.setMargins(dp(20), dp(4), dp(20), dp(4));
        this.titleText3 = new TextView(activity);
        this.titleText3.setLayoutParams(params2);
        ResourceUtil.getInstance();
        this.titleText3.setTextSize(ResourceUtil.getScaledTextSize(activity, 16));
        this.titleText3.setText("抱歉，系统繁忙...");
        this.titleText3.setTextColor(Color.parseColor("#FF39B54A"));
        this.addFeeView(this.titleText3);

        this.tipText = new TextView(activity);
        this.tipText.setLayoutParams(params2);
        ResourceUtil.getInstance();
        this.tipText.setTextSize(ResourceUtil.getScaledTextSize(activity, 10));
        this.tipText
                .setText("为了节省您的宝贵时间，建议留下您手机号，系统处理后立即短信通知您结果。");
        this.tipText.setTextColor(Color.parseColor("#FF717171"));
        this.addFeeView(this.tipText);

        this.phoneInput = new EditText(activity);
        this.phoneInput.setLayoutParams(params2);
        ResourceUtil.getInstance();
        this.phoneInput.setTextSize(ResourceUtil.getScaledTextSize(activity, 10));
        this.phoneInput.setHint("手机号码");
        this.phoneInput.setSingleLine(true);
        // TYPE_CLASS_PHONE brings up a phone keypad but does not check the format, so
        // onOtherViewClick tests only for empty input.
        this.phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        this.addFeeView(this.phoneInput);

        this.submitButton = new Button(activity);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, dp(45));
        params3.setMargins(dp(20), dp(4), dp(20), dp(4));
        this.submitButton.setLayoutParams(params3);
        ResourceUtil.getInstance();
        this.submitButton.setTextSize(ResourceUtil.getScaledTextSize(activity, 12));
        this.submitButton.setText("稍 后 通 知");
        this.submitButton.setTextColor(Color.WHITE);
        // Taps go to this view, and onOtherViewClick tells the button apart by comparing
        // references.
        this.submitButton.setOnClickListener(this);
        ResourceUtil.getInstance();
        // The pressed image is passed for two of the four state slots.
        this.submitButton
                .setBackgroundDrawable(ResourceUtil.createStateDrawable(activity,
                        "button_body_normal.9.png",
                        "button_body_pressed.9.png",
                        "button_body_pressed.9.png",
                        "button_body_unable.9.png"));
        this.addFeeView(this.submitButton);
    }

    /**
     * Calls super first, then overwrites the base fields from the bundle; a key that is absent
     * leaves its field null. accountName and yeepayAccount both read "yeepay_account".
     */
    @Override
    protected final void parseArguments() {
        super.parseArguments();
        this.yeepayAccount = bundle.getString("yeepay_account");
        this.customerNumber = bundle.getString("customerNumber");
        this.productDesc = bundle.getString("productDesc");
        this.productName = bundle.getString("productName");
        this.requestId = bundle.getString("requestId");
        this.amount = bundle.getString("amount");
        this.appId = bundle.getString("appId");
        this.time = bundle.getString("time");
        this.hmac = bundle.getString("hmac");
        this.from = bundle.getString("from");
        // postInfoRequest holds the NonBankCardPostInfoRequest that NonBankCardPayPage stored. It is
        // forwarded unchanged in the bundle for later pages.
        this.postInfoRequest = (NonBankCardPostInfoRequest) bundle
                .getSerializable("NonBankCardPostInfoRequest");
        // Stays null when the sender stored no query request; onButtonClick replaces it in any
        // case.
        this.queryRequest = (NonBankCardQueryResultRequest) bundle
                .getSerializable("NonBankCardQueryResultRequest");
        this.nonbankResult = bundle.getString("nonbankResult2");
        this.accountName = bundle.getString("yeepay_account");
        this.balance = bundle.getString("balance");

    }

    @Override
    protected final void onLayoutCreated() {
        // Adds the single footer button, whose label asks the user to keep waiting.
        this.addFootButton("继 续 等 待");

    }

    @Override
    protected final void onButtonClickListener() {
    }

    @Override
    protected final void onImageViewClick() {
    }

    private static void clearContentView() {

    }
}
