/*
 * Base class of the pages hosted by SDKSingleActivity. createView builds a root layout around a
 * vertical content area, and that area holds a grey section that subclasses fill; the section sits
 * inside a ScrollView unless setScrollable(false) was called first. Inside createView the steps
 * run in this order: parseArguments reads section flags and option arrays from the bundle,
 * addContent runs, the section is attached, and onLayoutCreated runs. So views added to the
 * content area in addContent sit above the section, and those added in onLayoutCreated sit below
 * it. Clicks, title bar taps, touches and the retry dialog feed overridable hooks, and
 * keyboardOpened is shared with SafeKeyboardTouchListener and SDKSingleActivity.
 */
package com.calmeto.android.plugin.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

import com.calmeto.android.biz.plugin.activity.GuiderActivity;
import com.calmeto.android.common.activity.single.SinglePage;
import com.calmeto.android.common.util.DeviceInfoUtil;
import com.calmeto.android.common.util.DialogTask;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.common.view.DialogListener;
import com.calmeto.android.common.view.DialogParams;
import com.calmeto.android.common.view.LoadingView;
import com.calmeto.android.common.view.RetryDialog;
import com.calmeto.android.common.view.TitleBar;

import java.security.SecureRandom;
import java.util.Random;

public class PayModuleView extends SinglePage implements
		View.OnClickListener, DialogListener {
	/**
	 * Negative ids given to views built here: the title bar gets TITLE_BAR_ID, and every button
	 * created by this class gets BUTTON_ID.
	 */
	protected static final int TITLE_BAR_ID = -2;
	protected static final int CONTENT_ID = -3;
	protected static final int BUTTON_ID = -4;
	protected static final int LOADING_ID = -5;
	public static final String NORMAL_TYPE = "normal";
	public static final String UNKNOWN_TYPE = "UNKNOWN";
	/**
	 * rootLayout wraps contentLayout, which holds the title bar, the section and the foot buttons
	 * in the order they are added. scrollContentLayout is the section that addFeeView fills and
	 * clearFeeViews empties.
	 */
	private LinearLayout rootLayout;
	private LinearLayout contentLayout;
	private LinearLayout scrollContentLayout;

	public static final String BUNDLE_KEY = "intent_bundle";

	public static boolean debugMode = false;
	/**
	 * The weighted variants take a share of the leftover space with weight 1.
	 */
	protected final LinearLayout.LayoutParams matchWrapParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Each of these LayoutParams is one instance per page, shared by every view it is given to.
	 * contentLayout uses matchParams, so changing margins on it through any other view also
	 * changes contentLayout.
	 */
	protected final LinearLayout.LayoutParams matchParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	protected final LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	protected final LinearLayout.LayoutParams wrapWeightParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);

	protected final LinearLayout.LayoutParams matchWeightParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);

	protected ScrollView scrollView;
	/**
	 * Read only in createView, so it must be set before the view is built; it defaults to true.
	 */
	protected boolean scrollable = true;
	private TitleBar titleBar;
	/**
	 * addServiceButton sets titleId and titleText, and titleBar holds the HeaderView that it adds.
	 */
	private int titleId = -1;
	private String titleText = null;
	protected String title = null;
	protected String message = null;
	protected String subtitle = null;
	protected Boolean closeable = Boolean.valueOf(true);
	protected String[] availableCredits = null;

	protected String[] availableDebits = null;

	protected String[] availableGames = null;
	protected String[] availableMobiles = null;
	protected String[] availableFee = null;

	public String orderNo = null;
	public String productName = null;
	public String amountText = null;
	public String phoneNo = null;
	public String bankName = null;
	public String cardNo = null;
	public String userName = null;
	public String token = null;
	public String sign = null;
	protected String transNo = null;
	protected String ipAddress = null;
	protected String channelCode = null;

	protected String returnUrl = null;
	protected String notifyUrl = null;
	protected String accountNo = null;
	protected String bankCardNo = null;
	protected String expireDate = null;
	protected String cvv = null;
	protected String cardHolder = null;
	protected String remark = null;
	protected String[] feeOptions = null;
	protected String tradeNo = null;
	protected String merchantName = null;
	protected String bankAccount = null;
	protected String idNumber = null;
	protected String mobileNo = null;
	protected String verifyCode = null;
	protected String password = null;
	protected String sessionId = null;
	protected boolean feeVisible = false;
	protected boolean balanceVisible = false;
	protected Button leftButton;
	protected Button rightButton;
	/**
	 * Both belong to the page: cancelLoadingTask clears loadingTask, while dismissDialog and the
	 * default onViewTouched cancel retryDialog and set it to null.
	 */
	protected DialogTask loadingTask = null;
	protected RetryDialog retryDialog = null;

	public String extraData = null;

	protected boolean strictMode = false;
	protected boolean securityLocked = false;

	protected int retryCount = 0;
	// order, account and card data that the pages read from their bundle
	protected String customerNumber, productDesc, requestId, appId, hmac, amount, time, from, uid;
	protected String yeepayAccount, balance, limit, daySum, uLimit, fastPayData, selectedAccount, masterPhoneNo;
	protected String[] accounts = null;
	protected boolean passwordFree = false;
	protected boolean bindCard = false;
	protected String bankId, bankPhone, cardNumber, cvv2, expiryMonth, expiryYear, idCard, idCardType;
	/**
	 * Each flag starts true, but parseArguments turns it off unless the bundle holds the matching
	 * available array, non-null and with a first element other than the empty string.
	 */
	protected boolean showCredits = true;
	protected boolean showDebits = true;
	protected boolean showGames = true;
	protected boolean showMobiles = true;

	/**
	 * Set when a secure keyboard is launched. SafeKeyboardTouchListener starts no further keyboard
	 * while this is true; SDKSingleActivity resets it when the keyboard returns.
	 */
	public Boolean keyboardOpened = Boolean.valueOf(false);

	/**
	 * Builds a horizontal row of two buttons and appends it to the content area, after whatever is
	 * already there.
	 */
	private void addTwoButtons(String leftTxt,Drawable leftDrawable,String rightTxt,Drawable rightDrawable) {
		RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		buttonLayoutParams.setMargins(dp(30), dp(10), dp(30), dp(10));
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setLayoutParams(buttonLayoutParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The left button is 45 dp tall. Both buttons have weight 1 and 4 dp inner margins, which
		// leaves an 8 dp gap between them.
		LinearLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, dp(45));
		layoutParams.weight = 1.0F;
		layoutParams.setMargins(0, 0, dp(4), 0);
		leftButton = new Button(activity);
		leftButton.setLayoutParams(layoutParams);
		// Both buttons share BUTTON_ID and use this page as listener, so onClick sends either one
		// to onButtonClick.
		leftButton.setId(BUTTON_ID);
		leftButton.setText(leftTxt);
		leftButton.setTextColor(Color.WHITE);
		leftButton.setTextSize(sp(12));
		leftButton.setOnClickListener(this);
		leftButton.setBackgroundDrawable(leftDrawable);
		LinearLayout.LayoutParams rightParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
		rightParams.weight = 1.0F;
		rightParams.setMargins(dp(4), 0, 0, 0);
		rightButton = new Button(activity);
		rightButton.setLayoutParams(rightParams);
		rightButton.setId(BUTTON_ID);
		rightButton.setText(rightTxt);
		rightButton.setTextColor(Color.WHITE);
		rightButton.setTextSize(dp(8));
		rightButton.setOnClickListener(this);
		rightButton.setBackgroundDrawable(rightDrawable);
		linearLayout.addView(leftButton);
		linearLayout.addView(rightButton);
		contentLayout.addView(linearLayout);
	}

	// 24 random characters from digits, lower and upper case letters
	protected static String generateRandomString() {
		StringBuilder stringBuilder = new StringBuilder();
		// A new SecureRandom is created on each call, and the result is not stored by this class.
		Random random = new SecureRandom();
		for (int i = 0; i < 24; i++)
			switch (Math.abs(random.nextInt()) % 3) {
			default:
				break;
			case 0:
				stringBuilder.append((char) ('0' + Math.abs(random
						.nextInt()) % 10));
				break;
			case 1:
				stringBuilder.append((char) ('a' + Math.abs(random
						.nextInt()) % 26));
				break;
			case 2:
				stringBuilder.append((char) ('A' + Math.abs(random
						.nextInt()) % 26));
			}
		return stringBuilder.toString();
	}

	/**
	 * Empties the whole content area, including the title bar, the section and the foot button,
	 * and replaces the black background. The fields still point at the removed views, so
	 * setButtonText still changes the detached button.
	 */
	private void clearContentView() {
		contentLayout.removeAllViews();
		contentLayout.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Reads the same keys as parseArguments but has no null guard, so bundle must be non-null
	 * here. The explicit isShow flags are read first, and the availability checks after them can
	 * only switch a section off, never on. Example: isShow credits set to true with no available
	 * credits key ends with showCredits false.
	 */
	private void readDisplayOptions() {
		if (this.bundle.containsKey("isShow credits"))
			this.showCredits = this.bundle.getBoolean("isShow credits");
		if (this.bundle.containsKey("isShow debits"))
			this.showDebits = this.bundle.getBoolean("isShow debits");
		if (this.bundle.containsKey("isShow games"))
			this.showGames = this.bundle.getBoolean("isShow games");
		if (this.bundle.containsKey("isShow mobiles"))
			this.showMobiles = this.bundle.getBoolean("isShow mobiles");
		if (this.bundle.containsKey("available credits")) {
			this.availableCredits = bundle
					.getStringArray("available credits");
			if ((this.availableCredits == null)
					|| (this.availableCredits[0].equals("")))
				this.showCredits = false;
		}

		else {
			this.showCredits = false;
		}
		if (this.bundle.containsKey("available debits")) {
			this.availableDebits = bundle
					.getStringArray("available debits");
			if ((this.availableDebits == null)
					|| (this.availableDebits[0].equals("")))
				this.showDebits = false;
		} else {
			this.showDebits = false;
		}
		if (this.bundle.containsKey("available games")) {
			this.availableGames = bundle.getStringArray("available games");
			if ((this.availableGames == null)
					|| (this.availableGames[0].equals("")))
				this.showGames = false;
		} else {
			this.showGames = false;
		}
		if (this.bundle.containsKey("available mobiles")) {
			this.availableMobiles = bundle
					.getStringArray("available mobiles");
			if ((this.availableMobiles == null)
					|| (this.availableMobiles[0].equals("")))
				this.showMobiles = false;
		} else {
			this.showMobiles = false;
		}
		if (this.bundle.containsKey("available fee"))
			this.availableFee = bundle.getStringArray("available fee");
	}

	/**
	 * Empties only the section and leaves the title bar and foot button in place, the same effect
	 * as clearFeeViews.
	 */
	private void clearFeeContainer() {
		scrollContentLayout.removeAllViews();
	}

	/**
	 * Setting the field to null after cancel makes a second call do nothing.
	 */
	private void dismissDialog() {
		if (this.retryDialog != null) {
			this.retryDialog.cancel();
			this.retryDialog = null;
		}
	}

	@Override
	public final View createView() {
		// contentLayout fills the root and starts black. The section takes the params from
		// createContentLayoutParams plus a 4 dp bottom margin, which lets the black background
		// show as a strip below it.
		this.rootLayout = new LinearLayout(this.activity);
		this.contentLayout = new LinearLayout(this.activity);
		this.contentLayout.setOrientation(LinearLayout.VERTICAL);
		this.contentLayout.setLayoutParams(this.matchParams);
		this.contentLayout.setBackgroundColor(Color.BLACK);
		this.scrollContentLayout = new LinearLayout(this.activity);
		LinearLayout.LayoutParams contentParams = createContentLayoutParams();
		contentParams.setMargins(0, 0, 0, dp(4));
		this.scrollContentLayout.setOrientation(LinearLayout.VERTICAL);
		this.scrollContentLayout.setLayoutParams(contentParams);
		this.scrollContentLayout.setBackgroundColor(Color
				.parseColor("#f2f2f2"));
		// parseArguments runs before addContent so the hook can see the flags and arrays. The
		// section is attached only after addContent, so anything addContent puts in contentLayout
		// lands above it.
		parseArguments();
		addContent();
		// Without scrolling, the section's own weight of 1 lets it take the leftover height. With
		// scrolling, the ScrollView takes weight 1 and the section scrolls inside it.
		if (!scrollable) {
			contentLayout.addView(scrollContentLayout);
		} else if (scrollable) {
			this.scrollView = new ScrollView(this.activity);
			LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
			this.scrollView.setLayoutParams(scrollParams);
			this.scrollView.addView(this.scrollContentLayout);
			this.scrollView.setBackgroundColor(Color.parseColor("#f2f2f2"));
			this.contentLayout.addView(this.scrollView);
		}
		// Runs after the section is attached, so a foot button added here ends up at the bottom.
		onLayoutCreated();
		this.rootLayout.addView(this.contentLayout);
		return this.rootLayout;
	}

	protected void addContent() {
	}

	protected void onLayoutCreated() {
	}

	protected void onOtherViewClick(View view) {
	}

	/**
	 * The default dismisses any open retry dialog, so a subclass that overrides this must call
	 * super to keep that behaviour.
	 */
	protected void onViewTouched(View view, int which) {
		if (this.retryDialog != null) {
			this.retryDialog.cancel();
			this.retryDialog = null;
		}
	}

	/**
	 * Called by onClick for leftButton or rightButton; the view argument tells which one was
	 * tapped.
	 */
	protected void onButtonClick(View view) {
	}

	/**
	 * HeaderView calls this on a title bar button tap, and it calls onImageViewClick on an image
	 * tap.
	 */
	protected void onButtonClickListener() {
	}

	protected void onImageViewClick() {
	}

	@Override
	public boolean canGoBack() {
		return true;
	}

	@Override
	public void onPasswordLength(int length) {
	}

	@Override
	public void onShow() {
	}

	/**
	 * A null bundle is replaced by an empty one, so the checks below still run and every section
	 * flag ends up false. Subclasses may override this method; createView calls it before
	 * addContent.
	 */
	protected void parseArguments() {

		if (this.bundle == null) {
			this.bundle = new Bundle();
		}
		if (this.bundle.containsKey("isShow credits")) {
			this.showCredits = this.bundle.getBoolean("isShow credits");
		}
		if (this.bundle.containsKey("isShow debits")) {
			this.showDebits = bundle.getBoolean("isShow debits");
		}
		if (this.bundle.containsKey("isShow games")) {
			this.showGames = bundle.getBoolean("isShow games");
		}
		if (this.bundle.containsKey("isShow mobiles")) {
			this.showMobiles = bundle.getBoolean("isShow mobiles");
		}
		if (this.bundle.containsKey("available credits")) {
			this.availableCredits = bundle
					.getStringArray("available credits");

			if ((availableCredits == null) || (availableCredits[0].equals(""))) {
				this.showCredits = false;
			}
		} else {
			this.showCredits = false;
		}
		if (this.bundle.containsKey("available debits")) {
			this.availableDebits = bundle
					.getStringArray("available debits");
			if ((availableDebits == null) || (availableDebits[0].equals(""))) {

				this.showDebits = false;

			}
		} else {
			this.showDebits = false;
		}
		if (this.bundle.containsKey("available games")) {
			this.availableGames = bundle.getStringArray("available games");
			if ((availableGames == null) || (availableGames[0].equals(""))) {

				this.showGames = false;

			}
		} else {
			this.showGames = false;
		}
		if (this.bundle.containsKey("available mobiles")) {
			this.availableMobiles = bundle
					.getStringArray("available mobiles");
			if ((availableMobiles == null) || (availableMobiles[0].equals(""))) {

				this.showMobiles = false;
			}
		} else {
			this.showMobiles = false;
		}

		// availableFee has no visibility flag and is stored exactly as read, which may be null.
		if (this.bundle.containsKey("available fee")) {
			this.availableFee = bundle.getStringArray("available fee");
		}

	}

	/**
	 * Takes effect only if called before createView; SDKSingleActivity calls it right after
	 * constructing each page.
	 */
	public final void setScrollable(boolean scroll) {
		this.scrollable = scroll;
	}

	@Override
	public final void handleViewTouched(View view, int which) {
		onViewTouched(view, which);
	}

	/**
	 * inputType and maxCount are passed on to the secure keyboard.
	 */
	protected final void bindSecureInput(EditText editText,
			int inputType, int maxCount) {
		// Removing the key listener stops typed keys from reaching the field directly. The touch
		// listener launches the secure keyboard on tap, and the focus listener receives the same
		// inputType and maxCount.
		editText.setKeyListener(null);
		editText.setOnTouchListener(new SafeKeyboardTouchListener(this,
				inputType, maxCount));
		editText.setOnFocusChangeListener(new SafeKeyboardFocusListener(
				this, inputType, maxCount));
	}

	/**
	 * Reuses leftButton, so the foot button counts as the main button in onClick and
	 * setButtonText. Its wrapper goes into contentLayout, so calling this from onLayoutCreated
	 * places it below the section.
	 */
	protected final void addFootButton(String txt) {
		LinearLayout footLayout = new LinearLayout(this.activity);
		LinearLayout.LayoutParams footParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		footLayout.setBackgroundColor(Color.BLACK);

		this.leftButton = new Button(this.activity);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(0, dp(5), 0, dp(5));
		// The fixed 45 dp height replaces the WRAP_CONTENT height given in the constructor.
		buttonParams.height = dp(45);
		this.leftButton.setLayoutParams(buttonParams);
		this.leftButton.setId(BUTTON_ID);
		this.leftButton.setText(txt);
		this.leftButton.setTextColor(Color.WHITE);
		this.leftButton.getPaint().setFakeBoldText(true);
		this.leftButton.setTextSize(sp(14));
		this.leftButton.setOnClickListener(this);
		// ResourceUtil.init is called before each ResourceUtil use in this class; the background
		// is a state drawable built from the four named images.
		ResourceUtil.init();
		leftButton.setBackgroundDrawable(ResourceUtil.createStateDrawable(activity,
				"button_foot_normal.png", "button_foot_pressed.png",
				"button_foot_pressed.png", "button_foot_normal.png"));
		footLayout.addView(this.leftButton);

		contentLayout.addView(footLayout, footParams);
	}

	/**
	 * Subclasses may override this. The default weight of 1 with wrap height lets the section take
	 * the leftover height when the page does not scroll.
	 */
	protected LinearLayout.LayoutParams createContentLayoutParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
	}

	/**
	 * Does nothing until addFootButton or addTwoButtons has created leftButton.
	 */
	protected final void setButtonText(String txt) {
		if (this.leftButton != null)
			this.leftButton.setText(txt);
	}

	/**
	 * Converts a dp value to pixels for this activity through DeviceInfoUtil.dipToPx, calling init
	 * before every conversion.
	 */
	public final int dp(int dp) {
		DeviceInfoUtil.init();
		return DeviceInfoUtil.dipToPx(this.activity, dp);
	}

	protected final void addFeeView(View view) {
		this.scrollContentLayout.addView(view);
	}

	public final void openGuider() {
		// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing GuiderActivity in the
		// task instead of stacking a new one on top. This page's bundle is passed along as extras.
		Intent intent = new Intent(this.activity, GuiderActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(this.bundle);
		this.activity.startActivity(intent);
	}

	protected final void dialPhone() {
		// ACTION_DIAL only opens the dialer with the number filled in. The user still has to place
		// the call, so no call permission is needed.
		Intent intent = new Intent(
				Intent.ACTION_DIAL,
				Uri.parse("tel:4000000000"));
		this.activity.startActivity(intent);
	}

	public final int sp(int sp) {
		ResourceUtil.init();
		return ResourceUtil.spToPx(this.activity, sp);
	}

	@Override
	public void onClick(View view) {
		// Both buttons share BUTTON_ID, so they are told apart by reference. Any other view that
		// uses this page as listener goes to onOtherViewClick.
		if ((view == this.leftButton) || (view == this.rightButton))
			onButtonClick(view);
		else
			onOtherViewClick(view);
	}

	public final void hideKeyboard() {
		InputMethodManager localInputMethodManager;
		// Needs a focused view to get a window token, so it does nothing when nothing has focus.
		// HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
		if (this.activity.getCurrentFocus() != null) {
			localInputMethodManager = (InputMethodManager) this.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			localInputMethodManager.hideSoftInputFromWindow(this.activity
					.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	protected final void cancelLoadingTask() {
		// Cancels the task only while it is running, but always clears the field, so loadingTask
		// is null afterwards in either case.
		if ((this.loadingTask != null) && (this.loadingTask.isRunning()))
			this.loadingTask.cancel(true);
		this.loadingTask = null;
	}

	protected final void addServiceButton() {
		// Passing this page to HeaderView sends title bar taps to onButtonClickListener,
		// onImageViewClick and dialPhone.
		this.titleId = 1;
		this.titleText = "客服";

		this.titleBar = new HeaderView(this, this.activity, this.titleText);
		this.titleBar.setId(TITLE_BAR_ID);
		DeviceInfoUtil.init();
		// The bar is 48 dp tall and is added to contentLayout, so when this is called from
		// addContent it sits above the section.
		int titleBarHeight = DeviceInfoUtil.dipToPx(this.activity, 48);
		RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, titleBarHeight);
		titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		this.titleBar.setLayoutParams(titleBarParams);
		// Being focusable in touch mode lets the bar hold focus itself.
		this.titleBar.setFocusable(true);
		this.titleBar.setFocusableInTouchMode(true);
		this.titleBar.init();
		this.contentLayout.addView(this.titleBar);
	}

	protected final void clearFeeViews() {
		this.scrollContentLayout.removeAllViews();
	}

	/**
	 * Builds a LoadingView with a spinning image and a fixed wait text but does not show it; the
	 * caller decides when to show it.
	 */
	protected final LoadingView createLoadingDialog() {
		// RELATIVE_TO_SELF with 0.5 places the pivot at the view's centre. One full turn takes 2000 ms
		// and repeats without end.
		Animation localRotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF,
				0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		localRotateAnimation.setRepeatCount(Animation.INFINITE);
		localRotateAnimation.setInterpolator(new LinearInterpolator());
		localRotateAnimation.setDuration(2000L);
		localRotateAnimation.setRepeatCount(Animation.INFINITE);
		ResourceUtil.init();
		ResourceUtil.preload(this.activity, "loading_bg.9.png");
		ResourceUtil.init();
		Drawable localDrawable1 = ResourceUtil.getDrawable(this.activity,
				"loading_anim.png");
		return new LoadingView(this.activity,
				localDrawable1, localRotateAnimation, "请稍候...");
	}

	/**
	 * The dialog is kept in retryDialog so that a later touch or dismissDialog can cancel it,
	 * and this page receives its button callbacks. A second call replaces the reference without
	 * cancelling the first dialog.
	 */
	protected final void showErrorDialog() {
		DialogParams localDialogParams = new DialogParams();
		localDialogParams.title = "银行卡支付服务";
		localDialogParams.message = "网络异常，请重试。";
		localDialogParams.positiveText = "重试";
		localDialogParams.negativeText = "取消";
		this.retryDialog = new RetryDialog(this.activity);
		this.retryDialog.setup(localDialogParams, this);
		this.retryDialog.show();
	}

}
