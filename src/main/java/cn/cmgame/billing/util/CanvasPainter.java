/*
 * Draws bitmaps and rectangles onto one Canvas with a shared Paint. The constructor saves the
 * canvas state once, which clipRect relies on to reset the clip before applying a new one.
 * Alignment flags are bit values that callers may OR together. applyTextAlign turns them into the
 * paint's text alignment and size before each image draw.
 */
package cn.cmgame.billing.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class CanvasPainter {
    public static final int ALIGN_BOTTOM = 4;
    public static final int ALIGN_CENTER = 64;
    public static final int ALIGN_CENTER_H = 32;
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 8;
    public static final int ALIGN_TOP = 2;
    public static final int ALIGN_TOP_LEFT = 16;
    public static final int STYLE_FILL = 1;
    public static final int STYLE_STROKE = 2;
    private Paint paint = new Paint();
    private Canvas canvas;
    Paint strokePaint;
    private Bitmap bitmap;

    private CanvasPainter(Bitmap bitmap) {
        this(new Canvas(bitmap), bitmap);
    }

    public CanvasPainter(Canvas canvas, Bitmap bitmap) {
        this.canvas = canvas;
        this.bitmap = bitmap;
        canvas.save();
        // strokePaint copies paint as it is now; later color changes or resetPaint leave
        // strokePaint unaffected.
        this.strokePaint = new Paint(this.paint);
        this.strokePaint.setStyle(Paint.Style.STROKE);
    }

    // Sets the paint's text alignment and size from the anchor flags; other values leave it unchanged.
    private void applyTextAlign(int alignment) {
        // For example, ALIGN_TOP | ALIGN_BOTTOM is 6 and gives left alignment, while ALIGN_LEFT
        // alone (1) matches no branch.
        if (ALIGN_BOTTOM == alignment || (ALIGN_TOP_LEFT | ALIGN_BOTTOM) == alignment || (ALIGN_TOP | ALIGN_BOTTOM) == alignment) {
            this.paint.setTextAlign(Paint.Align.LEFT);
            this.paint.setTextSize(22.0f);
        } else if (ALIGN_CENTER == alignment || (ALIGN_CENTER | ALIGN_TOP_LEFT) == alignment) {
            this.paint.setTextAlign(Paint.Align.CENTER);
            this.paint.setTextSize(22.0f);
        } else if (ALIGN_RIGHT == alignment || (ALIGN_RIGHT | ALIGN_TOP_LEFT) == alignment) {
            this.paint.setTextAlign(Paint.Align.RIGHT);
            this.paint.setTextSize(22.0f);
        }
    }

    private void drawBitmap(Bitmap bitmap, int x, int y) {
        // x and y place the bitmap's top-left corner, drawn with the current paint.
        this.canvas.drawBitmap(bitmap, x, y, this.paint);
    }

    private void drawBitmapAligned(Bitmap bitmap, int x, int y, int alignment) {
        applyTextAlign(alignment);
        drawBitmap(bitmap, x, y);
    }

    private Bitmap getBitmap() {
        return this.bitmap;
    }

    private void resetPaint() {
        // Replaces the paint with a new one, dropping any color or text settings made earlier.
        this.paint = new Paint();
    }

    public final void setBlackColor() {
        this.paint.setColor(Color.BLACK);
    }

    public final void fillRect(int width, int height) {
        // Always starts at the origin: fillRect(100, 50) covers x from 0 to 100 and y from 0 to 50
        // in the current paint color.
        this.canvas.drawRect(0.0f, 0.0f, width, height, this.paint);
    }

    public final void drawImage(AssetBitmap image, int x, int y, int alignment) {
        // A null image or one whose bitmap was recycled to null is skipped without drawing.
        if (image != null && image.getBitmap() != null) {
            applyTextAlign(alignment);
            // The offsets are recorded before drawing, so the image remembers where it was last
            // placed.
            image.setOffsetX(x);
            image.setOffsetY(y);
            drawBitmap(image.getBitmap(), x, y);
        }
    }

    public final void clipRect(int width, int height) {
        // Restoring to the state saved in the constructor drops any earlier clip instead of
        // intersecting with it.
        this.canvas.restore();
        // Saving again right after restoring keeps the saved state at the same depth, so the next
        // call can restore it once more.
        this.canvas.save();
        this.canvas.clipRect(0.0f, 0.0f, width, height);
    }
}
