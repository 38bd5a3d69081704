/*
 * Writes what it finds to standard output and asserts nothing beyond waiting for
 * OnNativeCheckPath, so it gives a readable trace of start-up rather than a pass-or-fail check.
 */
package com.Callalin.DunfightENGF1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Await;

/**
 * The program's start under Robolectric (README: mvn test -Dtest=Start). It does the host's part:
 * starts the stand-in servers, launches MainActivity, follows each activity that it starts, runs
 * the main looper until the engine has been started, and prints the screen and the engine's calls.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        standin.StandInServer.start();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each activity started by the current one is built from its own intent and set up in
        // turn, so the loop stops at the first activity that starts nothing, and that activity is
        // the one printed.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;) {
            System.out.println("started " + next.getComponent().getClassName());
            activity = (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        // OnNativeCheckPath is treated as the end of start-up; the wait blocks until that call has
        // been logged.
        Await.until(() -> NativeClass.last("OnNativeCheckPath") != null);
        System.out.println("screen of " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), "  ");
        // Only a dialog that is still showing is printed; a dismissed latest dialog is skipped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        System.out.println("engine was handed:");
        for (String call : NativeClass.calls) {
            System.out.println("  " + call);
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without a positive id print no name, because only a real resource id can be
        // resolved to its entry name.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of children is indented two more spaces than its parent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
