/*
 * Pages bank lists for a ViewPager. Page i is titled titles[i] and shows a new BankListFragment of
 * contents[i]. All pages share one selection listener.
 */
package com.calmeto.android.common.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class BankListFragmentAdapter extends FragmentPagerAdapter {
	protected String[] titles = null;
	protected String[][] contents = null;
	private OnBankSelectListener listener = null;

	public BankListFragmentAdapter(FragmentManager fm, String[] titles, String[][] contents, OnBankSelectListener listener) {
		super(fm);
		this.titles = titles;
		this.contents = contents;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Page count comes from titles, so contents needs at least as many rows.
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		return new BankListFragment(contents[position], listener);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position % titles.length];
	}
}
