/*
 * Builds the page shown after a non-bank card payment: the account, product, order id and amount,
 * then a bordered table with one row per card showing its last four digits, the fee charged and
 * the remaining balance. addContent builds every view, then reads the serialized query response
 * from the bundle and hands it to populateResult, which fills up to three rows and marks the
 * result as success (status 0) or failure (842, 843). On success, a checkbox appears when any card
 * still has a balance; checking it shows a benefits panel and changes the foot button to start a
 * recharge. The recharge runs through NonbankRechargeTask with this view as callback, and
 * onComplete opens the recharge result page. onLayoutCreated reads queryResult, so it depends on
 * addContent having run first.
 */
package com.calmeto.android.plugin.account;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.biz.tasks.query.NonbankRechargeTask;
import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.common.util.DeviceInfoUtil;
import com.calmeto.android.common.util.LifecycleCallback;
import com.calmeto.android.common.util.Logger;
import com.calmeto.android.common.util.PreferenceUtil;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.nonbank.NonBankCardQueryResultResponse;
import com.calmeto.android.core.network.model.nonbank.NonbankRechargeRequest;
import com.calmeto.android.core.network.model.nonbank.NonbankRechargeResponse;
import com.calmeto.android.plugin.template.PayModuleView;
import com.calmeto.android.plugin.template.SDKSingleActivity;

import java.math.BigDecimal;

/**
 * 非银行卡支付结果页
 * 
 */
public final class NonBankPayResultView extends PayModuleView implements
		CompoundButton.OnCheckedChangeListener, LifecycleCallback {

	/**
	 * Created only when yeepayAccount is non-empty, so it stays null otherwise.
	 */
	private TextView accountView = null;
	private TextView hintView = null;

	private TextView productNameView;
	private TextView orderIdView;
	private TextView payAmountView;

	private TextView resultTitleView = null;


	/**
	 * Each row layout holds a leading horizontal divider plus a horizontal line of three cells;
	 * the second and third start hidden and are shown only when the response lists that many
	 * cards.
	 */
	private LinearLayout firstRowLayout;
	private LinearLayout secondRowLayout;
	private LinearLayout thirdRowLayout;

	private TextView firstCardTailView;
	private TextView firstFeeView;
	private TextView firstBalanceView;

	private TextView secondCardTailView;
	private TextView secondFeeView;
	private TextView secondBalanceView;

	private TextView thirdCardTailView;
	private TextView thirdFeeView;
	private TextView thirdBalanceView;

	private static final int STATUS_CODE_1 = 1;
	private static final int STATUS_CODE_2 = 2;
	private static final int STATUS_CODE_3 = 3;
	private static final int STATUS_CODE_4 = 4;

	/**
	 * Read from the bundle in parseArguments and written to preferences only when the payment
	 * succeeded.
	 */
	private String cardName ;
	private String cardFrpid;
	private String cardDens;


	private static final int REQUEST_CODE_100 = 100;
	private static final int REQUEST_CODE_101 = 101;
	private static final int REQUEST_CODE_102 = 102;

	/**
	 * Stays null unless the query status is 0, which is why every use checks for null.
	 */
	private CheckBox rechargeCheckBox = null;
	private TextView failureReasonView = null;
	private Button resubmitButton = null;
	private Button down = null;
	private RelativeLayout benefitsLayout = null;
	/**
	 * Filled by clearContentView from the bundle; onLayoutCreated reads its status code to choose
	 * the foot button text.
	 */
	private NonBankCardQueryResultResponse queryResult;


	/**
	 * Parses with BigDecimal and rounds half-up to two places, e.g. "12.345" becomes "12.35" and
	 * "5" becomes "5.00"; a non-numeric string throws NumberFormatException to the caller.
	 */
	private static String formatAmount(String balance) {
		BigDecimal argBalance = new BigDecimal(balance);
		return argBalance.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}

	/**
	 * 计算扣费金额
	 * **/
	private static String formatDifference(String fee, String balance)
	{
		// Returned unchanged when either value fails to parse, so a bad fee or balance shows as
		// "0.00" instead of failing the row.
		String money = "0.00";
		try {
			float tempfee = Float.parseFloat(fee);
			float tempbalance = Float.parseFloat(balance);
			String diff;
			// When the fee is at least the balance the shown amount is the difference, e.g. fee 50
			// and balance 20 give "30.00"; otherwise the full fee is shown, e.g. fee 10 and
			// balance 20 give "10.00".
			if (tempfee>=tempbalance) {
				diff = String.valueOf(tempfee - tempbalance);
			}else {
				diff = String.valueOf(tempfee);
			}
			// Float subtraction can leave stray trailing digits, which the two-place half-up
			// rounding removes before display.
			money = "" + (new BigDecimal(diff)).setScale(2, BigDecimal.ROUND_HALF_UP);
		} catch (Exception e) {
			
		}
		return money;
	}

	/**
	 * 卡号截取 后四位
	 * **/
	private static String lastFourDigits(String cardNo) {
		if (null == cardNo || cardNo.length() == 0) {
			return "";
		} else {
			String ret = "";
			try {
				// For "6228480012345678" this yields "5678"; a number shorter than four characters
				// makes the index negative, the exception is swallowed, and "" is returned.
				ret = cardNo.substring(cardNo.length() - 4);
			} catch (Exception e) {
			}
			return ret;
		}
	}

	private void clearContentView() {
		Logger.debug("NonBankPayResultView init view data");

		// The query response arrives serialized in the page bundle under this key; this method
		// reads it and renders it rather than clearing anything.
		queryResult = (NonBankCardQueryResultResponse) bundle.getSerializable("NonBankCardQueryResultResponse");
		// Status 0 renders the table as a success, 842 and 843 both render it as a failure, and
		// any other code leaves the title empty and the rows showing their placeholder headings.
		switch (queryResult.statusCode) {
			case 0:
				populateResult(queryResult,true);
				break;
			case 842:
				populateResult(queryResult,false);
				break;
			case 843:
				populateResult(queryResult,false);
				break;
			default:
				break;
		}
	}

	/**
	 * Adds a full-width, 1px green line; each data row starts with one so it is visually separated
	 * from the row above.
	 */
	private void addHorizontalLine(LinearLayout v) {
		View line = new View(activity);
		line.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1));
		line.setBackgroundColor(Color.parseColor("#FF39B54A"));
		v.addView(line);
	}

	/**
	 * Adds a 1px wide, 35dp tall green divider between two cells of a row.
	 */
	private void addVerticalLine(LinearLayout rowLayout) {
		View line = new View(activity);
		line.setLayoutParams(new LinearLayout.LayoutParams(1, dp(35)));
		line.setBackgroundColor(Color.parseColor("#FF39B54A"));
		rowLayout.addView(line);
	}

	/**
	 * 余额充值
	 * **/
	private void loadBundleArgs() {
		// The device helper is initialised with the activity before the recharge request is built
		// and sent.
		DeviceInfoUtil.getInstance();
		DeviceInfoUtil.init(activity);

		// Marks the bundle so later pages know they were reached from the recharge path, whichever
		// branch follows.
		bundle.putBoolean("from_recharge", true);
		Logger.debug("balance2Member account : " + yeepayAccount);
		// With a known account the balance is recharged directly and the task reports back to
		// onComplete; without one the user is sent to the bind-account page, tagged with where
		// they came from.
		if (!TextUtils.isEmpty(yeepayAccount)) {
			// 直接余额充值
			NonbankRechargeRequest m = new NonbankRechargeRequest(
					"5006", "1.1",
					requestId, customerNumber, yeepayAccount);
			NonbankRechargeTask asyncTask = new NonbankRechargeTask(activity,
					createLoadingDialog());
			asyncTask.setCallback(this);
			asyncTask.execute(m, ApiConfig.SERVER_URL,
					generateRandomString(), true);
		} else {
			bundle.putString("from", "NonbankPayResult");
			activity
					.pushPage(new PageMessage(SDKSingleActivity.PAGE_BIND_ACCOUNT,
							bundle));
		}
	}

	/**
	 * 发起余额充值请求
	 * **/
	private void sendRechargeRequest() {
		// Builds and sends the same request as the direct branch of loadBundleArgs, but sets no
		// bundle flag and does not check that yeepayAccount is non-empty.
		NonbankRechargeRequest m = new NonbankRechargeRequest(
				"5006", "1.1",
				requestId, customerNumber, yeepayAccount);
		NonbankRechargeTask asyncTask = new NonbankRechargeTask(activity,
				createLoadingDialog());
		asyncTask.setCallback(this);
		asyncTask.execute(m, ApiConfig.SERVER_URL,
				generateRandomString(), true);
	}

	/**
	 * Fills the title, the failure text and each card row from the response. The isSuccess flag
	 * decides whether the balance column shows plain balances or failure markers.
	 */
	private void populateResult(NonBankCardQueryResultResponse response ,boolean isSuccess) {
		if (isSuccess) {
			//设置支付成功标题
			resultTitleView.setText("付款成功！");
			//隐藏失败原因
			failureReasonView.setVisibility(View.GONE);
			// 存 卡名
			PreferenceUtil.init(activity, "yeepay_setting");
			PreferenceUtil.putString("pay success name", cardName);
			// 存 id
			PreferenceUtil.init(activity, "yeepay_setting");
			PreferenceUtil.putString("pay success id", cardFrpid);
			// 存 dens
			PreferenceUtil.init(activity, "yeepay_setting");
			PreferenceUtil.putString("pay success dens", cardDens);
		}else {
			//设置支付失败标题
			resultTitleView.setText("付款失败！");
			failureReasonView.setText("失败原因：余额不足／存在无效卡");
		}
		String cardNo[] = null;
		Logger.debug("resp.mCardNo : " + response.cardNo);
		// The card numbers, fees, statuses and balances are parallel '$'-separated lists. For
		// example, "6228xxxx1111$6228xxxx2222" with fee "30$20" gives two cards, where index 1
		// pairs the second card with fee 20.
		if (response.cardNo.contains("$")) {
			cardNo = response.cardNo.split("\\$");
		} else {
			cardNo = new String[] { response.cardNo };
		}

		String fees[] = null;
		if (response.fee.contains("$")) {
			fees = response.fee.split("\\$");
		} else {
			fees = new String[] { response.fee };
		}

		String statusCodes[] = null;
		if (response.status.contains("$")) {
			statusCodes = response.status.split("\\$");
		} else {
			statusCodes = new String[] { response.status };
		}

		String balances[] = null;
		if (response.balance.contains("$")) {
			balances = response.balance.split("\\$");
		} else {
			balances = new String[] { response.balance };
		}

		// Each row is filled inside its own try block, so a missing list entry or an unparseable
		// balance stops only that row's remaining updates while the other rows still render.
		try {
			if (cardNo.length > 0) {
				firstCardTailView.setText(lastFourDigits(cardNo[0]));

				//扣费金额
				firstFeeView.setText(formatDifference(fees[0],balances[0]));
				
				if (isSuccess) {
					
					firstBalanceView.setText(formatAmount(balances[0]));
					//充值事件
					if ((new Float(balances[0]) > 0)&&rechargeCheckBox!=null) {
						rechargeCheckBox.setVisibility(View.VISIBLE);
					}
				} else {
					// Status "1002" marks the card as unusable, so "无效" replaces its balance;
					// other statuses still show the formatted balance.
					if(statusCodes[0].equals("1002")){
						firstBalanceView.setText("无效");
					}else{
						firstBalanceView.setText(formatAmount(balances[0]));
					}
					
					// On failure every listed card is drawn in red, and the resubmit button
					// becomes visible.
					firstCardTailView.setTextColor(Color.parseColor("#FFFF0000"));
					resubmitButton.setVisibility(View.VISIBLE);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (cardNo.length >= 2) {
				secondRowLayout.setVisibility(View.VISIBLE);
				secondCardTailView.setText(lastFourDigits(cardNo[1]));
				//扣费金额
				secondFeeView.setText(formatDifference(fees[1],balances[1]));

				if (isSuccess) {
					secondBalanceView.setText(formatAmount(balances[1]));
					//充值事件
					if ((new Float(balances[1]) > 0)&&rechargeCheckBox!=null) {
						rechargeCheckBox.setVisibility(View.VISIBLE);
					}
				} else {
					if(statusCodes[1].equals("1002")){
						secondBalanceView.setText("无效");
					}else{
						secondBalanceView.setText(formatAmount(balances[1]));
					}
					
					secondCardTailView.setTextColor(Color.parseColor("#FFFF0000"));
					resubmitButton.setVisibility(View.VISIBLE);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The third row is shown only when there are exactly three entries; four or more leave
			// it hidden and no row shows the extra cards.
			if (cardNo.length == 3) {
				thirdRowLayout.setVisibility(View.VISIBLE);
				thirdCardTailView.setText(lastFourDigits(cardNo[2]));
				//扣费金额
				thirdFeeView.setText(formatDifference(fees[2],balances[2]));

				if (isSuccess) {
					thirdBalanceView.setText(formatAmount(balances[2]));
					//充值事件
					if ((new Float(balances[2]) > 0)&&rechargeCheckBox!=null) {
						rechargeCheckBox.setVisibility(View.VISIBLE);
					}
				} else {
					if(statusCodes[2].equals("1002")){
						thirdBalanceView.setText("无效");
					}else{
						thirdBalanceView.setText(formatAmount(balances[2]));
					}
					
					
					thirdCardTailView.setTextColor(Color.parseColor("#FFFF0000"));
					resubmitButton.setVisibility(View.VISIBLE);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@Override
	protected final void addContent() {
		setScrollable(true);
		addServiceButton();

		// The account line is added only when an account is known, so the title may be the first
		// content line.
		if (!TextUtils.isEmpty(yeepayAccount)) {
			accountView = new TextView(activity);
			LinearLayout.LayoutParams accountTextParams = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) matchWrapParams);
			accountTextParams.setMargins(dp(20), dp(8),
					dp(20), 0);
			accountView.setLayoutParams(accountTextParams);
			accountView.setTextColor(Color.BLACK);
			accountView.setTextSize(sp(10));
			accountView.setText("易宝账号：" + yeepayAccount);
			addFeeView(accountView);
		}

		resultTitleView = new TextView(activity);
		LinearLayout.LayoutParams resultTitleParams = new LinearLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) matchWrapParams);
		resultTitleParams.setMargins(dp(20), dp(8), dp(20),
				0);
		resultTitleView.setLayoutParams(resultTitleParams);
		// Its text is set later by populateResult, once the status code is known.
		resultTitleView.setTextColor(Color.parseColor("#19820e"));
		resultTitleView.getPaint().setFakeBoldText(true);
		resultTitleView.setTextSize(sp(25));
		addFeeView(resultTitleView);
		
		productNameView = new TextView(activity);
		LinearLayout.LayoutParams productNameParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		productNameParams.setMargins(dp(20), dp(8), dp(20),
				0);
		productNameView.setLayoutParams(productNameParams);
		productNameView.setText("商品名称：" + productName);
		productNameView.setTextSize(sp(12));
		productNameView.setSingleLine();
		productNameView.setTextColor(Color.parseColor("#5a5a5a"));
		addFeeView(productNameView);


		orderIdView = new TextView(activity);
		LinearLayout.LayoutParams orderIdParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		orderIdParams.setMargins(dp(20), 0, dp(20), 0);
		orderIdView
				.setLayoutParams(orderIdParams);
		orderIdView.setText("订单编号：" + requestId);
		orderIdView.setTextSize(sp(12));
		orderIdView.setSingleLine();
		orderIdView.setTextColor(Color.parseColor("#5a5a5a"));
		// A marquee only scrolls while the view has focus, so the order id takes focus to let long
		// ids scroll through the single line.
		orderIdView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		orderIdView.setMarqueeRepeatLimit(99);
		orderIdView.setFocusableInTouchMode(true);
		orderIdView.requestFocus();
		addFeeView(orderIdView);

		payAmountView = new TextView(activity);
		LinearLayout.LayoutParams payAmountParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		payAmountParams.setMargins(dp(20), 0, dp(20),
				dp(10));
		payAmountView.setLayoutParams(payAmountParams);
		payAmountView.setText("支付金额：" + amount + "元");
		payAmountView.setTextSize(sp(12));
		payAmountView.setSingleLine();
		payAmountView.setTextColor(Color.parseColor("#5a5a5a"));
		addFeeView(payAmountView);

		//支付失败原因描述
		failureReasonView = new TextView(activity);
		LinearLayout.LayoutParams params44 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params44.setMargins(dp(20), dp(4), dp(20), dp(4));
		failureReasonView.setLayoutParams(params44);
		failureReasonView.setTextSize(sp(10));
		addFeeView(failureReasonView);

		// This one weighted LayoutParams object is shared by every cell, so the three columns of
		// each row split the width equally.
		LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		LinearLayout nonBankCardsTable = new LinearLayout(activity);
		LinearLayout.LayoutParams nonBankCardsTableParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		nonBankCardsTableParams.setMargins(dp(20), dp(4), dp(20), dp(4));
		nonBankCardsTable.setLayoutParams(nonBankCardsTableParams);

		// 圆角
		int[] colorsFloat = { Color.WHITE, Color.WHITE, Color.WHITE };
		// Gives the table a white fill, 5px rounded corners and a 1px green border matching the
		// divider lines.
		GradientDrawable hintsDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, colorsFloat);
		hintsDrawable.setCornerRadius(5);
		// 线条宽度和颜色
		hintsDrawable.setStroke(1, 0xFF39B54A);
		nonBankCardsTable.setBackgroundDrawable(hintsDrawable);
		nonBankCardsTable.setOrientation(LinearLayout.VERTICAL);

		// This header row is always visible; the data rows below reuse the same cell styling and
		// start with the heading text as a placeholder until populateResult overwrites it.
		LinearLayout taskRowLayout = new LinearLayout(activity);
		taskRowLayout.setLayoutParams(matchWrapParams);
		taskRowLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView cardInfo1 = new TextView(activity);
		cardInfo1.setText("卡尾号");
		cardInfo1.setPadding(0, dp(5), 0, dp(5));
		cardInfo1.setTextColor(Color.parseColor("#FF717171"));
		cardInfo1.setTextSize(16f);
		cardInfo1.setLayoutParams(secondParams);
		cardInfo1.setGravity(Gravity.CENTER);
		taskRowLayout.addView(cardInfo1);
		addVerticalLine(taskRowLayout);

		cardInfo1 = new TextView(activity);
		cardInfo1.setText("扣费");
		cardInfo1.setPadding(0, dp(5), 0, dp(5));
		cardInfo1.setTextColor(Color.parseColor("#FF717171"));
		cardInfo1.setTextSize(16f);
		cardInfo1.setLayoutParams(secondParams);
		cardInfo1.setGravity(Gravity.CENTER);
		taskRowLayout.addView(cardInfo1);
		addVerticalLine(taskRowLayout);
		//余额描述
		cardInfo1 = new TextView(activity);
		cardInfo1.setText("余额");
		cardInfo1.setPadding(0, dp(5), 0, dp(5));
		cardInfo1.setTextColor(Color.parseColor("#FF717171"));
		cardInfo1.setTextSize(16f);
		cardInfo1.setLayoutParams(secondParams);
		cardInfo1.setGravity(Gravity.CENTER);
		taskRowLayout.addView(cardInfo1);

		nonBankCardsTable.addView(taskRowLayout);

		firstRowLayout = new LinearLayout(activity);
		firstRowLayout.setLayoutParams(matchWrapParams);
		firstRowLayout.setOrientation(LinearLayout.VERTICAL);

		addHorizontalLine(firstRowLayout);

		taskRowLayout = new LinearLayout(activity);
		taskRowLayout.setLayoutParams(matchWrapParams);
		taskRowLayout.setOrientation(LinearLayout.HORIZONTAL);

		firstCardTailView = new TextView(activity);
		firstCardTailView.setText("卡尾号");
		firstCardTailView.setPadding(0, dp(5), 0, dp(5));
		firstCardTailView.setTextColor(Color.parseColor("#FF717171"));
		firstCardTailView.setTextSize(16f);
		firstCardTailView.setLayoutParams(secondParams);
		firstCardTailView.setGravity(Gravity.CENTER);
		taskRowLayout.addView(firstCardTailView);
		addVerticalLine(taskRowLayout);

		firstFeeView = new TextView(activity);
		firstFeeView.setText("扣费");
		firstFeeView.setPadding(0, dp(5), 0, dp(5));
		firstFeeView.setTextColor(Color.parseColor("#FF717171"));
		firstFeeView.setTextSize(16f);
		firstFeeView.setLayoutParams(secondParams);
		firstFeeView.setGravity(Gravity.CENTER);
		taskRowLayout.addView(firstFeeView);
		addVerticalLine(taskRowLayout);

		firstBalanceView = new TextView(activity);
		firstBalanceView.setText("余额");
		firstBalanceView.setPadding(0, dp(5), 0, dp(5));
		firstBalanceView.setTextColor(Color.parseColor("#FF717171"));
		firstBalanceView.setTextSize(16f);
		firstBalanceView.setLayoutParams(secondParams);
		firstBalanceView.setGravity(Gravity.CENTER);
		taskRowLayout.addView(firstBalanceView);

		firstRowLayout.addView(taskRowLayout);

		nonBankCardsTable.addView(firstRowLayout);

		secondRowLayout = new LinearLayout(activity);
		secondRowLayout.setLayoutParams(matchWrapParams);
		secondRowLayout.setOrientation(LinearLayout.VERTICAL);
		addHorizontalLine(secondRowLayout);

		taskRowLayout = new LinearLayout(activity);
		taskRowLayout.setLayoutParams(matchWrapParams);
		taskRowLayout.setOrientation(LinearLayout.HORIZONTAL);

		secondCardTailView = new TextView(activity);
		secondCardTailView.setText("卡尾号");
		secondCardTailView.setPadding(0, dp(5), 0, dp(5));
		secondCardTailView.setTextColor(Color.parseColor("#FF717171"));
		secondCardTailView.setTextSize(16f);
		secondCardTailView.setLayoutParams(secondParams);
		secondCardTailView.setGravity(Gravity.CENTER);
		taskRowLayout.addView(secondCardTailView);
		addVerticalLine(taskRowLayout);

		secondFeeView = new TextView(activity);
		secondFeeView.setText("扣费");
		secondFeeView.setPadding(0, dp(5), 0, dp(5));
		secondFeeView.setTextColor(Color.parseColor("#FF717171"));
		secondFeeView.setTextSize(16f);
		secondFeeView.setLayoutParams(secondParams);
		secondFeeView.setGravity(Gravity.CENTER);
		taskRowLayout.addView(secondFeeView);
		addVerticalLine(taskRowLayout);

		secondBalanceView = new TextView(activity);
		secondBalanceView.setText("余额");
		secondBalanceView.setPadding(0, dp(5), 0, dp(5));
		secondBalanceView.setTextColor(Color.parseColor("#FF717171"));
		secondBalanceView.setTextSize(16f);
		secondBalanceView.setLayoutParams(secondParams);
		secondBalanceView.setGravity(Gravity.CENTER);
		taskRowLayout.addView(secondBalanceView);
		secondRowLayout.addView(taskRowLayout);
		// Hidden until populateResult finds at least two cards.
		secondRowLayout.setVisibility(View.GONE);
		nonBankCardsTable.addView(secondRowLayout);

		thirdRowLayout = new LinearLayout(activity);
		thirdRowLayout.setLayoutParams(matchWrapParams);
		thirdRowLayout.setOrientation(LinearLayout.VERTICAL);
		addHorizontalLine(thirdRowLayout);

		taskRowLayout = new LinearLayout(activity);
		taskRowLayout.setLayoutParams(matchWrapParams);
		taskRowLayout.setOrientation(LinearLayout.HORIZONTAL);

		thirdCardTailView = new TextView(activity);
		thirdCardTailView.setText("卡尾号");
		thirdCardTailView.setPadding(0, dp(5), 0, dp(5));
		thirdCardTailView.setTextColor(Color.parseColor("#FF717171"));
		thirdCardTailView.setTextSize(16f);
		thirdCardTailView.setLayoutParams(secondParams);
		thirdCardTailView.setGravity(Gravity.CENTER);
		taskRowLayout.addView(thirdCardTailView);
		addVerticalLine(taskRowLayout);

		thirdFeeView = new TextView(activity);
		thirdFeeView.setText("扣费");
		thirdFeeView.setPadding(0, dp(5), 0, dp(5));
		thirdFeeView.setTextColor(Color.parseColor("#FF717171"));
		thirdFeeView.setTextSize(16f);
		thirdFeeView.setLayoutParams(secondParams);
		thirdFeeView.setGravity(Gravity.CENTER);
		taskRowLayout.addView(thirdFeeView);
		addVerticalLine(taskRowLayout);

		thirdBalanceView = new TextView(activity);
		thirdBalanceView.setText("余额");
		thirdBalanceView.setPadding(0, dp(5), 0, dp(5));
		thirdBalanceView.setTextColor(Color.parseColor("#FF717171"));
		thirdBalanceView.setTextSize(16f);
		thirdBalanceView.setLayoutParams(secondParams);
		thirdBalanceView.setGravity(Gravity.CENTER);
		taskRowLayout.addView(thirdBalanceView);
		thirdRowLayout.addView(taskRowLayout);
		// Hidden until populateResult finds exactly three cards.
		thirdRowLayout.setVisibility(View.GONE);
		nonBankCardsTable.addView(thirdRowLayout);
		addFeeView(nonBankCardsTable);

		resubmitButton = new Button(activity);
		LinearLayout.LayoutParams button3Params = new LinearLayout.LayoutParams(dp(100), dp(45));
		button3Params.gravity = Gravity.RIGHT;
		button3Params.setMargins(dp(20), dp(4), dp(20), dp(4));
		resubmitButton.setLayoutParams(button3Params);
		resubmitButton.setGravity(Gravity.CENTER);
		resubmitButton.setText("重新提交");
		ResourceUtil.getInstance();
		resubmitButton.setTextSize(ResourceUtil.getScaledTextSize(activity,14));
		resubmitButton.setTextColor(Color.WHITE);
		// Starts hidden; only the failure branch of populateResult reveals it, and clicks are
		// handled in onOtherViewClick.
		resubmitButton.setVisibility(View.GONE);
		resubmitButton.setOnClickListener(this);
		ResourceUtil.getInstance();
		resubmitButton.setBackgroundDrawable(ResourceUtil.createStateDrawable(activity, "button_body_normal.9.png",
				"button_body_pressed.9.png", "button_body_pressed.9.png", "button_body_unable.9.png"));
		addFeeView(resubmitButton);

		// At this point rechargeCheckBox is still null, so this first pass fills the table but
		// cannot reveal the checkbox.
		clearContentView();

		


		if (queryResult.statusCode == 0) {
			rechargeCheckBox = new CheckBox(activity);
			LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params4.setMargins(dp(20), dp(4), dp(20), dp(4));
			rechargeCheckBox.setLayoutParams(params4);
			rechargeCheckBox.setText("余额充进账户");
			ResourceUtil.getInstance();
			rechargeCheckBox.setTextSize(ResourceUtil.getScaledTextSize(activity,11));
			rechargeCheckBox.setTextColor(Color.BLACK);
			rechargeCheckBox.setChecked(false);
			rechargeCheckBox.setOnCheckedChangeListener(this);
			ResourceUtil.getInstance();
			rechargeCheckBox.setButtonDrawable(ResourceUtil.createStateDrawable(activity, "checkbox_normal.png",
					"checkbox_checked.png", "checkbox_checked.png", null));
			// The box stays hidden unless a card still holds a balance.
			rechargeCheckBox.setVisibility(View.GONE);
			// The table is filled a second time now that the checkbox exists, so a positive
			// balance can make it visible; this also repeats the preference writes.
			populateResult(queryResult, true);
			addFeeView(rechargeCheckBox);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) wrapParams);
			params.setMargins(dp(20), dp(4), dp(20), dp(4));
			// Ids 1 to 4 let the RelativeLayout rules place the three numbered lines to the right
			// of the "好处：" title, each below the previous one, with the fee note under the last
			// line.
			benefitsLayout = new RelativeLayout(activity);
			benefitsLayout.setLayoutParams(params);
			TextView titleView = new TextView(activity);
			titleView.setId(1);
			RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			titleView.setLayoutParams(titleViewParams);
			titleView.setText("好处：");
			ResourceUtil.getInstance();
			titleView.setTextSize(ResourceUtil.getScaledTextSize(activity,11));
			benefitsLayout.addView(titleView);
			// Starts gone and is shown only once the checkbox is ticked.
			benefitsLayout.setVisibility(View.GONE);
			TextView tvView = new TextView(activity);
			tvView.setId(2);
			RelativeLayout.LayoutParams tvViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			tvViewParams.addRule(RelativeLayout.RIGHT_OF, 1);
			tvView.setLayoutParams(tvViewParams);
			tvView.setText("1.不用保存卡号和密码；");
			ResourceUtil.getInstance();
			tvView.setTextSize(ResourceUtil.getScaledTextSize(activity,11));
			benefitsLayout.addView(tvView);
			TextView tvView2 = new TextView(activity);
			tvView2.setId(3);
			RelativeLayout.LayoutParams tvView2Params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			tvView2Params.addRule(RelativeLayout.RIGHT_OF, 1);
			tvView2Params
					.addRule(RelativeLayout.BELOW, 2);
			tvView2.setLayoutParams(tvView2Params);
			tvView2.setText("2.没有有效期限制；");
			ResourceUtil.getInstance();
			tvView2.setTextSize(ResourceUtil.getScaledTextSize(activity,11));
			benefitsLayout.addView(tvView2);
			TextView tvView3 = new TextView(activity);
			tvView3.setId(4);
			RelativeLayout.LayoutParams tvView3Params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			tvView3Params.addRule(RelativeLayout.RIGHT_OF, 1);
			tvView3Params
					.addRule(RelativeLayout.BELOW, 3);
			tvView3.setLayoutParams(tvView3Params);
			tvView3.setText("3.小钱汇集成大钱；");
			ResourceUtil.getInstance();
			tvView3.setTextSize(ResourceUtil.getScaledTextSize(activity,11));
			benefitsLayout.addView(tvView3);
			TextView tvView4 = new TextView(activity);
			RelativeLayout.LayoutParams tvView4Params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			tvView4Params.addRule(RelativeLayout.BELOW, 4);
			tvView4.setText("收取5%的充值手续费。");
			ResourceUtil.getInstance();
			tvView4.setTextSize(ResourceUtil.getScaledTextSize(activity,11));
			tvView4.setLayoutParams(tvView4Params);
			benefitsLayout.addView(tvView4);
			addFeeView(benefitsLayout);

		

		}

	}

	@Override
	protected final void onLayoutCreated() {
		// The foot button says recharge only when the payment succeeded and the box is already
		// ticked; every other case gets the finish label.
		if(queryResult.statusCode==0){
			if(rechargeCheckBox!=null&&rechargeCheckBox.isChecked()){
				addFootButton("立 即 充 值");
			}else {
				addFootButton("完 成");
			}
		}else {
			addFootButton("完 成");
		}


	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
									   boolean isChecked) {
		// Unticking uses INVISIBLE, so after the first tick the panel keeps its space instead of
		// collapsing. The foot button label changes so it matches what onButtonClick will do.
		if (isChecked) {
			benefitsLayout.setVisibility(View.VISIBLE);
			setButtonText("立 即 充 值");
		} else {
			benefitsLayout.setVisibility(View.INVISIBLE);
			setButtonText("完 成");
		}
	}

	@Override
	protected final void onButtonClick(View v) {
		
		// A ticked box starts the recharge or account binding; otherwise the foot button leaves
		// through openGuider.
		if (rechargeCheckBox != null && rechargeCheckBox.isChecked()) {
			loadBundleArgs();
		} else {
			openGuider();
		}
	}

	@Override
	public final void onComplete(Object object) {
		BaseResponse response = (BaseResponse) object;
		Intent tempIntent = new Intent();
		// Only a status 0 NonbankRechargeResponse moves on: the bundle gets the success flag and
		// new balance, and the recharge result page is pushed. Status -10001 and all other codes
		// leave the user on this page.
		switch (response.statusCode) {
			case 0:
				if (response instanceof NonbankRechargeResponse) {
					bundle.putString(
							"nonbankResult2", "nonbankRechargeSucceed");

					bundle.putString(
							"balance", ((NonbankRechargeResponse) response).balance);
					
					activity.pushPage(new PageMessage(
							SDKSingleActivity.PAGE_NON_BANK_CARD_RECHARGE_RESULT, bundle));
				}
				break;
			case -10001:
				break;
			default:
				break;
		}

	}

	@Override
	public final boolean canGoBack() {
		// Back presses take the same exit as the finish button, opening the guider, and report
		// false.
		openGuider();
		return false;
	}

	
	@Override
	protected final void onImageViewClick() {
	}

	
	@Override
	protected final void parseArguments() {
		// The superclass parses first, then these fields are overwritten from the bundle.
		// yeepayAccount decides whether the account line appears and which recharge path
		// loadBundleArgs takes.
		super.parseArguments();
		yeepayAccount = bundle
				.getString("yeepay_account");
		customerNumber = bundle
				.getString("customerNumber");
		productDesc = bundle
				.getString("productDesc");
		productName = bundle.getString("productName");
		requestId = bundle.getString("requestId");
		amount = bundle.getString("amount");
		appId = bundle.getString("appId");
		time = bundle.getString("time");
		hmac = bundle.getString("hmac");
		from = bundle.getString("from");
		// These three values are used only for the preference writes on a successful payment.
		cardName = bundle.getString("nonbankCardName");
		cardFrpid = bundle.getString("nonbankCardFrpid");
		cardDens = bundle.getString("nonbankCardDens");

	}

	@Override
	protected final void onButtonClickListener() {
	}

	@Override
	protected final void onOtherViewClick(View v) {
		// Resubmitting hides the button and returns to the previous page so the payment can be
		// entered again.
		if(v==resubmitButton){
			resubmitButton.setVisibility(View.GONE);
			activity.navigateBack();
		}
	}

}
