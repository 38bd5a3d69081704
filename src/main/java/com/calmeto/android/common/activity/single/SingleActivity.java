/*
 * Shows a series of pages inside one FragmentActivity by swapping its content view instead of
 * starting new activities. The subclass's createPage builds each page from a PageMessage.
 * pushPage, replacePage and restartWith record that message in a 32-slot ring, and goBack steps
 * backwards through the ring, rebuilding the earlier page through showPage. historyIndex marks the
 * slot on screen and historyCount how many entries back navigation may walk.
 */
package com.calmeto.android.common.activity.single;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

public abstract class SingleActivity extends FragmentActivity {
    /**
     * Ring capacity; a push past it wraps, e.g. historyIndex 31 becomes (31 + 1) % 32 = 0 and
     * overwrites the oldest slot.
     */
    private static final int STACK_SIZE = 32;
    private SinglePage currentPage;
    private PageMessage currentEntry;
    // circular buffer of the pages shown so far
    private PageMessage[] history = new PageMessage[STACK_SIZE];
    /**
     * -1 means nothing has been pushed yet, so the first push lands in slot 0.
     */
    private int historyIndex = -1;
    private int historyCount = 0;

    protected abstract void initPages();

    private void setView(View view) {
        setContentView(view);
    }

    /**
     * Drops entries whose id is in excludedIds, packing the rest from slot 0 up to the first empty
     * slot, and lowers historyCount and historyIndex once per drop before pushing page.
     */
    private void pushPageExcluding(PageMessage page,
                                   int[] excludedIds) {
        if (excludedIds != null) {
            PageMessage[] newHistory = new PageMessage[STACK_SIZE];
            int index = 0;

            for (int i = 0; i < history.length
                    && history[i] != null; ++i) {
                int id = history[i].id;
                boolean exclude = false;

                for (int j = 0; j < excludedIds.length; ++j) {
                    if (id == excludedIds[j]) {
                        exclude = true;
                    }
                }

                if (!exclude) {
                    newHistory[index++] = history[i];
                } else {
                    --historyCount;
                    --historyIndex;
                }
            }

            history = newHistory;
        }

        pushPage(page);
    }

    private static void noOpInit() {
    }

    public final void pushPage(final PageMessage page) {
        ++historyCount;
        // The page is shown before it is recorded, so a page that createPage cannot build still
        // takes a history slot.
        showPage(page);
        historyIndex = (historyIndex + 1) % STACK_SIZE;
        history[historyIndex] = page;
    }

    private void showPage(PageMessage page) {
        if (currentPage != null) {
            currentPage = null;
        }

        try {
            // When createPage returns null, currentEntry and the visible view stay as they were;
            // attach and setBundle run before createView so the page can use both while building
            // its view.
            currentPage = createPage(page);
            if (currentPage != null) {
                currentEntry = page;
                currentPage.attach(this);
                currentPage.setBundle(currentEntry.bundle);
                currentEntry.view = currentPage.createView();
                setView(currentEntry.view);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    protected abstract SinglePage createPage(PageMessage page);

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initPages();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A page that refuses back consumes the key and nothing changes.
            if (currentPage != null && !currentPage.canGoBack()) {
                return true;
            }

            if (this.goBack()) {
                // An earlier page is now on screen and super.onKeyDown is skipped; with one entry
                // left the key falls through to super instead.
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private boolean goBack() {
        boolean result = true;
        if (historyCount > 1) {
            --historyCount;
            // Adding STACK_SIZE keeps the result non-negative: index 0 steps back to (0 - 1 + 32)
            // % 32 = 31.
            historyIndex = (historyIndex - 1 + STACK_SIZE) % STACK_SIZE;
            showPage(history[this.historyIndex]);
        } else {
            result = false;
        }

        return result;
    }

    private static void noOpRelease() {
    }

    public final void navigateBack() {
        if (!goBack()) {
            finish();
        }
    }

    public final void replacePage(final PageMessage page) {
        showPage(page);
        // Overwrites the current slot without changing historyCount; needs an earlier push, since
        // historyIndex -1 is not a valid slot.
        history[historyIndex] = page;
    }

    /** Starts the history afresh with this page, so that going back from it leaves the activity. */
    public final void restartWith(PageMessage page) {
        historyCount = 0;
        historyIndex = -1;
        pushPage(page);
    }

}
