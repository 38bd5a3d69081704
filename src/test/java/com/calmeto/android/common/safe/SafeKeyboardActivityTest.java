/*
 * Drives SafeKeyboardActivity by clicking its views as a user would. keys collects every view in
 * the window that has a click listener; press clicks the first shown Button with a given label,
 * and imageKey picks the first or last shown clickable view that is not a Button. The first test
 * types across the letter, shift and digit pages, shuffles the digits, confirms, and checks the
 * result code, the length extra and the text Native.finish returns. The second test opens the
 * keyboard with no extras and then with inputType 2.
 */
package com.calmeto.android.common.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SafeKeyboardActivityTest {
    private static void collect(View view, List<View> out) {
        // Only views that react to clicks are kept, gathered depth first in child order, which
        // fixes what "first" and "last" mean for imageKey.
        if (view.hasOnClickListeners()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<View> keys(SafeKeyboardActivity activity) {
        List<View> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void press(SafeKeyboardActivity activity, String label) {
        for (View key : keys(activity)) {
            // isShown is required because keys on hidden pages stay in the tree and can share a
            // label.
            if (key instanceof Button && ((Button) key).getText().toString().equals(label) && key.isShown()) {
                key.performClick();
                return;
            }
        }
        // A missing key fails the test instead of being skipped silently.
        throw new AssertionError("no key " + label);
    }

    /** The image keys (shift, delete): the first and the last clickable views that are not buttons. */
    private static View imageKey(SafeKeyboardActivity activity, boolean last) {
        View found = null;
        for (View key : keys(activity)) {
            if (!(key instanceof Button) && key.isShown()) {
                // The first match is kept, unless last is true, in which case each later match
                // replaces it.
                found = found == null || last ? key : found;
            }
        }
        assertNotNull(found);
        return found;
    }

    @Test
    public void typesLettersAndDigitsInRandomOrderAndReturnsTheLength() {
        Intent intent = new Intent().putExtra("inputType", 0).putExtra("count", 6)
                .putExtra("save", true).putExtra("saveTag", 1);
        SafeKeyboardActivity activity = Robolectric.buildActivity(SafeKeyboardActivity.class, intent).setup().get();
        Native.release();
        press(activity, "a");
        press(activity, "b");
        // Trace: after "a", "b" and clear the box is empty; then q, shift, W, the 123 page, 7, 8
        // and delete one leave q, W, 7.
        imageKey(activity, true).performClick(); // clear
        assertEquals("", activity.inputBox.getText().toString());
        press(activity, "q");
        imageKey(activity, false).performClick(); // shift
        press(activity, "W");
        press(activity, "123");
        press(activity, "7");
        press(activity, "8");
        imageKey(activity, true).performClick(); // delete one
        // The box masks input with one asterisk per character.
        assertEquals("***", activity.inputBox.getText().toString());

        // After shuffling, the digit buttons sorted must be exactly 0 to 9, so shuffling only
        // reorders them.
        press(activity, "乱序");
        List<String> digits = new ArrayList<>();
        for (View key : keys(activity)) {
            if (key instanceof Button && ((Button) key).getText().toString().matches("\\d")) {
                digits.add(((Button) key).getText().toString());
            }
        }
        List<String> sorted = new ArrayList<>(digits);
        sorted.sort(null);
        assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"), sorted);

        press(activity, "确定");
        // Confirming finishes with result code 99 and a pwdLen of 3, and Native.finish returns the
        // plain text typed.
        assertEquals(99, Shadows.shadowOf(activity).getResultCode());
        assertEquals(3, Shadows.shadowOf(activity).getResultIntent().getIntExtra("pwdLen", 0));
        assertEquals("qW7", Native.finish());
    }

    /** A field without a save tag opens the keyboard with no extras; inputType 2 greys the second function key. */
    @Test
    public void opensWithoutExtrasAndWithALettersOnlyType() {
        // With an empty intent the activity still sets up and has an input box.
        assertNotNull(Robolectric.buildActivity(SafeKeyboardActivity.class, new Intent()).setup().get().inputBox);
        Intent intent = new Intent().putExtra("inputType", 2).putExtra("count", 6);
        SafeKeyboardActivity activity = Robolectric.buildActivity(SafeKeyboardActivity.class, intent).setup().get();
        List<String> disabled = new ArrayList<>();
        for (View key : keys(activity)) {
            if (key instanceof Button && !key.isEnabled()) {
                disabled.add(((Button) key).getText().toString());
            }
        }
        // For inputType 2 the only disabled button is "123".
        assertEquals(Arrays.asList("123"), disabled);
    }
}
