/*
 * Builds and drives a payment form where the user enters up to three prepaid cards of one card
 * type, each with a number, a password and a face value, then sends them with the order data to
 * the server and routes the result to other pages. parseArguments fills the order fields and the
 * faceValues list from the page bundle, and addContent builds the views from them. The choice
 * dialog and the add-card link change which inputs are visible. On confirm, isInputOK turns the
 * visible inputs into three parallel '|'-joined strings, and submitRequest sends them in a
 * NonBankCardPayTask together with a result query. onComplete reads the task's response, and
 * payStep with resultCode record which step failed, so a touch on the error view either resubmits
 * or only queries the result again.
 */
package com.calmeto.android.plugin.account;

import android.graphics.Color;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.biz.tasks.pay.NonBankCardPayTask;
import com.calmeto.android.biz.tasks.query.RetryingQueryTask;
import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.common.util.DialogUtil;
import com.calmeto.android.common.util.LifecycleCallback;
import com.calmeto.android.common.util.Logger;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.common.view.ChoiceDialog;
import com.calmeto.android.common.view.DrawableTextView;
import com.calmeto.android.common.view.SelectionListener;
import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.nonbank.NonBankCardPostInfoRequest;
import com.calmeto.android.core.network.model.nonbank.NonBankCardPostInfoResponse;
import com.calmeto.android.core.network.model.nonbank.NonBankCardQueryResultRequest;
import com.calmeto.android.core.network.model.nonbank.NonBankCardQueryResultResponse;
import com.calmeto.android.plugin.template.PayModuleView;
import com.calmeto.android.plugin.template.SDKSingleActivity;

  /**
   * Acts as the task callback through onComplete and as the choice dialog's listener through
   * onOptionSelected, so network results and face-value picks both come back into this one object.
   */
  public final class NonBankCardPayPage extends PayModuleView implements
		LifecycleCallback, SelectionListener {

	/**
	 * Order detail rows. They are hidden until amountHeader is tapped, and onOtherViewClick shows
	 * and hides them together with dividerView.
	 */
	private TextView productNameView, orderIdView, amountView;
	private ImageView dividerView = null;
	private DrawableTextView amountHeader;
	/**
	 * True while the order detail rows are shown. It starts false to match the GONE state that
	 * addContent gives those rows.
	 */
	private boolean cardListExpanded = false;
	/**
	 * The account and balance rows are created only when yeepayAccount is non-empty, so these can
	 * stay null.
	 */
	private TextView yeepayAccountView, balanceView, cardTypeView;
	/**
	 * secondCardLayout and thirdCardLayout start GONE, and their visibility decides whether
	 * validation reads that card at all.
	 */
	private LinearLayout cardInfoLayout, secondCardLayout, thirdCardLayout;
	private TextView addCardText;
	Button firstCardTypeButton, secondCardTypeButton, thirdCardTypeButton;
	/**
	 * hiddenFocusEdit is an invisible spacer that only serves as a focus target after a card block
	 * is added. The other nine fields are the number, password and typed face value for cards one
	 * to three.
	 */
	private EditText hiddenFocusEdit, firstCardNumberEdit, secondCardNumberEdit, thirdCardNumberEdit,
			firstCardPasswordEdit, secondCardPasswordEdit, thirdCardPasswordEdit, firstCardAmountEdit,
			secondCardAmountEdit, thirdCardAmountEdit;

	/**
	 * Copied from the bundle in parseArguments. cardDenominations is the raw '#'-separated text
	 * that faceValues is split from. On success the name, frpid, denominations and balance are
	 * passed on unchanged to the result page.
	 */
	private String balance, cardName, cardFrpid, cardDenominations;
	/**
	 * The step to repeat after an error: 0 resends the card data and 1 only queries the result.
	 * onComplete sets it from the type of the failed response, and onViewTouched reads it.
	 */
	private int payStep = 0;
	/**
	 * Holds response.data from a -10001 or -1 error. When payStep is 0, onViewTouched uses it to
	 * choose between resubmitting (0), querying (1) and doing nothing (any other value).
	 */
	private int resultCode = 0;
	private String yeepayAccount;
	/**
	 * Parallel '|'-joined lists with one entry per filled card, in card order, so the nth entry of
	 * each list belongs to the same card. Each validation pass rebuilds them from scratch, and a
	 * retry reuses them unchanged.
	 */
	private StringBuffer cardNumbers, cardPasswords, cardAmounts;

	/**
	 * 网络
	 */
	private NonBankCardPostInfoRequest postInfoRequest;
	/**
	 * Kept after submitRequest so that the 837 branch of onComplete can hand both requests to the
	 * notify page.
	 */
	private NonBankCardQueryResultRequest queryRequest;
	/**
	 * Allowed face values from the bundle. parseArguments always assigns an array, empty when no
	 * list was given, and in that case the amount is typed instead of picked.
	 */
	private String[] faceValues;
	/**
	 * Index into faceValues chosen for each card. Each starts at 0, which matches the
	 * faceValues[0] text the picker buttons first show, so an untouched button submits the first
	 * value.
	 */
	int selectedIndex1, selectedIndex2, selectedIndex3;

	/**
	 * Validates the visible card blocks and fills cardNumbers, cardPasswords and cardAmounts for
	 * the submit that follows. On the first problem it shows one message, focuses the bad field
	 * and returns false. Example: card 1 is 'A'/'p' with faceValues[0] '10' unchanged, card 2 is
	 * 'B'/'q' with '20' typed, and the order amount is '25'. The lists become 'A|B', 'p|q' and
	 * '10|20', the total is 30, which is not below 25, so the method returns true.
	 */
	private boolean isInputOK() {
		cardNumbers = new StringBuffer();
		cardPasswords = new StringBuffer();
		cardAmounts = new StringBuffer();
		// Running sum of the face values, compared with the order amount at the end. It uses float
		// addition, so totals are approximate.
		Float fCardsTotal = 0f;
		// A half-filled card 1 is an error. If both fields are empty, card 1 is skipped and a
		// later card may supply the first entry.
		if (TextUtils.isEmpty(firstCardNumberEdit.getText().toString())
				&& !TextUtils.isEmpty(firstCardPasswordEdit.getText().toString())) {
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, "请输入卡号");
			firstCardNumberEdit.requestFocus();
			return false;
		} else if (!TextUtils.isEmpty(firstCardNumberEdit.getText().toString())
				&& TextUtils.isEmpty(firstCardPasswordEdit.getText().toString())) {
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, "请输入密码");
			firstCardPasswordEdit.requestFocus();
			return false;
		} else if (!TextUtils.isEmpty(firstCardNumberEdit.getText().toString())
				&& !TextUtils.isEmpty(firstCardPasswordEdit.getText().toString())) {
			cardNumbers.append(firstCardNumberEdit.getText().toString());
			cardPasswords.append(firstCardPasswordEdit.getText().toString());
			// The amount source follows the visibility set when the block was built. A visible
			// amount edit means there is no face-value list, so the typed text is used; otherwise
			// the chosen faceValues entry is used.
			if (firstCardAmountEdit.getVisibility() == View.VISIBLE) {
				// Only parseability is checked here, not the sign or size of the value.
				if (TextUtils.isEmpty(firstCardAmountEdit.getText())
						|| !isValidAmount(firstCardAmountEdit.getText().toString())) {
					DialogUtil.getInstance();
					DialogUtil.showMessage(activity, "请输入卡面额");
					firstCardAmountEdit.requestFocus();
					return false;
				} else {
					cardAmounts.append(firstCardAmountEdit.getText().toString());
					fCardsTotal = fCardsTotal
							+ Float.valueOf(firstCardAmountEdit.getText().toString());
				}
			} else {
				cardAmounts.append(faceValues[selectedIndex1]);
				fCardsTotal = fCardsTotal + Float.valueOf(faceValues[selectedIndex1]);
			}
		}
		if (secondCardLayout.getVisibility() == View.VISIBLE) {
			// True exactly when one of the two fields is filled and the other is empty. A card
			// with both fields empty is skipped without a message.
			if ((TextUtils.isEmpty(secondCardNumberEdit.getText().toString())
					|| TextUtils
							.isEmpty(secondCardPasswordEdit.getText().toString()))
					&& !(TextUtils.isEmpty(secondCardNumberEdit.getText().toString())
							&& TextUtils.isEmpty(secondCardPasswordEdit.getText()
									.toString()))) {
				if (TextUtils.isEmpty(secondCardNumberEdit.getText().toString())
						&& !TextUtils.isEmpty(secondCardPasswordEdit.getText()
								.toString())) {
					DialogUtil.getInstance();
					DialogUtil.showMessage(activity, "请输入卡号");
					secondCardNumberEdit.requestFocus();
					return false;
				}
				if (!TextUtils.isEmpty(secondCardNumberEdit.getText().toString()) && 
						TextUtils.isEmpty(secondCardPasswordEdit.getText().toString())) {
					DialogUtil.getInstance();
					DialogUtil.showMessage(activity, "请输入密码");
					secondCardPasswordEdit.requestFocus();
					return false;
				}
				return false;
			} else if (!TextUtils.isEmpty(secondCardNumberEdit.getText().toString())
					&& !TextUtils
							.isEmpty(secondCardPasswordEdit.getText().toString())) {
				// A card 2 password equal to card 1's is refused. When card 1 is blank its
				// password is empty, so a filled card 2 password can never match it.
				if (secondCardPasswordEdit.getText().toString()
						.equals(firstCardPasswordEdit.getText().toString())) {
					DialogUtil.getInstance();
					DialogUtil.showMessage(activity, "卡2 密码已经输入过，请重新输入！");
					secondCardPasswordEdit.requestFocus();
					return false;
				} else {
					String s2 = "";
					if (secondCardAmountEdit.getVisibility() == View.VISIBLE) {
						if (TextUtils.isEmpty(secondCardAmountEdit.getText())
								|| !isValidAmount(secondCardAmountEdit.getText().toString())) {
							DialogUtil.getInstance();
							DialogUtil.showMessage(activity, "请输入卡面额");
							secondCardAmountEdit.requestFocus();
							return false;
						} else {
							s2 = secondCardAmountEdit.getText().toString();
							fCardsTotal = fCardsTotal
									+ Float.valueOf(secondCardAmountEdit.getText().toString());
						}
					} else {
						s2 = faceValues[selectedIndex2];
						fCardsTotal = fCardsTotal + Float.valueOf(faceValues[selectedIndex2]);
					}
					// The separator is added only when an earlier card already wrote an entry, so
					// skipping card 1 leaves no leading '|'.
					if (cardNumbers.length() > 0) {
						cardNumbers.append("|");
						cardPasswords.append("|");
						cardAmounts.append("|");
					}
					cardNumbers.append(secondCardNumberEdit.getText().toString());
					cardPasswords.append(secondCardPasswordEdit.getText().toString());
					cardAmounts.append(s2);
				}
			}
		}
		// Card 3 follows the card 2 rules, but its password is compared with both earlier
		// passwords.
		if (thirdCardLayout.getVisibility() == View.VISIBLE) {
			if ((TextUtils.isEmpty(thirdCardNumberEdit.getText().toString())
					|| TextUtils
							.isEmpty(thirdCardPasswordEdit.getText().toString()))
					&& !(TextUtils.isEmpty(thirdCardNumberEdit.getText().toString())
							&& TextUtils.isEmpty(thirdCardPasswordEdit.getText()
									.toString()))) {
				if (TextUtils.isEmpty(thirdCardNumberEdit.getText().toString())
						&& !TextUtils.isEmpty(thirdCardPasswordEdit.getText()
								.toString())) {
					DialogUtil.getInstance();
					DialogUtil.showMessage(activity, "请输入卡号");
					thirdCardNumberEdit.requestFocus();
					return false;
				}
				if (!TextUtils.isEmpty(thirdCardNumberEdit.getText().toString()) && 
						TextUtils.isEmpty(thirdCardPasswordEdit.getText().toString())) {
					DialogUtil.getInstance();
					DialogUtil.showMessage(activity, "请输入密码");
					thirdCardPasswordEdit.requestFocus();
					return false;
				}
				return false;
			} else if (!TextUtils.isEmpty(thirdCardNumberEdit.getText().toString())
					&& !TextUtils
							.isEmpty(thirdCardPasswordEdit.getText().toString())) {
				if (thirdCardPasswordEdit.getText().toString()
						.equals(secondCardPasswordEdit.getText().toString())
						|| thirdCardPasswordEdit.getText().toString()
								.equals(firstCardPasswordEdit.getText().toString())) {
					DialogUtil.getInstance();
					DialogUtil.showMessage(activity, "卡3 密码已经输入过，请重新输入！");
					thirdCardPasswordEdit.requestFocus();
					return false;
				} else {
					String s3 = "";
					if (thirdCardAmountEdit.getVisibility() == View.VISIBLE) {
						if (TextUtils.isEmpty(thirdCardAmountEdit.getText())
								|| !isValidAmount(thirdCardAmountEdit.getText().toString())) {
							DialogUtil.getInstance();
							DialogUtil.showMessage(activity, "请输入卡面额");
							thirdCardAmountEdit.requestFocus();
							return false;
						} else {
							s3 = thirdCardAmountEdit.getText().toString();
							fCardsTotal = fCardsTotal
									+ Float.valueOf(thirdCardAmountEdit.getText().toString());
						}
					} else {
						s3 = faceValues[selectedIndex3];
						fCardsTotal = fCardsTotal + Float.valueOf(faceValues[selectedIndex3]);
					}
					if (cardNumbers.length() > 0) {
						cardNumbers.append("|");
						cardPasswords.append("|");
						cardAmounts.append("|");
					}
					cardNumbers.append(thirdCardNumberEdit.getText().toString());
					cardPasswords.append(thirdCardPasswordEdit.getText().toString());
					cardAmounts.append(s3);
				}
			}
		}
		// Empty lists here mean every visible card was left fully blank.
		if (cardNumbers.length() == 0) {
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, "请输入卡号");
			firstCardNumberEdit.requestFocus();
			return false;
		} 
		Logger.debug("selectedPosition:  " + selectedIndex1 + "    fCardsTotal: "
				+ fCardsTotal + "    mAmount: " + amount);
		// The order amount string is parsed here. A total equal to the amount passes; only a
		// smaller total is refused.
		if (fCardsTotal < Float.valueOf(amount)) {
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, "当前卡面总额小于支付总额！");
			return false;
		} 
		return true;
	}

	/**
	 * Receives the task result. A NonBankCardQueryResultResponse with one of the five listed codes
	 * is handled by code. Every other response, including any NonBankCardPostInfoResponse whatever
	 * its code, records the failed step and shows an error.
	 */
	@Override
	public final void onComplete(Object obj) {
		BaseResponse response = (BaseResponse) obj;
		// Only a NonBankCardQueryResultResponse with code 0, 842, 843, 837 or 838 takes this
		// branch, so the cast below matches the query response type.
		if (response instanceof NonBankCardQueryResultResponse && (response.statusCode == 0
				|| response.statusCode == 842 || response.statusCode == 843
				|| response.statusCode == 837 || response.statusCode == 838)) {
			NonBankCardQueryResultResponse nonBankCardQueryResultResponse = (NonBankCardQueryResultResponse) response;
			Logger.debug("rcode = " + nonBankCardQueryResultResponse.statusCode);
			// Each forwarding case writes into the shared page bundle, so the keys that
			// parseArguments read stay in it and travel to the next page too.
			switch (response.statusCode) {
			case 0: // 支付成功
				Logger.debug("rcode is 0 ");
				// The success page gets the query response, the card-type fields and the balance
				// read at start.
				bundle.putSerializable("NonBankCardQueryResultResponse",
						nonBankCardQueryResultResponse);
				bundle.putString("nonbankCardName", cardName);
				bundle.putString("nonbankCardFrpid", cardFrpid);
				bundle.putString("nonbankCardDens", cardDenominations);
				bundle.putString("payResult", "paySuccess");
				bundle.putString("returnCode",
						String.valueOf(response.statusCode));
				bundle.putString("errMsg",
						response.message);
				bundle.putString("time", nonBankCardQueryResultResponse.time);
				bundle.putString("hmac", nonBankCardQueryResultResponse.hmac);
				bundle.putString("amount", nonBankCardQueryResultResponse.amount);
				bundle.putString("balance", balance);
				activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_NON_BANK_PAY_RESULT, bundle));
				break;
			case 837: // 支付系统繁忙
				// 837 goes to the notify page instead of the result page, and it carries both
				// request objects so that page holds what a later query needs.
				bundle.putString("payResult", "payFailed");
				bundle.putSerializable("NonBankCardPostInfoRequest",
						postInfoRequest);
				bundle.putSerializable("NonBankCardQueryResultRequest",
						queryRequest);
				bundle.putString("returnCode",
						String.valueOf(response.statusCode));
				bundle.putString("errMsg",
						response.message);
				bundle.putString("hmac", hmac);
				bundle.putString("nonbankResult2", "nonbankBusy");
				activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_NON_BANK_CARD_NOTIFY, bundle));
				break;
			case 838:
				// 838 only shows the server message. The user stays on this page with every input
				// kept.
				DialogUtil.getInstance();
				DialogUtil.showMessage(activity, nonBankCardQueryResultResponse.message);
				break;
			case 842: // 支付失败
				Logger.debug("rcode is 842 ");
				// 842 and 843 go to the same result page with the same keys and differ only in
				// returnCode.
				bundle.putString("payResult", "payFailed");
				bundle.putSerializable("NonBankCardQueryResultResponse",
						nonBankCardQueryResultResponse);
				bundle.putString("returnCode",
						String.valueOf(response.statusCode));
				bundle.putString("errMsg",
						response.message);
				bundle.putString("hmac", hmac);
				activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_NON_BANK_PAY_RESULT, bundle));
				break;
			case 843: // 支付错误
				Logger.debug("rcode is 843 ");
				bundle.putString("payResult", "payFailed");
				bundle.putSerializable("NonBankCardQueryResultResponse",
						nonBankCardQueryResultResponse);
				bundle.putString("returnCode",
						String.valueOf(response.statusCode));
				bundle.putString("errMsg",
						response.message);
				bundle.putString("hmac", hmac);
				activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_NON_BANK_PAY_RESULT, bundle));
				break;
			default:
				break;
			}
		} else {
			// A response of neither request type leaves payStep as it was.
			if (response instanceof NonBankCardPostInfoResponse) {
				payStep = 0;
			} else if (response instanceof NonBankCardQueryResultResponse) {
				payStep = 1;
			}
			// Only these two codes store response.data and open the error dialog whose touch
			// onViewTouched handles. Any other code just shows the response message.
			if (response.statusCode == -10001
					|| response.statusCode == -1) {
				resultCode = response.data;
				showErrorDialog();
			} else {
				DialogUtil.getInstance();
				DialogUtil.showMessage(activity, response.message);
			}
		}
	}

	/**
	 * Builds the card-data request and the follow-up query request for the same order, then runs
	 * both in one NonBankCardPayTask. The constructor receives the third and fourth arguments in
	 * swapped order. With the callers' order (account, amounts, numbers, passwords), it therefore
	 * receives account, amounts, passwords, numbers.
	 */
	private void submitRequest(String mParams1, String mParams2, String mParams3, String mParams4) {
		postInfoRequest = new NonBankCardPostInfoRequest(
				"5002", "1.1",
				mParams1, mParams2, mParams4, mParams3, cardFrpid,
				requestId, customerNumber, amount, appId, hmac,
				productName, time);
		// The query request needs only the order id and customer number, so it is built up front
		// and kept for the 837 forwarding.
		queryRequest = new NonBankCardQueryResultRequest(
				"5004", "1.1",
				requestId, customerNumber);
		// The old task is cancelled before loadingTask is replaced. payStep is reset so that a
		// retry after this attempt starts from submission unless onComplete sets it otherwise.
		cancelLoadingTask();
		payStep = 0;
		loadingTask = new NonBankCardPayTask(activity, createLoadingDialog());
		loadingTask.setCallback(this);
		// The argument order is fixed: the post request, its URL and a random string, then the
		// query request, its URL and a random string. Each request gets its own
		// generateRandomString value.
		loadingTask.execute(new Object[] {
				postInfoRequest, ApiConfig.SERVER_URL, generateRandomString(), queryRequest,
				ApiConfig.SERVER_URL, generateRandomString() });
	}

	/**
	 * Thin static wrapper over Logger.debug.
	 */
	private static void logDebug(String str) {
		Logger.debug(str);
	}

	/**
	 * True when Float.valueOf can parse the text, for example '20' or '20.5'. An empty string
	 * throws and gives false, but callers test for emptiness first.
	 */
	private static boolean isValidAmount(String str) {
		try {
			Float.valueOf(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Reveals the card 2 block and sets its amount source the way the add-card link does. That is
	 * a typed amount edit when there are no face values, and otherwise the picker button showing
	 * faceValues[0] with the ' 元' suffix.
	 */
	private void clearContentView() {
		secondCardLayout.setVisibility(View.VISIBLE);
		if (faceValues == null || faceValues.length == 0) {
			secondCardTypeButton.setVisibility(View.GONE);
			secondCardAmountEdit.setVisibility(View.VISIBLE);
		} else {
			secondCardTypeButton.setVisibility(View.VISIBLE);
			secondCardAmountEdit.setVisibility(View.GONE);
			secondCardTypeButton.setText(faceValues[0] + " 元");
		}
	}

	/**
	 * Reveals the card 3 block and hides the add-card link, because no fourth card exists.
	 * INVISIBLE keeps the link's space in the layout. The amount source is then set as for card 2.
	 */
	private void loadBundleArgs() {
		thirdCardLayout.setVisibility(View.VISIBLE);
		addCardText.setVisibility(View.INVISIBLE);
		if (faceValues == null || faceValues.length == 0) {
			thirdCardTypeButton.setVisibility(View.GONE);
			thirdCardAmountEdit.setVisibility(View.VISIBLE);
		} else {
			thirdCardTypeButton.setVisibility(View.VISIBLE);
			thirdCardAmountEdit.setVisibility(View.GONE);
			thirdCardTypeButton.setText(faceValues[0] + " 元");
		}
	}

	private static final int CARD_MODE_SINGLE = 0;
	private static final int CARD_MODE_MULTI = 1;

	/**
	 * Runs the same checks, messages and list building as isInputOK after hiding the keyboard. On
	 * success it calls submitRequest itself instead of returning true, and every failure returns
	 * without sending anything.
	 */
	private void clearFeeContainer() {
		hideKeyboard();
		cardNumbers = new StringBuffer();
		cardPasswords = new StringBuffer();
		cardAmounts = new StringBuffer();
		Float fCardsTotal = 0f;
		if (TextUtils.isEmpty(firstCardNumberEdit.getText().toString())
				&& !TextUtils.isEmpty(firstCardPasswordEdit.getText().toString())) {
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, "请输入卡号");
			firstCardNumberEdit.requestFocus();
			return;
		} else if (!TextUtils.isEmpty(firstCardNumberEdit.getText().toString())
				&& TextUtils.isEmpty(firstCardPasswordEdit.getText().toString())) {
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, "请输入密码");
			firstCardPasswordEdit.requestFocus();
			return;
		} else if (!TextUtils.isEmpty(firstCardNumberEdit.getText().toString())
				&& !TextUtils.isEmpty(firstCardPasswordEdit.getText().toString())) {
			cardNumbers.append(firstCardNumberEdit.getText().toString());
			cardPasswords.append(firstCardPasswordEdit.getText().toString());
			if (firstCardAmountEdit.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(firstCardAmountEdit.getText())
						|| !isValidAmount(firstCardAmountEdit.getText().toString())) {
					DialogUtil.getInstance();
					DialogUtil.showMessage(activity, "请输入卡面额");
					firstCardAmountEdit.requestFocus();
					return;
				} else {
					cardAmounts.append(firstCardAmountEdit.getText().toString());
					fCardsTotal = fCardsTotal
							+ Float.valueOf(firstCardAmountEdit.getText().toString());
				}
			} else {
				cardAmounts.append(faceValues[selectedIndex1]);
				fCardsTotal = fCardsTotal + Float.valueOf(faceValues[selectedIndex1]);
			}
		}
		if (secondCardLayout.getVisibility() == View.VISIBLE) {
			if ((TextUtils.isEmpty(secondCardNumberEdit.getText().toString())
					|| TextUtils
							.isEmpty(secondCardPasswordEdit.getText().toString()))
					&& !(TextUtils.isEmpty(secondCardNumberEdit.getText().toString())
							&& TextUtils.isEmpty(secondCardPasswordEdit.getText()
									.toString()))) {
				// Both checks run here before the shared return, but the one-field-filled test
				// above lets only one of them match.
				if (TextUtils.isEmpty(secondCardNumberEdit.getText().toString())
						&& !TextUtils.isEmpty(secondCardPasswordEdit.getText()
								.toString())) {
					DialogUtil.getInstance();
					DialogUtil.showMessage(activity, "请输入卡号");
					secondCardNumberEdit.requestFocus();
				}
				if (!TextUtils.isEmpty(secondCardNumberEdit.getText().toString()) && 
						TextUtils.isEmpty(secondCardPasswordEdit.getText().toString())) {
					DialogUtil.getInstance();
					DialogUtil.showMessage(activity, "请输入密码");
					secondCardPasswordEdit.requestFocus();
				}
				return;
			} else if (!TextUtils.isEmpty(secondCardNumberEdit.getText().toString())
					&& !TextUtils
							.isEmpty(secondCardPasswordEdit.getText().toString())) {
				if (secondCardPasswordEdit.getText().toString()
						.equals(firstCardPasswordEdit.getText().toString())) {
					DialogUtil.getInstance();
					DialogUtil.showMessage(activity, "卡2 密码已经输入过，请重新输入！");
					secondCardPasswordEdit.requestFocus();
					return;
				} else {
					String s2 = "";
					if (secondCardAmountEdit.getVisibility() == View.VISIBLE) {
						if (TextUtils.isEmpty(secondCardAmountEdit.getText())
								|| !isValidAmount(secondCardAmountEdit.getText().toString())) {
							DialogUtil.getInstance();
							DialogUtil.showMessage(activity, "请输入卡面额");
							secondCardAmountEdit.requestFocus();
							return;
						} else {
							s2 = secondCardAmountEdit.getText().toString();
							fCardsTotal = fCardsTotal
									+ Float.valueOf(secondCardAmountEdit.getText().toString());
						}
					} else {
						s2 = faceValues[selectedIndex2];
						fCardsTotal = fCardsTotal + Float.valueOf(faceValues[selectedIndex2]);
					}
					if (cardNumbers.length() > 0) {
						cardNumbers.append("|");
						cardPasswords.append("|");
						cardAmounts.append("|");
					}
					cardNumbers.append(secondCardNumberEdit.getText().toString());
					cardPasswords.append(secondCardPasswordEdit.getText().toString());
					cardAmounts.append(s2);
				}
			}
		}
		if (thirdCardLayout.getVisibility() == View.VISIBLE) {
			if ((TextUtils.isEmpty(thirdCardNumberEdit.getText().toString())
					|| TextUtils
							.isEmpty(thirdCardPasswordEdit.getText().toString()))
					&& !(TextUtils.isEmpty(thirdCardNumberEdit.getText().toString())
							&& TextUtils.isEmpty(thirdCardPasswordEdit.getText()
									.toString()))) {
				if (TextUtils.isEmpty(thirdCardNumberEdit.getText().toString())
						&& !TextUtils.isEmpty(thirdCardPasswordEdit.getText()
								.toString())) {
					DialogUtil.getInstance();
					DialogUtil.showMessage(activity, "请输入卡号");
					thirdCardNumberEdit.requestFocus();
				}
				if (!TextUtils.isEmpty(thirdCardNumberEdit.getText().toString()) && 
						TextUtils.isEmpty(thirdCardPasswordEdit.getText().toString())) {
					DialogUtil.getInstance();
					DialogUtil.showMessage(activity, "请输入密码");
					thirdCardPasswordEdit.requestFocus();
				}
				return;
			} else if (!TextUtils.isEmpty(thirdCardNumberEdit.getText().toString())
					&& !TextUtils
							.isEmpty(thirdCardPasswordEdit.getText().toString())) {
				if (thirdCardPasswordEdit.getText().toString()
						.equals(secondCardPasswordEdit.getText().toString())
						|| thirdCardPasswordEdit.getText().toString()
								.equals(firstCardPasswordEdit.getText().toString())) {
					DialogUtil.getInstance();
					DialogUtil.showMessage(activity, "卡3 密码已经输入过，请重新输入！");
					thirdCardPasswordEdit.requestFocus();
					return;
				} else {
					String s3 = "";
					if (thirdCardAmountEdit.getVisibility() == View.VISIBLE) {
						if (TextUtils.isEmpty(thirdCardAmountEdit.getText())
								|| !isValidAmount(thirdCardAmountEdit.getText().toString())) {
							DialogUtil.getInstance();
							DialogUtil.showMessage(activity, "请输入卡面额");
							thirdCardAmountEdit.requestFocus();
							return;
						} else {
							s3 = thirdCardAmountEdit.getText().toString();
							fCardsTotal = fCardsTotal
									+ Float.valueOf(thirdCardAmountEdit.getText().toString());
						}
					} else {
						s3 = faceValues[selectedIndex3];
						fCardsTotal = fCardsTotal + Float.valueOf(faceValues[selectedIndex3]);
					}
					// Same separator rule as in isInputOK, so the entries stay aligned across the
					// three lists.
					if (cardNumbers.length() > 0) {
						cardNumbers.append("|");
						cardPasswords.append("|");
						cardAmounts.append("|");
					}
					cardNumbers.append(thirdCardNumberEdit.getText().toString());
					cardPasswords.append(thirdCardPasswordEdit.getText().toString());
					cardAmounts.append(s3);
				}
			}
		}
		if (cardNumbers.length() == 0) {
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, "请输入卡号");
			firstCardNumberEdit.requestFocus();
			return;
		} 
		Logger.debug("selectedPosition:  " + selectedIndex1 + "    fCardsTotal: "
				+ fCardsTotal + "    mAmount: " + amount);
		if (fCardsTotal < Float.valueOf(amount)) {
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, "当前卡面总额小于支付总额！");
			return;
		} 
		// Same argument order as onButtonClick uses, so submitRequest maps the lists the same way.
		submitRequest(yeepayAccount, cardAmounts.toString(), cardNumbers.toString(), cardPasswords.toString());
	}

	/**
	 * 查询支付结果
	 */
	private void dismissDialog() {
		// Only queries the result again and never resends the card data. It rebuilds the query
		// request and sets payStep to 1, so a later failure also retries just the query. It then
		// runs a RetryingQueryTask with Boolean true as the fourth argument.
		queryRequest = new NonBankCardQueryResultRequest(
				"5004", "1.1",
				requestId, customerNumber);
		payStep = 1;
		cancelLoadingTask();
		loadingTask = new RetryingQueryTask(activity, createLoadingDialog());
		loadingTask.setCallback(this);
		loadingTask.execute(
				new Object[] {
						queryRequest, ApiConfig.SERVER_URL, generateRandomString(), Boolean.valueOf(true) });
	}

	/*
	 * 快速填写测试数据
	 */
	private void fillSampleCardData() {
		// Writes fixed text into the number and password fields of cards 1 and 2. Card 2's block
		// stays hidden unless it is already shown, and validation ignores hidden blocks.
		secondCardNumberEdit.setText("CARD_NUMBER_2");
		secondCardPasswordEdit.setText("CARD_PASSWORD_2");
		firstCardNumberEdit.setText("CARD_NUMBER_1");
		firstCardPasswordEdit.setText("CARD_PASSWORD_1");
	}

	/**
	 * A new dialog is made on each picker tap, and onOptionSelected cancels the current one.
	 */
	private ChoiceDialog cardTypeDialog = null;
	/**
	 * Only selectedPosition3 starts at -1; the other two start at 0. onOptionSelected writes all
	 * three alongside selectedIndex1 to 3, and validation reads the selectedIndex fields.
	 */
	private int selectedPosition1, selectedPosition2, selectedPosition3 = -1;
	/**
	 * The picker button that opened the dialog, so onOptionSelected knows which card to update.
	 */
	private View pendingSpinnerView = null;
	private AdapterView.OnItemSelectedListener spinnerListener = new SpinnerSelectionListener(
			this);

	/**
	 * 点击事件
	 * 
	 * @param view
	 */
	@Override
	protected final void onOtherViewClick(View view) {
		// 显示全部界面或者隐藏
		if (view == amountHeader) {
			// Toggles the three detail rows and the divider together and swaps the arrow image to
			// match cardListExpanded.
			if (cardListExpanded) {
				cardListExpanded = false;
				productNameView.setVisibility(View.GONE);
				orderIdView.setVisibility(View.GONE);
				amountView.setVisibility(View.GONE);
				dividerView.setVisibility(View.GONE);
				ResourceUtil.getInstance();
				amountHeader.setIndicatorDrawable(ResourceUtil.getDrawable(activity, "arrow_green_down.png"));
			} else {
				cardListExpanded = true;
				productNameView.setVisibility(View.VISIBLE);
				orderIdView.setVisibility(View.VISIBLE);
				amountView.setVisibility(View.VISIBLE);
				dividerView.setVisibility(View.VISIBLE);
				ResourceUtil.getInstance();
				amountHeader.setIndicatorDrawable(ResourceUtil.getDrawable(activity, "arrow_green_up.png"));
			}
		} else if (view == addCardText) {
			// Each tap reveals the next hidden block, card 2 before card 3. After card 3 the link
			// is hidden, so at most three cards can be entered.
			if (secondCardLayout.getVisibility() == View.GONE) {
				secondCardLayout.setVisibility(View.VISIBLE);
				if (faceValues == null || faceValues.length == 0) {
					secondCardTypeButton.setVisibility(View.GONE);
					secondCardAmountEdit.setVisibility(View.VISIBLE);
				} else {
					secondCardTypeButton.setVisibility(View.VISIBLE);
					secondCardAmountEdit.setVisibility(View.GONE);
					secondCardTypeButton.setText(faceValues[0] + " 元");
				}
			} else if (thirdCardLayout.getVisibility() == View.GONE) {
				thirdCardLayout.setVisibility(View.VISIBLE);
				addCardText.setVisibility(View.INVISIBLE);
				if (faceValues == null || faceValues.length == 0) {
					thirdCardTypeButton.setVisibility(View.GONE);
					thirdCardAmountEdit.setVisibility(View.VISIBLE);
				} else {
					thirdCardTypeButton.setVisibility(View.VISIBLE);
					thirdCardAmountEdit.setVisibility(View.GONE);
					thirdCardTypeButton.setText(faceValues[0] + " 元");
				}
			}
			// An INVISIBLE view cannot take focus. hiddenFocusEdit is shown just long enough to
			// take focus away from the field being edited, then hidden again while keeping its
			// space.
			hiddenFocusEdit.setVisibility(View.VISIBLE);
			hiddenFocusEdit.requestFocus();
			hiddenFocusEdit.setVisibility(View.INVISIBLE);
		} else if (view == firstCardTypeButton || view == secondCardTypeButton
				|| view == thirdCardTypeButton) {
			// Every card's picker offers the same faceValues list. When that list is empty the
			// picker buttons are GONE and cannot be tapped.
			pendingSpinnerView = view;
			cardTypeDialog = new ChoiceDialog(activity);
			cardTypeDialog.setItems("请选择卡面额", faceValues, this);
			cardTypeDialog.show();
		}
	}

	/**
	 * 按钮的点击事件
	 * 
	 * @param view
	 */
	@Override
	protected final void onButtonClick(View view) {
		// isInputOK fills the three lists that submitRequest reads, so it must run first. When it
		// returns false, nothing is sent.
		hideKeyboard();
		if (isInputOK()) {
			submitRequest(yeepayAccount, cardAmounts.toString(), cardNumbers.toString(), cardPasswords.toString());
		}
	}

	@Override
	protected final void onImageViewClick() {
		
	}

	@Override
	public final void onShow() {
		
	}

	@Override
	protected final void onViewTouched(View view, int action) {
		// Only action 0 (MotionEvent.ACTION_DOWN) triggers a retry, whatever view was touched.
		super.onViewTouched(view, action);
		if (action == 0) {
			// 按失败的步骤重新提交或查询结果
			switch (payStep) {
			// With payStep 0, resultCode 0 resends the stored lists, 1 falls through to the result
			// query, and any other value does nothing. With payStep 1 the result is always
			// queried. The resent lists come from the last validation, not from the current field
			// text.
			case 0:
				if (resultCode == 0) {
					submitRequest(yeepayAccount, cardAmounts.toString(), cardNumbers.toString(), cardPasswords.toString());
					return;
				}
				if (resultCode == 1) {
					break;
				}
				return;
			case 1:
				break;
			default:
				return;
			}
			// Reached for payStep 0 with resultCode 1, and for payStep 1.
			dismissDialog();
		}
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected final void addContent() {
		// Builds the whole form once from the fields that parseArguments filled, so parseArguments
		// must run first. Each block goes in through addFeeView in the order it appears on screen.
		setScrollable(true);
		String mCardName = cardName;
		addServiceButton(); // 添加客服按钮
		// 添加金额
		Logger.debug("PHONE:  " + yeepayAccount);
		// The three colours line up with the three text parts, so only the amount is green.
		int[] colors = { Color.rgb(0, 0, 0), Color.rgb(77, 183, 83),
				Color.rgb(0, 0, 0) };
		String[] txts = { "应付金额：", amount, " 元" };
		ResourceUtil.getInstance();
		SpannableStringBuilder ssb = ResourceUtil.buildColoredText(colors,
				txts);
		// A clickable header 45dp high. Tapping it makes onOtherViewClick toggle the detail rows.
		amountHeader = new DrawableTextView(activity, ssb, true);
		amountHeader.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dp(45)));
		amountHeader.setOnClickListener(this);
		addFeeView(amountHeader);

		// 添加商品名称
		productNameView = new TextView(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(dp(20), dp(4), dp(20), dp(4));
		productNameView.setLayoutParams(params);
		productNameView.setText("商品名称：" + productName);
		productNameView.setTextSize(sp(10));
		productNameView.setSingleLine();
		// Starts hidden to match cardListExpanded being false.
		productNameView.setVisibility(View.GONE);
		productNameView.setTextColor(Color.parseColor("#ff6D6E71"));
		addFeeView(productNameView);

		// 添加订单编号
		orderIdView = new TextView(activity);
		LinearLayout.LayoutParams oParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		oParams.setMargins(dp(20), 0, dp(20), dp(4));
		orderIdView.setLayoutParams(oParams);
		orderIdView.setText("订单编号：" + requestId);
		orderIdView.setTextSize(sp(10));
		orderIdView.setSingleLine();
		orderIdView.setVisibility(View.GONE);
		orderIdView.setTextColor(Color.parseColor("#ff6D6E71"));
		addFeeView(orderIdView);

		// 添加金额
		amountView = new TextView(activity);
		LinearLayout.LayoutParams aParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		aParams.setMargins(dp(20), 0, dp(20), dp(4));
		amountView.setLayoutParams(aParams);
		amountView.setText("应付金额：" + amount + " 元");
		amountView.setTextSize(sp(10));
		amountView.setSingleLine();
		amountView.setVisibility(View.GONE);
		amountView.setTextColor(Color.parseColor("#ff6D6E71"));
		addFeeView(amountView);

		// 添加分割线
		dividerView = new ImageView(activity);
		// The height of 1 is in pixels, not dp. This image line separates the details from the
		// rows below.
		LinearLayout.LayoutParams diverParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		dividerView.setLayoutParams(diverParams);
		dividerView.setVisibility(View.GONE);
		ResourceUtil.getInstance();
		dividerView.setBackgroundDrawable(ResourceUtil.getDrawable(activity,
				"line.png"));
		addFeeView(dividerView);

		// The account and balance rows are created only for a non-empty account and start hidden.
		// Nothing in this class makes them visible.
		if (!TextUtils.isEmpty(yeepayAccount)) {
			// 添加易宝账户
			yeepayAccountView = new TextView(activity);
			LinearLayout.LayoutParams yParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			yParams.setMargins(dp(20), dp(10), dp(20), dp(10));
			yeepayAccountView.setLayoutParams(yParams);
			yeepayAccountView.setText("易宝账户：" + yeepayAccount);
			yeepayAccountView.setTextSize(sp(12));
			yeepayAccountView.setSingleLine();
			yeepayAccountView.setTextColor(Color.BLACK);
			yeepayAccountView.setVisibility(View.GONE);
			addFeeView(yeepayAccountView);
			// 添加余额
			balanceView = new TextView(activity);
			LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			bParams.setMargins(dp(20), 0, dp(20), dp(4));
			balanceView.setLayoutParams(bParams);
			balanceView.setText("账户余额：" + balance);
			balanceView.setTextSize(sp(12));
			balanceView.setSingleLine();
			balanceView.setTextColor(Color.parseColor("#ff6D6E71"));
			balanceView.setVisibility(View.GONE);
			addFeeView(balanceView);
		}

		cardInfoLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		cParams.setMargins(dp(20), dp(10), dp(20), 0);
		cardInfoLayout.setLayoutParams(cParams);
		cardInfoLayout.setOrientation(LinearLayout.VERTICAL);

		// 添加卡类型
		cardTypeView = new TextView(activity);
		LinearLayout.LayoutParams ctParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		cardTypeView.setLayoutParams(ctParams);
		cardTypeView.setText("卡类型：" + cardName);
		cardTypeView.setTextSize(sp(12));
		cardTypeView.setSingleLine();
		cardTypeView.setTextColor(Color.parseColor("#ff6D6E71"));
		cardInfoLayout.addView(cardTypeView);
		// This one LayoutParams object is shared by every card EditText below, so changing it
		// moves all of them together.
		LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) matchWrapParams);
		spinnerLayoutParams.setMargins(0, dp(10), 0, 0);
		spinnerLayoutParams.height = dp(45);
		firstCardTypeButton = new Button(activity);
		firstCardTypeButton.setPadding(dp(10), 0, 0, 0);
		// The picker button gets its own copy of matchWrapParams with a top margin, so it is not
		// tied to the shared edit params.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) matchWrapParams);
		layoutParams.setMargins(0, dp(10), 0, 0);
		firstCardTypeButton.setLayoutParams(layoutParams);
		firstCardTypeButton.setOnClickListener(this);
		// This padding replaces the one set just above.
		firstCardTypeButton.setPadding(dp(10), dp(10), dp(10), dp(10));
		firstCardTypeButton.setTextColor(Color.parseColor("#5a5a5a"));
		firstCardTypeButton.setTextSize(sp(13));
		firstCardTypeButton.setGravity(Gravity.LEFT);
		ResourceUtil.getInstance();
		firstCardTypeButton.setBackgroundDrawable(ResourceUtil.createStateDrawable(activity,
				"spinner_normal.png", "spinner_pressed.png", null, null));
		cardInfoLayout.addView(firstCardTypeButton);
		firstCardAmountEdit = new EditText(activity);
		firstCardAmountEdit.setLayoutParams(spinnerLayoutParams);
		firstCardAmountEdit.setSingleLine(true);
		firstCardAmountEdit.setHint("请输入面额");
		// The phone input type brings up a digit keypad but still accepts characters such as '+'
		// or '#'. isValidAmount rejects text like that.
		firstCardAmountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		firstCardAmountEdit.setTextColor(Color.parseColor("#5a5a5a"));
		firstCardAmountEdit.setPadding(dp(10), dp(10), dp(10), dp(10));
		ResourceUtil.getInstance();
		firstCardAmountEdit.setBackgroundDrawable(ResourceUtil
				.createInputBackground(activity));
		cardInfoLayout.addView(firstCardAmountEdit);
		// The picker is the default. The typed amount field replaces it only when faceValues is
		// empty, and validation later reads that visibility.
		firstCardAmountEdit.setVisibility(View.GONE);
		if (faceValues == null || faceValues.length == 0) {
			firstCardTypeButton.setVisibility(View.GONE);
			firstCardAmountEdit.setVisibility(View.VISIBLE);
		} else {
			// Only this first text carries the ' 元' suffix; onOptionSelected writes the bare
			// value.
			firstCardTypeButton.setText(faceValues[0] + " 元");
		}
		// 添加第一个编辑卡号
		firstCardNumberEdit = new EditText(activity);
		firstCardNumberEdit.setLayoutParams(spinnerLayoutParams);
		firstCardNumberEdit.setSingleLine(true);
		firstCardNumberEdit.setHint("请输入卡号");
		firstCardNumberEdit.setTextColor(Color.parseColor("#5a5a5a"));
		firstCardNumberEdit.setPadding(dp(10), dp(10), dp(10), dp(10));
		ResourceUtil.getInstance();
		firstCardNumberEdit.setBackgroundDrawable(ResourceUtil
				.createInputBackground(activity));
		cardInfoLayout.addView(firstCardNumberEdit);

		// 添加第一个编辑密码
		firstCardPasswordEdit = new EditText(activity);
		firstCardPasswordEdit.setLayoutParams(spinnerLayoutParams);
		firstCardPasswordEdit.setSingleLine(true);
		firstCardPasswordEdit.setHint("请输入密码");
		firstCardPasswordEdit.setTextColor(Color.parseColor("#5a5a5a"));
		firstCardPasswordEdit.setPadding(dp(10), dp(10), dp(10), dp(10));
		ResourceUtil.getInstance();
		firstCardPasswordEdit.setBackgroundDrawable(ResourceUtil
				.createInputBackground(activity));
		cardInfoLayout.addView(firstCardPasswordEdit);

		addFeeView(cardInfoLayout);

		// 构建第二张卡
		secondCardLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mParams.setMargins(dp(20), dp(20), dp(20), 0);
		secondCardLayout.setLayoutParams(mParams);
		secondCardLayout.setOrientation(LinearLayout.VERTICAL);

		// 添加第二个编辑卡类型
		secondCardTypeButton = new Button(activity);
		secondCardTypeButton.setPadding(dp(10), 0, 0, 0);
		LinearLayout.LayoutParams s2CardLayoutParams = new LinearLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) matchWrapParams);
		s2CardLayoutParams.setMargins(0, dp(10), 0, 0);
		secondCardTypeButton.setLayoutParams(s2CardLayoutParams);
		secondCardTypeButton.setOnClickListener(this);
		secondCardTypeButton.setPadding(dp(10), dp(10), dp(10), dp(10));
		secondCardTypeButton.setTextColor(Color.parseColor("#5a5a5a"));
		secondCardTypeButton.setTextSize(sp(13));
		secondCardTypeButton.setGravity(Gravity.LEFT);
		ResourceUtil.getInstance();
		secondCardTypeButton.setBackgroundDrawable(ResourceUtil.createStateDrawable(activity,
				"spinner_normal.png", "spinner_pressed.png", null, null));
		secondCardLayout.addView(secondCardTypeButton);
		
		secondCardAmountEdit = new EditText(activity);
		secondCardAmountEdit.setLayoutParams(spinnerLayoutParams);
		secondCardAmountEdit.setSingleLine(true);
		secondCardAmountEdit.setHint("请输入面额");
		secondCardAmountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		secondCardAmountEdit.setTextColor(Color.parseColor("#5a5a5a"));
		secondCardAmountEdit.setPadding(dp(10), dp(10), dp(10), dp(10));
		ResourceUtil.getInstance();
		secondCardAmountEdit.setBackgroundDrawable(ResourceUtil
				.createInputBackground(activity));
		secondCardLayout.addView(secondCardAmountEdit);

		// 添加第二个编辑卡号
		secondCardNumberEdit = new EditText(activity);
		secondCardNumberEdit.setLayoutParams(spinnerLayoutParams);
		secondCardNumberEdit.setSingleLine(true);
		secondCardNumberEdit.setHint("请输入卡号");
		secondCardNumberEdit.setPadding(dp(10), dp(10), dp(10), dp(10));
		secondCardNumberEdit.setTextColor(Color.parseColor("#5a5a5a"));
		ResourceUtil.getInstance();
		secondCardNumberEdit.setBackgroundDrawable(ResourceUtil
				.createInputBackground(activity));
		secondCardLayout.addView(secondCardNumberEdit);

		// 添加第二个编辑密码
		secondCardPasswordEdit = new EditText(activity);
		secondCardPasswordEdit.setLayoutParams(spinnerLayoutParams);
		secondCardPasswordEdit.setSingleLine(true);
		secondCardPasswordEdit.setHint("请输入密码");
		secondCardPasswordEdit.setPadding(dp(10), dp(10), dp(10), dp(10));
		ResourceUtil.getInstance();
		secondCardPasswordEdit.setBackgroundDrawable(ResourceUtil
				.createInputBackground(activity));
		secondCardPasswordEdit.setTextColor(Color.parseColor("#5a5a5a"));
		secondCardLayout.addView(secondCardPasswordEdit);

		addFeeView(secondCardLayout);
		// The block is added hidden. The add-card link reveals it and then chooses between its
		// picker and its amount field.
		secondCardLayout.setVisibility(View.GONE);

		// 构建第三张卡
		thirdCardLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams nParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		nParams.setMargins(dp(20), dp(20), dp(20), 0);
		thirdCardLayout.setLayoutParams(nParams);
		thirdCardLayout.setOrientation(LinearLayout.VERTICAL);

		// 添加第三个编辑卡类型
		thirdCardTypeButton = new Button(activity);
		thirdCardTypeButton.setPadding(dp(10), 0, 0, 0);
		LinearLayout.LayoutParams s3CardLayoutParams = new LinearLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) matchWrapParams);
		s3CardLayoutParams.setMargins(0, dp(10), 0, 0);
		thirdCardTypeButton.setLayoutParams(s3CardLayoutParams);
		thirdCardTypeButton.setOnClickListener(this);
		thirdCardTypeButton.setPadding(dp(10), dp(10), dp(10), dp(10));
		thirdCardTypeButton.setTextColor(Color.parseColor("#5a5a5a"));
		thirdCardTypeButton.setTextSize(sp(13));
		thirdCardTypeButton.setGravity(Gravity.LEFT);
		ResourceUtil.getInstance();
		thirdCardTypeButton.setBackgroundDrawable(ResourceUtil.createStateDrawable(activity,
				"spinner_normal.png", "spinner_pressed.png", null, null));
		thirdCardLayout.addView(thirdCardTypeButton);
		
		thirdCardAmountEdit = new EditText(activity);
		thirdCardAmountEdit.setLayoutParams(spinnerLayoutParams);
		thirdCardAmountEdit.setSingleLine(true);
		thirdCardAmountEdit.setHint("请输入面额");
		thirdCardAmountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		thirdCardAmountEdit.setTextColor(Color.parseColor("#5a5a5a"));
		thirdCardAmountEdit.setPadding(dp(10), dp(10), dp(10), dp(10));
		ResourceUtil.getInstance();
		thirdCardAmountEdit.setBackgroundDrawable(ResourceUtil
				.createInputBackground(activity));
		thirdCardLayout.addView(thirdCardAmountEdit);

		// 添加第三个编辑卡号
		thirdCardNumberEdit = new EditText(activity);
		thirdCardNumberEdit.setLayoutParams(spinnerLayoutParams);
		thirdCardNumberEdit.setSingleLine(true);
		thirdCardNumberEdit.setHint("请输入卡号");
		thirdCardNumberEdit.setPadding(dp(10), dp(10), dp(10), dp(10));
		thirdCardNumberEdit.setTextColor(Color.parseColor("#5a5a5a"));
		ResourceUtil.getInstance();
		thirdCardNumberEdit.setBackgroundDrawable(ResourceUtil
				.createInputBackground(activity));
		thirdCardLayout.addView(thirdCardNumberEdit);

		// 添加第三个编辑密码
		thirdCardPasswordEdit = new EditText(activity);
		thirdCardPasswordEdit.setLayoutParams(spinnerLayoutParams);
		thirdCardPasswordEdit.setSingleLine(true);
		thirdCardPasswordEdit.setHint("请输入密码");
		thirdCardPasswordEdit.setPadding(dp(10), dp(10), dp(10), dp(10));
		thirdCardPasswordEdit.setTextColor(Color.parseColor("#5a5a5a"));
		ResourceUtil.getInstance();
		thirdCardPasswordEdit.setBackgroundDrawable(ResourceUtil
				.createInputBackground(activity));
		thirdCardLayout.addView(thirdCardPasswordEdit);

		addFeeView(thirdCardLayout);
		// Added hidden in the same way as card 2, and revealed only after card 2 is visible.
		thirdCardLayout.setVisibility(View.GONE);

		// 添加同类型卡
		addCardText = new TextView(activity);
		LinearLayout.LayoutParams aCParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		aCParams.setMargins(dp(20), dp(10), dp(20), dp(4));
		addCardText.setLayoutParams(aCParams);
		addCardText.setGravity(Gravity.RIGHT);
		addCardText.setText("添加同类型卡");
		ResourceUtil.getInstance();
		addCardText.setTextSize(ResourceUtil.getScaledTextSize(activity, 12));
		addCardText.setSingleLine();
		addCardText.setTextColor(Color.parseColor("#ff6D6E71"));
		// onOtherViewClick handles the tap and reveals the next card block.
		addCardText.setOnClickListener(this);

		addFeeView(addCardText);

		// Invisible 10dp EditText that serves as a spacer and as the focus target when a card
		// block is added.
		hiddenFocusEdit = new EditText(activity);
		LinearLayout.LayoutParams htParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dp(10));
		hiddenFocusEdit.setLayoutParams(htParams);
		hiddenFocusEdit.setVisibility(View.INVISIBLE);

		addFeeView(hiddenFocusEdit);

	}

	@Override
	protected final void parseArguments() {
		// super runs first. The keys read here must be put in the bundle by whatever pushes this
		// page.
		super.parseArguments();

		// 支付请求信息
		yeepayAccount = bundle.getString("yeepay_account");
		customerNumber = bundle.getString("customerNumber");
		productDesc = bundle.getString("productDesc");
		productName = bundle.getString("productName");
		requestId = bundle.getString("requestId");
		amount = bundle.getString("amount");
		appId = bundle.getString("appId");
		time = bundle.getString("time");
		hmac = bundle.getString("hmac");
		from = bundle.getString("from");

		Logger.debug("mProductDesc" + productDesc);
		Logger.debug("mCustomerNumber" + customerNumber);
		Logger.debug("mProductName" + productName);
		Logger.debug("mRequestId" + requestId);
		Logger.debug("mAmount" + amount);
		Logger.debug("mAppId" + appId);
		Logger.debug("mTime" + time);
		Logger.debug("mHmac" + hmac);
		Logger.debug("mFrom" + from);

		yeepayAccount = bundle.getString("yeepay_account");
		balance = bundle.getString("balance");
		cardName = bundle.getString("nonbankCardName");
		cardFrpid = bundle.getString("nonbankCardFrpid");
		cardDenominations = bundle.getString("nonbankCardDens"); // 以 # 分隔的面额
		// Splits the '#'-separated list. '10#20#50' gives {'10','20','50'}, text with no '#' gives
		// one entry, and null or empty gives an empty array, which makes addContent show typed
		// amount fields instead of pickers. String.split drops trailing empty parts, so '10#20#'
		// gives two entries.
		if (TextUtils.isEmpty(cardDenominations)) {
			faceValues = new String[0];
		} else if (cardDenominations.contains("#")) {
			faceValues = cardDenominations.split("\\#");
		} else {
			faceValues = new String[] { cardDenominations };
		}
	}

	@Override
	protected final void onLayoutCreated() {
		// Adds the footer button labelled 确 定. onButtonClick handles its click and starts
		// validation.
		addFootButton("确 定");
	}

	/**
	 * Closes the dialog, then writes the picked value and index into the card whose button opened
	 * it. position indexes faceValues, which filled the dialog. Any view other than the first two
	 * buttons is treated as the third.
	 */
	@Override
	public final void onOptionSelected(int position) {
		cardTypeDialog.cancel();
		if (pendingSpinnerView == firstCardTypeButton) {
			firstCardTypeButton.setText(faceValues[position]);
			selectedPosition1 = position;
			selectedIndex1 = position;
		} else if (pendingSpinnerView == secondCardTypeButton) {
			secondCardTypeButton.setText(faceValues[position]);
			selectedPosition2 = position;
			selectedIndex2 = position;
		} else {
			thirdCardTypeButton.setText(faceValues[position]);
			selectedPosition3 = position;
			selectedIndex3 = position;
		}
	}
}
