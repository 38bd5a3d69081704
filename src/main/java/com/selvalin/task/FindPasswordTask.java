/*
 * Asks the server to send a password-recovery SMS for one phone number off the UI thread and
 * reports the outcome as a toast. onPreExecute shows a progress dialog, doInBackground runs the
 * HTTP request and reduces the reply to a string, and onPostExecute dismisses the dialog and picks
 * the toast from that string. Null or empty means a network error, "true" means the SMS was sent,
 * and any other text is the server's message shown as is.
 */
package com.selvalin.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selvalin.ui.dialog.LoginDialog;
import com.selvalin.bridge.CommonParams;
import com.selvalin.ui.util.UiHelper;
import com.selvalin.utils.common.HttpClient;
import com.selvalin.utils.common.Logger;

import org.json.JSONObject;

/**
 * 找回密码Task<br>
 */
public final class FindPasswordTask extends AsyncTask
{
    private LoginDialog dialog;
    private ProgressDialog progressDialog;

    private String phone;

    public FindPasswordTask(LoginDialog dialog, String phone)
    {
        this.dialog = dialog;
        this.phone = phone;
    }

    /**
     * 请求找回密码
     */
    private String requestPassword()
    {
        String result = null;

        try
        {
            Context ctx = dialog.getContext();
            // The phone is appended as given, then an ampersand and the shared query parameters
            // built from the dialog's context.
            String url = CommonParams.apiUrl() + "four/user/retrievePassword.json?phone="
                                            + phone + "&" + CommonParams.getCommonParams(ctx);
            Logger.log("getFindPasswordUrl url=" + url);
            String response = HttpClient.get(url);

            JSONObject json = new JSONObject(response);
            JSONObject jresult = json.getJSONObject("result");
            String resultcode = jresult.optString("resultcode");

            // Only resultcode "0" counts as success; a missing code reads as empty and takes the
            // else branch, and a reply without a result object throws, leaving null.
            if (resultcode.equals("0"))
            {
                result = "true";
            }
            else
            {
                // The message is read from the top-level object and defaults to empty, which
                // onPostExecute then shows as a network error.
                result = json.optString("resultmsg", "");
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
        {
            UiHelper.showToast(dialog.getContext(), "验证码已经通过短信发送到您的手机, 请查收");
        }
        else
        {
            UiHelper.showToast(dialog.getContext(), result); // 显示服务器返回的信息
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
       return requestPassword();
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
		{
		  UiHelper.showToast(dialog.getContext(), "验证码已经通过短信发送到您的手机, 请查收");
		}
		else
		{
		  UiHelper.showToast(dialog.getContext(), resultStr); // 显示服务器返回的信息
		}
		
	}

}
