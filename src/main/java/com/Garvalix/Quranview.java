/*
 * Hosts the Quran browser, a seven-tab pager of list fragments with back, info and translate
 * controls, and runs interstitial ad pacing when the user leaves. onCreate builds the pager, tabs
 * and listeners, then reports a push-notification open to a server when the launching intent
 * carries push extras, and after two seconds opens a chapter detail screen chosen from the intent.
 * Tab selection and onResume call Callback.onComplete on the current fragment, while the translate
 * button flips the shared AppSettings2.defaultFlag and refreshes the static list adapters of other
 * fragments. Ad pacing keeps its click counter, last launch day and first-run flags in
 * AppSettings.
 */
package com.Garvalix;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Solnodex.CardsSettings;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.azazqureshi.rennovo.R;
import com.sydatro.hadith.SlidingTabLayout;
import com.google.android.gms.ads.AdRequest;
import com.utils.AdManager;
import com.utils.AppRequestQueue;
import com.utils.AppSettings;
import com.utils.AppSettings2;
import com.utils.InfoPageLauncher;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Quranview extends AppCompatActivity implements View.OnClickListener {
    // Tabs: (0,"Surah"), (1,"Juz"), (2,"Sajdas"), (3,"Bookmark"), (4,"Tag"), (5,"Notes"), (6,"Search")

    // Counts calls and, from the fifth on, shows a loaded interstitial and requests the next one.
    private static void showAdIfDue() {
        int clickNumber = AppSettings.getClickNumber();
        // Below five the counter is only raised and no ad is considered. Example: a stored count
        // of 4 becomes 5 and returns; the next call, finding 5, shows the ad if one is loaded and
        // resets to 0.
        if (clickNumber < 5) {
            AppSettings.setClickNumber(clickNumber + 1);
            return;
        }
        // If no ad is loaded the counter stays at its value, so every later call tries again.
        if (AdManager.interstitialAd.isLoaded()) {
            AdManager.interstitialAd.show();
            AdRequest adRequest = new AdRequest.Builder().build();
            AdManager.interstitialAd.loadAd(adRequest);
            AppSettings.setClickNumber(0);
        }
    }

    @Override
    public void onBackPressed() {
        // The settings instance is obtained before the static getters below are read.
        AppSettings.getInstance(this);
        boolean isNoAds = AppSettings.isNoAds();
        boolean isFirst = AppSettings.isFirst();
        boolean isFirstDisplay = AppSettings.isFirstDisplay();
        // Ads are handled here only when no-ads is off and both first-run flags are false; this
        // branch then sets both to true at the end, so the next back press goes to the else-if
        // branch instead.
        if (!isNoAds && !isFirst && !isFirstDisplay) {
            String lastLaunchDate = AppSettings.getLastLaunchDate();
            String format = new SimpleDateFormat("yyyyMMdd").format(new Date());
            // Both sides are yyyyMMdd day strings, so any change of calendar day since the stored
            // date leads to one of the two else paths.
            if (lastLaunchDate.equals(format)) {
                showAdIfDue();
            } else if (AdManager.interstitialAd.isLoaded()) {
                AdManager.interstitialAd.show();
            } else {
                // Only this path stores today's date, and its closed listener finishes the
                // activity once that ad is dismissed.
                AdRequest adRequest = new AdRequest.Builder().build();
                AdManager.interstitialAd.loadAd(adRequest);
                AdManager.interstitialAd.show();
                AppSettings.setLastLaunchDate(format);
                AdManager.adClosedListener = new AdManager.AdClosedListener() {
                    @Override
                    public final void onAdClosed() {
                        Quranview.this.finish();
                    }
                };
            }
            AppSettings.setFirstRun(Boolean.valueOf(true));
            AppSettings.setFirstDisplay(Boolean.valueOf(true));
            // The same-day path has already counted this back press above.
            if (!lastLaunchDate.equals(format)) {
                showAdIfDue();
            }
        } else if (isFirst && !isNoAds) {
            AppSettings.setFirstDisplay(Boolean.valueOf(false));
            showAdIfDue();
        }
        // Runs on every path, whether or not an ad was shown.
        finish();
    }

    /**
     * Its label names the language selected by the next tap: Arabic while defaultFlag is true,
     * English otherwise.
     */
    TextView translateButton;

    @Override
    public void onClick(View v) {
        // Views are matched by id, so each of the three fields must already be bound in onCreate
        // before any click arrives.
        if (v.getId() == this.backLayout.getId()) {
            onBackPressed();
        } else if (v.getId() == this.infoLayout.getId()) {
            InfoPageLauncher.openInfoPage(this, getResources().getString(R.string.quraninfo));
        } else if (v.getId() == this.translateButton.getId()) {
            // Each tap inverts the flag and saves it under englishFlagKey. Example: flag true, so
            // false is stored, the label becomes English, and the flag in memory follows.
            if (AppSettings2.defaultFlag) {
                AppSettings2.saveBoolean(AppSettings2.englishFlagKey, Boolean.valueOf(false));
                this.translateButton.setText(getResources().getString(R.string.english));
                AppSettings2.defaultFlag = Boolean.valueOf(false);
            } else {
                AppSettings2.saveBoolean(AppSettings2.englishFlagKey, Boolean.valueOf(true));
                this.translateButton.setText(getResources().getString(R.string.arabic));
                AppSettings2.defaultFlag = Boolean.valueOf(true);
            }
            // The surah list adapter is refreshed whenever it exists; the bookmark and notes
            // adapters only when their tab (3 or 5) is the one showing.
            if (SurahListFragment2.surahAdapter != null) {
                SurahListFragment2.surahAdapter.notifyDataSetChanged();
            }
            if (this.viewPager.getCurrentItem() == 3 && BookmarkFragment.adapter != null) {
                BookmarkFragment.adapter.notifyDataSetChanged();
            }
            if (this.viewPager.getCurrentItem() == 5 && NotesFragment.adapter != null) {
                NotesFragment.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Index of the selected tab, written by onPageSelected and read by onResume.
     */
    int currentPage;
    /**
     * Passed to the pager as its page count; the titles array must hold at least this many entries
     * because getPageTitle indexes it by position.
     */
    int pageCount;
    String chapterNumber;
    String chapterIndex;
    SurahListFragment2 surahFragment;
    SurahListFragment juzFragment;
    SajdaFragment sajdaFragment;
    BookmarkFragment bookmarkFragment;
    TagsFragment tagsFragment;
    NotesFragment notesFragment;
    SearchFragment searchFragment;
    private String pushId;
    private String pushType;
    /**
     * Holds the current page's fragment cast to Callback, so every page the code casts (positions
     * 1 to 6) must implement Callback.
     */
    Callback mFragment;
    Handler handler;
    /**
     * Taken from the isNeedToOpenQuranChapter extra, true when absent, and read by the delayed
     * task.
     */
    boolean openChapterOnStart;
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    SlidingTabLayout tabLayout;
    CharSequence[] titles;
    RelativeLayout infoLayout;
    RelativeLayout backLayout;
    AppSettings2 settings;

    public Quranview() {
        this.currentPage = 0;
        this.pageCount = 7;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.quranview);
        System.gc();
        this.titles = getResources().getStringArray(R.array.QuranTitleArr);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }
        CardsSettings.loadSettings(this);
        this.settings = AppSettings2.getInstance(this);
        AppSettings2.loadSettings();
        this.handler = new Handler();
        this.translateButton = (TextView) this.findViewById(R.id.btntranslate);
        this.infoLayout = (RelativeLayout) this.findViewById(R.id.rlinfo);
        this.backLayout = (RelativeLayout) this.findViewById(R.id.rlbackview);
        this.pagerAdapter = new PagerAdapter(this.getSupportFragmentManager(), this.titles, this.pageCount);
        this.viewPager = ((ViewPager) this.findViewById(R.id.pager));
        this.tabLayout = ((SlidingTabLayout) this.findViewById(R.id.tabs));
        this.tabLayout.setDistributeEvenly(true);
        this.tabLayout.tabViewLayoutId = R.layout.tabview_tab_cell;
        this.tabLayout.tabViewTextViewId = R.id.lblTabView;
        this.tabLayout.setSelectedIndicatorColors(new int[]{Color.parseColor("#166a4b")});
        // Sets the starting label from the saved flag with the same mapping as the click handler.
        if (AppSettings2.defaultFlag) {
            this.translateButton.setText(this.getResources().getString(R.string.arabic));
        } else {
            this.translateButton.setText(this.getResources().getString(R.string.english));
        }
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout.setViewPager(this.viewPager);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(int position) {
                Quranview.this.currentPage = position;
                // Position 0 is skipped; for the others instantiateItem returns the pager's
                // fragment for that position, and onComplete is called on it.
                if (Quranview.this.currentPage != 0) {
                    Quranview.this.mFragment = (Callback) Quranview.this.pagerAdapter.instantiateItem(Quranview.this.viewPager, position);
                    if (Quranview.this.mFragment != null) {
                        Quranview.this.mFragment.onComplete();
                    }
                }
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });
        this.backLayout.setOnClickListener(this);
        this.infoLayout.setOnClickListener(this);
        this.translateButton.setOnClickListener(this);
        // When this launch flag is 1, the primary option is stored as true and the secondary as
        // false before any tab reads them.
        if (AppSettings.launchFlag == 1) {
            AppSettings2.saveBoolean(AppSettings2.secondaryOptionKey, Boolean.valueOf(false));
            AppSettings2.saveBoolean(AppSettings2.primaryOptionKey, Boolean.valueOf(true));
        }
        Intent intent = this.getIntent();
        try {
            this.pushId = intent.getStringExtra("pushId");
            this.pushType = intent.getStringExtra("pushType");
            // If either push extra is missing, length() throws and the catch below skips the
            // report; both must be non-empty for the request to be sent.
            if ((this.pushId.length()) > 0 && (this.pushType.length()) > 0) {
                // Copied into final locals so the anonymous request can read them in getParams.
                final String requestPushId = this.pushId;
                final String requestPushType = this.pushType;
                // The report goes to a fixed endpoint with the getParams map below as its fields;
                // the result is only logged and nothing in the activity depends on it.
                StringRequest request = new StringRequest(Request.Method.DEPRECATED_GET_OR_POST, "http://push.example/api/pushcount.php", new Response.Listener<String>() {
                    @Override
                    public final void onResponse(String response) {
                        try {
                            // The body must be a JSON object with a success field; a value equal
                            // to true, ignoring case, is logged as true and anything else as
                            // false, while unparsable bodies are caught and printed.
                            if (new JSONObject(response).getString("success").equalsIgnoreCase("true")) {
                                Log.d("TRUE RESPONSE", response);
                            } else {
                                Log.d("FALSE RESPONSE", response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public final void onErrorResponse(VolleyError error) {
                        Log.d("RESPONSE", "That didn't work!");
                    }
                }) {
                    @Override
                    public final Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("pushid", requestPushId);
                        map.put("pushtype", requestPushType);
                        return map;
                    }
                };
                AppRequestQueue.get(this).add(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.openChapterOnStart = this.getIntent().getBooleanExtra("isNeedToOpenQuranChapter", true);
        // Posted on the main-thread handler to run two seconds after onCreate.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (Quranview.this.openChapterOnStart) {
                        AppSettings.setBooleanSetting(AppSettings.showDownloadAlertKey, Boolean.valueOf(false));
                        Quranview.this.chapterNumber = Quranview.this.getIntent().getStringExtra("chepterNumber");
                        Quranview.this.chapterIndex = Quranview.this.getIntent().getStringExtra("chepterIndex");
                        Intent intent = new Intent(Quranview.this, QuranSurahDetail.class);
                        // The chepterNumber extra is parsed as an index into the static surah
                        // adapter's list. Example: "2" takes indexId and start from surahs.get(2)
                        // as suraid and startaya. A null adapter, a missing or non-numeric extra
                        // or an out-of-range index throws, and the catch means no chapter opens.
                        intent.putExtra("suraid", SurahListFragment2.surahAdapter.surahs.get(Integer.parseInt(Quranview.this.chapterNumber)).indexId);
                        intent.putExtra("startaya", SurahListFragment2.surahAdapter.surahs.get(Integer.parseInt(Quranview.this.chapterNumber)).start);
                        intent.putExtra("playall", "1");
                        intent.putExtra("isShowDownloadAlert", String.valueOf(AppSettings.isShowDownloadAlert));
                        intent.putExtra("tabselect", "surah");
                        // The same chapter number string goes on as the row index, next to the
                        // separate chapterIndex extra.
                        intent.putExtra("rowindex", Quranview.this.chapterNumber);
                        intent.putExtra("chapterIndex", Quranview.this.chapterIndex);
                        Quranview.this.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the Tag, Notes and Search tabs (positions 4 to 6) get onComplete on resume.
        if (this.currentPage > 3) {
            this.mFragment = (Callback) this.pagerAdapter.instantiateItem(this.viewPager, this.currentPage);
            if (this.mFragment != null) {
                this.mFragment.onComplete();
            }
        }
    }

    /**
     * Builds the seven tab fragments on demand; FragmentPagerAdapter calls getItem only when the
     * fragment manager has no fragment yet for a position.
     */
    public final class PagerAdapter extends FragmentPagerAdapter {
        CharSequence[] titles;
        int count;

        public PagerAdapter(FragmentManager fragmentManager, CharSequence[] titles, int count) {
            super(fragmentManager);
            this.titles = titles;
            this.count = count;
        }

        @Override
        public final Fragment getItem(int position) {
            // All seven fields are cleared on each call, so afterwards at most the one for this
            // position is set. That field receives its own new instance, while the pager displays
            // the instance from newInstance.
            Quranview.this.surahFragment = null;
            Quranview.this.juzFragment = null;
            Quranview.this.sajdaFragment = null;
            Quranview.this.bookmarkFragment = null;
            Quranview.this.tagsFragment = null;
            Quranview.this.notesFragment = null;
            Quranview.this.searchFragment = null;
            switch (position) {
                case 0: {
                    Quranview.this.surahFragment = new SurahListFragment2();
                    return SurahListFragment2.newInstance("Surah");
                }
                case 1: {
                    Quranview.this.juzFragment = new SurahListFragment();
                    return SurahListFragment.newInstance("Juz");
                }
                case 2: {
                    Quranview.this.sajdaFragment = new SajdaFragment();
                    return SajdaFragment.newInstance("Sajdas");
                }
                case 3: {
                    Quranview.this.bookmarkFragment = new BookmarkFragment();
                    return BookmarkFragment.newInstance("Bookmark");
                }
                case 4: {
                    Quranview.this.tagsFragment = new TagsFragment();
                    return TagsFragment.newInstance("Tag");
                }
                case 5: {
                    Quranview.this.notesFragment = new NotesFragment();
                    return NotesFragment.newInstance("Notes");
                }
                case 6: {
                    Quranview.this.searchFragment = new SearchFragment();
                    return SearchFragment.newInstance("Search");
                }
            }
            // Any position outside 0 to 6 yields null.
            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public final int getCount() {
            return this.count;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Titles come from the QuranTitleArr resource in tab order, so entry n labels position
            // n.
            return this.titles[position];
        }
    }
}
