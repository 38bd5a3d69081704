package com.Callalin.DunfightENGF1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ActivationCodeService;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    private static MainActivity enter(String code) throws Exception {
        standin.StandInServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText input = new EditText(main);
        input.setText(code);
        // onClick(null, 0) runs the listener as a dialog button press with the text from input.
        new ActivationCodeListener(main, input).onClick(null, 0);
        return main;
    }

    @Test
    public void theRedeemServerRefusesTheCode() throws Exception {
        // The request list is shared by all tests, so indexes are counted from its size before.
        int before = ActivationCodeService.INSTANCE.requests.size();
        MainActivity main = enter("ABCD1234");
        assertEquals("无对应的锁定的激活码", ShadowToast.getTextOfLatestToast());
        Map<String, String> asked = ActivationCodeService.INSTANCE.requests.get(before);
        assertEquals("ABCD1234", asked.get("code"));
        assertEquals("unused", asked.get("status"));
        // A refused code gives two requests: the code with status "unused", then one with status
        // "locked", and no data.dat.
        assertEquals("locked", ActivationCodeService.INSTANCE.requests.get(before + 1).get("status"));
        assertEquals(before + 2, ActivationCodeService.INSTANCE.requests.size());
        assertFalse(new File(main.getFilesDir(), "data.dat").exists());
    }

    @Test
    public void aCodeOfTheWrongLengthIsNotSent() throws Exception {
        int before = ActivationCodeService.INSTANCE.requests.size();
        // A code that isn't 8 characters is refused locally with a toast and sends no request.
        enter("ABC123");
        assertEquals("激活码是8位的", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ActivationCodeService.INSTANCE.requests.size());
    }
}
