/*
 * Lets the user pick English, Arabic or Malay. Tapping a row shows a wait dialog, rewrites the
 * verse and search settings held by VerseSettings, AppSettings2 and LansalorSettings, then checks
 * the row's box and stores its index through selectLanguage. After that, setLocale switches the
 * resources locale, starts HomeScreen and dismisses the dialog. onCreate loads the settings stores
 * before reading AppSettings.languageType to tick the current choice.
 */
package com.rennovo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.Garvalix.QuranDbHelper;
import com.azazqureshi.rennovo.R;
import com.quaretra.util.AppUtils;
import com.utils.AppSettings;
import com.utils.AppSettings2;
import com.utils.LansalorSettings;
import com.utils.VerseSettings;

import java.util.Locale;

public class languageSettingView extends Activity implements View.OnClickListener {
    RelativeLayout backView;

    RelativeLayout englishView;

    RelativeLayout malayView;

    RelativeLayout arabicView;

    CheckBox englishCheck;

    CheckBox malayCheck;

    CheckBox arabicCheck;

    VerseSettings prefsHelper;        

    QuranDbHelper quranHelper;

    /**
     * Static, so it is shared across instances; the owner activity set in onCreate is what
     * onDestroy checks before clearing it.
     */
    public static ProgressDialog progressDialog;

    AppSettings settingsStore;

    AppSettings2 userPrefs;    

    LansalorSettings flagPrefs;

    /**
     * Builds a Locale from a language code such as "ar" and writes it into this Resources
     * configuration, then starts HomeScreen. If a HomeScreen is already in the task, CLEAR_TOP
     * finishes the activities above it, this one included.
     */
    private void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Configuration.setLocale exists from API 17 (JELLY_BEAN_MR1); older versions assign the
        // public locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(myLocale);
        } else {
            conf.locale = myLocale;
        }

        // The locale itself is not saved here; only the index stored by selectLanguage is
        // persisted.
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(this, HomeScreen.class);
        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(refresh);
        // Dismissed only after startActivity, so the wait dialog stays up through all the settings
        // writes made in onClick.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only logs. It is called only for configuration changes the manifest declares as handled by
     * this activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("configuration", "changes");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_setting_view);

        quranHelper = new QuranDbHelper(this);

        // setStatusBarColor needs API 21 and takes effect only with the system-bar flag added and
        // translucent status cleared.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }

        // Each store's getInstance runs before its loadSettings, and languageType below is read
        // only after AppSettings.loadSettings.
        settingsStore = AppSettings.getInstance(this);
        AppSettings.loadSettings();

        prefsHelper = VerseSettings.getInstance(this);
        VerseSettings.loadSettings();

        userPrefs = AppSettings2.getInstance(this);
        AppSettings2.loadSettings();
        flagPrefs = LansalorSettings.getInstance(this);

        backView = (RelativeLayout) findViewById(R.id.rlbackview);
        englishView = (RelativeLayout) findViewById(R.id.rlenglish);
        arabicView = (RelativeLayout) findViewById(R.id.rlarabic);
        malayView = (RelativeLayout) findViewById(R.id.rlmalay);

        englishCheck = (CheckBox) findViewById(R.id.chkenglish);
        arabicCheck = (CheckBox) findViewById(R.id.chkarabic);
        malayCheck = (CheckBox) findViewById(R.id.chkmalay);

        // Boxes ignore taps, so their state changes only through the row listeners and
        // selectLanguage.
        englishCheck.setClickable(false);
        arabicCheck.setClickable(false);
        malayCheck.setClickable(false);

        progressDialog = new ProgressDialog(this);
        progressDialog.setOwnerActivity(this);
        progressDialog.setMessage("" + getResources().getString(R.string.wait));

        // Index 0 means English, 1 Arabic and 2 Malay; any other value leaves all boxes clear.
        // selectLanguage also writes the same index back.
        if (AppSettings.languageType == 0) {
            selectLanguage("0", englishCheck);
        } else if (AppSettings.languageType == 1) {
            selectLanguage("1", arabicCheck);
        } else if (AppSettings.languageType == 2) {
            selectLanguage("2", malayCheck);
        }

        backView.setOnClickListener(this);
        englishView.setOnClickListener(this);
        arabicView.setOnClickListener(this);
        malayView.setOnClickListener(this);
    }

    /**
     * Clears all three boxes before checking the given one, so one box stays checked, then saves
     * the string index "0" to "2" under languageTypeKey.
     */
    private void selectLanguage(String key, CheckBox view) {
        englishCheck.setChecked(false);
        arabicCheck.setChecked(false);
        malayCheck.setChecked(false);
        view.setChecked(true);
        AppSettings.setStringSetting(AppSettings.languageTypeKey, key);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == backView.getId()) {
            finish();
            return;
        }

        if (view.getId() == englishView.getId()) {
            progressDialog.show();

            // English always writes "54" for both the verse index and the search language, with no
            // download check.
            VerseSettings.saveString(VerseSettings.verseIndexKey, "54");
            VerseSettings.loadSettings();
            AppSettings2
                    .saveString(AppSettings2.searchLanguageKey, "54");
            AppSettings2
                    .saveBoolean(AppSettings2.englishFlagKey, true);
            // The static defaultFlag and showTranslationName fields are assigned the same values
            // as the saved booleans.
            AppSettings2.saveBoolean("isshowtname", true);
            AppSettings2.defaultFlag = true;
            AppSettings2.showTranslationName = true;

            LansalorSettings.saveBoolean(
                    LansalorSettings.arabicTextKey, false);
            LansalorSettings.arabicTextFlag = false;

            this.selectLanguage("0", englishCheck);
            setLocale("en");

        }

        else if (view.getId() == arabicView.getId()) {
            progressDialog.show();

            // "51" is chosen only if its table is downloaded, or if the current language is
            // already ar and the network is up. Otherwise the verse index is reset and the search
            // language is left unchanged. For example, offline with no table, the else branch
            // runs.
            if (quranHelper.isTableDownloaded("51")
                    || (AppUtils.isCurrentLanguage("ar") && AppUtils
                    .isNetworkAvailable(getApplicationContext()))) {
                VerseSettings.saveString(VerseSettings.verseIndexKey,
                        "51");
                VerseSettings.loadSettings();

                AppSettings2.saveString(
                        AppSettings2.searchLanguageKey, "51");
            } else {
                VerseSettings.resetVerseIndex();
                VerseSettings.loadSettings();
            }

            // Arabic turns the English flag and the translation name off and the Arabic text on,
            // the reverse of the other two rows.
            AppSettings2
                    .saveBoolean(AppSettings2.englishFlagKey, false);
            AppSettings2.saveBoolean("isshowtname",
                    false);
            AppSettings2.defaultFlag = false;
            AppSettings2.showTranslationName = false;

            LansalorSettings.saveBoolean(LansalorSettings.arabicTextKey,
                    true);
            LansalorSettings.arabicTextFlag = true;

            this.selectLanguage("1", arabicCheck);
            setLocale("ar");
        }

        else if (view.getId() == malayView.getId()) {
            progressDialog.show();

            // Uses the same test for "29" with ms, but the fallback writes the same "54" values
            // the English row writes, instead of a reset.
            if (quranHelper.isTableDownloaded("29")
                    || (AppUtils.isCurrentLanguage("ms") && AppUtils
                    .isNetworkAvailable(getApplicationContext()))) {
                VerseSettings.saveString(VerseSettings.verseIndexKey,
                        "29");
                VerseSettings.loadSettings();

                AppSettings2.saveString(
                        AppSettings2.searchLanguageKey, "29");
            } else {
                VerseSettings.saveString(VerseSettings.verseIndexKey,
                        "54");
                VerseSettings.loadSettings();

                AppSettings2.saveString(
                        AppSettings2.searchLanguageKey, "54");
            }

            AppSettings2
                    .saveBoolean(AppSettings2.englishFlagKey, true);
            AppSettings2.saveBoolean("isshowtname",
                    true);
            AppSettings2.defaultFlag = true;
            AppSettings2.showTranslationName = true;

            LansalorSettings.saveBoolean(
                    LansalorSettings.arabicTextKey, false);
            LansalorSettings.arabicTextFlag = false;

            this.selectLanguage("2", malayCheck);
            setLocale("ms");
        }
    }

    /**
     * The static dialog may belong to a newer instance of this activity, and the owner check stops
     * this one from dismissing it. Nulling the field drops the activity reference it holds.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.getOwnerActivity() == this) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // This only requests a collection; the runtime may ignore it.
        System.gc();
        super.onDestroy();

    }
}
