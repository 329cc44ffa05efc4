package com.sydatro.hadith;

import android.support.v4.view.ViewPager;

import com.Garvalix.Callback;

/**
 * Page listener for HadithView. Only onPageSelected does work; the other two callbacks are empty.
 */
final class HadithView$1 implements ViewPager.OnPageChangeListener {

  HadithView$1(HadithView hadithview) {
    hadithView = hadithview;
  }

  public final void onPageScrollStateChanged(int i) {
  }

  public final void onPageScrolled(int i, float f, int j) {
  }

  // page selected: remember it and refresh the shown fragment
  public final void onPageSelected(int i) {
    // Stored so onResume refreshes this same page.
    hadithView.currentPage = i;
    hadithView.currentFragment = (Callback) hadithView.pagerAdapter.instantiateItem(hadithView.pager, i);
    if (hadithView.currentFragment != null)
      hadithView.currentFragment.onComplete();
  }

  private final HadithView hadithView;
}
