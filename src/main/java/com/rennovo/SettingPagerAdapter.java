/*
 * Supplies a tab pager with two settings screens, a theme picker at position 0 and a settings
 * screen at position 1, taking the tab titles and the tab count from its caller.
 */
package com.rennovo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class SettingPagerAdapter extends FragmentStatePagerAdapter {
    CharSequence Titles[];
    int NumbOfTabs;
    public SettingPagerAdapter(FragmentManager fm, CharSequence titles[], int tabCount) {
        super(fm);
        this.Titles = titles;
        this.NumbOfTabs = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Only positions 0 and 1 build a fragment; any other position returns null.
        switch (position) {

            case 0:
                fragment = new ThemeSelectionFragment();
                break;
            case 1:
                fragment = new SettingsFragment();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must hold at least getCount() entries, or this index runs past the end of the
        // array.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
