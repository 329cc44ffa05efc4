/*
 * Supplies the hadith tabs to a pager: positions 0 to 4 create the books, bookmarks, tags, notes
 * and search fragments, and any other position gives null. Titles are looked up by position in the
 * array passed in, and the tab count is the constructor's number, so that number must not exceed
 * the array's length.
 */
package com.sydatro.hadith;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class HadithViewPagerAdapter extends FragmentStatePagerAdapter
{
	CharSequence Titles[];
	int NumbOfTabs;
	
	public HadithViewPagerAdapter(FragmentManager fm, CharSequence[] mTitles, int mNumbOfTabsumb){
		super(fm);
		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabsumb;
	}
	@Override
	public Fragment getItem(int position) {
		
		Fragment fragment;
		
		switch (position) {
		
		case 0: fragment = new HadithBooks(); break;
		case 1: fragment = new HadithBookmarks(); break;
		case 2: fragment = new HadithTags(); break;
		case 3: fragment = new HadithNotes(); break;
		case 4: fragment = new HadithSearch(); break;
		
		default: fragment = null;
		
		}		
		
		return fragment;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return Titles[position];
	}
	@Override
	public int getCount() {		
		return NumbOfTabs;
	}

}
