/*
 * Shows one image from a URL full screen on black; IconLoadTask loads the URL into the view.
 */
package com.selvalin.sdk.uis;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.selvalin.task.IconLoadTask;
import com.selvalin.ui.dialog.ResultCallback;

/**
 * 全屏看图，点击图片关闭
 */
public class ImageViewActivity extends Activity {

    private static final String EXTRA_IMAGE_URL = "imageUrl";

    /**
     * The key is private, so callers must use this method to build the extras.
     */
    public static Bundle createExtras(String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_IMAGE_URL, imageUrl);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        // FIT_CENTER keeps the aspect ratio, leaving black bars where it differs from the
        // screen's.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new FinishOnClickListener(this));
        setContentView(image);
        // Errors come back as toasts: onError shows the given text, a false result shows a fixed
        // message, and onStart does nothing.
        new IconLoadTask(new ResultCallback() {
            public void onError(String errorText) {
                Toast.makeText(ImageViewActivity.this, errorText, Toast.LENGTH_SHORT).show();
            }

            public void onResult(boolean success, String userName) {
                if (!success) {
                    Toast.makeText(ImageViewActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            public void onStart() {
            }
        }, getIntent().getStringExtra(EXTRA_IMAGE_URL), image).execute();
    }
}
