/*
 * Builds a plain vertical form in code and reports the entered text back through setResult; the
 * caller reads content and params from the returned Intent.
 */
package com.selvalin.sdk.uis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvalin.bridge.PhoneUtils;

/**
 * 页面弹出的输入框。参数5项：标题、提示、验证类型（PhoneUtils.validateByType）、以及原样交回的两项。
 * 确定且输入合格时返回 RESULT_OK，附 content（输入）和 params（参数）。
 */
public class InputPopupActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_CONTENT = "content";

    private String[] params;
    private EditText input;
    private Button okButton;

    /**
     * Pass the array here; onCreate reads params[0] to params[2], so a null array or fewer than
     * three entries throws there.
     */
    public static Bundle createExtras(String[] params) {
        Bundle bundle = new Bundle();
        bundle.putStringArray(EXTRA_PARAMS, params);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = getIntent().getStringArrayExtra(EXTRA_PARAMS);
        // The title shows twice: as the window title and as the first TextView.
        setTitle(params[0]);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(params[0]);
        layout.addView(title);
        input = new EditText(this);
        input.setHint(params[1]);
        layout.addView(input);
        okButton = new Button(this);
        okButton.setText("确定");
        okButton.setOnClickListener(this);
        layout.addView(okButton);
        Button cancelButton = new Button(this);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(this);
        layout.addView(cancelButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than okButton, which here is the cancel button, ends with
        // RESULT_CANCELED.
        if (v != okButton) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Trimmed first, so input made only of spaces is empty and rejected; after a rejection the
        // form stays open.
        String content = input.getText().toString().trim();
        if (content.length() == 0 || !PhoneUtils.validateByType(params[2], content)) {
            Toast.makeText(this, "输入格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_CONTENT, content);
        // The full array goes back, not only the two pass-through entries.
        data.putExtra(EXTRA_PARAMS, params);
        setResult(RESULT_OK, data);
        finish();
    }
}
