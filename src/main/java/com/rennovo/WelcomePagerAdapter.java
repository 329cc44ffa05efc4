package com.rennovo;

import android.support.v4.app.f;
import android.support.v4.app.k;
import android.support.v4.app.q;

public final class WelcomePagerAdapter extends q
{
	CharSequence Titles[]; 
    int pageCount;

    public WelcomePagerAdapter(k fm, CharSequence titles[], int pageCount) 
    {
        super(fm);
        this.Titles = titles;
        this.pageCount = pageCount;
    }

    @Override
    public final f a(int position) 
    {
    	// Positions 0 to 3 map to the four welcome pages. Any other position returns null, so
    	// pageCount must not exceed four.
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
    public final int c() 
    {
        return pageCount;
    }
}
