/*
 * Runs the demo activity from start to end: building it inits PaymentManager, and game id 5054 is
 * expected. Its btn1 then starts the SMS screen, SmsNetwork answers the send as paid, and the test
 * waits for the success toast that names tool 39696.
 */
package com.selvalin.sdk.uis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.lorviria.sms.SMS;

import com.Callalin.DunfightENGF.R;
import com.selvalin.Sns;
import com.selvalin.sdk.payment.PaymentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.Await;
import testing.SmsNetwork;

@RunWith(RobolectricTestRunner.class)
public class EgamefeeTestActivityTest {

    @Test
    public void demoScreenInitsAndBuysTheToolByPaidSms() throws Exception {
        Sns.start();
        EgamefeeTestActivity demo = Robolectric.buildActivity(EgamefeeTestActivity.class).setup().get();
        assertEquals(5054, PaymentManager.getGameId());
        // Waits for the background init task to store the recommendations, so that it does not run
        // on during the purchase.
        Await.until(() -> demo.getSharedPreferences("game", 0).contains("gameRecommend"));

        demo.findViewById(demo.getResources().getIdentifier("btn1", "id", demo.getPackageName())).performClick();
        Intent next = shadowOf(demo).getNextStartedActivity();
        assertEquals(SMS.class.getName(), next.getComponent().getClassName());
        SMS sms = Robolectric.buildActivity(SMS.class, next).setup().get();
        SmsNetwork.forget();
        sms.findViewById(R.id.sms_start).performClick();
        Await.until(() -> SmsNetwork.last() != null);
        // RESULT_OK on the sent intent counts as paid.
        SmsNetwork.answer(true);
        Await.until(() -> "39696计费成功！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
