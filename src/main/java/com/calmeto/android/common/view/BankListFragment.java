/*
 * Shows one page of bank names: a ListView in a grey layout, filled by a CardListAdapter. A tap
 * sends the row position to an OnBankSelectListener. The labels are saved into the instance state
 * and restored from it, so the list survives re-creation of the fragment.
 */
package com.calmeto.android.common.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.calmeto.android.common.util.DeviceInfoUtil;
import com.calmeto.android.common.util.ResourceUtil;

public final class BankListFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Bundle key for the labels array.
	 */
	private static final String CONTENT_KEY = "TestFragment:Content";
	private String[] labels = null;
	private OnBankSelectListener listener = null;
	
	public BankListFragment() {
	}
	
	/**
	 * A fragment re-created by the system goes through the no-arg constructor. Its labels come
	 * back only from the saved bundle in onCreate, and its listener stays null.
	 */
	public BankListFragment(String[] labels, OnBankSelectListener listener) {
		this.labels = labels;
		this.listener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores only when the bundle actually holds the labels. Otherwise it keeps those given
		// to the constructor.
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(CONTENT_KEY)) {
			labels = savedInstanceState.getStringArray(CONTENT_KEY);

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout rootLayout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rootParams);
		rootLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
		ListView listView = new ListView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// A 2 dp margin on each side, turned into pixels.
		params.leftMargin = DeviceInfoUtil.getInstance().dipToPx(getActivity(), 2);
		params.rightMargin = DeviceInfoUtil.getInstance().dipToPx(getActivity(), 2);
		listView.setLayoutParams(params);
		listView.setBackgroundColor(Color.parseColor("#f2f2f2"));
		listView.setCacheColorHint(Color.parseColor("#f2f2f2"));
		listView.setAdapter(new CardListAdapter(this, getActivity(), labels));
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		// The divider image is loaded from assets. When the file is missing it is null, and the
		// list shows no divider.
		listView.setDivider(ResourceUtil.getInstance().getDrawable(getActivity(), "line2.png"));
		rootLayout.addView(listView);
		return rootLayout;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
		// The position indexes the labels array. With no listener, for example after re-creation,
		// a tap does nothing.
		if(listener != null)
			listener.onBankSelected(position);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArray(CONTENT_KEY, labels);
        setUserVisibleHint(true);
	}
	
	 /**
	  * Left empty; OnScrollListener requires the method.
	  */
	 @Override
	 public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	 }

	 @Override
	 public void onScrollStateChanged(AbsListView view, int scrollState) {

	 }
}
