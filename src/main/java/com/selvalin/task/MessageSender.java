/*
 * Fetches a URL on whatever thread runs it and posts the response text to a Handler as a message
 * with what set to 22 and obj holding the body.
 */
package com.selvalin.task;

import android.os.Handler;
import android.os.Message;

import com.selvalin.utils.common.HttpClient;

/**
 * 请求URL并把返回内容发送给Handler的线程
 */
public final class MessageSender implements Runnable
{
    Handler handler; // 用于通信
    String url;

    private MessageSender(Handler handler, String url)
    {
        this.handler = handler;
        this.url = url;
    }

    /**
     * 请求URL，把返回内容通过Handler发出
     */
    public final void run()
    {
        Message msg = new Message();
        String retval = null;

        try
        {
            retval = HttpClient.get(url);
            msg.what = 22;
            msg.obj = retval;
            handler.sendMessage(msg);
        }
        catch (Exception e)
        {
            // On any exception nothing is sent, so the handler receives no message for a failed
            // request.
            e.printStackTrace();
        }
    }
}
