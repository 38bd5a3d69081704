/*
 * Looks up the phone number tied to a SIM's IMSI and routes the user from the answer: an account
 * with status 0 or 1 is saved locally and goes to the payment page, a zero user id or status 3
 * goes to registration with the returned phone, and a non-zero resultcode opens the manual login
 * dialog. doInBackground reduces the reply to "true", "commonUser", "false", "fail", or null on
 * any exception, and onPostExecute switches on that string after dismissing the progress dialog.
 * The phone and userAccount fields are written in the background step and read afterwards on the
 * UI thread.
 */
package com.selvalin.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selvalin.account.AccountCache;
import com.selvalin.bridge.CommonParams;
import com.selvalin.sdk.payment.PaymentManager;
import com.selvalin.ui.dialog.LoginDialog;
import com.selvalin.ui.dialog.RegisterDialog;
import com.selvalin.ui.util.UiHelper;
import com.selvalin.utils.common.HttpClient;
import com.selvalin.utils.common.LocalStorage;
import com.selvalin.utils.common.Logger;

import org.json.JSONObject;

/**
 * 根据IMSI获取MobilePhone,如果没有则跳到注册页面，手动输入MobilePhone进行注册，有则使用该本机MobilePhone登录
 */
public final class LoginTask extends AsyncTask
{
    private String imsi;
    private String phone;

    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Set only on the "true" path, so it is non-null whenever onPostExecute reads its user id in
     * that branch.
     */
    private AccountCache userAccount;

    public LoginTask(Context context, String imsi)
    {
        this.context = context;
        this.imsi = imsi;
    }

    private String fetchMobilePhone()
    {
        String result = null;

        try
        {
            String url = CommonParams.apiUrl() + "four/basic/getMobilePhone.json?imsi="
                            + imsi + "&" + CommonParams.getCommonParams(context);
            Logger.log("getMobilePhone url=" + url);
            String response = HttpClient.get(url);

            JSONObject json = new JSONObject(response);
            JSONObject jresult = json.getJSONObject("result");
            String resultcode = jresult.optString("resultcode");

            if (resultcode.equals("0"))
            {
                // Missing fields fall back to userId 0 and accountStatus 1, so a reply with a user
                // id but no status is saved; for example userId 42 with no accountStatus yields
                // "true".
                int userId = json.optInt("userId", 0);
                int accountStatus = json.optInt("accountStatus", 1);
                String mobilePhone = json.optString("mobilePhone");
                String nickname = json.optString("nickName");

                if (userId != 0)
                {
                    // Status 0 or 1 saves the account, 3 goes to registration, and any other
                    // value, such as 2, yields "false".
                    if (accountStatus == 1 || accountStatus == 0)
                    {
                        userAccount = new AccountCache(userId, mobilePhone, nickname, imsi, mobilePhone);
                        LocalStorage.saveUser(context, userAccount);
                        result = "true"; // 调用支付方法
                    }
                    else if (accountStatus == 3)
                    {
                        phone = mobilePhone; // 跳转到注册页面
                        result = "commonUser";
                    }
                    else
                        result = "false";
                }
                else
                {
                    // A user id of 0, including a missing one, also leads to registration,
                    // carrying the returned phone.
                    phone = mobilePhone; // 跳转到注册页面
                    result = "commonUser";
                }
            }
            else
            {
                // Any resultcode other than "0", including a missing one, yields "fail", which
                // opens the login dialog rather than notifying the payment callback.
                result = "fail";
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
            UiHelper.showToast(context, "");

            // 通知支付回调
            PaymentManager.notifyResult("");
        }
        else if (result.equals("true"))
        {
            UiHelper.showToast(context, userAccount.getUserId() + "");
            // 弹出支付页面
            PaymentManager.openPaymentPage();
        }
        else if (result.equals("commonUser"))
        { // 跳转到注册页面
            RegisterDialog rdgl = new RegisterDialog(context, phone);
            rdgl.show();
        }
        else if (result.equals("false"))
        {
            UiHelper.showToast(context, "");

            // 通知支付回调
            PaymentManager.notifyResult("");
        }
        else if (result.equals("fail"))
        { // 显示登录框
            LoginDialog ldgl = new LoginDialog(context);
            ldgl.show();
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        try
        {
            progressDialog = UiHelper.createProgressDialog(context, "");
            progressDialog.show();
        }
        catch (Exception e)
        {
        }
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        return fetchMobilePhone();
    }

	@Override
	protected void onPostExecute(Object result)
	{
		 String resultStr = (String) result;
		 super.onPostExecute(resultStr);

	      // If createProgressDialog threw in onPreExecute the field is still null, and the
	      // resulting exception here is swallowed.
	      try
	      {
	          progressDialog.dismiss();
	      }
	      catch (Exception e)
	      {
	      }

	      // Null means the request or parsing threw; in this case and for "false" the payment side
	      // is told through notifyResult.
	      if (TextUtils.isEmpty(resultStr))
	      {
	          // 显示网络错误
	          UiHelper.showToast(context, "");

	          // 通知支付回调
	          PaymentManager.notifyResult("");
	      }
	      else if (resultStr.equals("true"))
	      {
	          UiHelper.showToast(context, userAccount.getUserId() + "");
	          // 弹出支付页面
	          PaymentManager.openPaymentPage();
	      }
	      else if (resultStr.equals("commonUser"))
	      { // 跳转到注册页面
	          RegisterDialog rdgl = new RegisterDialog(context, phone);
	          rdgl.show();
	      }
	      else if (resultStr.equals("false"))
	      {
	          UiHelper.showToast(context, "");

	          // 通知支付回调
	          PaymentManager.notifyResult("");
	      }
	      else if (resultStr.equals("fail"))
	      { // 显示登录框
	          LoginDialog ldgl = new LoginDialog(context);
	          ldgl.show();
	      }
	}
    
}
