package com.calmeto.android.common.view;

import android.support.v4.view.ViewPager;

/**
 * The interface for a indicator that maintains the status of {@link ViewPager}.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /** Binds the indicator to a ViewPager. */
    void setViewPager(ViewPager view);

    /**
     * Binds the indicator to a ViewPager.
     * @param initialPosition The initial position.
     */
    void bindViewPager(ViewPager view, int initialPosition);

    /** Set the current page of both the ViewPager and indicator. */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     * @param listener The listener to be forwarded to.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /** Notify the indicator that the fragment list has changed. */
    void notifyDataSetChanged();
}
