package com.calmeto.android.biz.service;

import static org.junit.Assert.assertEquals;

import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.core.network.model.nonbank.NonBankCardPostInfoRequest;
import com.calmeto.android.core.network.model.nonbank.NonBankCardQueryResultRequest;
import com.calmeto.android.core.network.model.nonbank.NonBankCardQueryResultResponse;
import com.calmeto.android.core.network.model.nonbank.NonbankRechargeRequest;
import com.calmeto.android.core.network.model.nonbank.NonbankRechargeResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CalmetoPayService;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceClientTest {
    @Test
    public void paysWithPrepaidCardsAndRechargesWhatIsLeft() throws Exception {
        StandInServer.start();
        CalmetoPayService server = CalmetoPayService.INSTANCE;
        server.reset();
        server.addMember("acc", "pw", "13800000002", 0);
        server.addPrepaidCard("GAMECARD", "C1", "P1", 50);
        server.addPrepaidCard("GAMECARD", "C2", "P2", 30);
        ServiceClient client = ServiceClient.getInstance();
        String url = ApiConfig.SERVER_URL;

        NonBankCardPostInfoRequest post = new NonBankCardPostInfoRequest("5002", "1.1", "acc", "50|30", "P1|P2",
                "C1|C2", "GAMECARD", "R9", "cust", "60", "app", "h", "prod", "t");
        assertEquals(0, client.sendNonBankCardPostInfoRequest(url, post, "s").statusCode);
        NonBankCardQueryResultRequest query = new NonBankCardQueryResultRequest("5004", "1.1", "R9", "cust");
        assertEquals(842, client.sendNonBankCardQueryResultRequest(url, query, "s").statusCode);

        server.setPaid(true);
        NonBankCardQueryResultResponse result =
                (NonBankCardQueryResultResponse) client.sendNonBankCardQueryResultRequest(url, query, "s");
        assertEquals(0, result.statusCode);
        assertEquals("50.00$10.00", result.fee);
        assertEquals("0.00$20.00", result.balance);

        NonbankRechargeResponse recharge = (NonbankRechargeResponse) client.sendNonbankRechargeRequest(url,
                new NonbankRechargeRequest("5006", "1.1", "R9", "cust", "acc"), "s");
        assertEquals("20.00", recharge.balance);
    }
}
