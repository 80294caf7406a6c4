/*
 * Supplies a ViewPager with exactly two MyFragment pages. It turns zero-based positions into page
 * numbers 1 and 2 and hands each fragment the activity given to either constructor.
 */
package com.evmelor.battery.doctor.viewpagerdemo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evmelor.battery.doctor.Dwmn_Details;
import com.evmelor.battery.doctor.MainActivity;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Fixes the count at two, because MyFragment builds a layout only for pages 1 and 2.
	 */
	final int PAGE_COUNT = 2;
	Activity mainActivity;

	public MyFragmentPagerAdapter(FragmentManager fm,Dwmn_Details mainActivity) {
		super(fm);
		this.mainActivity=mainActivity;
	}
	
	public MyFragmentPagerAdapter(FragmentManager fm,MainActivity mainActivity) {
		super(fm);
		this.mainActivity=mainActivity;
	}
	
	/**
	 * Return the Fragment associated with a specified position.
	 */
	@Override
	public Fragment getItem(int pos) {
		MyFragment fragment=MyFragment.newInstance(mainActivity);
		Bundle b = new Bundle();
		// Turns the pager's zero-based position into the one-based "current_page" that MyFragment
		// checks, so position 0 becomes page 1.
		b.putInt("current_page", pos + 1);
		fragment.setArguments(b);
		return fragment;
	}

	/**
	 * Return the number of pages to display.
	 */
	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
