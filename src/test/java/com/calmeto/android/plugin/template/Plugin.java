package com.calmeto.android.plugin.template;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calmeto.android.biz.plugin.activity.GuiderActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.CalmetoPayService;
import standin.StandInServer;
import testing.Await;

/**
 * The plug-in as CKYeePayActivity runs it: GuiderActivity started for a result with an order,
 * the page host it starts, and what the pages hand back. Reads and drives the page on screen.
 */
public final class Plugin {
    public final ActivityController<GuiderActivity> guider;
    public final SDKSingleActivity host;

    private Plugin(Intent order) {
        guider = Robolectric.buildActivity(GuiderActivity.class, order).setup();
        host = Robolectric.buildActivity(SDKSingleActivity.class,
                shadowOf(guider.get()).getNextStartedActivity()).setup().get();
    }

    /** An order as CKYeePayActivity sends it, showing the given kinds ("games", "mobiles", ...); the stand-in starts afresh. */
    public static Intent order(String requestId, String amount, String... shown) throws Exception {
        StandInServer.start();
        CalmetoPayService.INSTANCE.reset();
        Intent intent = new Intent().putExtra("requestId", requestId).putExtra("customerNumber", "")
                .putExtra("productName", "金币").putExtra("appId", "com.Callalin.DunfightENGF")
                .putExtra("productDesc", "金币").putExtra("hmac", "H").putExtra("amount", amount)
                .putExtra("time", "20261216090000").putExtra("isBindCard", false)
                .putExtra("start activitiy", SDKSingleActivity.class);
        for (String kind : new String[] {"credits", "debits", "games", "mobiles"}) {
            intent.putExtra("isShow " + kind, false);
        }
        for (String kind : shown) {
            intent.putExtra("isShow " + kind, true);
        }
        return intent;
    }

    public static Plugin start(Intent order) {
        return new Plugin(order);
    }

    public PayModuleView page() {
        return host.currentPage;
    }

    /** Waits for the page of this class to be on screen (requests run on background threads). */
    public <T extends PayModuleView> T await(Class<T> type) {
        try {
            Await.until(() -> wakePolls() && type.isInstance(host.currentPage));
        } catch (AssertionError e) {
            throw new AssertionError("waited for " + type.getSimpleName() + ", on screen: "
                    + host.currentPage.getClass().getSimpleName() + ", dialog: " + dialogText());
        }
        return type.cast(host.currentPage);
    }

    public void await(BooleanSupplier condition) {
        Await.until(condition);
    }

    /**
     * Cuts short the prepaid-card polls' 10 s sleeps: those tasks take an interrupt as the end of
     * the wait and query at once, so nine polls take seconds. Always true.
     */
    private static boolean wakePolls() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = thread.getValue();
            if (stack.length > 1 && stack[0].getMethodName().equals("sleep")
                    && stack[1].getClassName().matches(".*\\.(NonBankCardPayTask|RetryingQueryTask)")) {
                thread.getKey().interrupt();
            }
        }
        return true;
    }

    /** The shown views of this type on the page, in layout order. */
    public <T extends View> List<T> views(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(host.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Types into the shown text fields, in order, each taking the focus first as a tap gives it. */
    public void type(String... texts) {
        List<EditText> fields = views(EditText.class);
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).requestFocus();
            fields.get(i).setText(texts[i]);
        }
    }

    /** Clicks the shown view whose text contains this text. */
    public void click(String text) {
        for (TextView view : views(TextView.class)) {
            if (view.getText().toString().contains(text)) {
                view.performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Clicks the page's foot button. */
    public void foot() {
        page().leftButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown last, or null. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        List<TextView> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), TextView.class, texts);
        StringBuilder all = new StringBuilder();
        for (TextView text : texts) {
            all.append(text.getText()).append('\n');
        }
        return all.toString();
    }

    /** Hands the page's openGuider intent to the guider, as the system does; returns the guider's result. */
    public Intent result() {
        Intent back = shadowOf(host).getNextStartedActivity();
        if (back == null || !GuiderActivity.class.getName().equals(back.getComponent().getClassName())) {
            throw new AssertionError("the pages did not go back to the guider: " + back);
        }
        guider.newIntent(back);
        if (!guider.get().isFinishing()) {
            throw new AssertionError("the guider did not finish");
        }
        return shadowOf(guider.get()).getResultIntent();
    }
}
