/*
 * Loads bitmaps from the app's assets and keeps them scaled by the screen density. loadAsset
 * strips a leading slash, opens the asset through appContext, and fromStream decodes it and always
 * closes the stream. The constructor then scales the result. The offset fields record where the
 * image was last drawn; CanvasPainter.drawImage sets them.
 */
package cn.cmgame.billing.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.cmgame.sdk.util.SdkBase;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a bitmap scaled by SdkBase.getDensity(). appContext must be set before loadAsset, or it
 * throws NullPointerException.
 */
public final class AssetBitmap {
    public static Context appContext = null;
    private Bitmap bitmap;
    private int offsetX;
    private int offsetY;

    // Keeps the bitmap scaled to the screen; falls back to the original when the scaled size is empty.
    private AssetBitmap(Bitmap bitmap2) {
        // For example, density 1.5 turns 40x20 into 60x30; the int cast truncates, so density 0.5
        // on a 1x1 bitmap gives 0 and the original is kept.
        int width = (int) (((float) bitmap2.getWidth()) * SdkBase.getDensity());
        int height = (int) (((float) bitmap2.getHeight()) * SdkBase.getDensity());
        if (height <= 0 || width <= 0) {
            this.bitmap = bitmap2;
        } else {
            this.bitmap = Bitmap.createScaledBitmap(bitmap2, width, height, true);
        }
    }

    // Asset paths are relative, so a leading slash is dropped.
    private static AssetBitmap decodeAsset(Context context, String path) throws IOException {
        if (path.startsWith("/")) {
            // "/img/a.png" becomes "img/a.png"; only one leading slash is removed.
            path = path.substring(1, path.length());
        }
        return fromStream(context.getAssets().open(path));
    }

    private static AssetBitmap fromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A drawable that is not a BitmapDrawable fails with ClassCastException.
        return new AssetBitmap(((BitmapDrawable) drawable).getBitmap());
    }

    private static AssetBitmap fromStream(InputStream inStream) {
        Bitmap http_bitmap;
        try {
            // decodeStream yields null for data it cannot decode, so fromStream returns null
            // instead of throwing.
            http_bitmap = BitmapFactory.decodeStream(inStream);
        } finally {
            try {
                // Runs in finally so the stream is closed even if decoding throws; a failed close
                // is ignored.
                inStream.close();
            } catch (IOException e) {
            }
        }
        if (http_bitmap != null) {
            return new AssetBitmap(http_bitmap);
        }
        return null;
    }

    public static AssetBitmap loadAsset(String path) throws IOException {
        if (path.startsWith("/")) {
            path = path.substring(1, path.length());
        }
        // A missing asset surfaces as IOException from open, while an undecodable one returns
        // null, so callers must handle both.
        return fromStream(appContext.getAssets().open(path));
    }

    private void setScaledBitmap(Bitmap bitmap2) {
        int bmpWidth = (int) (((float) bitmap2.getWidth()) * SdkBase.getDensity());
        int bmpHeight = (int) (((float) bitmap2.getHeight()) * SdkBase.getDensity());
        if (bmpHeight <= 0 || bmpWidth <= 0) {
            this.bitmap = bitmap2;
        } else {
            this.bitmap = Bitmap.createScaledBitmap(bitmap2, bmpWidth, bmpHeight, true);
        }
    }

    private static AssetBitmap decodeAssetAt(Context context, String path) throws IOException {
        if (path.startsWith("/")) {
            path = path.substring(1, path.length());
        }
        return fromStream(context.getAssets().open(path));
    }

    private Bitmap copyBitmap() {
        // A factor of 1 keeps the size but gives a separate bitmap, so recycling this one does not
        // affect the result.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(this.bitmap, this.bitmap.getWidth() * 1, this.bitmap.getHeight() * 1, true);
        return scaledBitmap;
    }

    public final void recycle() {
        // The isRecycled check avoids a second recycle; either way the field ends null, and
        // getWidth or getHeight then throw NullPointerException.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        this.bitmap = null;
    }

    /**
     * CanvasPainter.drawImage sets the offsets to the last draw position.
     */
    public final void setOffsetX(int offsetX2) {
        this.offsetX = offsetX2;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final void setOffsetY(int offsetY2) {
        this.offsetY = offsetY2;
    }

    public final int getWidth() {
        return this.bitmap.getWidth();
    }

    public final int getHeight() {
        return this.bitmap.getHeight();
    }

    public final int getOffsetX() {
        return this.offsetX;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }
}
