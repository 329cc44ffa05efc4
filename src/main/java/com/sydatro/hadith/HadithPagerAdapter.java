package com.sydatro.hadith;

import android.support.v4.app.f;
import android.support.v4.app.k;
import android.support.v4.app.q;

/**
 * Positions 0 to 4 map to fixed tab fragments, and any other position yields null. count comes
 * from the caller, and titles must have at least that many entries.
 */
public final class HadithPagerAdapter extends q {

	CharSequence[] titles;
	int count;

	public HadithPagerAdapter(k fm, CharSequence[] titles, int counter) {
		super(fm);
		this.titles = titles;
		this.count = counter;
	}

	@Override
	public f a(int position) {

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
	public CharSequence b(int position) {
		return titles[position];
	}

	@Override
	public int c() {
		return this.count;
	}
}
