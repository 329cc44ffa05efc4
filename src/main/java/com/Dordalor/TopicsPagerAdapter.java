package com.Dordalor;

import android.support.v4.app.f;
import android.support.v4.app.k;
import android.support.v4.app.q;

public final class TopicsPagerAdapter extends q
{
	int count;
	CharSequence[] titles;

	public TopicsPagerAdapter(k fm, CharSequence mTitles[], int mNumbOfTabsumb) 
	{
		super(fm);
		this.titles = mTitles;
		this.count = mNumbOfTabsumb;
	}
	
	/**
	 * Position 0 gives the topics tab and 1 the favourites tab. Any other position returns null,
	 * so count must not exceed 2.
	 */
	@Override
	public final f a(int position) 
	{
		switch (position) 
		{
		case 0:
			return new BookTopicsFragment();
		case 1:
			return new BookFavouritesFragment();	
		}
		return null;
	}

	@Override
	public final int c() 
	{
		return count;
	}
	
	@Override
	public final CharSequence b(int position) {
		// titles needs at least count entries.
		return titles[position]; 
	}

}
