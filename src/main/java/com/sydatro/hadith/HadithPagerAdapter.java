/*
 * Supplies the pages of a tab pager: positions 0 to 4 each build a new fragment, the titles come
 * from the array given to the constructor, and the page count is the number the caller passes in.
 */
package com.sydatro.hadith;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public final class HadithPagerAdapter extends FragmentStatePagerAdapter {

	CharSequence[] titles;
	int count;

	public HadithPagerAdapter(FragmentManager fm, CharSequence[] titles, int counter) {
		super(fm);
		this.titles = titles;
		// Both count and the length of titles should stay within the five positions handled in
		// getItem, because getPageTitle indexes titles directly.
		this.count = counter;
	}

	@Override
	public Fragment getItem(int position) {

		switch (position) {

		case 0:
			return new BookIndexFragment();

		case 1:
			return new BookmarkFragment();

		case 2:
			return new HadithTagsFragment();

		case 3:
			return new NotesFragment();

		case 4:
			return new HadithSearchFragment();

		default:
			return null;
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return this.count;
	}
}
