/*
 * Shows the payment web page in a WebView and exposes a JsBridge to it as "jsCall". The page URL
 * is built from the cached user id, the game id and the "toolkey" intent extra. WebMessageHandler
 * turns posted messages into UI actions: it toggles progress, loads pages, refreshes the title and
 * sets tempState and payState. WebPageClient switches between the page and the error view. When
 * tempState is "1", onResume offers a dialog handled by ExitDialogListener. If payState is still
 * "false" when the activity is destroyed, a cancel is reported to the SMS sender.
 */
package com.selvalin.sdk.uis;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.lorviria.sms.SMS;

import com.selvalin.account.AccountCache;
import com.selvalin.bridge.CommonParams;
import com.selvalin.bridge.JsBridge;
import com.selvalin.utils.common.LocalStorage;
import com.selvalin.utils.common.Logger;
import com.selvalin.sdk.payment.PaymentManager;

public class EgamefeeWebActivity extends Activity implements View.OnClickListener {

    public static final int  STATE_ONE   = 100;
    public static final int  STATE_TWO   = 101;
    public static final int  STATE_THREE = 102;
    public static final int  STATE_FOUR  = 103;

    public WebView           webView;

    private String           baseUrl     = CommonParams.serverUrl("http://203.0.113.10:8084/egame-fee/aidouindex.html");

    private View             backButton, closeButton, reloadButton;
    View                     errorView, progressView, tipView;

    TextView                 titleText;
    public String            toolKey;

    /**
     * WebMessageHandler sets this from a message's "temp" value when it opens an external URL, and
     * ExitDialogListener resets it to "0"; onResume reacts only to the exact value "1".
     */
    String                   tempState   = "0";
    /**
     * Static, so it is shared by every instance. Message 5 sets it from msg.obj.toString(), and
     * onDestroy treats only the exact string "false" as an unfinished payment.
     */
    public static String     payState    = "false";

    public AccountCache      userSession;
    /**
     * Created during field initialisation, so the handler binds to the Looper of the thread that
     * constructs the activity. Messages posted from other threads therefore run on the UI thread.
     */
    public Handler           handler     = new WebMessageHandler(this);

    /**
     * The values are concatenated without URL encoding. For example, uid "7", gid "3" and mp "abc"
     * give baseUrl + "?USERID=7&GAMEID=3&TOOLID=abc", and a null mp becomes the text "null".
     */
    private String buildUrl(String uid, String gid, String mp) {
        String ret = baseUrl + "?USERID=" + uid + "&GAMEID=" + gid + "&TOOLID="
                + mp;
        Logger.log(ret);
        return ret;
    }

    private String getUserIdString() {
        return userSession.getUserId() + "";
    }

    void updateTitle() {
        titleText.setText(userSession.getNickname() + " ,欢迎来到爱游戏社区");
    }

    /**
     * Only a GONE view is switched to VISIBLE; an INVISIBLE progress view stays hidden.
     */
    final void showProgress() {
        if (progressView.getVisibility() == View.GONE) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The mirror of showProgress: it acts only when the view is VISIBLE.
     */
    void hideProgress() {
        if (progressView.getVisibility() == View.VISIBLE) {
            Log.d("progress", " 隐藏");
            progressView.setVisibility(View.GONE);
        }
    }

    private void reloadPage() {
        webView.reload();
    }

    /**
     * Steps back through the WebView history first and closes the activity only when there is no
     * history left. Both the top back button and the hardware back key use this.
     */
    public final void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            goBack();
        } else if (closeButton == v) {
            finish();
        } else if (reloadButton == v) {
            // Progress is shown before the reload, and WebPageClient.onPageFinished hides it again
            // whether the load succeeded or failed.
            showProgress();
            webView.reload();
        } else if (tipView == v) {
            // WebPageClient makes the tip visible only after the first successful page load ever;
            // a tap here dismisses it.
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier(
                "selvalin_web", "layout", getPackageName()));

        backButton = findViewById(getResources().getIdentifier("top_back",
                "id", getPackageName()));
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        closeButton = findViewById(getResources().getIdentifier("top_close",
                "id", getPackageName()));
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);

        errorView = findViewById(getResources().getIdentifier("reload", "id",
                getPackageName()));

        reloadButton = findViewById(getResources().getIdentifier("reload_btn",
                "id", getPackageName()));

        reloadButton.setOnClickListener(this);

        progressView = findViewById(getResources().getIdentifier("progress",
                "id", getPackageName()));

        tipView = findViewById(getResources().getIdentifier("tip_bg", "id",
                getPackageName()));
        tipView.setOnClickListener(this);

        titleText = (TextView) findViewById(getResources().getIdentifier(
                "title_text", "id", getPackageName()));

        // The session must be loaded before onCreate builds the page URL, because buildUrl is
        // given userSession.getUserId().
        userSession = LocalStorage.getUser(this);

        // This is a placeholder title; updateTitle replaces it with the user's nickname when
        // message 11 or 15 arrives.
        titleText.setText("欢迎使用爱豆支付");
        titleText.setMovementMethod(LinkMovementMethod.getInstance());
        titleText.setOnClickListener(this);
        titleText.setVisibility(View.VISIBLE);

        showProgress();
        webView = (WebView) findViewById(getResources().getIdentifier("web_view",
                "id", getPackageName()));
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        JsBridge bridge = new JsBridge(this);

        // Scripts in the page reach the bridge's methods through the global name "jsCall".
        webView.addJavascriptInterface(bridge, "jsCall");

        WebSettings setting = webView.getSettings();
        setting.setSavePassword(false);
        setting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        setting.setBuiltInZoomControls(false);
        // With no cache mode and the cache cleared, every load of the payment page is fetched
        // fresh from the server.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setJavaScriptEnabled(true);
        webView.clearCache(true);
        // Both clients are attached before loadUrl, so the very first load already reports errors
        // and completion to WebPageClient.
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebChromeLogger(this));
        // getStringExtra returns null when the extra is absent, and buildUrl then sends "null" as
        // the TOOLID.
        toolKey = getIntent().getStringExtra("toolkey");
        webView.loadUrl(buildUrl(userSession.getUserId() + "", PaymentManager.getGameId()
                + "", toolKey));
    }

    @Override
    protected void onDestroy() {
        Log.d("goback11", "goback");

        // Only the exact value "false" counts as a cancel; any other value stored by message 5
        // skips the error callback.
        if (payState.equals("false") && PaymentManager.smsSender != null) {

            PaymentManager.smsSender.onError(SMS.toolkey);
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bool = false;
        // The back key is always consumed here, so it navigates the web history or closes the
        // activity and never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            bool = true;
        } else {
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }

    @Override
    protected void onResume() {
        Log.d("onResume", "temp:" + tempState);
        // The "1" state means an external page was opened through message 3. Returning here asks
        // whether the top-up succeeded (item 0) or ran into a problem (item 1).
        if (tempState.equals("1")) {
            String[] msgList = { "充值成功", "遇到问题" };
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setItems(msgList, new ExitDialogListener(this));
            ab.show();
        }

        super.onResume();

    }

}
