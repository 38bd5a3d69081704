/*
 * On a what==100 message, parses msg.obj as JSON and passes its paydata field, as a string, to
 * QihooPay.payData; on a JSON error the stack trace is printed and payData is not called.
 */
package com.cyledor.pay;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于处理预下单请求的handler
 *
 */

final class QihooPayDataHandler extends Handler
{
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 100:
			{
				try
				{
					JSONObject obj = new JSONObject(msg.obj.toString());
					final String jsonStr = obj.get("paydata").toString();
					QihooPay.payData(jsonStr);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			break;
		}
	}
}
