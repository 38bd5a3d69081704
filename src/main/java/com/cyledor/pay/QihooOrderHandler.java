/*
 * Handles what==100 messages whose obj holds a JSON reply: it reads data.order_id into
 * QihooPay.merTradeCode, then calls QihooPay.payOrderRequest with that code and QihooPay.money.
 */
package com.cyledor.pay;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于处理订单请求的handler
 *
 */

final class QihooOrderHandler extends Handler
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
					obj = new JSONObject(obj.get("data").toString()); 
					QihooPay.merTradeCode = obj.get("order_id").toString();
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				// This runs even when parsing failed, so the request then uses whatever
				// merTradeCode already held.
				QihooPay.payOrderRequest(QihooPay.merTradeCode, QihooPay.money);
			}
			break;
		}
	}
}
