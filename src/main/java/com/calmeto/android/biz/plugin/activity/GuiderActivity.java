package com.calmeto.android.biz.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calmeto.android.biz.plugin.constants.PluginConstants;
import com.calmeto.android.core.bank.BankCardRepository;

import java.io.Serializable;

/**
 * The plug-in's entry. Started for a result with the order's extras, it opens the page host
 * named in extra "start activitiy" with those extras and the ids of what may be paid with. The
 * pages come back to it (PayModuleView.openGuider: CLEAR_TOP, single top) with the outcome,
 * which it returns to its caller as result 0; when the user leaves the pages without an outcome
 * it finishes with no data.
 */
public class GuiderActivity extends Activity {
    private static final String[] RESULT_KEYS = {PluginConstants.RETURN_CODE, PluginConstants.ERR_MSG,
            PluginConstants.CUSTOMER_NUMBER, PluginConstants.REQUEST_ID, PluginConstants.AMOUNT,
            PluginConstants.TIME, PluginConstants.HMAC, PluginConstants.APP_ID};
    private boolean hostShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Serializable host = intent.getSerializableExtra(PluginConstants.START_ACTIVITY);
        if (host instanceof Class && !intent.hasExtra(PluginConstants.PAY_RESULT)) {
            Intent pages = new Intent(this, (Class<?>) host);
            if (intent.getExtras() != null) {
                pages.putExtras(intent.getExtras());
            }
            offer(pages, PluginConstants.IS_SHOW_CREDITS, PluginConstants.AVAILABLE_CREDITS,
                    BankCardRepository.getCreditCards());
            offer(pages, PluginConstants.IS_SHOW_DEBITS, PluginConstants.AVAILABLE_DEBITS,
                    BankCardRepository.getSavingsCards());
            offer(pages, PluginConstants.IS_SHOW_GAMES, PluginConstants.AVAILABLE_GAMES,
                    BankCardRepository.getGameCards());
            offer(pages, PluginConstants.IS_SHOW_MOBILES, PluginConstants.AVAILABLE_MOBILES,
                    BankCardRepository.getPhoneCardList());
            startActivity(pages);
        } else {
            returnResult(intent);
        }
    }

    /** Lists the ids of one kind of card when the caller lets it be shown. */
    private static void offer(Intent pages, String showKey, String availableKey, String[][] rows) {
        if (pages.getBooleanExtra(showKey, false)) {
            String[] ids = new String[rows.length];
            for (int i = 0; i < rows.length; i++) {
                ids[i] = rows[i][1];
            }
            pages.putExtra(availableKey, ids);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        returnResult(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        hostShown = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back here with no outcome: the user left the pages.
        if (hostShown && !isFinishing()) {
            finish();
        }
    }

    private void returnResult(Intent intent) {
        Intent data = new Intent();
        for (String key : RESULT_KEYS) {
            data.putExtra(key, intent.getStringExtra(key));
        }
        // no outcome (the user left the pages): finish with no data
        if (intent.hasExtra(PluginConstants.RETURN_CODE)) {
            setResult(0, data);
        }
        finish();
    }
}
