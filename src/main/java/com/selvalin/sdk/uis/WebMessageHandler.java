/*
 * Translates numeric message codes into actions on EgamefeeWebActivity, running on the thread
 * whose Looper the handler was bound to. Codes 1 and 2 hide and show progress. Code 3 opens a URL
 * externally and records tempState, 4 finishes and sends the SMS order, and 5 stores payState.
 * Code 10 loads a server page, 12 runs script, 11 and 15 refresh the title, and 22 toasts a result
 * message. Any other code is ignored.
 */
package com.selvalin.sdk.uis;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.selvalin.bridge.CommonParams;
import com.selvalin.sdk.payment.PaymentManager;
import com.selvalin.utils.common.LocalStorage;

final class WebMessageHandler extends Handler {

    final EgamefeeWebActivity activity;

    WebMessageHandler(EgamefeeWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {

        int msgType = msg.what;

        switch (msgType) {
            case 1:
                activity.hideProgress();
                break;

            case 2:
                activity.showProgress();
                break;

            case 3: {
                String url = msg.getData().getString("url");
                activity.tempState = msg.getData().getString("temp");
                Log.d("temp==", activity.tempState);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                break;
            }
            case 4:
                // finish() only schedules destruction. onDestroy later checks payState, so a
                // payState set by message 5 before this point decides whether a cancel is
                // reported.
                activity.finish();
                PaymentManager.sendSmsOrder();
                break;

            case 5:
                // For example, an obj of Boolean.TRUE stores "true", and onDestroy then skips the
                // cancel callback.
                EgamefeeWebActivity.payState = msg.obj.toString();
                Log.d("payState", EgamefeeWebActivity.payState + "");
                break;

            case 10:
                activity.showProgress();
                // msg.obj is a path relative to the same server directory as the start page; for
                // example, "pay.html" loads that file from that directory.
                activity.webView.loadUrl(CommonParams.serverUrl("http://203.0.113.10:8084/egame-fee/" + msg.obj));
                break;
            case 11:
                // The user is reloaded from storage first so the title shows the current nickname;
                // code 15 reuses the cached session instead.
                activity.userSession = LocalStorage.getUser(activity);
                activity.updateTitle();
                break;
            case 12:
                // msg.obj runs as script in the current page; for example, "fresh()" has the same
                // effect as dialog item 0.
                activity.webView.loadUrl("javascript:" + msg.obj);
                break;
            case 15:
                activity.updateTitle();
                break;

            case 22:
                try {
                    JSONObject jo = null;
                    String jsonstr = msg.obj.toString();
                    // The message must look like {"result":{"resultmsg":...}}. A missing "result"
                    // throws and is caught without a toast, while a missing "resultmsg" shows an
                    // empty toast.
                    jo = new JSONObject(jsonstr);
                    JSONObject joo = jo.getJSONObject("result");
                    String strr = joo.optString("resultmsg", "");

                    Toast.makeText(activity, strr, Toast.LENGTH_SHORT).show();
                    break;
                } catch (JSONException e) {

                    e.printStackTrace();
                    break;
                }
            default:
                break;
        }
    }
}
