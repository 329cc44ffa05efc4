/*
 * Hosts three pages (NameListFragment, GirlNameFragment and FavouriteNamesFragment) in a ViewPager
 * under a sliding tab strip, with a title bar whose back and about areas call onClick. onCreate
 * first makes sure the name database has been copied from the assets, then builds the pages and
 * loads a banner ad unless the app is marked purchased. Back navigation goes through
 * onBackPressed. It may show the full-screen ad from AdManager, based on flags and a click counter
 * kept in AppSettings, and it always finishes the activity.
 */
package com.GarneLin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.sydatro.hadith.SlidingTabLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.utils.AdManager;
import com.utils.AppSettings;
import com.utils.InfoPageLauncher;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class babynames extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {


    RelativeLayout likeLayout,lockLayout,aboutLayout,backLayout;
    TextView titleView;
    LinearLayout nativeAdLayout;
    SlidingTabLayout tabs;
    ViewPager pager;
    TabPagerAdapter pagerAdapter;
    CharSequence tabTitles[] = {"Boy Names", "Girl Names","Favourites"};
    int tabCount = 3;


    /**
     * Counts calls in AppSettings and shows the full-screen ad on the sixth call from a count of
     * 0. Counts 0 to 4 go up by one; at 5 or more, a loaded ad is shown, the next ad is requested
     * and the count returns to 0. If no ad is loaded yet, the count stays where it is, so the next
     * call tries again.
     */
    private static void showAdIfDue() {
        int currentClickNumber = AppSettings.getClickNumber();
        if (currentClickNumber < 5) {
            currentClickNumber = currentClickNumber + 1;
            AppSettings.setClickNumber(currentClickNumber);
        } else {
            if (AdManager.fullscreenAd.isLoaded()) {
                AdManager.fullscreenAd.show();
                AdRequest adRequest = new AdRequest.Builder().build();
                AdManager.fullscreenAd.loadAd(adRequest);
                AppSettings.setClickNumber(0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        AppSettings.getInstance(this);
        boolean isPurchased = AppSettings.isNoAds();
        boolean isFirstRun = AppSettings.isFirst();
        boolean isFirstDisplay = AppSettings.isFirstDisplay();
        AdRequest adRequest;
        // Purchased, first-run and first-display users get no date check. Only a first run without
        // a purchase clears first display and goes through the counter.
        if(isPurchased || isFirstRun || isFirstDisplay) {
            if(isFirstRun && !isPurchased) {
                //Update first display status when user clicks back.
                AppSettings.setFirstDisplay(false);

                //Display ad if needed
                showAdIfDue();
            }
        } else {
            //Display ad on back navigation if needed. Otherwise finish.
            String strLastDate = AppSettings.getLastLaunchDate();
            // Days are compared as yyyyMMdd strings, so any back press on the same calendar date
            // counts as the same day.
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            Date date = new Date();
            String strCurrDate = dateFormat.format(date);
            if (strLastDate.equals(strCurrDate)) {
                // On the same day, both this call and the one after the date block run, so one
                // back press moves the counter by two, for example from 3 to 5.
                showAdIfDue();
            } else //New Day
            {
                if (AdManager.fullscreenAd.isLoaded()) {
                    AdManager.fullscreenAd.show();
                } else {
                    // When no ad is ready, one is requested and shown straight away, the date is
                    // stored and a close listener is set that finishes the activity.
                    adRequest = new AdRequest.Builder().build();
                    AdManager.fullscreenAd.loadAd(adRequest);
                    AdManager.fullscreenAd.show();
                    //Update last launched date
                    AppSettings.setLastLaunchDate(strCurrDate);
                    //Finish Activity on Ad Dismiss
                    AdManager.adClosedListener = new AdManager.AdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            finish();
                        }
                    };
                }
            }
            //Update first run status
            AppSettings.setFirstRun(true);

            //Update first display status when user clicks back.
            AppSettings.setFirstDisplay(true);
            showAdIfDue();

        }
        // Every branch reaches this line, so the activity finishes whether or not an ad was shown.
        finish();
    }
    public void onClick(View v) {
        // The back area runs the same logic as the system back button.
        if(v.getId()==backLayout.getId())
        {
            onBackPressed();
        }
        else if(v.getId()==aboutLayout.getId())
        {
            String strUrl = getResources().getString(R.string.babynamesinfo);
            InfoPageLauncher.openInfoPage(babynames.this, strUrl);
        }
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hadithview);
        // babyname.sqlite is copied from the assets once; the flag in BabyNameManager records it.
        com.utils.BabyNameManager.getInstance(this);
        com.utils.BabyNameManager.loadCopyFlag();
        // If the copy throws, the flag is not saved, so the copy is tried again on the next
        // onCreate.
        if (!com.utils.BabyNameManager.copied) {
            try {
                new BabyNameDatabase(this).copyDatabaseFromAssets();
                com.utils.BabyNameManager.saveFlag(com.utils.BabyNameManager.copyFlagKey, true);
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        // API level 21 is the first with setStatusBarColor. The bar background flag must be added
        // and translucent status cleared for the color to show.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }
        likeLayout=(RelativeLayout) findViewById(R.id.rllike);
        lockLayout=(RelativeLayout) findViewById(R.id.rllock);
        aboutLayout=(RelativeLayout) findViewById(R.id.rlaboutus);
        backLayout=(RelativeLayout) findViewById(R.id.rlbackview);
        titleView= (TextView) findViewById(R.id.lblTitle);
        titleView.setText(getResources().getString(R.string.babynametitle));

        likeLayout.setVisibility(View.INVISIBLE);
        lockLayout.setVisibility(View.INVISIBLE);
        pager = (ViewPager) findViewById(R.id.pager);
        nativeAdLayout=(LinearLayout) findViewById(R.id.llForNative);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // Pages are added in this order, so page 0 is NameListFragment. The tab titles come from
        // string resources, not from the tabTitles field.
        pagerAdapter.addFragment(new NameListFragment(), this.getResources().getString(R.string.strboyname));
        pagerAdapter.addFragment(new GirlNameFragment(), this.getResources().getString(R.string.strgirlname));
        pagerAdapter.addFragment(new FavouriteNamesFragment(), this.getResources().getString(R.string.strfavourites));
        pager.setAdapter(pagerAdapter);
        // ViewPager raises a limit below 1 to 1, so the pages next to the current one are still
        // kept alive.
        pager.setOffscreenPageLimit(0);

        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);
        tabs.setSelectedIndicatorColors(Color.parseColor("#166a4b"));
        tabs.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // Selecting any page other than page 0 sends a local TAG_REFRESH broadcast to
                // receivers registered for that action in this process.
                if(i!=0) {
                    android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("TAG_REFRESH"));
                }
            }
        });
        backLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        //Establishing ADs
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The banner is requested only when the static AppSettings.isPurchased is false. Otherwise
        // the ad container is hidden.
        if (!(AppSettings.isPurchased)) {
            nativeAdLayout.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else
        {
            nativeAdLayout.setVisibility(View.GONE);
        }
    }
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }
    public void onResume() {
        super.onResume();
    }


}
