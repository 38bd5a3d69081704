/*
 * Handles login result messages. what 70000 reports result 10 to native code. what 70001 parses
 * msg.obj as JSON, maps its error_no to a message, shows it with CallGDialog and then reports
 * result 11. Other what values are ignored.
 */
package com.Callalin.DunfightENGF1;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class UcLoginHandler
    extends Handler {
    UcLoginHandler(ItarosActivity a) {
        super();
        this.activity = a;
    }

    final ItarosActivity activity;

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 70000: {
                NativeClass.OnNativePunchUCResult(10);
                break;
            }
            case 70001: {
                String info = (String) msg.obj;
                // If the JSON can't be parsed or has no error_no, error_no stays 0 and the default
                // retry text is shown.
                int error_no = 0;
                String tip = "登录失败，请重试！";
                String info_dialog = tip;
                try {
                    JSONObject jsonobj = new JSONObject(info);
                    error_no = jsonobj.getInt("error_no");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String title = "失败";
                // Paired codes share a message: 10004 with 10036, and 10007 with 10008. Unlisted
                // codes keep the default title and text.
                switch (error_no) {
                    case 10004:
                    case 10036: {
                        info_dialog = "注册时昵称格式不合法：您输入的昵称格式有误，请重新输入";
                        break;
                    }
                    case 10005: {
                        info_dialog = "很抱歉，您输入的昵称已被别人抢注\n请更换后重新输入\n如有疑问请发邮件至：help@support.example";
                        break;
                    }
                    case 10006: {
                        info_dialog = "其他：注册失败";
                        break;
                    }
                    case 10007:
                    case 10008: {
                        info_dialog = "您输入的昵称或密码有误，请重新输入！\n如有疑问请发邮件至：help@support.example";
                        break;
                    }
                    // This case is the only one that changes the title as well as the body:
                    // error_no 10040 gives a reminder heading and a request to log in on the same
                    // device.
                    case 10040: {
                        info_dialog = "温馨提示";
                        info = "请在同一台设备上登录该帐号";
                        tip = info;
                        title = info_dialog;
                        info_dialog = tip;
                        break;
                    }
                }
                this.activity.CallGDialog(title, info_dialog, 0);
                NativeClass.OnNativePunchUCResult(11);
            }
        }
    }
}
