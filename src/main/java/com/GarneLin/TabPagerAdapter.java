/*
 * Pages through the fragments added with addFragment, in the order they were added. Titles are
 * kept in a parallel list, so position i gives the i-th fragment and the i-th title. The page
 * count is the number of fragments added.
 */
package com.GarneLin;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class TabPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private final List<String> titles = new ArrayList<String>();

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public final void addFragment(Fragment fragment, String title) {
		fragments.add(fragment);
		titles.add(title);
	}

	@Override
	public final Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public final int getCount() {
		return fragments.size();
	}
}
