/*
 * Shows a bank card entry form whose fields are picked per bank from a lookup table, checks the
 * entries on submit, and sends either a member recharge request or a fast pay request through an
 * async task. parseArguments reads the bundle and resolves fieldFlags and the ID type arrays.
 * addContent then builds only the flagged inputs, so it needs those fields set first. The footer
 * button validates and chooses the request by the "from" value, and submitMode remembers which one
 * was last sent. onComplete takes the task result and, on success, copies the card details into
 * the bundle and pushes the SMS verification page.
 */
package com.calmeto.android.plugin.fastpay.module;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.biz.tasks.fastpay.FastPayTask;
import com.calmeto.android.biz.net.task.MemberRechargeTask;
import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.common.safe.Native;
import com.calmeto.android.common.util.DialogUtil;
import com.calmeto.android.common.util.LifecycleCallback;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.common.view.ChoiceDialog;
import com.calmeto.android.common.view.SelectionListener;
import com.calmeto.android.core.bank.BankCardRepository;
import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.bankcard.CardInfoResponse;
import com.calmeto.android.core.network.model.bankcard.FastPayRequest;
import com.calmeto.android.core.network.model.bankcard.MemberRechargeRequest;
import com.calmeto.android.core.network.model.bankcard.UnboundPayResponse;
import com.calmeto.android.plugin.template.PayModuleView;
import com.calmeto.android.plugin.template.SDKSingleActivity;

/**
 * One form page that registers itself as the listener for its own inputs, the ID type button, the
 * ID type dialog and the loading tasks. All values travel to the next page through the shared
 * bundle.
 */
public final class BankCardInfoPage extends PayModuleView implements
		View.OnLongClickListener, LifecycleCallback, SelectionListener {
	/**
	 * When true, addContent fills the created inputs with fixed sample values.
	 */
	protected boolean testMode = false;

	/**
	 * Only this index triggers the 15-or-18 character check on the ID number during validation.
	 */
	private static final int ID_TYPE_FIRST = 0;
	private static final int ID_TYPE_SECOND = 1;
	/**
	 * Points at cardNoInput once addContent creates the card number field, and stays null
	 * otherwise.
	 */
	EditText firstInput = null;
	EditText expiryInput = null;

	private Button idTypeButton;
	EditText cardNoInput;
	private EditText holderNameInput;
	private EditText idCardInput;
	EditText cvv2Input;
	EditText phoneInput;
	private TextView expiryHint;
	/**
	 * Rows from BankCardRepository: column 1 is compared with bankId, column 2 becomes fieldFlags,
	 * and the length of column 3 selects the ID type set.
	 */
	private String[][] bankTable = null;
	/**
	 * One character per field, where '1' means the field is built: index 0 card number, 1 holder
	 * name, 2 ID type and number, 3 phone, 4 expiry, 5 CVV2.
	 */
	private char[] fieldFlags = null;
	/**
	 * Rows of [display name, code], split into idTypeNames and idTypeCodes by parseArguments.
	 */
	private String[][] idTypes = null;

	/**
	 * Index shared by idTypeNames and idTypeCodes. It starts at 0 to match the button's initial
	 * label.
	 */
	private int selectedIdType = 0;
	private String[] idTypeNames = null;

	/**
	 * 所有证件类型的id值
	 */

	private String[] idTypeCodes = null;

	/**
	 * Created anew on every click of the ID type button and cancelled in onOptionSelected.
	 */
	private ChoiceDialog idTypeDialog = null;

	/**
	 * 0 after a member recharge request and 1 after a fast pay request. onViewTouched uses it to
	 * send the same kind of request again.
	 */
	private int submitMode = 0;

	/**
	 * 输入框监听box组件
	 */
	TextWatcher textWatcher = new CardNumberWatcher(this);

	/**
	 * Builds and sends a member recharge request from the form. Spaces are stripped from the card
	 * number. Expiry is read as MMYY, so "0312" gives month "03" and year "2012", and the text
	 * needs at least 4 characters for the substrings. When securityLocked, the values come from
	 * Native.finish() split on '|': element 0 fills month and year, element 1 fills CVV2. Any
	 * field that was not built is sent as "".
	 */
	private void clearContentView() {
		final MemberRechargeRequest _request = new MemberRechargeRequest(
				"8004", "1.1");

		_request.yeepayAccount = yeepayAccount;
		_request.bankId = bankId;
		_request.bankCardNo = (cardNoInput == null ? ""
				: cardNoInput.getText().toString().replace(" ", ""));
		_request.holderName = (holderNameInput == null ? "" : holderNameInput.getText()
				.toString());
		// idTypeCodes is indexed only when the ID type button exists. selectedIdType stays within
		// range because it changes only through the dialog built from idTypeNames.
		_request.idCardType = (idTypeButton == null ? "" : idTypeCodes[selectedIdType]);
		_request.idCard = (idCardInput == null ? "" : idCardInput.getText()
				.toString());
		if (!securityLocked) {
			_request.month = (expiryInput == null ? "" : expiryInput.getText()
					.toString().substring(0, 2));
			_request.year = (expiryInput == null ? "" : "20"
					+ expiryInput.getText().toString().substring(2, 4));
			_request.cvv2 = (cvv2Input == null ? "" : cvv2Input.getText()
					.toString());
		} else {
			_request.month = (expiryInput == null ? "" : Native.finish().split(
					"\\|")[0]);
			_request.year = (expiryInput == null ? "" : Native.finish().split(
					"\\|")[0]);
			_request.cvv2 = (cvv2Input == null ? "" : Native.finish().split(
					"\\|")[1]);
		}
		_request.bankPhone = (phoneInput == null ? "" : phoneInput.getText().toString());
		// The amount is read from the bundle rather than from a field of this page.
		_request.rechargeAmount = bundle.getString("memberRechargeAmount");
		// cancelLoadingTask runs before loadingTask is overwritten, so the earlier task is dealt
		// with before its reference is replaced.
		cancelLoadingTask();
		submitMode = 0;

		loadingTask = new MemberRechargeTask(activity,
				createLoadingDialog());
		loadingTask.setCallback(this);
		// The task receives the request, the server URL and a fresh generateRandomString() value,
		// and reports back through onComplete.
		loadingTask.execute(_request, ApiConfig.SERVER_URL,
				generateRandomString());
	}

	/**
	 * 按照请求流程，向服务器请求数据
	 */
	private void loadBundleArgs() {

		// Combines the merchant and order values stored by parseArguments with the same card
		// fields that clearContentView reads, using the same expiry and securityLocked handling.
		final FastPayRequest _request = new FastPayRequest("8001",
				"1.1");

		_request.customerNumber = customerNumber;
		_request.uid = uid;
		_request.amount = amount;
		_request.productName = productName;
		_request.productDesc = productDesc;
		_request.appId = appId;
		_request.bankId = bankId;
		_request.requestId = requestId;
		_request.bankCardNo = (cardNoInput == null ? ""
				: cardNoInput.getText().toString().replace(" ", ""));
		_request.holderName = (holderNameInput == null ? "" : holderNameInput.getText()
				.toString());
		_request.idCardType = (idTypeButton == null ? "" : idTypeCodes[selectedIdType]);
		_request.idCard = (idCardInput == null ? "" : idCardInput.getText()
				.toString());
		if (!securityLocked) {
			_request.month = (expiryInput == null ? "" : expiryInput.getText()
					.toString().substring(0, 2));
			_request.year = (expiryInput == null ? "" : "20"
					+ expiryInput.getText().toString().substring(2, 4));
			_request.cvv2 = (cvv2Input == null ? "" : cvv2Input.getText()
					.toString());
		} else {
			_request.month = (expiryInput == null ? "" : Native.finish().split(
					"\\|")[0]);
			_request.year = (expiryInput == null ? "" : Native.finish().split(
					"\\|")[0]);
			_request.cvv2 = (cvv2Input == null ? "" : Native.finish().split(
					"\\|")[1]);
		}
		_request.bankPhone = (phoneInput == null ? "" : phoneInput.getText().toString());
		_request.time = time;
		_request.yeepayAccount = yeepayAccount;
		_request.hmac = hmac;
		cancelLoadingTask();
		// Set to 1 so that a touch with action 0 repeats the fast pay request.
		submitMode = 1;
		loadingTask = new FastPayTask(activity, createLoadingDialog());
		loadingTask.setCallback(this);
		loadingTask.execute(_request, ApiConfig.SERVER_URL,
				generateRandomString());
	}

	/**
	 * 检查所填写数据的正确性
	 *
	 * @return 如果填写的数据正确，返回true; 如果填写的数据有误，弹出提示性对话框，并请求对应的控件获取焦点, 返回
	 *         false;
	 */
	private boolean clearFeeContainer() {
		boolean flag = false;

		if (cardNoInput != null && cardNoInput.isShown() && // 1
				cardNoInput.getText().length() < 15) {
			// 银行卡卡号是否填写正确
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, "请检查您的银行卡卡号是否填写正确");
			cardNoInput.requestFocus();
			flag = false;
		} else if (holderNameInput != null && holderNameInput.isShown() && // 2
				TextUtils.isEmpty(holderNameInput.getText().toString())) {
			// 持卡人是否为空
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, "请输入持卡人姓名");
			holderNameInput.requestFocus();
			flag = false;
		} else if (idTypeButton != null && idTypeButton.isShown()
				&& selectedIdType == ID_TYPE_FIRST
				&& (idCardInput.getText().length() != 15)
				&& (idCardInput.getText().length() != 18)) {
			// 证件号码是否填写正确
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, "请检查您的身份证号码是否填写正确");
			idCardInput.requestFocus();
			flag = false;
		} else if (expiryInput != null && expiryInput.isShown()
				&& expiryInput.getText().length() < 4) { // 3
			// 银行卡有效期是否正确
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, "请检查银行卡有效期是否正确");
			expiryInput.requestFocus();
			flag = false;
		} else if (phoneInput != null
				&& phoneInput.isShown()
				&& !TextUtils.isEmpty(phoneInput.getText().toString())) { // 4
			// matches() tests the whole string: a 1, one or more digits 3 to 8, then exactly nine
			// digits. "13800000000" passes as 1, "38" and nine zeros. "12800000000" fails at the
			// second digit. Unlike the other checks, this branch does not move focus.
			if (!phoneInput.getText().toString().matches("^[1][3-8]+\\d{9}")) {
				// 手机号码是否以1开头
				DialogUtil.getInstance();
				DialogUtil.showMessage(activity, "请检查与银行卡关联的手机号码是否填写正确");
				flag = false;
			} else if (cvv2Input != null && cvv2Input.isShown()
					&& cvv2Input.getText().length() < 3) {
				// CVV2是否已填写
				DialogUtil.getInstance();
				DialogUtil.showMessage(activity, "请检查CVV2是否填写正确");
				cvv2Input.requestFocus();
				flag = false;
			} else {
				flag = true;
			}
		} else {
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, "请检查与银行卡关联的手机号码是否填写正确");
			phoneInput.requestFocus();
			flag = false;
		}

		return flag;
	}

	/**
	 * Writes the same fixed sample values as the testMode block in addContent into whichever
	 * inputs exist. The card number line depends on phoneInput, not cardNoInput.
	 */
	private void dismissDialog() {
		if (phoneInput != null) {
			cardNoInput.setText("5257461234568888");
		}
		if (holderNameInput != null) {
			holderNameInput.setText("王五");
		}
		if (idCardInput != null) {
			idCardInput.setText("110101199001011237");
		}
		if (cvv2Input != null) {
			cvv2Input.setText("123");
		}
		if (phoneInput != null) {
			phoneInput.setText("13800000000");
		}
	}

	/**
	 * Only the ID type button is handled. The dialog reports the chosen index back through
	 * onOptionSelected.
	 */
	@Override
	protected final void onOtherViewClick(final View v) {
		if (v == idTypeButton) {
			idTypeDialog = new ChoiceDialog(activity);
			idTypeDialog.setItems("请选择您的证件类型", idTypeNames, this);
			idTypeDialog.show();
		}
	}

	/**
	 * The result is cast to BaseResponse, so o must be one. Status 0 is success and branches on
	 * the response class. Both success branches add to the same bundle, so the values from
	 * parseArguments carry on to the SMS page. Status -10001 or -1 goes to showErrorDialog, and
	 * any other status shows the server's message.
	 */
	@Override
	public final void onComplete(final Object o) {
		BaseResponse _response = (BaseResponse) o;
		if (_response.statusCode == 0) {
			if (o instanceof UnboundPayResponse) {
				// phoneInput and cardNoInput are read without null checks, so this path expects
				// both fields to have been built.
				bundle.putString("bankPhone", phoneInput.getText().toString());
				bundle.putString("bankCardNo", cardNoInput.getText().toString()
						.replace(" ", ""));
				bundle.putString("from", "FastPayBankInfoActivity");
				bundle.putString("payMode", "no bindcard pay");
				bundle.putString("payType", "otherBankPayType");
				activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_SMS_VERIFY, bundle));

			} else if (o instanceof CardInfoResponse) {
				bundle.putString("from", "FastPayBankInfoActivity");
				bundle.putString("bankCardNo", cardNoInput.getText().toString()
						.replace(" ", ""));
				bundle.putString("bankId", bankId);
				bundle.putString("idCardType",
						idTypeButton != null ? idTypeCodes[selectedIdType] : "");
				bundle.putString("idCard",
						idCardInput != null ? idCardInput.getText().toString()
								: "");
				bundle.putString("bankPhone", phoneInput.getText().toString());
				// Expiry and CVV2 are derived exactly as in clearContentView, so the SMS page gets
				// the same month, year and CVV2 that were sent.
				String strMonth = "", strYear = "", strCVV = "";
				if (!securityLocked) {
					strMonth = (expiryInput == null ? "" : expiryInput
							.getText().toString().substring(0, 2));
					strYear = (expiryInput == null ? "" : "20"
							+ expiryInput.getText().toString().substring(2, 4));
					strCVV = (cvv2Input == null ? "" : cvv2Input.getText()
							.toString());
				} else {
					strMonth = (expiryInput == null ? "" : Native.finish()
							.split("\\|")[0]);
					strYear = (expiryInput == null ? "" : Native.finish()
							.split("\\|")[0]);
					strCVV = (cvv2Input == null ? "" : Native.finish().split(
							"\\|")[1]);
				}
				bundle.putString("year", strYear);
				bundle.putString("month", strMonth);
				bundle.putString("cvv2", strCVV);
				activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_SMS_VERIFY, bundle));
			}
		} else if ((_response.statusCode == -10001) || (_response.statusCode == -1)) {
			showErrorDialog();
		} else {
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, _response.message);
		}
	}

	/**
	 * Builds one asterisk per reported character, so a length of 3 gives "***". That text goes
	 * into whichever of expiry or CVV2 has focus. Validation measures this masked text, so four
	 * asterisks satisfy the expiry length check.
	 */
	@Override
	public final void onPasswordLength(final int length) {

		String maskedField = "";
		for (int i = 0; i < length; i++) {
			maskedField += "*";
		}

		if (expiryInput.hasFocus()) {
			expiryInput.setText(maskedField);
		} else if (cvv2Input.hasFocus()) {
			cvv2Input.setText(maskedField);
		}
	}

	/**
	 * Closes the dialog, stores the chosen index and shows its name. Picking any index other than
	 * 0 switches off the ID length check.
	 */
	@Override
	public final void onOptionSelected(final int idType) {
		idTypeDialog.cancel();
		selectedIdType = idType;
		idTypeButton.setText(idTypeNames[selectedIdType]);
	}

	/**
	 * Hides the keyboard, then repeats the clearFeeContainer checks inline. On success, a "from"
	 * of "FastPayBankListActivity" sends the member recharge request and anything else sends fast
	 * pay. "from" must be non-null because equals is called on it.
	 */
	@Override
	protected final void onButtonClick(final View button) {
		hideKeyboard();
		boolean flag = true;
		if (cardNoInput != null && cardNoInput.isShown() && // 1
				cardNoInput.getText().length() < 15) {
			// 银行卡卡号是否填写正确
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, "请检查您的银行卡卡号是否填写正确");
			cardNoInput.requestFocus();
			flag = false;
		} else if (holderNameInput != null && holderNameInput.isShown() && // 2
				TextUtils.isEmpty(holderNameInput.getText().toString())) {
			// 持卡人是否为空
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, "请输入持卡人姓名");
			holderNameInput.requestFocus();
			flag = false;
		} else if (idTypeButton != null && idTypeButton.isShown()
				&& selectedIdType == ID_TYPE_FIRST
				&& (idCardInput.getText().length() != 15)
				&& (idCardInput.getText().length() != 18)) {
			// 证件号码是否填写正确
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, "请检查您的身份证号码是否填写正确");
			idCardInput.requestFocus();
			flag = false;
		} else if (expiryInput != null && expiryInput.isShown()
				&& expiryInput.getText().length() < 4) { // 3
			// 银行卡有效期是否正确
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, "请检查银行卡有效期是否正确");
			expiryInput.requestFocus();
			flag = false;
		} else if (phoneInput != null
				&& phoneInput.isShown()
				&& !TextUtils.isEmpty(phoneInput.getText().toString())) { // 4
			if (!phoneInput.getText().toString().matches("^[1][3-8]+\\d{9}")) {
				// 手机号码是否以1开头
				DialogUtil.getInstance();
				DialogUtil.showMessage(activity, "请检查与银行卡关联的手机号码是否填写正确");
				flag = false;
			} else if (cvv2Input != null && cvv2Input.isShown()
					&& cvv2Input.getText().length() < 3) { // 5
				// CVV2是否已填写
				DialogUtil.getInstance();
				DialogUtil.showMessage(activity, "请检查CVV2是否填写正确");
				cvv2Input.requestFocus();
				flag = false;
			} else {
				flag = true;
			}
		} else {
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, "请检查与银行卡关联的手机号码是否填写正确");
			phoneInput.requestFocus();
			flag = false;
		}
		if (flag) {
			if (from.equals("FastPayBankListActivity")) {
				clearContentView();
			} else {
				loadBundleArgs();
			}
		}
	}

	/**
	 * After the base handling, action 0 resends according to submitMode. Before any request has
	 * been sent, submitMode is 0, so the member recharge request is sent.
	 */
	@Override
	protected final void onViewTouched(final View v, final int action) {
		super.onViewTouched(v, action);
		if (action == 0) { // 提交
			switch (submitMode) {
				case 0:
					clearContentView();
					break;
				case 1:
					loadBundleArgs();
					break;
			}
		}
	}

	/**
	 * Clears the previous fee views, then builds each flagged field in a fixed order with 20dp
	 * side margins and a 15dp top margin. It reads fieldFlags and idTypeNames, so parseArguments
	 * must have filled them first.
	 */
	@Override
	protected final void addContent() {
		String bankName = this.bankName;
		clearFeeViews();
		if (fieldFlags[0] == '1') {
			cardNoInput = new EditText(activity);
			android.widget.LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) matchWrapParams);
			lps.setMargins(dp(20), dp(15), dp(20), 0);
			cardNoInput.setPadding(dp(10), dp(10), dp(10), dp(10));
			cardNoInput.setLayoutParams(lps);
			// A bankId containing "debit", in any case, gets the debit card hint. Every other
			// bankId gets the credit card hint.
			if (bankId.toLowerCase().contains("debit")) {
				cardNoInput.setHint("储蓄卡卡号");
			} else {
				cardNoInput.setHint("信用卡卡号");
			}
			cardNoInput.setTextColor(Color.parseColor("#5a5a5a"));
			cardNoInput.setSingleLine();
			cardNoInput
					.setInputType(EditorInfo.TYPE_CLASS_PHONE);
			ResourceUtil.getInstance();
			cardNoInput.setBackgroundDrawable(ResourceUtil
					.createInputBackground(activity));
			// The same watcher instance is shared by the card, phone, expiry and CVV2 inputs.
			cardNoInput.addTextChangedListener(textWatcher);
			cardNoInput.setOnLongClickListener(this);
			firstInput = cardNoInput;
			addFeeView(cardNoInput);
		}

		if (fieldFlags[1] == '1') {
			holderNameInput = new EditText(activity);
			android.widget.LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) matchWrapParams);
			lps.setMargins(dp(20), dp(15), dp(20), 0);
			holderNameInput.setPadding(dp(10), dp(10), dp(10), dp(10));
			holderNameInput.setLayoutParams(lps);
			holderNameInput.setHint("姓名");
			holderNameInput.setTextColor(Color.parseColor("#5a5a5a"));
			holderNameInput.setSingleLine();
			holderNameInput.setOnLongClickListener(this);
			ResourceUtil.getInstance();
			holderNameInput.setBackgroundDrawable(ResourceUtil
					.createInputBackground(activity));
			addFeeView(holderNameInput);
		}

		if (fieldFlags[2] == '1') {
			idTypeButton = new Button(activity);
			idTypeButton.setPadding(dp(10), 0, 0, 0);
			android.widget.LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) matchWrapParams);
			lps.setMargins(dp(20), dp(15), dp(20), 0);
			idTypeButton.setLayoutParams(lps);
			idTypeButton.setOnClickListener(this);
			idTypeButton.setPadding(dp(10), dp(10), dp(10), dp(10));
			idTypeButton.setText(idTypeNames[0]);
			// Copies the card number input's hint colour, so this relies on cardNoInput existing,
			// which means fieldFlags[0] is '1'.
			idTypeButton.setTextColor(cardNoInput.getHintTextColors());
			idTypeButton.setTextSize(sp(13));
			idTypeButton.setGravity(Gravity.LEFT);
			ResourceUtil.getInstance();
			idTypeButton.setBackgroundDrawable(ResourceUtil
					.createStateDrawable(activity,
							"spinner_normal.png",
							"spinner_pressed.png", null,
							null));

			addFeeView(idTypeButton);

			idCardInput = new EditText(activity);
			android.widget.LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) matchWrapParams);
			lps1.setMargins(dp(20), dp(15), dp(20), 0);
			idCardInput.setLayoutParams(lps1);
			idCardInput.setHint("证件号码");
			idCardInput.setTextColor(Color.parseColor("#5a5a5a"));
			idCardInput.setSingleLine();
			idCardInput.setOnLongClickListener(this);
			idCardInput.setPadding(dp(10), dp(10), dp(10), dp(10));
			ResourceUtil.getInstance();
			idCardInput.setBackgroundDrawable(ResourceUtil
					.createInputBackground(activity));
			addFeeView(idCardInput);
		}

		if (fieldFlags[3] == '1') {
			phoneInput = new EditText(activity);
			android.widget.LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) matchWrapParams);
			lps.setMargins(dp(20), dp(15), dp(20), 0);
			phoneInput.setPadding(dp(10), dp(10), dp(10), dp(10));
			phoneInput.setLayoutParams(lps);
			phoneInput.setHint("银行注册手机号");
			phoneInput.setTextColor(Color.parseColor("#5a5a5a"));
			phoneInput.setSingleLine();
			phoneInput.setOnLongClickListener(this);
			phoneInput.addTextChangedListener(textWatcher);
			phoneInput
					.setInputType(EditorInfo.TYPE_CLASS_PHONE);
			ResourceUtil.getInstance();
			phoneInput
					.setBackgroundDrawable(ResourceUtil
							.createInputBackground(activity));
			addFeeView(phoneInput);
		}

		if (fieldFlags[4] == '1') {
			expiryInput = new EditText(activity);

			// Tag 0 marks the expiry input and tag 1 marks the CVV2 input. The two fields are
			// otherwise set up alike.
			expiryInput.setTag(0);

			// With securityLocked, input goes through bindSecureInput and its length comes back
			// through onPasswordLength. Otherwise the phone keypad is used.
			if (securityLocked) {
				bindSecureInput(expiryInput, 1, 4);
			} else {
				expiryInput
						.setInputType(EditorInfo.TYPE_CLASS_PHONE);
			}

			android.widget.LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) matchWrapParams);
			lps.setMargins(dp(20), dp(15), dp(20), 0);
			expiryInput.setLayoutParams(lps);
			expiryInput.setHint("有效期");
			expiryInput.setTextColor(Color.parseColor("#5a5a5a"));
			expiryInput.setSingleLine();
			expiryInput.setPadding(dp(10), dp(10), dp(10), dp(10));
			expiryInput.addTextChangedListener(textWatcher);
			expiryInput.setOnLongClickListener(this);
			ResourceUtil.getInstance();
			expiryInput
					.setBackgroundDrawable(ResourceUtil
							.createInputBackground(activity));
			addFeeView(expiryInput);

			expiryHint = new TextView(activity);
			android.widget.LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) matchWrapParams);
			lps1.setMargins(dp(20), 0, dp(20), 0);
			expiryHint.setLayoutParams(lps1);
			// The hint shows the MMYY format that clearContentView later splits into month and
			// "20"-prefixed year.
			expiryHint.setText("例如：2012年3月，则写成0312");
			expiryHint.setTextColor(Color.parseColor("#999999"));
			expiryHint.setTextSize(sp(10));
			addFeeView(expiryHint);
		}

		if (fieldFlags[5] == '1') {
			cvv2Input = new EditText(activity);
			cvv2Input.setTag(1);
			if (securityLocked) {
				bindSecureInput(cvv2Input, 1, 4);
			} else {
				cvv2Input
						.setInputType(EditorInfo.TYPE_CLASS_PHONE);
			}
			android.widget.LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) matchWrapParams);
			lps.setMargins(dp(20), dp(15), dp(20), dp(5));
			cvv2Input.setLayoutParams(lps);
			cvv2Input.setHint("卡背面后三位数(CVV2)");
			cvv2Input.setTextColor(Color.parseColor("#5a5a5a"));
			cvv2Input.setSingleLine();
			cvv2Input.setOnLongClickListener(this);
			cvv2Input.addTextChangedListener(textWatcher);
			cvv2Input.setPadding(dp(10), dp(10), dp(10), dp(10));
			ResourceUtil.getInstance();
			cvv2Input.setBackgroundDrawable(ResourceUtil
					.createInputBackground(activity));
			addFeeView(cvv2Input);
		}

		// Prefills the same fixed sample values as dismissDialog, after all fields have been
		// created.
		if (testMode) {
			if (phoneInput != null) {
				cardNoInput.setText("5257461234568888");
			}
			if (holderNameInput != null) {
				holderNameInput.setText("王五");
			}
			if (idCardInput != null) {
				idCardInput.setText("110101199001011237");
			}
			if (cvv2Input != null) {
				cvv2Input.setText("123");
			}
			if (phoneInput != null) {
				phoneInput.setText("13800000000");
			}
		}
	}

	/**
	 * Returning true consumes every long press on the inputs, so the EditText's default long-press
	 * handling does not run.
	 */
	@Override
	public final boolean onLongClick(final View v) {
		return true;
	}

	/**
	 * Null yeepayAccount and uid become "", while the other bundle values may stay null. bankId is
	 * looked up first in the main table, then in the extra table. Because equals is called on the
	 * table entry, a null bankId simply matches nothing. bankId must appear in one of the two
	 * tables, because idTypes is read right after the search.
	 */
	@Override
	protected final void parseArguments() {
		super.parseArguments();
		requestId = bundle.getString("requestId");
		bankName = bundle.getString("bankName");
		bankId = bundle.getString("bankId");
		customerNumber = bundle.getString("customerNumber");
		amount = bundle.getString("amount");
		productName = bundle.getString("productName");
		productDesc = bundle.getString("productDesc");
		appId = bundle.getString("appId");
		time = bundle.getString("time");
		hmac = bundle.getString("hmac");
		yeepayAccount = bundle.getString("yeepay_account");

		if (yeepayAccount == null) {
			yeepayAccount = "";
		}

		uid = bundle.getString("uid");

		if (uid == null) {
			uid = "";
		}

		from = bundle.getString("from");

		BankCardRepository.getInstance();
		bankTable = BankCardRepository.getBankTable();
		boolean find = false;
		for (int i = 0; i < bankTable.length; i++) {
			if (bankTable[i][1].equals(bankId)) {
				find = true;
				fieldFlags = bankTable[i][2].toCharArray();
				BankCardRepository.getInstance();
				// Only the length of column 3 matters here. For example, a three-character entry
				// asks getIdTypes(3) for its set of ID types.
				idTypes = BankCardRepository.getIdTypes(bankTable[i][3]
						.length());
				break;
			}
		}

		if (!find) {
			BankCardRepository.getInstance();
			bankTable = BankCardRepository.getExtraBankTable();

			for (int i = 0; i < bankTable.length; i++) {
				if (bankTable[i][1].equals(bankId)) {
					fieldFlags = bankTable[i][2].toCharArray();
					BankCardRepository.getInstance();
					idTypes = BankCardRepository.getIdTypes(bankTable[i][3]
							.length());
					break;
				}
			}
		}

		// Splits each row into parallel name and code arrays that share the index held by
		// selectedIdType.
		idTypeNames = new String[idTypes.length];
		idTypeCodes = new String[idTypes.length];
		for (int i = 0; i < idTypes.length; i++) {
			idTypeNames[i] = idTypes[i][0];
			idTypeCodes[i] = idTypes[i][1];
		}
	}

	/**
	 * Adds the single footer submit button that this page uses to trigger validation.
	 */
	@Override
	protected final void onLayoutCreated() {
		addFootButton("提 交");
	}

	@Override
	protected final void onButtonClickListener() {

	}

	@Override
	protected final void onImageViewClick() {

	}
}
