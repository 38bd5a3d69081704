/*
 * Custom view that draws one title per ViewPager page in equal-width columns, colours the current
 * title and underlines it, and changes page when a column is tapped. bindViewPager() makes this
 * view the pager's page-change listener. For that reason, another listener has to be given through
 * this view's setOnPageChangeListener, and every scroll, selection and state event is forwarded to
 * it. The current index is kept both here and in the pager: setCurrentItem pushes it to the pager,
 * and onPageSelected pulls it back.
 */
package com.calmeto.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

/**
 * The titles of a ViewPager's pages side by side, the current one in the selected colour and
 * underlined; touching a title shows its page.
 */
public class TitlePageIndicator extends View implements PageIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Index of the highlighted title. It is not clamped to the adapter's count.
     */
    private int current;
    private int selectedColor = Color.WHITE;
    private float titleTextSize = 30;

    public TitlePageIndicator(Context context) {
        super(context);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setTitleTextSize(float size) {
        titleTextSize = size;
        // Needs a new layout, not just a redraw, because onMeasure derives the height from the
        // text size.
        requestLayout();
    }

    @Override
    public void setViewPager(ViewPager view) {
        bindViewPager(view, view.getCurrentItem());
    }

    @Override
    public void bindViewPager(ViewPager view, int initialPosition) {
        pager = view;
        // Replaces any listener already set on the pager; other code should register through this
        // view instead.
        pager.setOnPageChangeListener(this);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        current = item;
        // Before a pager is bound, only the index is stored and drawn.
        if (pager != null) {
            pager.setCurrentItem(item);
        }
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private int count() {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Height is twice the text size, for example 30 gives 60 px; width is whatever the parent
        // offers.
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), (int) (titleTextSize * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        // For example, 720 px and 3 pages give columns 240 px wide; each title is centred at width
        // * i + width / 2.
        float width = (float) getWidth() / count;
        paint.setTextSize(titleTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            paint.setColor(i == current ? selectedColor : Color.LTGRAY);
            canvas.drawText(title == null ? "" : title.toString(), width * i + width / 2,
                    getHeight() / 2f + titleTextSize / 3, paint);
            if (i == current) {
                // A 4-px bar along the bottom of the current column, drawn in the selected colour
                // because the paint colour was just set.
                canvas.drawRect(width * i, getHeight() - 4, width * (i + 1), getHeight(), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = count();
        if (event.getAction() == MotionEvent.ACTION_UP && count > 0 && getWidth() > 0) {
            // Maps the tap's x to a column: x 500 on 720 px with 3 pages gives 1500/720 = 2. The
            // min() keeps a tap at the very right edge from giving index 3.
            setCurrentItem(Math.min(count - 1, (int) (event.getX() * count / getWidth())));
        }
        // Returning true claims the whole gesture, which is what lets the ACTION_UP event reach
        // this view.
        return true;
    }
}
