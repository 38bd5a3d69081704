/*
 * Fills in the paysel layout. The amount button shows GameFiles.index followed by " RMB", and each
 * of the seven option views, plus the confirm and close buttons, gets a listener built with this
 * dialog. The option views are kept in fields so that clearSelection() can reach them after
 * onCreate. selectedOption holds the chosen index for the listeners to share, starting from 0.
 */
package com.Callalin.DunfightENGF1;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.Callalin.DunfightENGF.R;

/**
 * The engine's pay-option dialog (Native_callNewPay): seven options, a confirm and a close button.
 * The chosen option goes to the engine through OnNativeSelectPay.
 */
final class PayOptionDialog extends Dialog {

	final ItarosActivity activity;
	/**
	 * Starts at 0 before any option button is pressed.
	 */
	int selectedOption = 0;
	View option0Button;
	View option1Button;
	View option2Button;
	View option3Button;
	View option4Button;
	View option5Button;
	View option6Button;

	PayOptionDialog(Context context, ItarosActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paysel);
		((Button) findViewById(R.id.btnmycera)).setText(GameFiles.index + " RMB");
		// These fields are assigned only in onCreate, so clearSelection() needs the dialog to have
		// been created first.
		option0Button = findViewById(R.id.btnsera1);
		option1Button = findViewById(R.id.btnsera2);
		option2Button = findViewById(R.id.btnsera3);
		option3Button = findViewById(R.id.btnsera4);
		option4Button = findViewById(R.id.btnsera5);
		option5Button = findViewById(R.id.btnsera6);
		option6Button = findViewById(R.id.btnsera7);
		option0Button.setOnClickListener(new PurchaseOption0Listener(this));
		option1Button.setOnClickListener(new PurchaseOption1Listener(this));
		option2Button.setOnClickListener(new PurchaseOption2Listener(this));
		option3Button.setOnClickListener(new PurchaseOption3Listener(this));
		option4Button.setOnClickListener(new PurchaseOption4Listener(this));
		option5Button.setOnClickListener(new PurchaseOption5Listener(this));
		option6Button.setOnClickListener(new PurchaseOption6Listener(this));
		findViewById(R.id.btnyes).setOnClickListener(new PayConfirmListener(this));
		findViewById(R.id.btnno).setOnClickListener(new DialogDismissListener(this));
	}

	/**
	 * Unselects all seven option views and leaves selectedOption unchanged.
	 */
	void clearSelection() {
		option0Button.setSelected(false);
		option1Button.setSelected(false);
		option2Button.setSelected(false);
		option3Button.setSelected(false);
		option4Button.setSelected(false);
		option5Button.setSelected(false);
		option6Button.setSelected(false);
	}
}
