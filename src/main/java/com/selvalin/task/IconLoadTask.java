/*
 * Downloads an image from a URL in the background and, on the UI thread, puts it into an optional
 * ImageView while reporting through a ResultCallback. onPreExecute passes a loading message to
 * onError, then onPostExecute calls onStart followed by onResult with true when a drawable was
 * produced or false when the download threw.
 */
package com.selvalin.task;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.selvalin.ui.dialog.ResultCallback;
import com.selvalin.utils.common.HttpClient;

/**
 * 加载Icon Task<br>
 */
public final class IconLoadTask extends AsyncTask
{
    /** 图标地址 */
    private String iconUrl;

    private ImageView imageView;
    
    private ResultCallback loadingView;
    
    public IconLoadTask (ResultCallback loadingView, String iconUrl, ImageView imageView)
    {
        this.loadingView = loadingView;
        this.iconUrl = iconUrl;
        this.imageView = imageView;
    }
    
    /**
     * 加载图标,<br>
     * 
     * @return Return an image on success, failure is null
     */
    private Drawable loadIcon()
    {
        Drawable icon = null;

        try
        {
            // Any exception from the download is caught and logged, so the method returns null
            // instead of failing the task.
            icon = new BitmapDrawable(HttpClient.downloadBitmap(iconUrl));
            
        }
        catch (Exception e)
        {
            Log.d("icon", "");
        }

        return icon;
    }       
    
    @Override
    protected Object doInBackground(Object... params)
    {
    	return loadIcon();
    }

    private void showIcon(Drawable icon)
    {
        super.onPostExecute(icon);

        // 处理返回的值
        loadingView.onStart();

        if (icon != null)
        {
        	loadingView.onResult(true, "");
            
            // A null ImageView is allowed; the callback has already received the success result.
            if (imageView != null)
            {
                imageView.setImageDrawable(icon);
            }
            
        }
        else
        {
        	loadingView.onResult(false, "");
        }
    }    
    
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        loadingView.onError("数据加载中…");
    }

	@Override
	protected void onPostExecute(Object result)
	{
		// The cast holds because doInBackground returns only loadIcon's Drawable or null.
		Drawable icon = (Drawable) result;
		super.onPostExecute(icon);

        // 处理返回的值
        loadingView.onStart();

        if (icon != null)
        {
        	loadingView.onResult(true, "");
            
            if (imageView != null)
            {
                imageView.setImageDrawable(icon);
            }
            
        }
        else
        {
        	loadingView.onResult(false, "");
        }
	}

}
