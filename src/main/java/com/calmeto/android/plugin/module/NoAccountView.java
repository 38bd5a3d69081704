/*
 * Builds a payment-method picker page: a header with the amount, product name and order number,
 * then a tab indicator over a ViewPager with one tab per card category that is enabled and has
 * entries. clearContentView reads the last successful payment from preferences and fills parallel
 * arrays indexed by tab and item. addContent calls it before creating the pager adapter, so those
 * arrays exist before any selection callback can read them. onPageSelected tracks the visible tab,
 * and onBankSelected and onChildClick use the arrays to fill the shared bundle and push either the
 * bank card info page or the non-bank card payment page.
 */
package com.calmeto.android.plugin.module;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.common.util.Logger;
import com.calmeto.android.common.util.PreferenceUtil;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.common.view.CardListAdapter;
import com.calmeto.android.common.view.DrawableTextView;
import com.calmeto.android.common.view.OnBankSelectListener;
import com.calmeto.android.common.view.BankListFragmentAdapter;
import com.calmeto.android.common.view.TitlePageIndicator;
import com.calmeto.android.core.bank.BankCardRepository;
import com.calmeto.android.plugin.template.PayModuleView;
import com.calmeto.android.plugin.template.SDKSingleActivity;

import java.util.ArrayList;
import java.util.List;

public class NoAccountView
    extends PayModuleView implements ViewPager.OnPageChangeListener, ExpandableListView.OnChildClickListener, OnBankSelectListener {
    private static final String creditCardType = "信用卡";
    private static final String savingsCardType = "储蓄卡";
    private static final String gameCardType = "游戏点卡";
    private static final String mobileCardType = "手机充值卡";
    /**
     * Static, so every ViewPager built by any instance gets a different id; it starts at 9999999
     * and rises by one on each addContent call.
     */
    private static int nextViewId = 9999999;

    ViewPager pager = null;
    // 信用卡、借记卡、手机充值卡、网络游戏卡
    private ExpandableListView cardListView = null;
    private CardListAdapter cardListAdapter = null;

    /**
     * Raw list of category labels, in the fixed order credit, savings, game, mobile, holding only
     * the categories that get a tab; position i here is row i of every array below.
     */
    private List tabTitles = null;
    private String[] tabNames = null;
    /**
     * Row i holds display names for tab i. itemIds rows are filled only for credit and savings
     * tabs, gameFrpIds and gameDens only for the game tab, and mobileFrpIds and mobileDens only
     * for the mobile tab; the other rows stay null.
     */
    private String[][] itemNames = null;
    private String[][] itemIds = null;
    private String[][] gameFrpIds = null;
    private String[][] mobileFrpIds = null;

    private String[][] gameDens = null;
    private String[][] mobileDens = null;

    /**
     * Last successful payment, loaded in clearContentView and used by the savedPayButton click; a
     * non-null savedPayDens selects the non-bank path.
     */
    private String savedPayName = null;
    private String savedPayId = null;
    private String savedPayDens = null;

    private TextView amountView;
    private TextView productNameView;
    private TextView orderIdView;
    private TextView detailsView;
    private ImageView dividerImage;
    private DrawableTextView expandButton;
    private DrawableTextView savedPayButton;
    private boolean expanded = false;

    /**
     * Index into tabNames. It is set by onPageSelected, restored from the bundle in
     * parseArguments, and saved back into the bundle on each selection.
     */
    private int currentPage = 0;
    private int selectedIndex = 0;

    /**
     * Loads the remembered payment and the card catalogue, then copies each tab's rows into the
     * per-tab arrays. Each repository row is read as column 0 name and column 1 id, plus column 2
     * denominations for game and mobile cards.
     */
    private void clearContentView() {
    	String[][] creditCards = null;
    	String[][] savingCards = null;
    	String[][] gameCards = null;
    	String[][] mobileCards = null;

        // init is called before each read with the same file name, so each getString reads from
        // that preferences file.
        PreferenceUtil.init(activity, "yeepay_setting");
        savedPayName = PreferenceUtil.getString("pay success name");
        PreferenceUtil.init(activity, "yeepay_setting");
        savedPayId = PreferenceUtil.getString("pay success id");
        PreferenceUtil.init(activity, "yeepay_setting");
        savedPayDens = PreferenceUtil.getString("pay success dens");

        tabTitles = new ArrayList();

        BankCardRepository.getInstance();
        BankCardRepository.loadBanks(activity);

        // Credit cards need only a non-null array to get a tab, so an empty credit list still
        // yields a tab with no items; the other categories also require a length above zero.
        if(showCredits) {
        	BankCardRepository.getInstance();
            creditCards = BankCardRepository.getCreditCards();
	        if(creditCards != null)
	        {
	            tabTitles.add(creditCardType);
	        }
        }

        if(showDebits)
        {
            BankCardRepository.getInstance();
            savingCards = BankCardRepository.getSavingsCards();
	        if(savingCards != null && savingCards.length > 0)
	        {
	            tabTitles.add(savingsCardType);
	        }
        }

        if(showGames)
        {
            BankCardRepository.getInstance();
            gameCards = BankCardRepository.getGameCards();
	        if(gameCards != null && gameCards.length > 0)
	        {
	            tabTitles.add(gameCardType);
	        }
        }

        if(showMobiles)
        {
            BankCardRepository.getInstance();
            mobileCards = BankCardRepository.getPhoneCardList();
	        if(mobileCards != null && mobileCards.length > 0) {
	            tabTitles.add(mobileCardType);
	        }
        }

        // Every array is sized by the tab count; with no tabs they are all empty and the pager
        // gets no pages.
        this.tabNames = new String[tabTitles.size()];
        this.itemIds = new String[tabTitles.size()][];
        this.itemNames = new String[tabTitles.size()][];
        // 游戏点卡、手机充值卡
        gameFrpIds = new String[tabTitles.size()][];
        mobileFrpIds = new String[tabTitles.size()][];

        // 点卡面值、手机充值卡面值
        this.gameDens = new String[tabTitles.size()][];
        this.mobileDens = new String[tabTitles.size()][];

        BankCardRepository.getInstance();
        BankCardRepository.loadBanks(activity);
        // Maps each title back to its category to pick the source array. Example: savings and
        // mobile available, credit off, gives tabTitles [储蓄卡, 手机充值卡]; index 0 fills itemNames[0]
        // and itemIds[0], and index 1 fills itemNames[1], mobileFrpIds[1] and mobileDens[1].
        for(int index = 0; index < tabTitles.size(); index ++)
        {
            String cardTypeName = ((String)tabTitles.get(index));
            tabNames[index] = cardTypeName;
            if(cardTypeName.equals(creditCardType))
            {
                // creditCards is non-null here because the credit tab is added only when the array
                // is non-null.
                itemNames[index] = new String[creditCards.length];
                itemIds[index] = new String[creditCards.length];

                for(int bankIndex = 0; bankIndex < creditCards.length; bankIndex++)
                {
                    itemNames[index][bankIndex] = creditCards[bankIndex][0];
                    itemIds[index][bankIndex] = creditCards[bankIndex][1];
                }
            }
            else if(cardTypeName.equals(savingsCardType))
            {
                itemNames[index] = new String[savingCards.length];
                itemIds[index] = new String[savingCards.length];

                for(int bankIndex = 0; bankIndex < savingCards.length; bankIndex++)
                {
                    itemNames[index][bankIndex] = savingCards[bankIndex][0];
                    itemIds[index][bankIndex] = savingCards[bankIndex][1];
                }
            }
            else if(cardTypeName.equals(gameCardType))
            {
                itemNames[index] = new String[gameCards.length];
                gameFrpIds[index] = new String[gameCards.length];
                gameDens[index] = new String[gameCards.length];

                for(int bankIndex = 0; bankIndex < gameCards.length; bankIndex++)
                {
                    itemNames[index][bankIndex] = gameCards[bankIndex][0];
                    gameFrpIds[index][bankIndex] = gameCards[bankIndex][1];
                    gameDens[index][bankIndex] = gameCards[bankIndex][2];
                }
            }
            else if(cardTypeName.equals(mobileCardType))
            {
                itemNames[index] = new String[mobileCards.length];
                mobileFrpIds[index] = new String[mobileCards.length];
                mobileDens[index] = new String[mobileCards.length];

                for(int bankIndex = 0; bankIndex < mobileCards.length; bankIndex++)
                {
                    itemNames[index][bankIndex] = mobileCards[bankIndex][0];
                    mobileFrpIds[index][bankIndex] = mobileCards[bankIndex][1];
                    mobileDens[index][bankIndex] = mobileCards[bankIndex][2];
                }
            }
        }
    }

    @Override
    public final void onBankSelected(int itemIndex)
    {
        // itemIndex is a row within the visible tab. The lookup relies on currentPage matching the
        // pager, which holds because setCurrentItem uses it and onPageSelected updates it.
        String cardTypeName = tabNames[currentPage];
        // Saved so that parseArguments restores this tab when the page is built again from the
        // same bundle.
        bundle.putInt("noAccountPager", currentPage);
        if(cardTypeName.equals(creditCardType) || cardTypeName.equals(savingsCardType))
        {
            bundle.putString("bankName", itemNames[currentPage][itemIndex]);
            bundle.putString("bankId", itemIds[currentPage][itemIndex]);
            bundle.putString("from", "NoAccountView");
            activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_BANK_CARD_INFO, bundle));
        } else if(cardTypeName.equals(gameCardType) || cardTypeName.equals(mobileCardType)) {

            bundle.putString("nonbankCardName", itemNames[currentPage][itemIndex]);
            // Game and mobile rows keep their ids and denominations in separate arrays, so the tab
            // label picks which pair to read.
            if(tabNames[currentPage].equals(gameCardType)) {
                bundle.putString("nonbankCardFrpid", gameFrpIds[currentPage][itemIndex]);
                bundle.putString("nonbankCardDens", gameDens[currentPage][itemIndex]);
                Logger.debug("dens:" + gameDens[currentPage][itemIndex]);
            } else if(tabNames[currentPage].equals(mobileCardType)) {
                bundle.putString("nonbankCardFrpid", mobileFrpIds[currentPage][itemIndex]);
                bundle.putString("nonbankCardDens", mobileDens[currentPage][itemIndex]);
            }
            bundle.putString("from", "NoAccountView");
            activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_NON_BANK_CARD_PAY, bundle));
        }
    }

	@Override
	public void onPageScrollStateChanged(int state) { }
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
	@Override
	public void onPageSelected(int position) { currentPage = position; }

    @Override
    protected final void addContent()
    {
    	// Builds the header first, then loads the card data, then the indicator and pager; the
    	// data must be loaded before the adapter is built from tabTitles and itemNames.
    	addServiceButton();

        LinearLayout selectedBankView = new LinearLayout(activity);
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                         LinearLayout.LayoutParams.WRAP_CONTENT);
        ResourceUtil.getInstance();
        selectedBankView.setBackgroundDrawable(ResourceUtil.getDrawable(activity, "pay_info_bg.png"));

        selectedBankView.setOrientation(LinearLayout.VERTICAL);
        // The container is added to the page before its text views; they still show because they
        // are added later to the same view object.
        addFeeView(selectedBankView);

        amountView = new TextView(activity);
        amountView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams amountLayoutParams = (LinearLayout.LayoutParams)amountView.getLayoutParams();
        amountLayoutParams.setMargins(dp(20), dp(4), dp(20), 0);
        amountView.setLayoutParams(amountLayoutParams);
        // amount is shown as it arrived in the bundle, with no formatting.
        amountView.setText("应付金额：" + amount + "元");
        amountView.setTextSize(sp(14));
        amountView.setSingleLine();
        amountView.setTextColor(Color.WHITE);
        selectedBankView.addView(amountView);

        productNameView = new TextView(activity);
        productNameView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams productNameLayoutParams = (LinearLayout.LayoutParams)productNameView.getLayoutParams();
        productNameLayoutParams.setMargins(dp(20), dp(4), dp(20), 0);
        productNameView.setLayoutParams(productNameLayoutParams);
        productNameView.setText("商品名称：" + productName);
        productNameView.setTextSize(sp(10));
        productNameView.setSingleLine();
        productNameView.setTextColor(Color.parseColor("#ffa1d59b"));
        selectedBankView.addView(productNameView);

        orderIdView = new TextView(activity);
        orderIdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams productDescLayoutParams = (LinearLayout.LayoutParams)orderIdView.getLayoutParams();
        productDescLayoutParams.setMargins(dp(20), 0, dp(20), dp(4));
        orderIdView.setLayoutParams(productDescLayoutParams);
        orderIdView.setText("订单编号：" + requestId);
        orderIdView.setTextSize(sp(10));
        orderIdView.setSingleLine();
        orderIdView.setTextColor(Color.parseColor("#ffa1d59b"));
        selectedBankView.addView(orderIdView);

        // Must run before the adapter below, which reads tabTitles and itemNames.
        clearContentView();

        final TitlePageIndicator indicator = new TitlePageIndicator(activity);
		// Copies the inherited matchWrapParams so the indicator and pager each get their own
		// params instance.
		LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
		indicator.setLayoutParams(indicatorLayoutParams);
		indicator.setBackgroundColor(Color.BLACK);
        indicator.setSelectedColor(Color.parseColor("#19820e"));
		indicator.setTitleTextSize(dp(18));
		// Registers this view as the page-change listener through the indicator, so onPageSelected
		// can update currentPage.
		indicator.setOnPageChangeListener(this);
		addFeeView(indicator);

		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		BankListFragmentAdapter fragmentAdapter = new BankListFragmentAdapter(fragmentManager,
				(String[])tabTitles.toArray(new String[tabTitles.size()]), itemNames, this);

        pager = new ViewPager(activity);
        pager.setId(nextViewId++);
        LinearLayout.LayoutParams pagerLayoutParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
        // Weight 1 lets the pager take the height left over after the header and indicator.
        pagerLayoutParams.weight = 1;
		pager.setLayoutParams(pagerLayoutParams);
        pager.setAdapter(fragmentAdapter);
        // Opens on the tab restored by parseArguments, or on the first tab (index 0) when no tab
        // was saved.
        pager.setCurrentItem(currentPage);
		addFeeView(pager);
		// Bound after the pager has its adapter, so the indicator can read the page titles.
		indicator.setViewPager(pager);
    }

    /**
     * Blocks leaving the page when no account is set (null or empty), opening the guider instead;
     * otherwise back is allowed.
     */
    @Override
    public final boolean canGoBack()
    {
        boolean result = true;

        if(TextUtils.isEmpty(yeepayAccount))
        {
            openGuider();
            result = false;
        }

        return result;
    }

    @SuppressWarnings("deprecation")
	@Override
    protected final void onOtherViewClick(View view)
    {
        // Toggles the product, order, details and divider views together and swaps the arrow image
        // to match the new state.
        if(view == expandButton)
        {
            if(expanded)
            {
                expanded = false;
                productNameView.setVisibility(View.GONE);
                orderIdView.setVisibility(View.GONE);
                detailsView.setVisibility(View.GONE);
                dividerImage.setVisibility(View.GONE);
                ResourceUtil.getInstance();
                expandButton.setIndicatorDrawable(ResourceUtil.getDrawable(activity, "arrow_green_down.png"));
            }
            else
            {
                expanded = true;
                productNameView.setVisibility(View.VISIBLE);
                orderIdView.setVisibility(View.VISIBLE);
                detailsView.setVisibility(View.VISIBLE);
                dividerImage.setVisibility(View.VISIBLE);
                ResourceUtil.getInstance();
                expandButton.setIndicatorDrawable(ResourceUtil.getDrawable(activity, "arrow_green_up.png"));
            }
        }
        else if(view == savedPayButton)
        {
        	// A saved denomination means the last payment used a game or mobile card; otherwise
        	// the saved name and id are treated as a bank.
        	if(savedPayDens != null) {
        		bundle.putString("nonbankCardName", savedPayName);
        		bundle.putString("nonbankCardFrpid", savedPayId);
        		bundle.putString("nonbankCardDens", savedPayDens);
        		activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_NON_BANK_CARD_PAY, bundle));
        	} else {
	            bundle.putString("bankName", savedPayName);
	            bundle.putString("bankId", savedPayId);
	            bundle.putString("from", "NoAccountView");
	            activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_BANK_CARD_INFO, bundle));
        	}
        }
    }

    @Override
    protected final void onButtonClick(View view) {
    }

	@Override
	protected final void parseArguments() {
		// The superclass parses first, then the payment fields are read from the same bundle.
		super.parseArguments();
		customerNumber = bundle.getString("customerNumber");
		productDesc = bundle.getString("productDesc");
		productName = bundle.getString("productName");
		requestId = bundle.getString("requestId");
		amount = bundle.getString("amount");
		appId = bundle.getString("appId");
		time = bundle.getString("time");
		hmac = bundle.getString("hmac");
		from = bundle.getString("from");
		yeepayAccount = bundle.getString("yeepay_account");		
		// The key is present only after a selection on this view saved the tab; otherwise
		// currentPage keeps its default of 0.
		if(bundle.containsKey("noAccountPager")){
			currentPage = bundle.getInt("noAccountPager");
		}
	}

	@Override
	protected final void onButtonClickListener() {
	}

	@Override
	protected final void onImageViewClick() {
	}

	@Override
	protected final LinearLayout.LayoutParams createContentLayoutParams() {
		// Full width, with height that fits the content.
		LinearLayout.LayoutParams fillParentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		return fillParentParams;
	}

	/**
	 * Uses the same branching as onBankSelected, but the group position picks the tab instead of
	 * currentPage, so groups must follow the tabNames order.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		String cardTypeName = tabNames[groupPosition];
        if(cardTypeName.equals(creditCardType) || cardTypeName.equals(savingsCardType))
        {
            bundle.putString("bankName", itemNames[groupPosition][childPosition]);
            bundle.putString("bankId", itemIds[groupPosition][childPosition]);
            bundle.putString("from", "NoAccountView");
            activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_BANK_CARD_INFO, bundle));
        } else if(cardTypeName.equals(gameCardType) || cardTypeName.equals(mobileCardType)) {

            bundle.putString("nonbankCardName", itemNames[groupPosition][childPosition]);
            if(tabNames[groupPosition].equals(gameCardType)) {
                bundle.putString("nonbankCardFrpid", gameFrpIds[groupPosition][childPosition]);
                bundle.putString("nonbankCardDens", gameDens[groupPosition][childPosition]);
                Logger.debug("dens:" + gameDens[groupPosition][childPosition]);
            } else if(tabNames[groupPosition].equals(mobileCardType)) {
                bundle.putString("nonbankCardFrpid", mobileFrpIds[groupPosition][childPosition]);
                bundle.putString("nonbankCardDens", mobileDens[groupPosition][childPosition]);
            }

            bundle.putString("from", "NoAccountView");
            activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_NON_BANK_CARD_PAY, bundle));
        }
        // Returning false reports the click as not consumed by this handler.
        return false;
	}
}
