/*
 * Shows a tabbed list of banks for a recharge payment, built from bundle arguments. parseArguments
 * splits the "|"- and "-"-delimited fastPayData string into saved bank entries and fills per-tab
 * name and ID arrays from BankCardRepository. addContent reads tabTitles and bankNames to build
 * the order header and a ViewPager, so it relies on parseArguments having filled them. Picking a
 * saved bank either sends a pay request at once or starts a bound-card query and pushes the SMS
 * page, while picking a credit or savings bank pushes the card-info page. pendingAction records
 * which request was last sent so onViewTouched can resend it, and onComplete routes the reply to
 * the result page or a message.
 */
package com.calmeto.android.plugin.fastpay.module;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.bankcard.ModifyPasswordRequest;
import com.calmeto.android.core.network.model.bankcard.BindCardResponse;
import com.calmeto.android.core.network.model.bankcard.CardPayRequest;
import com.calmeto.android.core.network.model.bankcard.FastPayRequest;
import com.calmeto.android.core.network.model.bankcard.PayErrorResult;
import com.calmeto.android.core.bank.BankCardRepository;
import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.biz.task.pay.PayRequestTask;
import com.calmeto.android.biz.task.bank.BankCardQueryTask;
import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.common.util.DialogUtil;
import com.calmeto.android.common.util.LifecycleCallback;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.common.view.BankListAdapter;
import com.calmeto.android.common.view.DrawableTextView;
import com.calmeto.android.common.view.OnBankSelectListener;
import com.calmeto.android.common.view.BankListFragmentAdapter;
import com.calmeto.android.common.view.TitlePageIndicator;
import com.calmeto.android.plugin.template.PayModuleView;
import com.calmeto.android.plugin.template.SDKSingleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷支付银行卡选择列表模块
 *
 */
public class FastPayBankListView extends PayModuleView implements
		ViewPager.OnPageChangeListener, ExpandableListView.OnChildClickListener, LifecycleCallback, OnBankSelectListener {
	
	// 常量定义
	/** 快捷支付标签页 */
	private static final int TAB_FAST_PAY = 0;
	/** 信用卡标签页 */
	private static final int TAB_CREDIT_CARD = 1;
	/** 储蓄卡标签页 */
	private static final int TAB_DEBIT_CARD = 2;
	
	/** ViewPager控件的ID种子 */
	private static int pagerIdSeed = 99999;
	
	// 控件定义
	private TextView extraLabelOne;
	private TextView extraLabelTwo;
	/** 展开箭头控件 */
	private ImageView arrowIcon;
	/** 订单信息容器标题 */
	private DrawableTextView headerView;
	/** 商品名称标题 */
	private TextView productNameView;
	/** 供应流水号标题 */
	private TextView orderIdView;
	/** 订单支付金额标题 */
	private TextView amountView;
	
	// 变量定义
	/** 商户号 */
	private String customerNumber = null;
	/** 商品名称 */
	private String productName = null;
	/** 商品说明 */
	private String productDesc = null;
	/** 供应流水号 */
	private String orderId = null;
	/** 应用ID */
	protected String appId = null;
	/** 支付请求时间 */
	protected String requestTime = null;
	/** 本地签名数据 */
	protected String hmac = null;
	/** 订单金额 */
	private String payAmount = null;
	/** 支付账号 */
	private String yeepayAccount = null;
	/** 账户余额 */
	private String balance = null;
	/** 支付密码 */
	private String password = null;
	/** 本地传入的充值金额值 */
	public String rechargeAmount = null;
	/** 快捷支付银行选择列表数据字串 */
	private String fastPayData = null;
	/** 快捷支付银行选择列表数据解析成内部对象列表 */
	private List bankItems = null;
	/** 用户选择的快捷银行 */
	private FastPayParams selectedBank = null;
	/** 订单信息容器展开标志 */
	private boolean headerExpanded = false;
	/** 快捷支付银行选择列表 */
	private ExpandableListView bankListView = null;
	/** 银行卡选择列表页卡载体控件 */
	private BankListAdapter pagerHolder = null;
	/** 页卡标题列表 */
	private ArrayList tabTitles = null;
	/** 银行卡的中文名称的列表 */
	private String[][] bankNames = null;
	/** 银行卡的ID列表 */
	private String[][] bankIds = null;
	/** 当前页卡 */
	private int currentTab = TAB_FAST_PAY;
	/** 当前请求类型（0为绑卡查询，1为快捷支付） */
	private int pendingAction = 0;
	
	/**
	 * 无绑卡支付
	 * @param tabIndex 页卡索引
	 * @param position 银行项位置
	 */
	private void openNoBindCardPay(final int tabIndex, final int position) {
		// The shared bundle is changed in place, so keys set by earlier pushes stay in it; the
		// current tab is stored under "noAccountPager" for parseArguments to restore.
		bundle.putInt("noAccountPager", currentTab);
		bundle.putBoolean("memberRechargeIsFastPay", false);
		bundle.putString("from", "FastPayBankListActivity");
		// When fastPayData is present, row 0 of bankIds is never filled, and both callers only
		// reach this method for tabs 1 and 2 in that case.
		bundle.putString("bankName", bankNames[tabIndex][position]);
    	bundle.putString("bankId", bankIds[tabIndex][position]);
    	bundle.putString("payType", "rechargePayType");
		bundle.putString("payMode", "no bindcard pay");
    	activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_BANK_CARD_INFO, bundle));
	}
	
	/**
	 * 选择快捷银行进行支付
	 * @param position 用户所选银行项
	 */
	private void selectFastPayBank(final int position) {
		// position indexes bankItems in the order the entries appear in fastPayData.
		selectedBank = (FastPayParams)bankItems.get(position);
		// Requires yeepayAccount to be set from the bundle; when it equals the saved bank's phone
		// and debugMode is off, the pay requests go out directly, otherwise a bound-card query
		// starts and the SMS page is pushed.
		if (yeepayAccount.equals(selectedBank.phone) && !debugMode) {
			// 不使用系统调试
			clearContentView();
		} else {
			ModifyPasswordRequest bankCardRequest = new ModifyPasswordRequest("1005", "1.1", selectedBank.phone);
			// Any running task is cancelled before loadingTask is replaced, and pendingAction 0
			// keeps onViewTouched from resending anything for this query.
			cancelLoadingTask();
			pendingAction = 0;
			loadingTask = new BankCardQueryTask(activity);
			loadingTask.execute(bankCardRequest, ApiConfig.SERVER_URL, generateRandomString());
    	
			// The SMS page is pushed right after the query starts, without waiting for its result.
			bundle.putBoolean("memberRechargeIsFastPay", true);
			bundle.putString("from", "FastPayBankListActivity");
	    	bundle.putString("payType", "rechargePayType");
			bundle.putString("payMode", "binded card pay");
			// Each saved entry is id-token-phone-amount-name; the fourth field is sent as
			// fastPayId and the first as bankId.
			bundle.putString("fastPayId", selectedBank.amount);
			bundle.putString("bankId", selectedBank.requestId);
			bundle.putString("bankPhone", selectedBank.phone);
	    	activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_SMS_VERIFY, bundle));
		}
	}
	
	/**
	 * 跳过绑卡直接进行充值 
	 */
	private void clearContentView()	{
		// Builds two requests sent by one task: a fast-pay request with the saved bank and
		// recharge amount, and a card-pay request with order details, account and password, each
		// to ApiConfig.SERVER_URL with its own random string.
		FastPayRequest payRequest = new FastPayRequest("2009", "1.1");
		payRequest.fastPayId = selectedBank.amount;
		payRequest.bankId = selectedBank.requestId;
		payRequest.isRecharge = true;
		// orderId is set as requestId on both requests, tying them to the same order.
		payRequest.requestId = orderId;
		payRequest.yeepayAccount = yeepayAccount;
		payRequest.rechargeAmount = rechargeAmount;
		
		CardPayRequest fastPayRequest = new CardPayRequest("2001", "1.1");
    	// 商户编号
    	fastPayRequest.customerNumber = customerNumber;
    	// 会员编号
    	fastPayRequest.uid = uid;
    	// 支付金额
    	fastPayRequest.amount = payAmount;
    	// 商品名称
    	fastPayRequest.productName = productName;
    	// 商品描述
    	fastPayRequest.productDesc = productDesc;
    	// 应用网站
    	fastPayRequest.appId = appId;
    	// 供应流水号
    	fastPayRequest.requestId = orderId;
    	// 请求时间
    	fastPayRequest.time = requestTime;
    	// 支付账号
    	fastPayRequest.yeepayAccount = yeepayAccount;
    	// hmac
    	fastPayRequest.hmac = hmac;
    	// password holds the value read from the "pwd" bundle key.
    	fastPayRequest.payPassword = password;
    	cancelLoadingTask();
		// Reads selectedBank, so it must follow selectFastPayBank; pendingAction 1 lets
		// onViewTouched call this again to resend both requests with fresh random strings, and the
		// callback routes replies to onComplete.
		pendingAction = 1;
		loadingTask = new PayRequestTask(activity, createLoadingDialog());
		loadingTask.setCallback(this);
		loadingTask.execute(payRequest, ApiConfig.SERVER_URL, generateRandomString(), fastPayRequest, ApiConfig.SERVER_URL, generateRandomString());
	}
	
	@Override
	public void onPageScrollStateChanged(final int state) {}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		// currentTab is updated on every scroll callback, not only on selection, and
		// onBankSelected relies on it to tell which tab a pick came from.
		currentTab = position;
	}

	@Override
	public void onPageSelected(final int position) {}

	@Override
	protected final void onImageViewClick() {}

	@Override
	public boolean onChildClick(final ExpandableListView parent, final View view,
			final int groupPosition, final int childPosition, final long id) {
		// With fastPayData, group 0 is the saved-bank tab and groups 1 and 2 index bankNames
		// directly; without it, group 0 is credit and group 1 is savings.
		if (!TextUtils.isEmpty(fastPayData)) {
			// 当且仅当有记忆快捷支付项时才会有第一页
			if (groupPosition == 0) {
				// 记忆快捷支付
				selectFastPayBank(childPosition);
			} else {
				// 充值支付（包括信用卡和储蓄卡）
				openNoBindCardPay(groupPosition, childPosition);
			}
		} else {
			// 充值支付（包括信用卡和储蓄卡）
			openNoBindCardPay(groupPosition, childPosition);
		}
		// Returning true marks the child click as handled.
		return true;
	}

	@Override
	public final void onBankSelected(final int tabIndex) {
		// Here tabIndex is used as the item position within the page, and currentTab picks the
		// tab.
		if (!TextUtils.isEmpty(fastPayData)) {
			// 当且仅当有快捷支付项时才会有第一页
			if (currentTab == TAB_FAST_PAY) {
				// 记忆快捷支付
				selectFastPayBank(tabIndex);
			} else {
				// 充值支付（包括信用卡和储蓄卡）
				openNoBindCardPay(currentTab, tabIndex);
			}
		} else {
			// 充值支付（包括信用卡和储蓄卡）
			openNoBindCardPay(currentTab, tabIndex);
		}
	}
	
	@Override
	protected final void onOtherViewClick(final View v) {
		// Tapping the header toggles the three detail rows and the arrow icon together and swaps
		// the indicator between down and up arrows; headerExpanded records which state is showing.
		if (v == headerView) {
			if (headerExpanded) {
				headerExpanded = false;
				productNameView.setVisibility(View.GONE);
				orderIdView.setVisibility(View.GONE);
				amountView.setVisibility(View.GONE);
				arrowIcon.setVisibility(View.GONE);
				ResourceUtil.getInstance();
				headerView.setIndicatorDrawable(ResourceUtil.getDrawable(activity, "arrow_green_down.png"));
			} else {
				headerExpanded = true;
				productNameView.setVisibility(View.VISIBLE);
				orderIdView.setVisibility(View.VISIBLE);
				amountView.setVisibility(View.VISIBLE);
				arrowIcon.setVisibility(View.VISIBLE);
				ResourceUtil.getInstance();
				headerView.setIndicatorDrawable(ResourceUtil.getDrawable(activity, "arrow_green_up.png"));
			}
		}
	}

	@Override
	protected final void onButtonClick(final View view) {}

	@Override
	protected final void addContent() {
		// 添加客服控件
		addServiceButton();
		// The layout, the indicator and the pager are passed to addFeeView in that order; the
		// detail rows are added to the layout after it has been handed over.
		LinearLayout layout = new LinearLayout(activity);
		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ResourceUtil.getInstance();
		layout.setBackgroundDrawable(ResourceUtil.getDrawable(activity, "pay_info_bg.png"));
		layout.setOrientation(LinearLayout.VERTICAL);
		addFeeView(layout);
			
			// Side margins are dp(20); the amount row uses sp(14) text, larger than the sp(10)
			// used for the product and order rows.
			amountView = new TextView(activity);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(dp(20), dp(4), dp(20), 0);
			amountView.setLayoutParams(layoutParams);
			amountView.setText("应付金额：" + payAmount + "元");
			amountView.setTextSize(sp(14));
			amountView.setSingleLine();
			amountView.setTextColor(Color.WHITE);
			layout.addView(amountView);
			
			productNameView = new TextView(activity);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(dp(20), dp(4), dp(20), 0);
			productNameView.setLayoutParams(layoutParams);
			productNameView.setText("商品名称：" + productName);
			productNameView.setTextSize(sp(10));
			productNameView.setSingleLine();
			productNameView.setTextColor(Color.parseColor("#ffa1d59b"));
			layout.addView(productNameView);
			
			orderIdView = new TextView(activity);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(dp(20), 0, dp(20), dp(4));
			orderIdView.setLayoutParams(layoutParams);
			orderIdView.setText("订单编号：" + orderId);
			orderIdView.setTextSize(sp(10));
			orderIdView.setSingleLine();
			orderIdView.setTextColor(Color.parseColor("#ffa1d59b"));
			layout.addView(orderIdView);
		TitlePageIndicator indicator = new TitlePageIndicator(activity);
		indicator.setLayoutParams(new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams));
		indicator.setBackgroundColor(Color.BLACK);
		indicator.setSelectedColor(Color.parseColor("#19820e"));
		indicator.setTitleTextSize(dp(18));
		indicator.setOnPageChangeListener(this);
		addFeeView(indicator);
		// Tab titles and bankNames go to the fragment adapter, and this page is passed as the
		// listener that receives bank picks through onBankSelected.
		String[] arr = new String[tabTitles.size()];
        arr = (String[]) tabTitles.toArray(arr);
        BankListFragmentAdapter mAdapter = new BankListFragmentAdapter(activity.getSupportFragmentManager(), arr, bankNames, this);
        ViewPager pager = new ViewPager(activity);
        // The static seed starts at 99999 and grows by one per pager, so each pager built gets an
        // ID different from earlier ones.
        pager.setId(pagerIdSeed++);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
        // Weight 1 lets the pager take the height left after the header and indicator.
        lp.weight = 1;
		pager.setLayoutParams(lp);
        pager.setAdapter(mAdapter);
        // Opens on the tab restored from "noAccountPager", or on the first tab when that key is
        // absent.
        pager.setCurrentItem(currentTab);
        addFeeView(pager);
        indicator.setViewPager(pager);
	}
	
	@Override
	protected final void onButtonClickListener() {}

	@Override
	protected final void parseArguments() {
		// Keys missing from the bundle leave the matching field null.
		super.parseArguments();
		customerNumber = (String)bundle.getString("customerNumber");
		productDesc = (String)bundle.getString("productDesc");
		productName = (String)bundle.getString("productName");
		orderId = (String)bundle.getString("requestId");
		payAmount = (String)bundle.getString("amount");
		appId = (String) bundle.getString("appId");
		requestTime = (String) bundle.getString("time");
		hmac = (String) bundle.getString("hmac");
		uid = (String) bundle.getString("uid");
		// This account value feeds both pay requests and the phone check in selectFastPayBank.
		yeepayAccount = (String)bundle.getString("yeepay_account");
		balance = (String)bundle.getString("balance");
		password = (String)bundle.getString("pwd");
		rechargeAmount = (String)bundle.getString("memberRechargeAmount");
		
		// Restores the tab index that openNoBindCardPay stores under this key, when the key is
		// present.
		if ( bundle.containsKey("noAccountPager")) {
			currentTab = bundle.getInt("noAccountPager");
		}
		
		fastPayData = bundle.getString("fastPayData");
		tabTitles = new ArrayList();
		ArrayList bankCardNames = new ArrayList();
		// With fastPayData, rows are 0 saved banks, 1 credit, 2 savings; without it, 0 credit and
		// 1 savings; the savings tab exists only when the repository returns entries.
		if (!TextUtils.isEmpty(fastPayData)) {
			bankNames = new String[3][];
			bankIds = new String[3][];
			tabTitles.add("快捷银行卡");
			// Example: "A-B-C-D-E|F-G-H-I-J" gives two entries, the first with requestId A, token
			// B, phone C, amount D, accountName E, listed as "E(B)"; each entry needs five parts,
			// and values must not contain "-" or "|".
			String[] items = fastPayData.split("\\|");
			bankItems = new ArrayList();
			FastPayParams item = null;
			String[] params = null;
			for (int i = 0; i < items.length; i++) {
				params = items[i].split("\\-");
				item = new FastPayParams();
				item.requestId = params[0];
				item.token = params[1];
				item.phone = params[2];
				item.amount = params[3];
				item.accountName = params[4];
				bankCardNames.add(item.accountName + "(" + item.token + ")");
				bankItems.add(item);
			}
			// Row 0 of bankIds is left unset here; saved banks are reached through bankItems
			// instead.
			bankNames[TAB_FAST_PAY] = (String[])bankCardNames.toArray(new String[bankCardNames.size()]);
			tabTitles.add("信用卡");
			String[][] tempArr = null;
			// 初始化银行卡列表数据
			BankCardRepository.getInstance();
			// The repository is initialised before the card lists are read; each row it returns
			// holds the name at [0] and the ID at [1].
			BankCardRepository.init(activity);
			// 信用卡
			BankCardRepository.getInstance();
			tempArr = BankCardRepository.getCreditCards();
			bankNames[TAB_CREDIT_CARD] = new String[tempArr.length];
			bankIds[TAB_CREDIT_CARD] = new String[tempArr.length];
			for (int i = 0; i < tempArr.length; i++) {
				bankNames[TAB_CREDIT_CARD][i] = tempArr[i][0];
				bankIds[TAB_CREDIT_CARD][i] = tempArr[i][1];
			}
			BankCardRepository.getInstance();
			tempArr = BankCardRepository.getSavingsCards();
			// 储蓄卡
			if (tempArr != null && tempArr.length > 0) {
				tabTitles.add("储蓄卡");
				BankCardRepository.getInstance();
				BankCardRepository.init(activity);
				bankNames[TAB_DEBIT_CARD] = new String[tempArr.length];
				bankIds[TAB_DEBIT_CARD] = new String[tempArr.length];
				for (int i = 0; i < tempArr.length; i++) {
					bankNames[TAB_DEBIT_CARD][i]
							= tempArr[i][0];
					bankIds[TAB_DEBIT_CARD][i]
							= tempArr[i][1];
				}
			}
		} else {
			// In this branch only two rows exist, so TAB_FAST_PAY (0) holds credit cards and
			// TAB_CREDIT_CARD (1) holds savings cards; the constants name positions here, not card
			// kinds.
			bankNames = new String[2][];
			bankIds = new String[2][];
			tabTitles.add("信用卡");
			String[][] tempArr = null;
			// 初始化银行卡列表数据
			BankCardRepository.getInstance();
			BankCardRepository.init(activity);
			// 信用卡
			BankCardRepository.getInstance();
			tempArr = BankCardRepository.getCreditCards();
			bankNames[TAB_FAST_PAY] = new String[tempArr.length];
			bankIds[TAB_FAST_PAY] = new String[tempArr.length];
			for (int i = 0; i < tempArr.length; i++) {
				bankNames[TAB_FAST_PAY][i] = tempArr[i][0];
				bankIds[TAB_FAST_PAY][i] = tempArr[i][1];
			}
			BankCardRepository.getInstance();
			tempArr = BankCardRepository.getSavingsCards();
			// 储蓄卡
			if (tempArr != null && tempArr.length > 0) {
				tabTitles.add("储蓄卡");
				BankCardRepository.getInstance();
				BankCardRepository.init(activity);
				bankNames[TAB_CREDIT_CARD] = new String[tempArr.length];
				bankIds[TAB_CREDIT_CARD] = new String[tempArr.length];
				for (int i = 0; i < tempArr.length; i++) {
					bankNames[TAB_CREDIT_CARD][i] = tempArr[i][0];
					bankIds[TAB_CREDIT_CARD][i] = tempArr[i][1];
				}
			}
		}
	}

	@Override
	public void onComplete(final Object obj) {
		// Every reply is cast to BaseResponse, so the callback expects that type or a subclass.
		BaseResponse responseObj = (BaseResponse)obj;
		// Status 0 with a BindCardResponse pushes the result page with amount, requestId, time and
		// hmac from the reply; status 0 with any other type does nothing here.
		if (responseObj.statusCode == 0) {
			if (obj instanceof BindCardResponse) {
				// 已绑卡支付成功
				bundle.putString("payResult", "paySuccess");
				bundle.putString("yeepay_account", yeepayAccount);
				bundle.putString("amount", ((BindCardResponse) obj).amount);
				bundle.putString("requestId", ((BindCardResponse) obj).requestId);
				bundle.putString("payMode", "binded card pay");
				bundle.putString("returnCode", String.valueOf(responseObj.statusCode));
				bundle.putString("errMsg", responseObj.message);
				bundle.putString("time", responseObj.time);
				bundle.putString("hmac", ((BindCardResponse) obj).hmac);
				activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_PAY_RESULT, bundle));
				return;
			}
		} else if (responseObj.statusCode != -10001 && responseObj.statusCode != -1) {
			DialogUtil.getInstance();
			DialogUtil.showMessage(activity, responseObj.message);
			if (!(obj instanceof PayErrorResult)) {
				if (obj instanceof BindCardResponse) {
					bundle.putString("balance", payAmount);
					activity.replacePage(new PageMessage(bundle.getInt("backViewId"), bundle));
				}
			}
		} else {
			showErrorDialog();
		}
	}

	@Override
	protected final void onViewTouched(final View viewHolder, final int touchType) {
		// A touch of type 0 resends the pay requests only when pendingAction is 1; after a
		// bound-card query nothing is resent.
		super.onViewTouched(viewHolder, touchType);
		if (touchType == 0) {
			switch (pendingAction) {
				case 1:
					clearContentView();
					break;
			}
		}
	}
	
}
