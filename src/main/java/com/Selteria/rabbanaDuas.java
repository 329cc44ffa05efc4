/*
 * Hosts a two-tab screen with a dua list page and a favourites page in a ViewPager under a
 * SlidingTabLayout. It adds back and home buttons and a banner ad that shows unless a purchase is
 * recorded. The pager, tabs, adapter and title label are public static fields. onCreate must
 * assign all of them before setupTabs runs, and onDestroy clears them only while they still belong
 * to this instance.
 */
package com.Selteria;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.sydatro.hadith.SlidingTabLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.rennovo.HomeScreen;
import com.utils.AppSettings;

public class rabbanaDuas extends android.support.v7.app.AppCompatActivity implements View.OnClickListener
{
	RelativeLayout backButton;
	RelativeLayout homeButton;
	public static PagerAdapter adapter;
	public static SlidingTabLayout tabs;
	LinearLayout nativeAdContainer;
	public static ViewPager pager;
	int tabCount = 2;
	CharSequence Titles[];
	public static TextView titleLabel;

	/**
	 * Needs pager, adapter and tabs already assigned; setViewPager comes after setAdapter, so the
	 * tab strip is linked to a pager that already has its adapter.
	 */
	public static void setupTabs()
	{
		pager.setAdapter(adapter);
		tabs.setDistributeEvenly(true);
		tabs.setSelectedIndicatorColors(Color.parseColor("#166a4b"));
		tabs.setViewPager(pager);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.rlBack:
				finish();
				break;
			case R.id.rlhome:
				// Opens the home screen and finishes this one so it does not stay on the back
				// stack.
				startActivity(new Intent(getApplicationContext(), HomeScreen.class));
				finish();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rabbanaduas);

		// setStatusBarColor exists from Lollipop on; the system-bar flag must be set and
		// translucent status cleared for the colour to show.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#00bcb6"));
		}

		// The title order matches PagerAdapter.getItem: index 0 is the dua list, 1 the favourites.
		Titles = new CharSequence[2];
		Titles[0] = getResources().getString(R.string.duatitle);
		Titles[1] = getResources().getString(R.string.strfavourites);

		// Settings are loaded before DuaSettings.duaNames is used for the title.
		DuaSettings.loadSettings(this);

		backButton = (RelativeLayout) findViewById(R.id.rlBack);
		titleLabel = (TextView) findViewById(R.id.lblTitle);
		adapter = new PagerAdapter(getSupportFragmentManager(), Titles, tabCount);
		pager = (ViewPager) findViewById(R.id.pager);
		rabbanaDuas.tabs = (SlidingTabLayout) findViewById(R.id.tabs);
		nativeAdContainer = (LinearLayout) findViewById(R.id.llForNative);
		homeButton = (RelativeLayout) findViewById(R.id.rlhome);

		rabbanaDuas.setupTabs();
		titleLabel.setText(DuaSettings.duaNames);

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public final void onPageScrollStateChanged(int value)
			{
			}

			@Override
			public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public final void onPageSelected(int value)
			{
			}
		});

		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);

		if (!AppSettings.isPurchased)
		{
			AdView adView = (AdView) findViewById(R.id.adView);
			nativeAdContainer.setVisibility(View.VISIBLE);
			adView.loadAd(new AdRequest.Builder().build());
		}
		else
			nativeAdContainer.setVisibility(View.GONE);

	}

	@Override
	public void onDestroy()
	{
		// Clears the statics only if they still point at this activity's pager, so destroying an
		// older instance does not wipe those a newer one set.
		if (pager == findViewById(R.id.pager))
		{
			adapter = null;
			tabs = null;
			pager = null;
			titleLabel = null;
		}
		System.gc();
		super.onDestroy();
	}

	public final class PagerAdapter extends FragmentPagerAdapter
	{
		CharSequence Titles[];
		int tabCount;

		/**
		 * tabCount must not exceed the length of Titles, because getPageTitle indexes it directly.
		 */
		public PagerAdapter(android.support.v4.app.FragmentManager fm, CharSequence mTitles[], int tabCount)
		{
			super(fm);

			this.Titles = mTitles;
			this.tabCount = tabCount;

		}

		@Override
		public final android.support.v4.app.Fragment getItem(int position)
		{
			switch (position)
			{
				case 0:
					return DuaListFragment.newInstance();

				case 1:
					return FavouriteDuasFragment.newInstance();

			}
			// Reached only for positions above 1, which a count of 2 never requests.
			return null;
		}

		@Override
		public final CharSequence getPageTitle(int position)
		{
			return Titles[position];
		}

		@Override
		public final int getCount()
		{
			return tabCount;
		}

	}

}
