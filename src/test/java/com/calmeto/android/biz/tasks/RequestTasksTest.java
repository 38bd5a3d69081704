/*
 * Runs the payment plug-in's request tasks against CalmetoPayService started through
 * StandInServer, with one member account added in setUp. run attaches a callback that collects
 * results, executes the task and waits for the first result, returning it as a BaseResponse. The
 * tests cover a login with a loading dialog, a two-request task that stops after its first request
 * fails, a network error, and polling for a device.
 */
package com.calmeto.android.biz.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.biz.task.bind.RegisterTask;
import com.calmeto.android.biz.tasks.payment.BindRequestTask;
import com.calmeto.android.biz.tasks.payment.CardPayRequestTask;
import com.calmeto.android.biz.tasks.payment.PollingRequestTask;
import com.calmeto.android.common.util.DialogTask;
import com.calmeto.android.common.view.LoadingView;
import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.bankcard.AccountErrorResponse;
import com.calmeto.android.core.network.model.bankcard.AccountInfoResponse;
import com.calmeto.android.core.network.model.bankcard.BindRequest;
import com.calmeto.android.core.network.model.bankcard.CardPayRequest;
import com.calmeto.android.core.network.model.bankcard.EnquiryRequest;
import com.calmeto.android.core.network.model.bankcard.MemberResponse;
import com.calmeto.android.core.network.model.bankcard.QueryRequest;
import com.calmeto.android.core.network.model.bankcard.ReportRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.CalmetoPayService;
import standin.StandInServer;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class RequestTasksTest {
    private static final String URL = ApiConfig.SERVER_URL;
    private final CalmetoPayService server = CalmetoPayService.INSTANCE;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // INSTANCE is shared by every test, so reset clears earlier state before member
        // 13800000001 with password pw1 is added.
        server.reset();
        server.addMember("13800000001", "pw1", "13800000001", 100);
        activity = Robolectric.setupActivity(Activity.class);
    }

    private static BaseResponse run(DialogTask task, Object... params) {
        List<Object> results = new ArrayList<>();
        // The callback is set before execute so that a result delivered early is not lost.
        task.setCallback(results::add);
        task.execute(params);
        Await.until(() -> !results.isEmpty());
        // Only the first result is returned, and the cast fails if the task delivers something
        // other than a BaseResponse.
        return (BaseResponse) results.get(0);
    }

    @Test
    public void logsInWithDialog() {
        LoadingView dialog = new LoadingView(activity, null, null, "请稍候...");
        List<Object> results = new ArrayList<>();
        BindRequestTask login = new BindRequestTask(activity, dialog);
        login.setCallback(results::add);
        // Parameters come in the order request, server URL, sign, as in run's callers.
        login.execute(new BindRequest("1003", "1.1", "13800000001", "pw1", "imei", "46000123", "normal", "mac", "true"),
                URL, "sign");
        // The dialog shows as soon as execute starts and is hidden once the result arrives.
        assertTrue(dialog.isShowing());
        Await.until(() -> !results.isEmpty());
        assertFalse(dialog.isShowing());
        assertTrue(results.get(0) instanceof AccountInfoResponse);
    }

    @Test
    public void twoStepStopAndNetworkError() {
        // registering an existing account fails, so the card is never bound (step 2 not sent)
        QueryRequest register = new QueryRequest("1002", "1.1");
        register.account = "13800000001";
        register.password = "x";
        // RegisterTask gets two request, URL and sign triples; when the first one fails with 502
        // for an existing account, that error is returned and the second request is not sent.
        BaseResponse first = run(new RegisterTask(activity, null), register, URL, "s",
                new ReportRequest("8003", "1.1", "13800000001", "pw1"), URL, "s");
        assertTrue(first instanceof AccountErrorResponse);
        assertEquals(502, first.statusCode);

        BaseResponse offline = run(new CardPayRequestTask(activity, null), new CardPayRequest("2001", "1.1"),
                "http://calmetopay.example:1/api", "s");
        assertEquals(-1, offline.statusCode);
        assertEquals("网络异常，请重试", offline.message);
    }

    @Test
    public void pollingFindsTheDeviceOnceItsSmsArrived() {
        // The SMS body carries the same imei and 46000999 values that the enquiry below sends, and
        // polling with them must find the member.
        server.receiveSms("13800000001", "imei$46000999$mac$normal$46000999$1");
        MemberResponse member = (MemberResponse) run(new PollingRequestTask(activity, null),
                new EnquiryRequest("1001", "1.1", "imei", "46000999"), URL, "s", true);
        assertTrue(member.isMember);
        assertEquals("13800000001", member.yeepayAccount);
    }
}
