/*
 * Supplies the two tab pages: all topics at position 0 and favourites at 1. Page titles come from
 * the given array. The page count comes from the constructor, and any position other than 0 or 1
 * yields null.
 */
package com.Dordalor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class TopicsPagerAdapter extends FragmentPagerAdapter
{
	int count;
	CharSequence[] titles;

	public TopicsPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) 
	{
		super(fm);
		this.titles = mTitles;
		this.count = mNumbOfTabsumb;
	}
	
	@Override
	public final Fragment getItem(int position) 
	{
		switch (position) 
		{
		case 0:
			return new BookTopicsFragment();
		case 1:
			return new BookFavouritesFragment();	
		}
		// Reached for positions other than 0 and 1.
		return null;
	}

	@Override
	public final int getCount() 
	{
		return count;
	}
	
	@Override
	public final CharSequence getPageTitle(int position) {
		return titles[position]; 
	}

}
