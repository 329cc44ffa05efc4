package com.Dordalor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Two tabs: topics at position 0 and favourites at position 1.
 */
public class BookPagerAdapter extends FragmentStatePagerAdapter 
{

	   CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when this adapter is created
	    int NumbOfTabs; // Store the number of tabs, this will also be passed when this adapter is created
	    
	    // Build a Constructor and assign the passed Values to appropriate values in the class
	    public BookPagerAdapter(FragmentManager fm,CharSequence mTitles[], int mNumbOfTabsumb) {
	        // The state adapter may drop off-screen fragments and ask getItem for new ones.
	        super(fm);
	 
	        this.Titles = mTitles;
	        this.NumbOfTabs = mNumbOfTabsumb;
	 
	    }
	 
	    // This method return the fragment for the every position in the View Pager
	      @Override
	    public Fragment getItem(int position) {
	 
	        // Any position other than 0 or 1 returns null, so NumbOfTabs must not exceed 2.
	        switch (position) {
	            case 0:
	            	
	            	BookTopic bookTopic = new BookTopic();
	                return bookTopic;
	            case 1:
	            	 
	            	BookFavourites bookfev = new BookFavourites();
	                return bookfev;
	      
	            default:
	                return null;
	        }
	 
	    }
	 
	    // This method return the titles for the Tabs in the Tab Strip
	 
	    @Override
	    public CharSequence getPageTitle(int position) {
	        // Titles must hold at least NumbOfTabs entries or this throws.
	        return Titles[position];
	    }
	 
	    // This method return the Number of tabs for the tabs Strip
	 
	    @Override
	    public int getCount() {
	        return NumbOfTabs;
	    }
	}
