/*
 * Hosts three pages behind an icon tab bar: the verse list, a VerseFragment page and the reminder
 * settings, all driven by VerseSettings.quoteVersion, which onCreate sets from the
 * "selectversetab" extra. Tabs and pager are kept in step in both directions. A local
 * "TAG_REFRESH" broadcast tells the list page to reload on resume and whenever page 0 becomes
 * current. onCreate also reports an optional pushId/pushType pair to a push-count endpoint and
 * shows or hides a banner ad depending on the purchase flag. onResume reloads settings, shows the
 * selected translation's label and restores the last chosen tab.
 */
package com.Melletix;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvalix.QuranDbHelper;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.azazqureshi.rennovo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rennovo.HomeScreen;
import com.utils.AppRequestQueue;
import com.utils.AppSettings;
import com.utils.VerseSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class dailyVerse extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    static VersePagerAdapter pagerAdapter;
    private Toolbar toolbar;
    private TabLayout tabs;
    private ViewPager viewPager;
    /**
     * The last tab the user chose; onResume returns the pager to it, and it starts at 0.
     */
    int selectedTab = 0;
    TextView titleView;
    TextView languageView;
    RelativeLayout backView;
    RelativeLayout languageLayout;
    int[] icons = {R.drawable.quotehome,
            R.drawable.favicon, R.drawable.remindericon};
    VerseSettings settings;
    QuranDbHelper quranHelper;
    SQLiteDatabase database;
    Cursor cursor;
    LinearLayout nativeAdLayout;

    private String pushId;
    private String pushType;

    /**
     * Opens the bundled QuranDB.sqlite file and looks up the tbl_TableList row whose tableID
     * equals VerseSettings.verseIndex, building a "languageShort:translator" label. If several
     * rows match the last one wins, and with no match the label stays empty. The database is
     * opened and closed on every call, which happens on every resume.
     */
    private void showLanguage() {
        this.database = SQLiteDatabase.openDatabase(getDatabasePath("QuranDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        String languageLabel = "";
        this.cursor = this.database.rawQuery("Select * from tbl_TableList where tableID = ?", new String[]{String.valueOf(VerseSettings.verseIndex)});
        if (this.cursor != null && this.cursor.getCount() > 0) {
            this.cursor.moveToFirst();
            do {
                languageLabel = this.cursor.getString(this.cursor.getColumnIndex("languageShort")) + ":" + this.cursor.getString(this.cursor.getColumnIndex("translator"));
            } while (this.cursor.moveToNext());
        }
        this.cursor.close();
        this.database.close();
        this.languageView.setText(languageLabel);
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Recording the position here lets onResume bring the pager back to this tab after the
        // activity is paused.
        selectedTab = tab.getPosition();
        Log.i("dailyverse", "onresume==>" + selectedTab);
        tabs.setScrollPosition(tab.getPosition(), 0f, true);
        // When this changes the page to 0, onPageSelected fires and sends the refresh broadcast as
        // well.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onBackPressed() {
        // Back always opens HomeScreen and finishes this activity instead of returning to whatever
        // started it.
        startActivity(new Intent(this.getApplicationContext(), HomeScreen.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_tabs);


        settings = VerseSettings.getInstance(this);
        VerseSettings.loadSettings();
        quranHelper = new QuranDbHelper(this);

        Intent quotetabintent = getIntent();
        String input = quotetabintent.getStringExtra("selectversetab");
        // Integer.parseInt throws NumberFormatException when the extra is missing (null) or not a
        // number, so every caller must pass it. The value goes into the static quoteVersion that
        // all three pages read.
        VerseSettings.quoteVersion = Integer.parseInt(input);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        nativeAdLayout = (LinearLayout) findViewById(R.id.llForNative);

        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setBackgroundColor(Color.TRANSPARENT);
        tabs.setSelectedTabIndicatorColor(Color.parseColor("#166a4b"));
        TabLayout tabLayout = tabs;
        // Three tabs with empty text are added; the icons set below are what identify them. The
        // tab count taken afterwards (3) becomes the adapter's page count, so tabs and pages stay
        // one to one.
        TabLayout.Tab tab = tabs.newTab().setText("");
        tabLayout.addTab(tab);
        tabLayout = tabs;
        tab = tabs.newTab().setText("");
        tabLayout.addTab(tab);
        tabLayout = tabs;
        tab = tabs.newTab().setText("");
        tabLayout.addTab(tab);
        int[] tab_icons = {R.drawable.quotehome,
                R.drawable.favicon, R.drawable.remindericon};
        tabs.getTabAt(0).setIcon(tab_icons[0]);
        tabs.getTabAt(1).setIcon(tab_icons[1]);
        tabs.getTabAt(2).setIcon(tab_icons[2]);
        FragmentManager fragmentManager = getSupportFragmentManager();
        int tabCount = tabs.getTabCount();
        pagerAdapter = new VersePagerAdapter(fragmentManager, tabCount);
        viewPager.setAdapter(pagerAdapter);
        tabs.setOnTabSelectedListener(this);
        titleView = (TextView) findViewById(R.id.lblTitle);
        languageView = (TextView) findViewById(R.id.lbllanguage);
        // Mode 1 keeps the title from the layout, and only modes 2 and 3 replace it; the language
        // selector below is visible only in mode 1.
        if (VerseSettings.quoteVersion == 2) {
            titleView.setText(getResources().getString(R.string.hadithdaily));
        } else if (VerseSettings.quoteVersion == 3) {
            titleView.setText(getResources().getString(R.string.QuoteDay));
        }
        backView = (RelativeLayout) findViewById(R.id.rlbackview);
        languageLayout = (RelativeLayout) findViewById(R.id.rllanguage);
        if (VerseSettings.quoteVersion == 1) {
            languageLayout.setVisibility(View.VISIBLE);
        } else {
            languageLayout.setVisibility(View.INVISIBLE);
        }
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
                startActivity(intent);
                finish();

            }
        });
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), versetransLanguage.class);
                startActivity(intent);

            }
        });
        // The first listener moves the tab indicator when the user swipes. The second sends the
        // refresh broadcast when page 0 becomes current, so the list reloads.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrollStateChanged(int position) {
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(int position) {
                if (position == 0) {
                    LocalBroadcastManager.getInstance(dailyVerse.this.getApplicationContext()).sendBroadcast(new Intent("TAG_REFRESH"));
                }
            }
        });

        // Report the push id and type to the push count endpoint
        Intent intent = getIntent();
        try {
            // getStringExtra returns null when the activity was not started with these extras, and
            // length() then throws NullPointerException. The catch below prints it, so the report
            // is skipped.
            pushId = intent.getStringExtra("pushId");
            pushType = intent.getStringExtra("pushType");
            if (pushId.length() > 0 && pushType.length() > 0) {
                // These copies fix the values that getParams will send, even though Volley calls
                // it later.
                final String pushtypeval = pushType;
                final String pushidval = pushId;

                StringRequest request = new StringRequest(Request.Method.DEPRECATED_GET_OR_POST, "http://www.pushcount.example/api/pushcount.php", new Response.Listener<String>() {
                    @Override
                    public final void onResponse(String response) {
                        try {
                            // The body is parsed as JSON with a "success" string, and the outcome
                            // is only logged. A missing key or a non-JSON body raises
                            // JSONException, which is printed.
                            JSONObject responseJson = new JSONObject(response);
                            String success = responseJson.getString("success");
                            if (success.equalsIgnoreCase("true")) {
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
                    public final void onErrorResponse(VolleyError volleyError) {
                        Log.d("RESPONSE", "That didn't work!");
                    }
                }) {
                    @Override
                    public final Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<String, String>();

                        map.put("pushid", pushidval);
                        map.put("pushtype", pushtypeval);
                        return map;
                    }
                };
                // The request joins the shared queue and runs asynchronously, so onCreate carries
                // on without waiting for the response.
                AppRequestQueue.get(this).add(request);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The banner ad loads only when AppSettings.isPurchased is false. Otherwise the ad
        // container is set to GONE, so it takes no space.
        if (!AppSettings.isPurchased) {
            AdView mAdView;
            mAdView = (AdView) findViewById(R.id.adView);
            nativeAdLayout.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            nativeAdLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public void onDestroy() {

        System.gc();
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        VerseSettings.loadSettings();
        // The broadcast is sent on every resume, so the list page reloads after the user returns
        // from another screen, including the language picker opened from this activity.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(new Intent("TAG_REFRESH"));
        showLanguage();
        // Restores the tab recorded in onTabSelected.
        viewPager.setCurrentItem(selectedTab);
    }

    /**
     * FragmentPagerAdapter calls getItem only for a page whose fragment does not exist yet.
     * Positions beyond 2 return null, and the page count of 3 keeps them from being requested.
     */
    final class VersePagerAdapter extends FragmentPagerAdapter {
        int pageCount;

        public VersePagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public final Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new VerseListFragment();
                case 1:
                    return new VerseFragment();
                case 2:
                    return new ReminderFragment();
                default:
                    return null;
            }
        }

        @Override
        public final int getCount() {
            return this.pageCount;
        }
    }
}
