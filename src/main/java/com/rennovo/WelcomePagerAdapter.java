/*
 * Maps welcome pager positions to new fragment instances: 0 start, 1 location, 2 prayer settings,
 * 3 WidgetFragment, with the page count supplied by the caller.
 */
package com.rennovo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class WelcomePagerAdapter extends FragmentPagerAdapter
{
	CharSequence Titles[]; 
    int pageCount;

    public WelcomePagerAdapter(FragmentManager fm, CharSequence titles[], int pageCount) 
    {
        super(fm);
        this.Titles = titles;
        this.pageCount = pageCount;
    }

    @Override
    public final Fragment getItem(int position) 
    {
    	// Only positions 0 to 3 yield a fragment; any other position returns null while getCount
    	// still reports pageCount.
    	switch (position)
    	{
    	  case 0: return new StartFragment();
    	  case 1: return new LocationPermissionFragment();
          case 2: return new PrayerSettingsFragment();
          case 3: return new WidgetFragment();
    	}
        return null;
    }

    @Override
    public final int getCount() 
    {
        return pageCount;
    }
}
