/*
 * Supplies the two settings tabs. Position 0 builds a SettingsFragment, position 1 a
 * ThemeSelectionFragment, and any other position gives null. Titles are read from the array by
 * position, so titles needs at least count entries, and a count above 2 would reach the null case.
 */
package com.rennovo;

public final class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    CharSequence[] titles;

    int count;

    public TabPagerAdapter(android.support.v4.app.FragmentManager fm, CharSequence[] titles, int count) {
        super(fm);
        this.titles = titles;
        this.count = count;
    }

    @Override
    public final android.support.v4.app.Fragment getItem(int position) {

        switch (position) {
            case 0: 
                return new SettingsFragment();
            case 1:
                return new ThemeSelectionFragment();
        }
        return null;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public final int getCount() {
        return count;
    }
}
