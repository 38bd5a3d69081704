/*
 * Requests an SMS verification code for a phone number and, on success, passes the code to the
 * LoginDialog so it can show the code input. onPreExecute shows a progress dialog, doInBackground
 * calls the server and extracts the code into the validateCode field, and onPostExecute dismisses
 * the dialog and branches on the returned string. Null or empty means a network error or a reply
 * with no usable code, "true" means success, a message containing the already-registered phrase
 * opens an alert whose buttons switch the dialog to login or register, and anything else is shown
 * as a toast.
 */
package com.selvalin.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selvalin.bridge.CommonParams;
import com.selvalin.ui.dialog.LoginDialog;
import com.selvalin.ui.util.UiHelper;
import com.selvalin.utils.common.HttpClient;
import com.selvalin.utils.common.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 发送验证码Task<br>
 */
public final class ValidateCodeTask extends AsyncTask
{
    /**
     * Package-private so the positive and negative click listeners can reach the dialog's
     * view-switching methods.
     */
    LoginDialog dialog;

    private String phone;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes that write visible on
     * the UI thread.
     */
    private String validateCode;

    private ProgressDialog progressDialog;
    
    public ValidateCodeTask(LoginDialog dialog, String phone)
    {
        this.dialog = dialog;
        this.phone = phone;
    }

    /**
     * 获取验证码URL进行校验，成功则发送短信到手机,并得到验证码<br>
     */
    private String requestValidateCode()
    {
        String result = null;
        
        try
        {
            Context ctx = dialog.getContext();
            String url = CommonParams.apiUrl() + "four/action/getValidateCode.json?phone="
                                            + phone + "&" + CommonParams.getCommonParams(ctx);
            Logger.log("getValidateCodeTask url=" + url);
            String response = HttpClient.get(url);

            JSONObject json = new JSONObject(response);
            JSONObject jresult = json.getJSONObject("result");
            String resultcode = jresult.optString("resultcode");

            if (resultcode.equals("0"))
            {
                String s = json.optString("validateCode");
                // Takes the first run of four to six digits anywhere in the field: "code: 123456"
                // yields "123456", "12345678" yields "123456" because the match is greedy, and
                // text without four consecutive digits yields no match.
                Pattern p = Pattern.compile("(\\d{4,6})");
                Matcher m = p.matcher(s);
                // The list holds at most one element, since find runs only once.
                List<String> list = new ArrayList<String>();

                if (m.find())
                {
                    list.add(m.group(1));
                }

                if (list.size() > 0)
                {  // 获取正确
                    validateCode = list.get(0);
                    result = "true";
                }
                else
                {
                    // An empty result here shares the network-error toast with failed requests.
                    result = "";
                }
            }
            else
            {
                // On failure the message comes from the nested result object; a missing one is
                // empty and shows as a network error.
                result = jresult.optString("resultmsg", ""); // 发送失败或手机号已注册!
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    private void handleResult(String result)
    {
        super.onPostExecute(result);

        try
        {
            progressDialog.dismiss();
        }
        catch (Exception e)
        {
        }

        if (TextUtils.isEmpty(result))
        {
            // 显示网络错误
            UiHelper.showToast(dialog.getContext(), "网络异常，请检查网络");
        }
        else if (result.equals("true"))
        { // 显示验证码已经发送到您的手机, 请查收
            UiHelper.showToast(dialog.getContext(), "验证码已经通过短信发送到您的手机，请查收");
            dialog.showCodeInput(validateCode); // 显示验证码输入
        }
        else if (result.indexOf("已注册") > 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getContext());
            builder.setIcon(android.R.drawable.ic_dialog_map).setMessage("该手机号已注册, 请直接登录或者重新更换手机号")
                            .setPositiveButton("直接登录", new PositiveClickListener(this)) // 切换到登录框
                            .setNegativeButton("更换手机号", new NegativeClickListener(this)).show(); // 切换到注册面板
        }
        else
        {
            UiHelper.showToast(dialog.getContext(), result); // 显示发送失败信息
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        try
        {
            progressDialog = UiHelper.createProgressDialog(dialog.getContext(), "");
            progressDialog.show();
        }
        catch (Exception e)
        {
        }
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        return requestValidateCode();
    }

	@Override
	protected void onPostExecute(Object result)
	{
		String resultStr = (String) result;
        super.onPostExecute(resultStr);

        try
        {
            progressDialog.dismiss();
        }
        catch (Exception e)
        {
        }

        if (TextUtils.isEmpty(resultStr))
        {
            // 显示网络错误
            UiHelper.showToast(dialog.getContext(), "网络异常，请检查网络");
        }
        else if (resultStr.equals("true"))
        { // 显示验证码已经发送到您的手机, 请查收
            UiHelper.showToast(dialog.getContext(), "验证码已经通过短信发送到您的手机，请查收");
            dialog.showCodeInput(validateCode); // 显示验证码输入
        }
        else if (resultStr.indexOf("已注册") > 0)
        {
            // Reached only when indexOf returned more than 0, so the phrase must appear after the
            // first character; a message starting with it falls through to the plain toast.
            AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getContext());
            builder.setIcon(android.R.drawable.ic_dialog_map).setMessage("该手机号已注册, 请直接登录或者重新更换手机号")
                            .setPositiveButton("直接登录", new PositiveClickListener(this)) // 切换到登录框
                            .setNegativeButton("更换手机号", new NegativeClickListener(this)).show(); // 切换到注册面板
        }
        else
        {
            UiHelper.showToast(dialog.getContext(), resultStr); // 显示发送失败信息
        }
		
	}

    
}
