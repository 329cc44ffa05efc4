/*
 * Hosts a tabbed pager of hadith fragments under a fixed title bar. onCreate builds
 * HadithPagerAdapter from the hadithTitleArr titles with a page limit of 5, binds it to the
 * ViewPager and the SlidingTabLayout, and registers PageChangeListener. The activity and that
 * listener share currentPage and currentFragment: each page selection records the position and
 * calls onComplete on that page's fragment, and onResume repeats the call for the recorded page.
 * Only the back and about buttons get listeners; like and lock are hidden.
 */
package com.sydatro.hadith;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.Garvalix.Callback;
import com.utils.InfoPageLauncher;

public class HadithView extends android.support.v7.app.AppCompatActivity
        implements View.OnClickListener {

    /*
     * initialize adapter and layout object
     */

    CharSequence[] titles;

    HadithPagerAdapter pagerAdapter;
    ViewPager pager;
    SlidingTabLayout tabs;
    TextView titleView;
    /**
     * likeButton and lockButton are looked up only to be hidden; no listener is attached to them.
     */
    RelativeLayout likeButton, lockButton, aboutButton, backView;

    // multi page layout
    int currentPage;
    /**
     * currentPage starts at 0 and is changed only by PageChangeListener; currentFragment is the
     * Callback most recently asked to refresh.
     */
    Callback currentFragment;
    /**
     * Handed to HadithPagerAdapter in onCreate; how it is applied is decided inside that adapter.
     */
    int pageLimit = 5;

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == backView.getId())
            finish();
        else if (id == aboutButton.getId()) {
            InfoPageLauncher.openInfoPage(this, getResources().getString(R.string.hadithinfo));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // declare layout file
        setContentView(R.layout.hadithview);

        titles = getResources().getStringArray(R.array.hadithTitleArr);

        // The status bar is coloured only from API 21 on; older versions keep the default window.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }

        /* --- init layout object --- */
        likeButton = (RelativeLayout) findViewById(R.id.rllike);
        lockButton = (RelativeLayout) findViewById(R.id.rllock);
        aboutButton = (RelativeLayout) findViewById(R.id.rlaboutus);


        backView = (RelativeLayout) findViewById(R.id.rlbackview);

        titleView = (TextView) findViewById(R.id.lblTitle);

        // set layout
        titleView.setText(getResources().getString(R.string.hadit));
        likeButton.setVisibility(View.INVISIBLE);
        lockButton.setVisibility(View.INVISIBLE);

        // page adapter initialization
        pagerAdapter = new HadithPagerAdapter(getSupportFragmentManager(), titles, pageLimit);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        // tab layout initialization
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);

        tabs.setSelectedIndicatorColors(Color.parseColor("#166a4b"));

        // add view pager
        tabs.setViewPager(pager);
        backView.setOnClickListener(this);
        aboutButton.setOnClickListener(this);

        // The listener holds this activity, so each selection updates currentPage and
        // currentFragment here.
        pager.addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen reruns onComplete for the last selected page; the cast requires
        // the object returned for that page to implement Callback.
        currentFragment = (Callback) pagerAdapter.instantiateItem(pager, currentPage);
        if (currentFragment != null) {
            currentFragment.onComplete();
        }

    }

    /**
     * Page listener for HadithView. Only onPageSelected does work; the other two callbacks are empty.
     */
    static final class PageChangeListener implements ViewPager.OnPageChangeListener {

        PageChangeListener(HadithView hadithview) {
            hadithView = hadithview;
        }

        public final void onPageScrollStateChanged(int state) {
        }

        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // page selected: remember it and refresh the shown fragment
        public final void onPageSelected(int position) {
            hadithView.currentPage = position;
            // This is the same lookup as in onResume, done on every selection so the newly shown
            // page gets onComplete.
            hadithView.currentFragment = (Callback) hadithView.pagerAdapter.instantiateItem(hadithView.pager, position);
            if (hadithView.currentFragment != null)
                hadithView.currentFragment.onComplete();
        }

        private final HadithView hadithView;
    }
}
