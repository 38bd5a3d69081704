/*
 * Background thread that posts log parameters to a URL. When the reply parses as success, it
 * records that the first run is over, so FileLogger.isFirstRun returns false afterwards.
 */
package com.ixrivik.log;

import android.content.Context;
import android.util.Log;

final class LogUploadThread extends Thread
{

	private final Context appContext;
	private final String appKey;
	private final String url;
	private final LogUploader parent;

	LogUploadThread(LogUploader upload, String url, String appKey, Context appContext)
    {
        parent = upload;
        this.url = url;
        this.appKey = appKey;
        this.appContext = appContext;
    }

	public final void run()
    {
        String ret = null;
        
        Log.v("hmq", "begin Update");
        LogTransport.init();
        ret = LogTransport.postLog(url, LogUploader.getParams(), appKey);
        
        // A null reply is treated as a failed upload and is only logged.
        if (ret != null) {
        	Log.v("hmq", ret);
			if (LogUploader.parseSuccess(ret).equals("true")) {
				FileLogger.markNotFirstRun(appContext);
			} else {
				Log.v("hmq", ret);
			}
		} else {
			Log.v("hmq", "log upload failed");
		}
    }
}
