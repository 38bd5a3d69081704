/*
 * Checks SingleActivity's page history through a small Host subclass whose pages are TextViews
 * labelled "page " plus the message id. initPages pushes page 0 when the activity is created. The
 * test then pushes, replaces, goes back and restarts, reading the shown label after each step.
 */
package com.calmeto.android.common.activity.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleActivityTest {
    /**
     * Every page Host creates allows going back and does nothing when shown, so only the history
     * decides what appears.
     */
    public static class Host extends SingleActivity {
        @Override
        protected void initPages() {
            pushPage(new PageMessage(0, null));
        }

        @Override
        protected SinglePage createPage(PageMessage message) {
            final int id = message.id;
            return new SinglePage() {
                @Override
                public View createView() {
                    TextView view = new TextView(activity);
                    view.setText("page " + id);
                    return view;
                }

                @Override
                public void onShow() {
                }

                @Override
                public boolean canGoBack() {
                    return true;
                }
            };
        }

        /**
         * Assumes the current page's view is the first child of the android.R.id.content
         * container.
         */
        String shown() {
            return ((TextView) ((android.view.ViewGroup) findViewById(android.R.id.content)).getChildAt(0))
                    .getText().toString();
        }
    }

    @Test
    public void keepsHistoryThroughPushReplaceAndBack() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.pushPage(new PageMessage(1, null));
        host.pushPage(new PageMessage(2, null));
        // Replacing swaps page 2 for page 3 without keeping 2, so the history 0, 1, 3 goes back to
        // 1.
        host.replacePage(new PageMessage(3, null));
        assertEquals("page 3", host.shown());
        host.navigateBack();
        assertEquals("page 1", host.shown());
        // restartWith drops the whole history, so going back from page 7 leaves no page and
        // finishes the activity.
        host.restartWith(new PageMessage(7, null));
        assertEquals("page 7", host.shown());
        host.navigateBack();
        assertTrue(host.isFinishing());
    }
}
