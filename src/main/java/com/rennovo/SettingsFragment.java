/*
 * Runs the app's settings screen. onCreateView loads the shared preference holders, binds the rows
 * and switches, and restores their states. Taps then go through onClick, where most toggles write
 * a stored key and update the matching static flag. refreshSummaries re-reads AppSettings into the
 * row labels on creation and on every onResume. A location comes either from a Places autocomplete
 * result in onActivityResult or from the device through LocationTask. Both paths save coordinates
 * and then run TimeZoneTask, whose onPostExecute calls applyManualAdjustment to load the country's
 * prayer settings. ExportTask writes bookmarked, favourite and tagged rows from several SQLite
 * databases as JSON files into appDir, zips that folder with zipToFile, and then either shows an
 * alert or starts a send intent; the static database and cursor and the row, dataArray and output
 * fields are shared scratch for those export methods, which run one after another on the task's
 * background thread.
 */
package com.rennovo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Solnodex.CardsSettings;
import com.Selteria.DuaDatabaseHelper;
import com.Selteria.settings.DuaSettings;
import com.CydeNex.MosquePrefs;
import com.Garvalix.ManageAudio;
import com.azazqureshi.rennovo.R;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.quaretra.util.AppUtils;
import com.sydatro.timezone.TimeZoneLookup;
import com.utils.AppSettings;
import com.utils.AppSettings2;
import com.utils.BabyNameManager;
import com.utils.BookManager;
import com.utils.LansalorSettings;
import com.utils.VerseSettings;
import com.utils.MirefenSettings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the settings rows; onClick tells the rows apart by comparing view
 * ids.
 */
public final class SettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Shared by every export method. Each call reassigns it, so only the most recently opened
     * database is held here.
     */
    public static SQLiteDatabase database;
    /**
     * Each export query reassigns this, so it only ever holds the most recent result set.
     */
    public static Cursor cursor;
    TextView distanceValue;
    TextView languageValue;
    TextView methodValue;
    ImageView dailyVerseToggle;
    ImageView dailyHadithToggle;
    ImageView dailyQuoteToggle;
    Button manualLocationButton;
    Button locateMeButton;
    Dialog locationDialog;
    LinearLayout additionalSettingsLayout;
    SwitchCompat automaticSwitch;
    SwitchCompat duaNightModeSwitch;
    SwitchCompat quranNightModeSwitch;
    SwitchCompat alkahfSwitch;
    SwitchCompat bedTimeSwitch;
    SwitchCompat newLocationSwitch;
    SwitchCompat dailyVerseSwitch;
    SwitchCompat dailyHadithSwitch;
    SwitchCompat dailyQuoteSwitch;
    SwitchCompat englishQuranSwitch;
    /**
     * Created fresh by detectLocation. LocationTask reads this same instance, so the task only
     * works after detectLocation has assigned it.
     */
    LocationService locationTracker;
    AppSettings2 toggleSettings;
    TimeZone timeZone;
    RelativeLayout manualAdjustRow;
    RelativeLayout dstAdjustRow;
    RelativeLayout calendarTypeRow;
    RelativeLayout hijriCorrectionRow;
    RelativeLayout locationRow;
    RelativeLayout hijriCalShowRow;
    RelativeLayout dailyVerseRow;
    RelativeLayout dailyHadithRow;
    RelativeLayout dailyQuoteRow;
    AppSettings prefsStore;
    VerseSettings reminderPrefs;
    LinearLayout mainLayout;
    TextView calcMethodText;
    TextView asrMethodText;
    TextView manualAdjustText;
    TextView dstAdjustText;
    TextView calendarTypeText;
    TextView hijriCorrectionText;
    TextView imsakText;
    TextView locationText;
    RelativeLayout adhanNotificationRow;
    LansalorSettings lansalorSettings;
    MirefenSettings mirefenSettings;
    ImageView hijriCalToggle;
    RelativeLayout prayerTimeRow;
    RelativeLayout newLocationRow;
    RelativeLayout duaModeRow;
    RelativeLayout languageRow;
    RelativeLayout dataRow;
    RelativeLayout privacyRow;
    RelativeLayout termsRow;
    RelativeLayout facebookRow;
    RelativeLayout twitterRow;
    RelativeLayout instagramRow;
    ImageView prayerTimeToggle;
    ImageView hijriToggle;
    TextView adhanText;
    TextView versionText;
    RelativeLayout hijriRow;
    AlertDialog.Builder importExportBuilder;
    AlertDialog importExportDialog;
    /**
     * Adhan names from R.array.adhanarr. refreshSummaries indexes it with the stored adhan ids
     * minus one, so this must be loaded before the first refresh.
     */
    String[] adhanOptions;
    Intent launchIntent;
    String fajrAdhan;
    String dhuhrAdhan;
    String asrAdhan;
    String maghribAdhan;
    /**
     * Kept in a field so the OK handler inside showSuhoorDialog can dismiss the dialog it belongs
     * to.
     */
    AlertDialog suhoorDialog;
    /**
     * Absolute path of the Export folder, set at the end of onCreateView. The zip archive is
     * written here.
     */
    String exportDir;
    /**
     * Absolute path of Export/Rennovo, set at the end of onCreateView. Every export method writes
     * its JSON file here, and zipToFile packs this folder.
     */
    String appDir;
    String query;
    /**
     * Scratch object for one exported row. Each loop pass in every export method replaces it.
     */
    JSONObject row;
    /**
     * Array built for the current table. It is replaced at the start of each export method that
     * finds rows.
     */
    JSONArray dataArray;
    File outputFile;
    /**
     * Stream for the current JSON file. It is wrapped in a PrintStream and closed through that
     * wrapper.
     */
    FileOutputStream outputStream;
    DuaDatabaseHelper duaDb;
    /**
     * Index of the chosen item in exportOptions. 0 means save to storage and show an alert; any
     * other value makes ExportTask start a send intent.
     */
    int exportMode;
    Intent shareIntent;
    /**
     * Order matters: index 0 is export, 1 is import and 2 is instructions. The data-row dialog
     * acts only on index 0.
     */
    String[] importExportOptions;
    String[] exportOptions;
    /**
     * A new task is created for every export choice, because an AsyncTask instance can be executed
     * only once.
     */
    ExportTask exportTask;
    RelativeLayout hadithNightRow;
    RelativeLayout englishQuranRow;
    ImageView hadithModeToggle;
    RelativeLayout quranNightRow;
    MosquePrefs distanceUnits;
    BabyNameManager babyNameManager;
    BookManager bookManager;
    RelativeLayout calcMethodRow;
    String ishaAdhan;
    RelativeLayout bedTimeRow;
    RelativeLayout distanceRow;
    RelativeLayout alkahfRow;
    RelativeLayout manageAudioRow;
    RelativeLayout imsakRow;
    RelativeLayout asrMethodRow;
    /**
     * Request code for the autocomplete activity. The app-settings intent and the permission
     * request also use the literal 1, so the settings screen's result reaches the same branch of
     * onActivityResult, which acts only on RESULT_OK or result code 2.
     */
    int locationRequestCode = 1;
    /**
     * Last country code found, either by the Geocoder in onActivityResult or by
     * CountryCodeResolver in LocationTask. It is also written to countryCodeKey.
     */
    String countryCode = "";
    /**
     * Current selection in the suhoor dialog. refreshSummaries seeds it from
     * AppSettings.imsakOffset, and the dialog's list changes it before OK saves it.
     */
    int imsakMinutes = 0;
    /**
     * Per-row scratch for the Notes column, used by the two Quran-text exports.
     */
    String rowNotes = "";
    /**
     * Per-row scratch holding tagID as text, used by the two Quran-text exports.
     */
    String rowTagId = "";
    String emptyText = "";
    /**
     * Always prints two decimal places, rounded with DecimalFormat's default HALF_EVEN mode. The
     * separators come from the default locale.
     */
    DecimalFormat formatter = new DecimalFormat(
            "#,##,##0.00");

    /**
     * Builds the view and restores every switch from the statics. It registers the switch
     * listeners, wires the rows to onClick and fills the labels through refreshSummaries. It also
     * creates the folders that the export path writes to, so appDir and exportDir exist only after
     * this has run.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, android.os.Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.settingmore,
                group, false);
        // Each getInstance has to run before its load call. The statics checked below
        // (autoSetting, quoteNotify, isLocationPopupShown) only hold stored values once these loads
        // have run.
        prefsStore = AppSettings.getInstance(getActivity());
        AppSettings.loadSettings();
        reminderPrefs = VerseSettings.getInstance(getActivity());
        VerseSettings.loadSettings();
        toggleSettings = AppSettings2.getInstance(getActivity());
        AppSettings2.loadSettings();
        distanceUnits = MosquePrefs.getInstance(getActivity());
        MosquePrefs.loadMilesSetting();
        babyNameManager = BabyNameManager.getInstance(getActivity());
        BabyNameManager.loadCopyFlag();
        bookManager = BookManager.getInstance(getActivity());
        BookManager.loadCopyFlag();
        lansalorSettings = LansalorSettings.getInstance(getActivity());
        LansalorSettings.loadSettings();
        mirefenSettings = MirefenSettings.getInstance(getActivity());
        MirefenSettings.loadSettings();
        mainLayout = (LinearLayout) rootView.findViewById(R.id.rlMain);
        // Loaded here, before the dua night switch listener and refreshSummaries read
        // DuaSettings.isDayMode and use DuaSettings.prefsEditor.
        DuaSettings.loadSettings(getActivity());
        // Must run before refreshSummaries, which indexes this array for the adhan label.
        adhanOptions = getResources().getStringArray(R.array.adhanarr);

        adhanNotificationRow = (RelativeLayout) rootView.findViewById(R.id.rladhannotification);
        calendarTypeRow = (RelativeLayout) rootView.findViewById(R.id.rlcalendartype);
        calcMethodRow = (RelativeLayout) rootView.findViewById(R.id.rlcalmethod);
        asrMethodRow = (RelativeLayout) rootView.findViewById(R.id.rlasrmethod);
        manualAdjustRow = (RelativeLayout) rootView.findViewById(R.id.rlmanualadjust);
        dstAdjustRow = (RelativeLayout) rootView.findViewById(R.id.rldstadjust);
        hijriCorrectionRow = (RelativeLayout) rootView.findViewById(R.id.rlhijricorrection);
        hadithNightRow = (RelativeLayout) rootView.findViewById(R.id.rlhadithnightmode);
        distanceRow = (RelativeLayout) rootView.findViewById(R.id.rldistance);
        manageAudioRow = (RelativeLayout) rootView.findViewById(R.id.rlmanageaudio);
        imsakRow = (RelativeLayout) rootView.findViewById(R.id.rlImsak);
        hijriCalShowRow = (RelativeLayout) rootView.findViewById(R.id.rlhijricalshow);
        englishQuranRow = (RelativeLayout) rootView.findViewById(R.id.rlisenglishquran);
        languageRow = (RelativeLayout) rootView.findViewById(R.id.rllanguage);
        dataRow = (RelativeLayout) rootView.findViewById(R.id.rldata);
        privacyRow = (RelativeLayout) rootView.findViewById(R.id.rlPrivacyPolicy);
        termsRow = (RelativeLayout) rootView.findViewById(R.id.rlTermsAndConditions);
        additionalSettingsLayout = (LinearLayout) rootView.findViewById(R.id.layoutAditionalSet);
        hijriRow = (RelativeLayout) rootView.findViewById(R.id.rlshowhijri);
        duaModeRow = (RelativeLayout) rootView.findViewById(R.id.rlDuaMode);
        alkahfRow = (RelativeLayout) rootView.findViewById(R.id.rlalkhafswitch);
        quranNightRow = (RelativeLayout) rootView.findViewById(R.id.rlqurannightmode);
        bedTimeRow = (RelativeLayout) rootView.findViewById(R.id.rlbedtime);
        locationRow = (RelativeLayout) rootView.findViewById(R.id.rllocation);
        prayerTimeRow = (RelativeLayout) rootView.findViewById(R.id.rlshowprayertime);
        facebookRow = (RelativeLayout) rootView.findViewById(R.id.rlFacebook);
        twitterRow = (RelativeLayout) rootView.findViewById(R.id.rlTwitter);
        instagramRow = (RelativeLayout) rootView.findViewById(R.id.rlInstagram);
        newLocationRow = (RelativeLayout) rootView.findViewById(R.id.rlnewlocationfound);
        hijriToggle = (ImageView) rootView.findViewById(R.id.imgshowhijri);
        prayerTimeToggle = (ImageView) rootView.findViewById(R.id.imgshowprayertime);
        calcMethodText = (TextView) rootView.findViewById(R.id.lblcalculationmethod);
        asrMethodText = (TextView) rootView.findViewById(R.id.lblasrmethod);
        manualAdjustText = (TextView) rootView.findViewById(R.id.lblmanualadjust);
        dstAdjustText = (TextView) rootView.findViewById(R.id.lbldstadjust);
        calendarTypeText = (TextView) rootView.findViewById(R.id.lblcalendartype);
        languageValue = (TextView) rootView.findViewById(R.id.lbllanguagetype);
        methodValue = (TextView) rootView.findViewById(R.id.textMethod);
        hijriCorrectionText = (TextView) rootView.findViewById(R.id.lblhijricorrection);
        imsakText = (TextView) rootView.findViewById(R.id.lblImsak);
        adhanText = (TextView) rootView.findViewById(R.id.lbladhanselection);
        versionText = (TextView) rootView.findViewById(R.id.textViewVersionAndCode);
        locationText = (TextView) rootView.findViewById(R.id.lbllocation);
        distanceValue = (TextView) rootView.findViewById(R.id.lbldistance);
        hadithModeToggle = (ImageView) rootView.findViewById(R.id.imghadithmode);
        hijriCalToggle = (ImageView) rootView.findViewById(R.id.imghijricalshow);
        dailyVerseRow = (RelativeLayout) rootView.findViewById(R.id.rldailyverse);
        dailyHadithRow = (RelativeLayout) rootView.findViewById(R.id.rldailyhadith);
        dailyQuoteRow = (RelativeLayout) rootView.findViewById(R.id.rldailyquote);
        automaticSwitch = (SwitchCompat) rootView.findViewById(R.id.switchAutomatic);
        duaNightModeSwitch = (SwitchCompat) rootView.findViewById(R.id.switchDuaNightMode);
        quranNightModeSwitch = (SwitchCompat) rootView.findViewById(R.id.switchQuranNightMode);
        alkahfSwitch = (SwitchCompat) rootView.findViewById(R.id.switchAlkahf);
        bedTimeSwitch = (SwitchCompat) rootView.findViewById(R.id.switchBedTime);
        newLocationSwitch = (SwitchCompat) rootView.findViewById(R.id.switchNewLocationFound);
        dailyVerseSwitch = (SwitchCompat) rootView.findViewById(R.id.switchDailyVerse);
        dailyHadithSwitch = (SwitchCompat) rootView.findViewById(R.id.switchDailyHadith);
        dailyQuoteSwitch = (SwitchCompat) rootView.findViewById(R.id.switchDailyQuote);
        englishQuranSwitch = (SwitchCompat) rootView.findViewById(R.id.switchIsEnglishQuran);
        // The version label uses an Arial font loaded from the app's assets folder.
        versionText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/" + "Arial" + ".ttf"));
        versionText.setText("Version : 1.46(71)");

        // While automatic settings are on, the manual prayer settings group is hidden.
        if (VerseSettings.autoSetting) {
            automaticSwitch.setChecked(true);
            additionalSettingsLayout.setVisibility(View.GONE);
        } else {
            automaticSwitch.setChecked(false);
            additionalSettingsLayout.setVisibility(View.VISIBLE);
        }

        // Registered after the initial setChecked above, so restoring the stored state does not
        // save it again or trigger applyManualAdjustment.
        automaticSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    VerseSettings.saveBoolean(VerseSettings.autoSettingKey, true);
                    VerseSettings.autoSetting = true;
                    additionalSettingsLayout.setVisibility(View.GONE);

                    // Turning automatic on applies the country defaults at once, using the stored
                    // AppSettings.countryCode. This only takes effect if that code matches a
                    // ManualTime row.
                    applyManualAdjustment(AppSettings.countryCode);
                } else {
                    VerseSettings.saveBoolean(VerseSettings.autoSettingKey, false);
                    VerseSettings.autoSetting = false;
                    additionalSettingsLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // The switch shows night mode, while the stored key is isdaymode, so checked stores false
        // and unchecked stores true.
        duaNightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // commit writes synchronously, so the stored value is on disk before the
                    // static is updated.
                    DuaSettings.prefsEditor.putBoolean("isdaymode", false);
                    DuaSettings.prefsEditor.commit();
                    DuaSettings.isDayMode = false;
                } else {
                    DuaSettings.prefsEditor.putBoolean("isdaymode", true);
                    DuaSettings.prefsEditor.commit();
                    DuaSettings.isDayMode = true;
                }
            }
        });

        quranNightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // A checked Quran night switch stores true under moonFlagKey and mirrors it in
                // AppSettings2.moonFlag, which refreshSummaries reads back.
                if (isChecked) {
                    AppSettings2.saveBoolean(AppSettings2.moonFlagKey, true);
                    AppSettings2.moonFlag = true;
                } else {
                    AppSettings2.saveBoolean(AppSettings2.moonFlagKey, false);
                    AppSettings2.moonFlag = false;
                }
            }
        });

        // Inverted mapping: checked stores false under englishFlagKey and in defaultFlag.
        // setEnglishQuranSwitch applies the same inversion when restoring.
        englishQuranSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    AppSettings2.saveBoolean(AppSettings2.englishFlagKey, false);
                    AppSettings2.defaultFlag = false;
                } else {
                    AppSettings2.saveBoolean(AppSettings2.englishFlagKey, true);
                    AppSettings2.defaultFlag = true;
                }
            }
        });

        alkahfSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each of these toggles writes the stored key first and then the static, so code
                // that reads the static without reloading sees the new value.
                if (isChecked) {
                    AppSettings.setBooleanSetting(AppSettings.needAlkhafKey, true);
                    AppSettings.needAlkhaf = true;
                } else {
                    AppSettings.setBooleanSetting(AppSettings.needAlkhafKey, false);
                    AppSettings.needAlkhaf = false;
                }
            }
        });

        bedTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    AppSettings.setBooleanSetting(AppSettings.needBedtimeKey, true);
                    AppSettings.needBedtime = true;
                } else {
                    AppSettings.setBooleanSetting(AppSettings.needBedtimeKey, false);
                    AppSettings.needBedtime = false;
                }
            }
        });

        newLocationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    AppSettings.setBooleanSetting(AppSettings.newLocationFoundKey, true);
                    AppSettings.newLocationFound = true;
                } else {
                    AppSettings.setBooleanSetting(AppSettings.newLocationFoundKey, false);
                    AppSettings.newLocationFound = false;
                }
            }
        });

        // The three daily-notification listeners save the key and set the VerseSettings static.
        // The inner setChecked matches the state that was just set, so it does not fire the
        // listener again.
        dailyVerseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    VerseSettings.saveBoolean(VerseSettings.quranVerseNotifyKey, true);
                    VerseSettings.quranVerseNotify = true;
                    dailyVerseSwitch.setChecked(true);
                } else {
                    VerseSettings.saveBoolean(VerseSettings.quranVerseNotifyKey, false);
                    VerseSettings.quranVerseNotify = false;
                    dailyVerseSwitch.setChecked(false);
                }
            }
        });

        dailyHadithSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    VerseSettings.saveBoolean(VerseSettings.hadithNotifyKey, true);
                    VerseSettings.hadithNotify = true;
                    dailyHadithSwitch.setChecked(true);
                } else {
                    VerseSettings.saveBoolean(VerseSettings.hadithNotifyKey, false);
                    VerseSettings.hadithNotify = false;
                    dailyHadithSwitch.setChecked(false);
                }
            }
        });

        dailyQuoteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    VerseSettings.saveBoolean(VerseSettings.quoteNotifyKey, true);
                    VerseSettings.quoteNotify = true;
                    dailyQuoteSwitch.setChecked(true);
                } else {
                    VerseSettings.saveBoolean(VerseSettings.quoteNotifyKey, false);
                    VerseSettings.quoteNotify = false;
                    dailyQuoteSwitch.setChecked(false);
                }
            }
        });

        // These listeners are already registered, so if the stored state differs from the layout's
        // default, the setChecked call fires the listener and saves the same value again.
        if (VerseSettings.quranVerseNotify) {
            dailyVerseSwitch.setChecked(true);
        } else {
            dailyVerseSwitch.setChecked(false);
        }

        if (VerseSettings.hadithNotify) {
            dailyHadithSwitch.setChecked(true);
        } else {
            dailyHadithSwitch.setChecked(false);
        }

        if (VerseSettings.quoteNotify) {
            dailyQuoteSwitch.setChecked(true);
        } else {
            dailyQuoteSwitch.setChecked(false);
        }

        // The location dialog opens on entry while isLocationPopupShown is set (the home screen's
        // city and country taps set it). The stored locationPopupKey is then written false; the
        // static is not changed here.
        if (AppSettings.isLocationPopupShown) {
            // Opened while the view is being built, before the listeners below are set up. The
            // dialog only needs its own buttons.
            showLocationDialog();
            AppSettings.setBooleanSetting(AppSettings.locationPopupKey, false);
        }

        // Forced visible regardless of the layout's own visibility setting.
        englishQuranRow.setVisibility(View.VISIBLE);
        importExportOptions = new String[]{getResources()
                .getString(R.string.strexport),
                getResources().getString(
                        R.string.strimport),
                getResources().getString(
                        R.string.instructions)};
        exportOptions = new String[]{getResources()
                .getString(R.string.export_sdcard), getResources()
                .getString(R.string.export_email)};

        // Only rows registered here reach onClick; the switches handle their own changes through
        // the listeners above.
        adhanNotificationRow.setOnClickListener(this);
        imsakRow.setOnClickListener(this);
        calendarTypeRow.setOnClickListener(this);
        calcMethodRow.setOnClickListener(this);
        asrMethodRow.setOnClickListener(this);
        manualAdjustRow.setOnClickListener(this);
        dstAdjustRow.setOnClickListener(this);
        hijriCorrectionRow.setOnClickListener(this);
        locationRow.setOnClickListener(this);
        hadithNightRow.setOnClickListener(this);
        distanceRow.setOnClickListener(this);
        manageAudioRow.setOnClickListener(this);
        hijriCalShowRow.setOnClickListener(this);
        prayerTimeRow.setOnClickListener(this);
        hijriRow.setOnClickListener(this);
        languageRow.setOnClickListener(this);
        dataRow.setOnClickListener(this);
        privacyRow.setOnClickListener(this);
        termsRow.setOnClickListener(this);
        facebookRow.setOnClickListener(this);
        twitterRow.setOnClickListener(this);
        instagramRow.setOnClickListener(this);
        // Fills every label from the freshly loaded statics. It runs after all listeners are set,
        // so restoring the switches can re-save values through those listeners.
        refreshSummaries(); // initial value set
        // The export tree lives under the app's internal files directory:
        // IslamicProArabic/Export/Rennovo for the JSON files and IslamicProArabic/Import beside
        // it.
        File rootFolder = new File(getActivity().getFilesDir() + "/"
                + "/IslamicProArabic/");
        // mkdirs returns false when the folder already exists; that result is ignored because only
        // the folder's existence matters.
        rootFolder.mkdirs();
        File exportFolder = new File(
                rootFolder.getAbsolutePath() + "/Export/");
        exportFolder.mkdirs();
        exportDir = exportFolder.getAbsolutePath();
        // The Import folder is only created here; nothing in this class reads from it.
        new File(
                rootFolder.getAbsolutePath() + "/Import/").mkdirs();
        // The per-table JSON files go here. zipToFile packs this whole folder into
        // exportDir/rennoVo-An.iapp.
        File appFolder = new File(
                exportFolder.getAbsolutePath() + "/Rennovo/");
        appFolder.mkdirs();
        appDir = appFolder.getAbsolutePath();
        return rootView;
    }

    /**
     * Reloads AppSettings and then rebuilds every label and switch from the statics. Each stored
     * index selects an entry of a resource string array, so a stored value outside an array's
     * range throws ArrayIndexOutOfBoundsException.
     */
    private void refreshSummaries() {//refresh settings method

        AppSettings.loadSettings();
        // The same calcMethod index selects from both calculationmethodarr and
        // calculationmethodanglearr, so the two arrays must list the methods in the same order.
        String prayerCalMethodValue = getResources().getStringArray(R.array.calculationmethodarr)[AppSettings.calcMethod];
        String asrMethodValue = getResources().getStringArray(R.array.calculationmethodanglearr)[AppSettings.calcMethod];
        String prayerAsrMethodValue = getResources().getStringArray(R.array.asrmethodarr)[AppSettings.asrMethod];
        String prayerCalendarTypeValue = getResources().getStringArray(R.array.calendartypearr)[AppSettings.prayerCalendarType];
        String languageName = getResources().getStringArray(R.array.languagearr)[AppSettings.languageType];
        // Method 0 shows the custom angles instead of the angle array entry. If the angles print
        // as 18 and 17, the label ends with "(18° / 17°)".
        if (AppSettings.calcMethod == 0) {
            calcMethodText.setText(prayerCalMethodValue + " (" + AppSettings.customFajrAngle + "°"
                    + " / " + AppSettings.customIshaAngle + "°" + ")");
            methodValue.setText(prayerCalMethodValue + " (" + AppSettings.customFajrAngle + "°"
                    + " / " + AppSettings.customIshaAngle + "°" + ")");
        } else {
            calcMethodText.setText(prayerCalMethodValue + " " + asrMethodValue);
            methodValue.setText(prayerCalMethodValue + " " + asrMethodValue);
        }
        asrMethodText.setText(prayerAsrMethodValue);
        calendarTypeText.setText(prayerCalendarTypeValue);

        languageValue.setText(languageName);
        // The five adjustments are joined in prayer order, for example "2,0,0,3,1" for Fajr
        // through Isha.
        String manualAdjustStr = AppSettings.fajrAdjust + ","
                + AppSettings.dhuhrAdjust + ","
                + AppSettings.asrAdjust + ","
                + AppSettings.maghribAdjust + ","
                + AppSettings.ishaAdjust;
        manualAdjustText.setText(manualAdjustStr);

        dstAdjustText.setText(AppSettings.dstAdjust + " "
                + getResources().getString(R.string.strhour));

        // CardsSettings.prefs is loaded on demand, because the next line reads it directly.
        if (CardsSettings.prefs == null) {
            CardsSettings.loadSettings(getContext());
        }
        Integer.parseInt(CardsSettings.prefs.getString(
                AppSettings.hijriDateKey, "-1"));
        // The label shows the stored correction plus one. A stored 0 displays "1" followed by the
        // day string, and a stored 2 displays "3".
        String hijriAdjustStr = (AppSettings.hijriCorrection + 1) + " "
                + getResources().getString(R.string.day);
        hijriCorrectionText.setText(hijriAdjustStr);
        // The suhoor dialog preselects this value, so it must track the stored offset each time
        // the screen refreshes.
        imsakMinutes = AppSettings.imsakOffset;
        imsakText.setText(AppSettings.imsakOffset + " "
                + getResources().getString(
                R.string.minutesbeforefajr));
        locationText.setText(AppSettings.userLocation);

        // The switch setters below call setChecked. Any change of state fires the listeners from
        // onCreateView, which write the same value back to storage.
        setHadithModeToggle(AppSettings.hadithMode);
        setBedTimeSwitch(AppSettings.needBedtime);
        setQuranNightSwitch(AppSettings2.moonFlag);
        setDuaNightSwitch(DuaSettings.isDayMode);
        setHijriToggle(AppSettings.isShowHijri);
        // The distance label shows only which unit system is active, not a distance.
        if (MosquePrefs.milesEnabled) {
            distanceValue.setText(getActivity()
                    .getResources().getString(
                            R.string.strimperial));
        } else {
            distanceValue.setText(getActivity()
                    .getResources().getString(
                            R.string.strmetric));
        }
        setAlkahfSwitch(AppSettings.needAlkhaf);
        setHijriCalToggle(AppSettings.isHijriCalShown);
        setEnglishQuranSwitch(AppSettings2.defaultFlag);
        setPrayerTimeToggle(AppSettings.showPrayerTime);
        setNewLocationSwitch(AppSettings.newLocationFound);
        // Adhan ids 0 and 1 both show the first name, and id n shows entry n-1. For example, with
        // fajrAdhanId 3 the label starts with adhanOptions[2].
        fajrAdhan = (AppSettings.fajrAdhanId == 0) ? adhanOptions[0]
                : adhanOptions[AppSettings.fajrAdhanId - 1];
        dhuhrAdhan = (AppSettings.dhuhrAdhanId == 0) ? adhanOptions[0]
                : adhanOptions[AppSettings.dhuhrAdhanId - 1];
        asrAdhan = (AppSettings.asrAdhanId == 0) ? adhanOptions[0]
                : adhanOptions[AppSettings.asrAdhanId - 1];
        maghribAdhan = (AppSettings.maghribAdhanId == 0) ? adhanOptions[0]
                : adhanOptions[AppSettings.maghribAdhanId - 1];
        ishaAdhan = (AppSettings.ishaAdhanId == 0) ? adhanOptions[0]
                : adhanOptions[AppSettings.ishaAdhanId - 1];
        String adhanVoiceName = fajrAdhan + ", " + dhuhrAdhan
                + ", " + asrAdhan + ", "
                + maghribAdhan + ", "
                + ishaAdhan;
        adhanText.setText(adhanVoiceName);
    }

    /**
     * Offers 0 to 30 minutes before Fajr. The list position equals the minute count, so the chosen
     * index is saved as is.
     */
    private void showSuhoorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(
                R.string.suhoortext));
        String[] minArray = new String[31];
        for (int i = 0; i < 31; i++) {
            // 0 and 1 use the singular minute string; 2 to 30 use the plural.
            if (i == 0 || i == 1) {
                minArray[i] = i + " " + getResources().getString(
                        R.string.minute);
            } else {
                minArray[i] = i + " " + getResources().getString(
                        R.string.minutes);
            }
        }
        // Preselects the current imsakMinutes, which refreshSummaries seeded from the stored
        // offset.
        builder.setSingleChoiceItems(minArray, imsakMinutes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface myDialog, int item) {
                        // The choice stays in the field only. Cancel leaves it unsaved, and the
                        // next refreshSummaries overwrites it from storage.
                        imsakMinutes = item;

                    }

                });
        builder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface myDialog, int myId) {
                        // Saves first and then reloads, so the label reads imsakOffset back from
                        // storage rather than the local field.
                        AppSettings.setIntSetting(AppSettings.imsakKey, imsakMinutes);
                        AppSettings.loadSettings();
                        imsakText.setText(AppSettings.imsakOffset
                                + " "
                                + getResources().getString(
                                R.string.minutesbeforefajr)
                        );
                        suhoorDialog.dismiss();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        suhoorDialog = builder.create();
        suhoorDialog.show();
    }

    /**
     * Builds a new dialog each time it is called. Both buttons dismiss it before starting either
     * the manual or the automatic location path.
     */
    private void showLocationDialog() {
        locationDialog = new Dialog(getActivity());
        locationDialog.setTitle(getResources().getString(R.string.strloction));
        locationDialog.setCanceledOnTouchOutside(true);
        locationDialog.setContentView(R.layout.locationalertview);
        manualLocationButton = (Button) locationDialog
                .findViewById(R.id.btnmanuallocation);
        locateMeButton = (Button) locationDialog
                .findViewById(R.id.btnlocateme);
        manualLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationDialog.dismiss();
                AppSettings.uiMode = 2;
                try {
                    AutocompleteFilter.Builder filterBuilder = new AutocompleteFilter.Builder();
                    filterBuilder.setTypeFilter(5);
                    AutocompleteFilter filter = filterBuilder.build();
                    // Overlay autocomplete is started through the fragment, so its result returns
                    // to this fragment's onActivityResult with locationRequestCode.
                    Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).setFilter(filter).build(getActivity());
                    startActivityForResult(intent, locationRequestCode);
                } catch (GooglePlayServicesRepairableException e) {
                    GoogleApiAvailability.getInstance().showErrorDialogFragment(getActivity(), e.getConnectionStatusCode(), 0);
                } catch (GooglePlayServicesNotAvailableException e) {
                    GoogleApiAvailability.getInstance().showErrorDialogFragment(getActivity(), e.errorCode, 0);
                }

            }
        });
        locateMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationDialog.dismiss();
                // Locate-me requires the fine location permission and then a network connection.
                // Without a connection it only shows a toast.
                if (hasLocationPermission()) {
                    if (AppUtils.isNetworkAvailable(getContext())) {
                        detectLocation();
                    } else {
                        showToast(getString(R.string.txt_noInternet_connection));
                    }
                } else {
                    // When shouldShowRequestPermissionRationale returns false, the user is sent to this app's
                    // details page in system settings instead of being asked again.
                    if (!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            "android.permission.ACCESS_FINE_LOCATION")) {
                        // The positive button sends the user to this app's details page in system
                        // settings. That activity is started with request code 1.
                        showMessageOKCancel(getString(R.string.app_need_location_permission),
                                getString(R.string.settings),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        Intent intent = new Intent(
                                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri
                                                .fromParts("package", getContext()
                                                                .getPackageName(),
                                                        null)
                                        );
                                        startActivityForResult(intent, 1);
                                    }
                                });
                    } else {
                        // The request goes through the activity. The result reaches this
                        // fragment's onRequestPermissionsResult only if the hosting activity
                        // passes it on.
                        android.support.v4.app.ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                1);
                    }
                }
            }
        });
        locationDialog.show();
    }

    /**
     * Shows a two-button alert. Only the positive button does anything, by forwarding its click to
     * okListener; cancel just closes the dialog.
     */
    private void showMessageOKCancel(String message, String positiveText,
                                     final DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(positiveText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                okListener.onClick(dialog, which);
                            }
                        })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dlg, int which) {
                            }
                        }).create().show();
    }

    /**
     * Checks only ACCESS_FINE_LOCATION; coarse location alone returns false.
     */
    private boolean hasLocationPermission() {
        return android.support.v4.content.ContextCompat.checkSelfPermission(getContext(),
                "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Compares a fresh fix with the stored coordinates and starts LocationTask only on a real
     * move. Every exception is printed and swallowed, so a failed fix leaves the settings
     * unchanged.
     */
    private void detectLocation() {
        try {
            locationTracker = new LocationService(getActivity());
            if (!locationTracker.gpsEnabled) {
                showToast(getString(R.string.gps_enable_message));
            } else {
                boolean isLocationEmpty = false;
                // With no location stored yet, the refresh runs even if the computed distance is
                // zero.
                if (!AppSettings.isLocationSet()) {
                    isLocationEmpty = true;
                }
                // The current GPS reading is only the fallback. When nothing is stored, the old
                // and new points are the same and the distance is 0.
                String latitude = AppSettings.getStringSetting(
                        AppSettings.userLatitudeKey, ""
                                + locationTracker.getLatitude());
                String longitude = AppSettings.getStringSetting(
                        AppSettings.userLongitudeKey, ""
                                + locationTracker.getLongitude());
                // An empty provider name is enough, since this Location only carries coordinates
                // for distanceTo.
                Location oldLocation = new Location("");
                oldLocation.setLongitude(Double.parseDouble(longitude));
                oldLocation.setLatitude(Double.parseDouble(latitude));
                Log.e("SETTING", "DISTANCE =>" + (double) oldLocation.distanceTo(locationTracker.requestLocation()));
                // refresh only when moved at least 1 km or no location is stored yet
                if (oldLocation.distanceTo(locationTracker
                        .requestLocation()) >= 1000 || isLocationEmpty) {
                    new LocationTask().execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Persists the zone id, the UTC offset and the current DST hours, all as strings. The callers
     * run it from TimeZoneTask's background thread.
     */
    private void saveTimeZone(String tzID, float offset) {
        timeZone = TimeZone.getTimeZone(tzID);
        int dstvalue;
        // DST counts only while the zone is in daylight time right now. A zone with 3,600,000 ms
        // of savings gives 1 in summer and 0 otherwise.
        if (timeZone.inDaylightTime(new Date())) {
            dstvalue = timeZone.getDSTSavings() / (1000 * 60 * 60);
        } else {
            dstvalue = 0;
        }
        Log.e("NATIVE_API", "ts==> " + offset);
        // The float is stored in its string form, so offsets of 5 and 5.5 hours become "5.0" and
        // "5.5".
        String timeZoneStr = String.valueOf(offset);
        Log.e("NATIVE_API", "dstvalue==> " + dstvalue);
        AppSettings.setStringSetting(AppSettings.userTimeZoneKey, String.valueOf(timeZoneStr));
        AppSettings.setStringSetting(AppSettings.dstAdjustKey, "" + String.valueOf(dstvalue));
        AppSettings.setStringSetting(AppSettings.timeZoneIdKey, tzID);
    }

    /**
     * The image toggles show state through their background drawable only, not a checked state.
     */
    private void setPrayerTimeToggle(Boolean showPrayerTime) {
        if (showPrayerTime) {
            prayerTimeToggle
                    .setBackgroundResource(R.drawable.switchon);
        } else {
            prayerTimeToggle
                    .setBackgroundResource(R.drawable.switchoff);
        }

    }

    /**
     * Parses and regroups a stored number, for example "1500" gives "1,500.00". The result is a
     * string, so Mirefen amounts are exported as text. A null or non-numeric column throws an
     * exception the JSON handlers do not catch.
     */
    private String formatNumber(String value) {
        return formatter.format(Double.parseDouble(value));
    }

    /**
     * Lets the user pick storage or email. The choice sets exportMode and starts a new ExportTask,
     * which reads exportMode in onPostExecute.
     */
    private void showExportOptionsDialog() {
        importExportBuilder = new AlertDialog.Builder(getActivity());
        // A custom TextView title is used to center the title and size its text at 18.
        TextView titleView = new TextView(getActivity());
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(getResources().getString(R.string.import_export_title));
        importExportBuilder.setCustomTitle(titleView);
        importExportBuilder.setItems(exportOptions,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int item) {
                        exportMode = item;
                        exportTask = new ExportTask();
                        exportTask
                                .execute(new Object[0]);
                    }
                });
        importExportBuilder.setNegativeButton(
                getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        importExportDialog = importExportBuilder.create();
        if (!importExportDialog.isShowing()) {
            importExportDialog.show();
        }
    }

    /**
     * Inverted: day mode false checks the night switch.
     */
    private void setDuaNightSwitch(boolean isDayMode) {
        if (!isDayMode) {
            duaNightModeSwitch.setChecked(true);
        } else {
            duaNightModeSwitch.setChecked(false);
        }
    }

    private void setHijriCalToggle(Boolean showHijriCal) {
        if (showHijriCal) {
            hijriCalToggle.setBackgroundResource(R.drawable.switchon);
        } else {
            hijriCalToggle
                    .setBackgroundResource(R.drawable.switchoff);
        }

    }

    /**
     * Styles the default toast's message view with large centered white text on the app's toast
     * background.
     */
    private void showToast(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg,
                Toast.LENGTH_LONG);
        View view = toast.getView();
        TextView text = (TextView) view
                .findViewById(android.R.id.message);
        text.setTextSize(18);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.drawable.toast_background);
        toast.show();
    }

    private void setAlkahfSwitch(Boolean showAlkahf) {

        if (showAlkahf) {
            alkahfSwitch.setChecked(true);
        } else {
            alkahfSwitch.setChecked(false);
        }
    }

    private void setQuranNightSwitch(Boolean isNightMode) {
        if (isNightMode) {
            quranNightModeSwitch.setChecked(true);
        } else {
            quranNightModeSwitch.setChecked(false);
        }
    }

    private void setBedTimeSwitch(Boolean needBedTime) {
        if (needBedTime) {
            bedTimeSwitch.setChecked(true);
        } else {
            bedTimeSwitch.setChecked(false);
        }
    }

    private void setHijriToggle(Boolean isShowHijri) {
        if (isShowHijri) {
            hijriToggle.setBackgroundResource(R.drawable.switchon);
        } else {
            hijriToggle.setBackgroundResource(R.drawable.switchoff);
        }
    }

    /**
     * Inverted: defaultFlag false checks the switch, mirroring the English Quran listener.
     */
    private void setEnglishQuranSwitch(Boolean isDefaultQuran) {

        if (!isDefaultQuran) {
            englishQuranSwitch.setChecked(true);
        } else {
            englishQuranSwitch.setChecked(false);
        }
    }

    /**
     * 0 shows the switch off, and any other value shows it on.
     */
    private void setHadithModeToggle(int hadithMode) {
        if (hadithMode == 0) {
            hadithModeToggle
                    .setBackgroundResource(R.drawable.switchoff);
        } else {
            hadithModeToggle
                    .setBackgroundResource(R.drawable.switchon);
        }
    }

    private void setNewLocationSwitch(Boolean showNewLocationFound) {

        if (showNewLocationFound) {
            newLocationSwitch.setChecked(true);
        } else {
            newLocationSwitch.setChecked(false);
        }
    }

    /**
     * Handles only the autocomplete request code. A RESULT_OK place is saved as a manual location,
     * and its country code then drives TimeZoneTask and the automatic prayer defaults.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == locationRequestCode) {
            String countryName;
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(getActivity(), data);
                // The country is the last comma-separated part of the address, untrimmed. "Lahore,
                // Punjab, Pakistan" gives " Pakistan", and text with no comma is used whole.
                String[] addressParts = place.getAddress().toString().split(",");
                countryName = addressParts[addressParts.length - 1];
                // Both the static and the stored manualLocationKey are set, which marks this
                // location as user-chosen. LocationTask later clears the stored key.
                AppSettings.isManualLocation = true;
                AppSettings.setStringSetting(AppSettings.userLatitudeKey, ""
                        + place.getLatLng().latitude);
                AppSettings.setStringSetting(AppSettings.userLongitudeKey,
                        "" + place.getLatLng().longitude);
                AppSettings.setStringSetting(AppSettings.userCityKey,
                        "" + place.getName());
                AppSettings.setStringSetting(AppSettings.userCountryKey,
                        String.valueOf(countryName));

                // The location label joins name and country with only a comma. The country keeps
                // its leading space, so a place "Lahore" with address "Lahore, Punjab, Pakistan"
                // is stored as "Lahore, Pakistan".
                AppSettings.setStringSetting(AppSettings.userLocationKey,
                        place.getName() + "," + countryName);
                AppSettings.setBooleanSetting(AppSettings.manualLocationKey, true);
                AppSettings.isAdFree = true;
                locationText.setText(AppSettings.userLocation);
                // The Geocoder resolves the same place text to get an ISO country code. An
                // IOException or no address found skips the code and the time zone lookup, but the
                // coordinates are already saved.
                Geocoder geocoder = new Geocoder(getActivity());
                try {
                    List<Address> addresses = geocoder.getFromLocationName(
                            "" + place.getAddress(), 1);
                    Address address = addresses.get(0);
                    countryCode = address.getCountryCode();
                    AppSettings.setStringSetting(AppSettings.countryCodeKey,
                            countryCode);
                    // Reloads so that TimeZoneTask reads the new userLatitude and userLongitude
                    // statics. Without this reload the zone lookup would use the previous
                    // coordinates.
                    AppSettings.loadSettings();
                    // TimeZoneTask ends by calling applyManualAdjustment with the country code
                    // saved just above.
                    new TimeZoneTask().execute();
                } catch (IOException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                AppSettings.loadSettings();

            } else if (resultCode == 2) {
                // autocomplete error result
                PlaceAutocomplete.getStatus(getActivity(), data);
            }
        }
    }

    /**
     * Request code 1 is the one used by requestPermissions in showLocationDialog. A grant calls
     * detectLocation directly, without the network check done on the locate-me button.
     */
    @Override
    public final void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    detectLocation();
                }
                // Any other request code falls through and is ignored.
                return;
            }
        }
    }

    /**
     * Adds every regular file under folder to out, recursing into subfolders. basePathLength stays
     * the same through the recursion, so nested files keep their full path below the base.
     */
    private void zipDirectory(ZipOutputStream out, File folder, int basePathLength) throws IOException {
        for (File file : folder.listFiles()) {
            if (!file.isDirectory()) {
                byte[] data = new byte[2048];
                String filePath = file.getPath();
                // With base ".../Export" and file ".../Export/Rennovo/QuranNotes.json", the entry
                // is "/Rennovo/QuranNotes.json", keeping the leading slash.
                String relativePath = filePath.substring(basePathLength);
                FileInputStream fileInputStream = new FileInputStream(filePath);
                BufferedInputStream origin = new BufferedInputStream(fileInputStream, 2048);
                try {
                    // putNextEntry closes the previous entry first, so each file needs no explicit
                    // closeEntry.
                    out.putNextEntry(new ZipEntry(relativePath));
                    int count;
                    while ((count = origin.read(data, 0, 2048)) != -1) {
                        out.write(data, 0, count);
                    }
                } finally {
                    // Each file's stream is closed in finally, so a write failure does not leave
                    // it open while the exception travels up to zipToFile.
                    origin.close();
                }
            } else {
                zipDirectory(out, file, basePathLength);
            }
        }
    }

    /**
     * Zips a folder or a single file into destinationPath, overwriting any existing file there. It
     * returns false when any exception occurs while building the archive; errors while closing are
     * only printed.
     */
    public final boolean zipToFile(String sourcePath, String destinationPath) {
        Log.e("sourcePath", "sourcePath==> " + sourcePath);
        BufferedInputStream origin = null;
        File sourceFile = new File(sourcePath);
        ZipOutputStream out = null;
        try {
            FileOutputStream destinationStream = new FileOutputStream(
                    destinationPath);
            out = new ZipOutputStream(new BufferedOutputStream(
                    destinationStream));
            if (sourceFile.isDirectory()) {
                // Cutting at the parent's length keeps the folder's own name in each entry.
                // Zipping appDir yields entries under "/Rennovo/".
                zipDirectory(out, sourceFile, sourceFile.getParent().length());
            } else {
                int BUFFER = 2048;
                byte data[] = new byte[BUFFER];
                // For a single file, the entry name is the last path segment, so
                // "/data/x/Notes.json" becomes the entry "Notes.json".
                FileInputStream fileInputStream = new FileInputStream(
                        sourcePath);
                origin = new BufferedInputStream(fileInputStream, BUFFER);
                String[] pathParts = sourcePath.split("/");
                ZipEntry entry = new ZipEntry(
                        (pathParts.length == 0) ? ""
                                : pathParts[pathParts.length - 1]);
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
            }
            // Closing here finishes the archive. The close in finally then has no further effect
            // on an already closed ZipOutputStream.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (origin != null) {
                    origin.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Only when automatic settings are on, copies the first-matching country defaults from
     * ManualTime into AppSettings: calculation method, Asr method 0, five time adjustments and a
     * 5-minute imsak. A failure to open ManualAdjustment.sqlite propagates to the caller.
     */
    public final void applyManualAdjustment(String countryId) {
        // Reloads the flag from storage, since this method is also called from TimeZoneTask after
        // other screens may have changed it.
        VerseSettings.getInstance(getActivity());
        VerseSettings.loadSettings();
        if (VerseSettings.autoSetting) {
            SQLiteDatabase database = SQLiteDatabase
                    .openDatabase(
                            getActivity().getDatabasePath("ManualAdjustment.sqlite").getPath(),
                            null, SQLiteDatabase.OPEN_READWRITE);
            Cursor cursor;
            String selectQuery = "select * from ManualTime where ISOCode LIKE ?";
            // LIKE with wildcards matches substrings, so "PK" matches an ISOCode of "PK". An empty
            // countryId becomes "%%" and matches every row. Because every row writes the same
            // keys, the last row wins.
            if ((cursor = database.rawQuery(selectQuery, new String[]{"%" + countryId + "%"})) != null
                    && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String customAngle = cursor.getString(cursor
                            .getColumnIndex("CustomAngle"));
                    String calculationMethod = cursor.getString(cursor
                            .getColumnIndex("CalculationMethod"));
                    String rowCountryId = cursor.getString(cursor
                            .getColumnIndex("CountryID"));
                    String countryName = cursor.getString(cursor
                            .getColumnIndex("CountryName"));
                    String countryCode = cursor.getString(cursor
                            .getColumnIndex("ISOCode"));
                    String manualAdjust = cursor.getString(cursor
                            .getColumnIndex("AdjustTime"));
                    String nativeCalculationId = cursor.getString(cursor
                            .getColumnIndex("androidcalmethod"));
                    Log.e("Setting", "CustomAngle ==> " + customAngle);
                    Log.e("Setting", "CalculationMethod ==> " + calculationMethod);
                    Log.e("Setting", "CountryID ==> " + rowCountryId);
                    Log.e("Setting", "CountryName ==> " + countryName);
                    Log.e("Setting", "ISOCode ==> " + countryCode);
                    Log.e("Setting", "AdjustTime ==> " + manualAdjust);
                    Log.e("Setting", "AdjustTime ==> " + nativeCalculationId);
                    // The stored calculation method comes from the androidcalmethod column, not
                    // from CalculationMethod.
                    AppSettings.setStringSetting(AppSettings.calcMethodKey, nativeCalculationId);
                    AppSettings.setStringSetting(AppSettings.asrMethodKey, "0");
                    // AdjustTime must hold at least five comma-separated values in prayer order.
                    // "0,2,0,3,0" stores Fajr 0, Dhuhr 2, Asr 0, Maghrib 3 and Isha 0, and fewer
                    // values throw ArrayIndexOutOfBoundsException.
                    String[] parts = manualAdjust.split(",");
                    AppSettings.setStringSetting(AppSettings.fajrAdjustKey, "" + parts[0]);
                    AppSettings.setStringSetting(AppSettings.dhuhrAdjustKey, "" + parts[1]);
                    AppSettings.setStringSetting(AppSettings.asrAdjustKey, "" + parts[2]);
                    AppSettings.setStringSetting(AppSettings.maghribAdjustKey, "" + parts[3]);
                    AppSettings.setStringSetting(AppSettings.ishaAdjustKey, "" + parts[4]);

                    AppSettings.setIntSetting(AppSettings.imsakKey, 5);
                    locationText.setText(AppSettings.userLocation);
                    AppSettings.loadSettings();
                } while (cursor.moveToNext());
                // Refreshes the labels once after the loop, and only when at least one row
                // matched.
                refreshSummaries();
            }
            cursor.close();
            database.close();
        }
    }

    /**
     * Refreshes every label when the screen returns. This picks up changes made in the sub-screens
     * that onClick starts, such as the calculation method or Hijri correction.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshSummaries();
    }

    /**
     * Dispatches by view id. Sub-screen rows start their activity, the location row reopens the
     * dialog, and each toggle row flips its stored key and static and then redraws through its
     * setter.
     */
    @Override
    public final void onClick(View v) {
        int rowId = v.getId();
        if (rowId == adhanNotificationRow.getId()) {
            Intent intent = new Intent(getActivity(), PrayerAdhanNotification.class);
            startActivity(intent);
        } else if (rowId == imsakRow.getId()) {
            showSuhoorDialog();
        } else if (rowId == calendarTypeRow.getId()) {
            Intent intent = new Intent(getActivity(), PrayerCalendarType.class);
            startActivity(intent);
        } else if (rowId == languageRow.getId()) {
            Intent intent = new Intent(getActivity(), languageSettingView.class);
            startActivity(intent);
        } else if (rowId == hijriCorrectionRow.getId()) {
            Intent intent = new Intent(getActivity(), Prayerhijricorrection.class);
            startActivity(intent);
        } else if (rowId == manageAudioRow.getId()) {
            Intent intent = new Intent(getActivity(), ManageAudio.class);
            startActivity(intent);
        } else if (rowId == calcMethodRow.getId()) {
            Intent intent = new Intent(getActivity(), PrayerCalMethod.class);
            startActivity(intent);
        } else if (rowId == asrMethodRow.getId()) {
            Intent intent = new Intent(getActivity(), Prayerasrmethod.class);
            startActivity(intent);
        } else if (rowId == manualAdjustRow.getId()) {
            Intent intent = new Intent(getActivity(), PrayerManualAdjust.class);
            startActivity(intent);
        } else if (rowId == dstAdjustRow.getId()) {
            Intent intent = new Intent(getActivity(), PrayerDSTAdjust.class);
            startActivity(intent);
        } else if (rowId == locationRow.getId()) {
            showLocationDialog();
        } else if (rowId == hadithNightRow.getId()) {
            // hadithMode is stored as the text "0" or "1" but kept as an int in the static.
            if (AppSettings.hadithMode == 0) {
                AppSettings.setStringSetting(AppSettings.hadithModeKey, "" + 1);
                AppSettings.hadithMode = 1;
            } else {
                AppSettings.setStringSetting(AppSettings.hadithModeKey, "" + 0);
                AppSettings.hadithMode = 0;
            }
            setHadithModeToggle(AppSettings.hadithMode);
        } else if (rowId == bedTimeRow.getId()) {
            if (AppSettings.needBedtime) {
                AppSettings.setBooleanSetting(AppSettings.needBedtimeKey, false);
                AppSettings.needBedtime = false;
            } else {
                AppSettings.setBooleanSetting(AppSettings.needBedtimeKey, true);
                AppSettings.needBedtime = true;
            }
            setBedTimeSwitch(AppSettings.needBedtime);
        } else if (rowId == quranNightRow.getId()) {
            if (AppSettings2.moonFlag) {
                AppSettings2.saveBoolean(AppSettings2.moonFlagKey, false);
                AppSettings2.moonFlag = false;
            } else {
                AppSettings2.saveBoolean(AppSettings2.moonFlagKey, true);
                AppSettings2.moonFlag = true;
            }
            setQuranNightSwitch(AppSettings2.moonFlag);
        } else if (rowId == alkahfRow.getId()) {
            if (AppSettings.needAlkhaf) {
                AppSettings.setBooleanSetting(AppSettings.needAlkhafKey, false);
                AppSettings.needAlkhaf = false;
            } else {
                AppSettings.setBooleanSetting(AppSettings.needAlkhafKey, true);
                AppSettings.needAlkhaf = true;
            }
            setAlkahfSwitch(AppSettings.needAlkhaf);
        } else if (rowId == distanceRow.getId()) {
            // The distance label changes first; milesEnabled is then refreshed through
            // loadMilesSetting rather than set directly.
            if (MosquePrefs.milesEnabled) {
                distanceValue.setText(getActivity().getResources()
                        .getString(R.string.strmetric));
                MosquePrefs.saveBoolean(MosquePrefs.milesKey, false);
                MosquePrefs.loadMilesSetting();
            } else {
                distanceValue.setText(getActivity().getResources().getString(R.string.strimperial));
                MosquePrefs.saveBoolean(MosquePrefs.milesKey, true);
                MosquePrefs.loadMilesSetting();
            }

        } else if (rowId == hijriCalShowRow.getId()) {
            if (AppSettings.isHijriCalShown) {
                AppSettings.setBooleanSetting(AppSettings.hijriCalShowKey, false);
                AppSettings.isHijriCalShown = false;
            } else {
                AppSettings.setBooleanSetting(AppSettings.hijriCalShowKey, true);
                AppSettings.isHijriCalShown = true;
            }
            setHijriCalToggle(AppSettings.isHijriCalShown);
        } else if (rowId == englishQuranRow.getId()) {
            if (AppSettings2.defaultFlag) {
                AppSettings2.saveBoolean(AppSettings2.englishFlagKey, false);
                AppSettings2.defaultFlag = false;
            } else {
                AppSettings2.saveBoolean(AppSettings2.englishFlagKey, true);
                AppSettings2.defaultFlag = true;
            }
            setEnglishQuranSwitch(AppSettings2.defaultFlag);
        } else if (rowId == prayerTimeRow.getId()) {

            if (AppSettings.showPrayerTime) {
                AppSettings.setBooleanSetting(AppSettings.showPrayerTimeKey, false);
                AppSettings.showPrayerTime = false;
            } else {
                AppSettings.setBooleanSetting(AppSettings.showPrayerTimeKey, true);
                AppSettings.showPrayerTime = true;
            }

            setPrayerTimeToggle(AppSettings.showPrayerTime);
        } else if (rowId == newLocationRow.getId()) {
            if (AppSettings.newLocationFound) {
                AppSettings.setBooleanSetting(AppSettings.newLocationFoundKey, false);
                AppSettings.newLocationFound = false;
            } else {
                AppSettings.setBooleanSetting(AppSettings.newLocationFoundKey, true);
                AppSettings.newLocationFound = true;
            }
            setNewLocationSwitch(AppSettings.newLocationFound);
        } else if (rowId == duaModeRow.getId()) {
            // Flips the day-mode preference. setDuaNightSwitch then checks the night switch, which
            // fires its listener and writes the same value again.
            if (DuaSettings.isDayMode) {
                DuaSettings.prefsEditor.putBoolean("isdaymode", false);
                DuaSettings.prefsEditor.commit();
                DuaSettings.isDayMode = false;
            } else {
                DuaSettings.prefsEditor.putBoolean("isdaymode", true);
                DuaSettings.prefsEditor.commit();
                DuaSettings.isDayMode = true;
            }

            setDuaNightSwitch(DuaSettings.isDayMode);
        } else if (rowId == hijriRow.getId()) {

            if (AppSettings.isShowHijri) {
                AppSettings.setBooleanSetting(AppSettings.showHijriKey, false);
                AppSettings.isShowHijri = false;
            } else {
                AppSettings.setBooleanSetting(AppSettings.showHijriKey, true);
                AppSettings.isShowHijri = true;
            }

            setHijriToggle(AppSettings.isShowHijri);
        } else if (rowId == dataRow.getId()) {
            // Offers export, import and instructions. Only export (index 0) opens a follow-up
            // dialog.
            importExportBuilder = new AlertDialog.Builder(
                    getActivity());
            importExportBuilder.setTitle(getResources()
                    .getString(R.string.import_export));
            importExportBuilder.setItems(importExportOptions,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            switch (which) {
                                case 0:
                                    showExportOptionsDialog();
                                    break;
                            }
                        }
                    });
            importExportBuilder.setNegativeButton(
                    getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            importExportDialog = importExportBuilder.create();
            importExportDialog.show();
        } else if (rowId == dailyVerseRow.getId()) {
            if (VerseSettings.quranVerseNotify) {
                VerseSettings.saveBoolean(VerseSettings.quranVerseNotifyKey, false);
                dailyVerseToggle.setBackgroundResource(R.drawable.switchoff);
                VerseSettings.quranVerseNotify = false;
            } else {
                VerseSettings.saveBoolean(VerseSettings.quranVerseNotifyKey, true);
                dailyVerseToggle
                        .setBackgroundResource(R.drawable.switchon);
                VerseSettings.quranVerseNotify = true;
            }
        } else if (rowId == dailyHadithRow.getId()) {
            if (VerseSettings.hadithNotify) {
                VerseSettings.saveBoolean(VerseSettings.hadithNotifyKey, false);
                dailyHadithToggle
                        .setBackgroundResource(R.drawable.switchoff);
                VerseSettings.hadithNotify = false;
            } else {
                VerseSettings.saveBoolean(VerseSettings.hadithNotifyKey, true);
                dailyHadithToggle
                        .setBackgroundResource(R.drawable.switchon);
                VerseSettings.hadithNotify = true;
            }
        } else if (rowId == dailyQuoteRow.getId()) {
            if (VerseSettings.quoteNotify) {
                VerseSettings.saveBoolean(VerseSettings.quoteNotifyKey, false);
                dailyQuoteToggle
                        .setBackgroundResource(R.drawable.switchoff);
                VerseSettings.quoteNotify = false;
            } else {
                VerseSettings.saveBoolean(VerseSettings.quoteNotifyKey, true);
                dailyQuoteToggle
                        .setBackgroundResource(R.drawable.switchon);
                VerseSettings.quoteNotify = true;
            }
        } else if (rowId == privacyRow.getId()) {
            // The privacy and terms links open only while isAdded() is true.
            if (isAdded()) {
                Intent viewIntent = new Intent(
                        "android.intent.action.VIEW", Uri
                        .parse(getString(R.string.strPrivacyLink)));
                startActivity(viewIntent);
            }
        } else if (rowId == termsRow.getId()) {
            if (isAdded()) {
                Intent viewIntent = new Intent(
                        "android.intent.action.VIEW", Uri
                        .parse(getString(R.string.strTermsLink)));
                startActivity(viewIntent);
            }
        } else if (rowId == facebookRow.getId()) {
            // The three social rows open their link from string resources in any app that can
            // handle a browsable VIEW intent.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.strFbLink)));
            browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(browserIntent);
        } else if (rowId == twitterRow.getId()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.strTwitterLink)));
            browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(browserIntent);
        } else if (rowId == instagramRow.getId()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.strInstagramLink)));
            browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(browserIntent);
        }
    }

    /**
     * Writes Quran text rows that have a note to QuranNotes.json. With no matching rows nothing is
     * written, and a QuranNotes.json left from an earlier export stays in appDir and goes into the
     * zip.
     */
    private void exportQuranNotes()
            throws FileNotFoundException {
        database = SQLiteDatabase
                .openDatabase(
                        getActivity().getDatabasePath("QuranDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        query = "SELECT * FROM tbl_quranText WHERE isNote = '1'";
        if ((cursor = database.rawQuery(query, null)) != null
                && cursor.getCount() > 0) {
            cursor.moveToFirst();
            dataArray = new JSONArray();
            outputFile = new File(appDir + "/QuranNotes.json");
            outputStream = new FileOutputStream(outputFile, false);
            PrintStream jsonOut = new PrintStream(outputStream);
            int rowCounter = 0;
            while (!cursor.isAfterLast()) {
                row = new JSONObject();
                try {
                    row.put("text", cursor.getString(cursor
                            .getColumnIndex("text")));
                    row.put("isTagged", cursor.getInt(cursor
                            .getColumnIndex("isTagged")));
                    row.put("indexID", cursor.getInt(cursor
                            .getColumnIndex("indexID")));
                    row.put("aya", cursor.getInt(cursor
                            .getColumnIndex("aya")));
                    row.put("sura", cursor.getInt(cursor
                            .getColumnIndex("sura")));
                    rowNotes = cursor.getString(cursor
                            .getColumnIndex("Notes"));
                    Log.e("get Row", "ROWDATA==> " + rowNotes);
                    // A null or empty note is exported as the text "null", not as JSON null.
                    if (rowNotes != null && !rowNotes.isEmpty()) {
                        row.put("Notes", rowNotes);
                    } else {
                        row.put("Notes", "null");
                    }
                    // tagID is always exported as a string. A tag of 0 becomes "null", and 7
                    // becomes "7".
                    rowTagId = cursor.getInt(cursor
                            .getColumnIndex("tagID"))
                            + "";
                    row.put("tagID", rowTagId);
                    if (rowTagId.toString().trim().equals("0")) {
                        row.put("tagID", "null");
                    } else {
                        row.put("tagID", rowTagId);
                    }
                    row.put("arabicTextCol", cursor.getString(cursor
                            .getColumnIndex("arabicTextCol")));
                    row.put("isAudio", cursor.getInt(cursor
                            .getColumnIndex("isAudio")));
                    row.put("isNote", cursor.getInt(cursor
                            .getColumnIndex("isNote")));
                    row.put("isBookMarked", cursor.getInt(cursor
                            .getColumnIndex("isBookMarked")));
                    // The cursor advances before the row is added. The loop ends once isAfterLast
                    // turns true after the last row.
                    cursor.moveToNext();
                    // rowCounter rises by one per row, so put at that index appends.
                    dataArray.put(rowCounter, row);
                    rowCounter++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The whole array goes out as one JSON line. Closing the PrintStream also closes
            // outputStream.
            jsonOut.append(dataArray.toString());
            jsonOut.close();

        }
        database.close();
    }

    /**
     * Writes favourite rows of tbl_verse in QuoteDB.sqlite to QuoteFav.json, keeping the table's
     * column names as the JSON keys, such as VerseID and arabictitle.
     */
    private void exportFavQuotes()
            throws FileNotFoundException {
        database = SQLiteDatabase
                .openDatabase(
                        getActivity().getDatabasePath("QuoteDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        query = "SELECT * FROM tbl_verse WHERE isFavorite = 1";
        if ((cursor = database.rawQuery(query, null)) != null
                && cursor.getCount() > 0) {
            cursor.moveToFirst();
            dataArray = new JSONArray();
            outputFile = new File(appDir + "/QuoteFav.json");
            outputStream = new FileOutputStream(outputFile, false);
            PrintStream jsonOut = new PrintStream(outputStream);
            int rowCounter = 0;
            while (!cursor.isAfterLast()) {
                row = new JSONObject();
                try {
                    row.put("VerseID", cursor.getInt(cursor
                            .getColumnIndex("VerseID")));
                    row.put("title", cursor.getString(cursor
                            .getColumnIndex("title")));
                    row.put("arabictitle", cursor.getString(cursor
                            .getColumnIndex("arabictitle")));
                    row.put("isDisplayed", cursor.getInt(cursor
                            .getColumnIndex("isDisplayed")));
                    row.put("displayDate", cursor.getString(cursor
                            .getColumnIndex("displayDate")));
                    row.put("desc", cursor.getString(cursor
                            .getColumnIndex("desc")));
                    row.put("arabicdesc", cursor.getString(cursor
                            .getColumnIndex("arabicdesc")));
                    row.put("isFavorite", cursor.getInt(cursor
                            .getColumnIndex("isFavorite")));
                    cursor.moveToNext();
                    dataArray.put(rowCounter, row);
                    rowCounter++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            jsonOut.append(dataArray.toString());
            jsonOut.close();

        }
        database.close();
    }

    /**
     * Writes favourite rows of tbl_verse in VerseList.sqlite to HadithFav.json. Here the keys are
     * verseID, arabicTitle and arabicDesc, as the columns are named in that table.
     */
    private void exportFavHadith()
            throws FileNotFoundException {
        database = SQLiteDatabase
                .openDatabase(
                        getActivity().getDatabasePath("VerseList.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        query = "SELECT * FROM tbl_verse WHERE isFavorite = 1";
        if ((cursor = database.rawQuery(query, null)) != null
                && cursor.getCount() > 0) {
            cursor.moveToFirst();
            dataArray = new JSONArray();
            outputFile = new File(appDir + "/HadithFav.json");
            outputStream = new FileOutputStream(outputFile, false);
            PrintStream jsonOut = new PrintStream(outputStream);
            int rowCounter = 0;
            while (!cursor.isAfterLast()) {
                row = new JSONObject();
                try {
                    row.put("title", cursor.getString(cursor
                            .getColumnIndex("title")));
                    row.put("isDisplayed", cursor.getInt(cursor
                            .getColumnIndex("isDisplayed")));
                    row.put("verseID", cursor.getInt(cursor
                            .getColumnIndex("verseID")));
                    row.put("displayDate", cursor.getString(cursor
                            .getColumnIndex("displayDate")));
                    row.put("desc", cursor.getString(cursor
                            .getColumnIndex("desc")));
                    row.put("arabicTitle", cursor.getString(cursor
                            .getColumnIndex("arabicTitle")));
                    row.put("arabicDesc", cursor.getString(cursor
                            .getColumnIndex("arabicDesc")));
                    row.put("isFavorite", cursor.getInt(cursor
                            .getColumnIndex("isFavorite")));
                    cursor.moveToNext();
                    dataArray.put(rowCounter, row);
                    rowCounter++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            jsonOut.append(dataArray.toString());
            jsonOut.close();

        }
        database.close();
    }

    /**
     * Writes favourite rows of tbl_verse in QuranDB.sqlite to VerseFav.json, with the verse text
     * under "verse".
     */
    private void exportFavVerses()
            throws FileNotFoundException {
        database = SQLiteDatabase
                .openDatabase(
                        getActivity().getDatabasePath("QuranDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        query = "SELECT * FROM tbl_verse WHERE isFavorite = 1";
        if ((cursor = database.rawQuery(query, null)) != null
                && cursor.getCount() > 0) {
            cursor.moveToFirst();
            dataArray = new JSONArray();
            outputFile = new File(appDir + "/VerseFav.json");
            outputStream = new FileOutputStream(outputFile, false);
            PrintStream jsonOut = new PrintStream(outputStream);
            int rowCounter = 0;
            while (!cursor.isAfterLast()) {
                row = new JSONObject();
                try {
                    row.put("verseID", cursor.getInt(cursor
                            .getColumnIndex("verseID")));
                    row.put("desc", cursor.getString(cursor
                            .getColumnIndex("desc")));
                    row.put("verse", cursor.getString(cursor
                            .getColumnIndex("verse")));
                    row.put("displayDate", cursor.getString(cursor
                            .getColumnIndex("displayDate")));
                    row.put("isDisplayed", cursor.getInt(cursor
                            .getColumnIndex("isDisplayed")));
                    row.put("isFavorite", cursor.getInt(cursor
                            .getColumnIndex("isFavorite")));
                    row.put("title", cursor.getString(cursor
                            .getColumnIndex("title")));
                    cursor.moveToNext();
                    dataArray.put(rowCounter, row);
                    rowCounter++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            jsonOut.append(dataArray.toString());
            jsonOut.close();

        }
        database.close();
    }

    /**
     * Writes favourite rows of tbl_data to Dua40Fav.json. CREATE_IF_NECESSARY creates an empty
     * database file if IslamicDuasDB.sqlite is absent.
     */
    private void exportFavDua40()
            throws FileNotFoundException {
        duaDb = new DuaDatabaseHelper(getActivity());
        database = SQLiteDatabase
                .openDatabase(
                        getActivity().getDatabasePath("IslamicDuasDB.sqlite").getPath(), null,
                        SQLiteDatabase.OPEN_READWRITE
                                | SQLiteDatabase.NO_LOCALIZED_COLLATORS
                                | SQLiteDatabase.CREATE_IF_NECESSARY);
        query = "SELECT * FROM tbl_data WHERE isFavorite = '1'";
        if ((cursor = database.rawQuery(query, null)) != null
                && cursor.getCount() > 0) {
            cursor.moveToFirst();
            dataArray = new JSONArray();
            outputFile = new File(appDir + "/Dua40Fav.json");
            int rowCounter = 0;
            outputStream = new FileOutputStream(outputFile, false);
            PrintStream jsonOut = new PrintStream(outputStream);
            while (!cursor.isAfterLast()) {
                row = new JSONObject();
                try {
                    row.put("isPurchased", cursor.getInt(cursor
                            .getColumnIndex("isPurchased")));
                    row.put("ContextMain", cursor.getString(cursor
                            .getColumnIndex("ContextMain")));
                    row.put("DuaID", cursor.getInt(cursor
                            .getColumnIndex("DuaID")));
                    row.put("Title", cursor.getString(cursor
                            .getColumnIndex("Title")));
                    row.put("arabicTitle", cursor.getString(cursor
                            .getColumnIndex("arabicTitle")));
                    row.put("Arabic", cursor.getString(cursor
                            .getColumnIndex("Arabic")));
                    row.put("Commentary", cursor.getString(cursor
                            .getColumnIndex("Commentary")));
                    row.put("arabicCommentary", cursor.getString(cursor
                            .getColumnIndex("arabicCommentary")));
                    row.put("Context", cursor.getString(cursor
                            .getColumnIndex("Context")));
                    row.put("isFavorite", cursor.getInt(cursor
                            .getColumnIndex("isFavorite")));
                    row.put("English", cursor.getString(cursor
                            .getColumnIndex("English")));
                    row.put("Transliteration", cursor.getString(cursor
                            .getColumnIndex("Transliteration")));
                    cursor.moveToNext();
                    dataArray.put(rowCounter, row);
                    rowCounter++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            jsonOut.append(dataArray.toString());
            jsonOut.close();
        }
        database.close();
    }

    /**
     * Writes favourite rows of tbl_prophetDuas from the same database to Dua100Fav.json.
     */
    private void exportFavDua100()
            throws FileNotFoundException {
        duaDb = new DuaDatabaseHelper(getActivity());
        database = SQLiteDatabase
                .openDatabase(
                        getActivity().getDatabasePath("IslamicDuasDB.sqlite").getPath(), null,
                        SQLiteDatabase.OPEN_READWRITE
                                | SQLiteDatabase.NO_LOCALIZED_COLLATORS
                                | SQLiteDatabase.CREATE_IF_NECESSARY);
        query = "SELECT * FROM tbl_prophetDuas WHERE isFavorite = '1'";
        if ((cursor = database.rawQuery(query, null)) != null
                && cursor.getCount() > 0) {
            cursor.moveToFirst();
            dataArray = new JSONArray();
            outputFile = new File(appDir + "/Dua100Fav.json");
            int rowCounter = 0;
            outputStream = new FileOutputStream(outputFile, false);
            PrintStream jsonOut = new PrintStream(outputStream);
            while (!cursor.isAfterLast()) {
                row = new JSONObject();
                try {
                    row.put("isFavorite", cursor.getInt(cursor
                            .getColumnIndex("isFavorite")));
                    row.put("Title", cursor.getString(cursor
                            .getColumnIndex("Title")));
                    row.put("DuaID", cursor.getInt(cursor
                            .getColumnIndex("DuaID")));
                    row.put("Notes", cursor.getInt(cursor
                            .getColumnIndex("Notes")));
                    row.put("Reference", cursor.getString(cursor
                            .getColumnIndex("Reference")));
                    row.put("Arabic", cursor.getString(cursor
                            .getColumnIndex("Arabic")));
                    row.put("English", cursor.getString(cursor
                            .getColumnIndex("English")));
                    row.put("Transliteration", cursor.getString(cursor
                            .getColumnIndex("Transliteration")));
                    row.put("arabicNotes", cursor.getString(cursor
                            .getColumnIndex("arabicNotes")));
                    // This second put replaces the int stored under Notes a few lines up, so the
                    // exported Notes holds the column's text.
                    row.put("Notes", cursor.getString(cursor
                            .getColumnIndex("Notes")));
                    row.put("ArabicSharing", cursor.getString(cursor
                            .getColumnIndex("ArabicSharing")));
                    cursor.moveToNext();
                    dataArray.put(rowCounter, row);
                    rowCounter++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            jsonOut.append(dataArray.toString());
            jsonOut.close();
        }
        database.close();
    }

    /**
     * Writes every row of tbl_taggedVerse, with no filter, to TaggedVerse.json. The rows link
     * verses by sura, aya and indexID to tag ids.
     */
    private void exportTaggedVerses()
            throws FileNotFoundException {
        database = SQLiteDatabase
                .openDatabase(
                        getActivity().getDatabasePath("QuranDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        query = "SELECT * FROM tbl_taggedVerse";
        if ((cursor = database.rawQuery(query, null)) != null
                && cursor.getCount() > 0) {
            cursor.moveToFirst();
            dataArray = new JSONArray();
            outputFile = new File(appDir + "/TaggedVerse.json");
            outputStream = new FileOutputStream(outputFile, false);
            PrintStream jsonOut = new PrintStream(outputStream);
            int rowCounter = 0;
            while (!cursor.isAfterLast()) {
                row = new JSONObject();
                try {
                    row.put("aya", cursor.getInt(cursor
                            .getColumnIndex("aya")));
                    row.put("sura", cursor.getInt(cursor
                            .getColumnIndex("sura")));
                    row.put("tagIndex", cursor.getInt(cursor
                            .getColumnIndex("tagIndex")));
                    row.put("indexID", cursor.getInt(cursor
                            .getColumnIndex("indexID")));
                    row.put("tagID", cursor.getInt(cursor
                            .getColumnIndex("tagID")));
                    cursor.moveToNext();
                    dataArray.put(rowCounter, row);
                    rowCounter++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            jsonOut.append(dataArray.toString());
            jsonOut.close();

        }
        database.close();
    }

    /**
     * Writes every row of tbl_tagDetails, the tag names and their selection flags, to
     * QuranTagDetails.json.
     */
    private void exportTagDetails()
            throws FileNotFoundException {
        database = SQLiteDatabase
                .openDatabase(
                        getActivity().getDatabasePath("QuranDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        query = "SELECT * FROM tbl_tagDetails";
        if ((cursor = database.rawQuery(query, null)) != null
                && cursor.getCount() > 0) {
            cursor.moveToFirst();
            dataArray = new JSONArray();
            outputFile = new File(appDir
                    + "/QuranTagDetails.json");
            outputStream = new FileOutputStream(outputFile, false);
            PrintStream jsonOut = new PrintStream(outputStream);
            int rowCounter = 0;
            while (!cursor.isAfterLast()) {
                row = new JSONObject();
                try {
                    row.put("tagID", cursor.getInt(cursor
                            .getColumnIndex("tagID")));
                    row.put("tagName", cursor.getString(cursor
                            .getColumnIndex("tagName")));
                    row.put("isSelected", cursor.getInt(cursor
                            .getColumnIndex("isSelected")));
                    cursor.moveToNext();
                    dataArray.put(rowCounter, row);
                    rowCounter++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            jsonOut.append(dataArray.toString());
            jsonOut.close();

        }
        database.close();
    }

    /**
     * Writes all Mirefen rows to MirefenData.json. Amount columns go through formatNumber, while
     * unit, quantity, date, currency and flag columns are copied as read.
     */
    private void exportMirefenData()
            throws FileNotFoundException {
        if (!getActivity().getDatabasePath("MirefenDB.sqlite").exists()) return; // zakat never opened: its database is not copied yet
        // The database is present once the check above passes, so the open here targets an
        // existing file.
        database = SQLiteDatabase
                .openDatabase(
                        getActivity().getDatabasePath("MirefenDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        query = "SELECT * FROM tblUserData";
        if ((cursor = database.rawQuery(query, null)) != null
                && cursor.getCount() > 0) {
            cursor.moveToFirst();
            dataArray = new JSONArray();
            outputFile = new File(appDir
                    + "/MirefenData.json");
            outputStream = new FileOutputStream(outputFile, false);
            PrintStream jsonOut = new PrintStream(outputStream);
            int rowCounter = 0;
            while (!cursor.isAfterLast()) {
                row = new JSONObject();
                try {
                    row.put("pa_Debt", formatNumber((cursor
                            .getString(cursor.getColumnIndex("pa_Debt")))));
                    row.put("s_SilverPrice", formatNumber((cursor
                            .getString(cursor
                                    .getColumnIndex("s_SilverPrice")))));
                    row.put("Nisaab", formatNumber((cursor.getString(cursor
                            .getColumnIndex("Nisaab")))));
                    row.put("TotalAssets", formatNumber((cursor
                            .getString(cursor.getColumnIndex("TotalAssets")))));
                    row.put("PreciousStones", formatNumber((cursor
                            .getString(cursor.getColumnIndex("PreciousStones")))));
                    row.put("g_GoldUnit", (cursor
                            .getString(cursor.getColumnIndex("g_GoldUnit"))));
                    row.put("Money_Loan", formatNumber((cursor
                            .getString(cursor.getColumnIndex("Money_Loan")))));
                    row.put("Payables", formatNumber((cursor.getString(cursor
                            .getColumnIndex("Payables")))));
                    // NisaabBase and the two ByValueOrWeight columns are exported as ints, not as
                    // formatted amounts.
                    row.put("NisaabBase", (cursor.getInt(cursor
                            .getColumnIndex("NisaabBase"))));
                    row.put("Gold", formatNumber(cursor.getString(cursor
                            .getColumnIndex("Gold"))));
                    row.put("an_Camel", formatNumber(cursor.getString(cursor
                            .getColumnIndex("an_Camel"))));
                    row.put("an_Cattle", formatNumber(cursor.getString(cursor
                            .getColumnIndex("an_Cattle"))));
                    row.put("an_Sheep", formatNumber(cursor.getString(cursor
                            .getColumnIndex("an_Sheep"))));
                    row.put("Silver", formatNumber(cursor.getString(cursor
                            .getColumnIndex("Silver"))));
                    row.put("s_SilverQ", (cursor.getString(cursor
                            .getColumnIndex("s_SilverQ"))));
                    row.put("g_GoldPrice", formatNumber(cursor
                            .getString(cursor.getColumnIndex("g_GoldPrice"))));
                    row.put("Investment", formatNumber(cursor.getString(cursor
                            .getColumnIndex("Investment"))));
                    row.put("ag_ByIrrigation", formatNumber(cursor.getString(cursor
                            .getColumnIndex("ag_ByIrrigation"))));
                    row.put("Animals", formatNumber(cursor.getString(cursor
                            .getColumnIndex("Animals"))));
                    row.put("pa_Business", formatNumber(cursor.getString(cursor
                            .getColumnIndex("pa_Business"))));
                    row.put("pr_LandValue", formatNumber(cursor.getString(cursor
                            .getColumnIndex("pr_LandValue"))));
                    row.put("s_SilverUnit", (cursor.getString(cursor
                            .getColumnIndex("s_SilverUnit"))));
                    row.put("s_SilverByValueOrWeight", (cursor.getInt(cursor
                            .getColumnIndex("s_SilverByValueOrWeight"))));
                    row.put("c_CashInBank", formatNumber(cursor.getString(cursor
                            .getColumnIndex("c_CashInBank"))));
                    row.put("g_GoldByValueOrWeight", (cursor.getInt(cursor
                            .getColumnIndex("g_GoldByValueOrWeight"))));
                    row.put("ag_ByRain", formatNumber(cursor.getString(cursor
                            .getColumnIndex("ag_ByRain"))));
                    row.put("Cash", formatNumber(cursor.getString(cursor
                            .getColumnIndex("Cash"))));
                    row.put("Date", (cursor.getString(cursor
                            .getColumnIndex("Date"))));
                    row.put("Agricultural", formatNumber(cursor.getString(cursor
                            .getColumnIndex("Agricultural"))));
                    row.put("i_Shares", formatNumber(cursor.getString(cursor
                            .getColumnIndex("i_Shares"))));
                    // c_CashInHand is read with getInt and left unformatted, unlike c_CashInBank
                    // above.
                    row.put("c_CashInHand", (cursor.getInt(cursor
                            .getColumnIndex("c_CashInHand"))));
                    row.put("pr_RentalIncome", formatNumber(cursor.getString(cursor
                            .getColumnIndex("pr_RentalIncome"))));
                    row.put("Currency", (cursor.getString(cursor
                            .getColumnIndex("Currency"))));
                    row.put("g_GoldQ", (cursor.getString(cursor
                            .getColumnIndex("g_GoldQ"))));
                    row.put("z_Id", (cursor.getInt(cursor
                            .getColumnIndex("z_Id"))));
                    row.put("MirefenDue", formatNumber(cursor.getString(cursor
                            .getColumnIndex("MirefenDue"))));
                    row.put("pa_OtherPayments", formatNumber(cursor.getString(cursor
                            .getColumnIndex("pa_OtherPayments"))));
                    row.put("ag_ByBoth", formatNumber(cursor.getString(cursor
                            .getColumnIndex("ag_ByBoth"))));
                    row.put("Property", formatNumber(cursor.getString(cursor
                            .getColumnIndex("Property"))));
                    row.put("i_OtherInvestments", formatNumber(cursor.getString(cursor
                            .getColumnIndex("i_OtherInvestments"))));
                    row.put("pr_PropertyValue", formatNumber(cursor.getString(cursor
                            .getColumnIndex("pr_PropertyValue"))));
                    cursor.moveToNext();
                    dataArray.put(rowCounter, row);
                    rowCounter++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            jsonOut.append(dataArray.toString());
            jsonOut.close();

        }
        database.close();
    }

    /**
     * Refreshes the device location after detectLocation has found a move. doInBackground requests
     * a fix, and onPostExecute saves it on the main thread together with city, country and code,
     * then starts TimeZoneTask.
     */
    final class LocationTask extends AsyncTask<Object, Object, Object> {

        private LocationTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // The result is discarded here; onPostExecute calls requestLocation again to read the
            // fix.
            locationTracker.requestLocation();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

            try {
                // A null fix or a zero latitude or longitude is treated as no fix, and nothing is
                // saved.
                if (locationTracker.requestLocation() != null
                        && locationTracker.getLatitude() != 0.0
                        && locationTracker.getLongitude() != 0.0) {

                    // With both providers off, only the GPS settings dialog is shown and no
                    // coordinates are saved.
                    if (!locationTracker.networkEnabled && !locationTracker.gpsEnabled) {

                        locationTracker.showGpsSettingsDialog();
                    } else if (locationTracker.requestLocation() != null) {

                        AppSettings.setStringSetting(
                                AppSettings.userLatitudeKey, ""
                                        + locationTracker.getLatitude());
                        AppSettings.setStringSetting(
                                AppSettings.userLongitudeKey, ""
                                        + locationTracker.getLongitude());
                        // Marks the stored location as automatic, undoing the manual flag set by
                        // the autocomplete path.
                        AppSettings.setBooleanSetting(AppSettings.manualLocationKey, false);
                        // City and country are looked up only with a network and GPS enabled.
                        // Otherwise only the coordinates change.
                        if (AppSettings.isNetworkAvailable() && locationTracker.gpsEnabled) {

                            String city = ""
                                    + locationTracker
                                    .getLocalityChecked(getActivity());
                            String countryName = ""
                                    + locationTracker.getCountryName(getActivity());
                            CountryCodeResolver countryCodeResolver = new CountryCodeResolver();
                            countryCode = countryCodeResolver.resolveCountryCode(countryName);

                            // Names are saved only when both the city and the country are
                            // non-empty; the coordinates above are kept either way.
                            if (!city.toString().equals("")
                                    && !countryName.toString().equals("")) {
                                AppSettings.setStringSetting(
                                        AppSettings.userCityKey,
                                        city);
                                // Automatic locations are stored as "city, country" with a space,
                                // for example "Karachi, Pakistan".
                                AppSettings.setStringSetting(
                                        AppSettings.userLocationKey, city
                                                + ", " + countryName
                                );
                                AppSettings.setStringSetting(
                                        AppSettings.userCountryKey,
                                        String.valueOf(countryName));

                                AppSettings.setStringSetting(
                                        AppSettings.countryCodeKey,
                                        countryCode);

                                // Clears the stored cancelled city once a new automatic location
                                // is saved.
                                AppSettings.userCanceledCity = "";
                                AppSettings.setStringSetting(
                                        AppSettings.userCanceledCityKey,
                                        AppSettings.userCanceledCity);
                                locationText.setText(city + ", " + countryName);
                                // Reloads so TimeZoneTask reads the coordinates just saved.
                                AppSettings.loadSettings();
                                new TimeZoneTask().execute();
                            }
                        }
                    }
                    AppSettings.loadSettings();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the zone for the stored coordinates on a background thread and saves it. It then
     * applies the country's automatic prayer defaults on the main thread.
     */
    final class TimeZoneTask extends AsyncTask<View, Void, String> {

        private TimeZoneTask() {
        }

        /**
         * Finds the zone id from AppSettings.userLatitude and userLongitude, so callers must run
         * AppSettings.loadSettings after saving new coordinates. Any exception is printed and
         * nothing is saved.
         */
        private String lookupTimeZone() {
            try {
                String tzID = TimeZoneLookup.lookupZoneId(AppSettings.userLatitude,
                        AppSettings.userLongitude);
                TimeZone currentZone = TimeZone.getTimeZone(tzID);
                currentZone.setRawOffset((int) new Date().getTime());
                Date now = new Date();
                TimeZone nowTimeZone = TimeZone.getTimeZone(tzID);
                Calendar cal = new GregorianCalendar(nowTimeZone);
                cal.setTime(now);
                int offsetInMillis = cal.getTimeZone().getRawOffset();
                long hours = TimeUnit.MILLISECONDS.toHours(offsetInMillis);
                TimeUnit.MILLISECONDS.toMinutes(offsetInMillis - TimeUnit.HOURS.toMillis(hours));
                // The offset that is saved comes from AppUtils.getUtcOffsetHours for the looked-up
                // zone at the current time.
                double hourDiff = AppUtils.getUtcOffsetHours(
                        currentZone.getID(), new Date());
                saveTimeZone(tzID, (float) hourDiff);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(View... params) {
            return lookupTimeZone();
        }

        /**
         * Runs even when the lookup failed, since lookupTimeZone always returns an empty string.
         */
        @Override
        protected void onPostExecute(String result) {
            applyManualAdjustment(AppSettings.countryCode);
        }
    }

    /**
     * Shows a progress dialog, writes all the JSON files in the background, and then zips and
     * delivers the result on the main thread.
     */
    public final class ExportTask extends AsyncTask<Object, Object, Object> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.wait));
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Only FileNotFoundException is caught here. It stops the remaining exports, but
            // onPostExecute still zips whatever files exist in appDir.
            try {
                database = SQLiteDatabase
                        .openDatabase(
                                getActivity().getDatabasePath("QuranDB.sqlite").getPath(),
                                null, SQLiteDatabase.OPEN_READWRITE);
                // Bookmarked Quran rows go to QuranBookmark.json, with the same fields and the
                // same Notes and tagID handling as exportQuranNotes.
                query = "SELECT * FROM tbl_quranText WHERE isBookMarked = '1'";
                if ((cursor = database.rawQuery(query, null)) != null
                        && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    dataArray = new JSONArray();
                    outputFile = new File(appDir + "/QuranBookmark.json");
                    outputStream = new FileOutputStream(outputFile, false);
                    PrintStream jsonOut = new PrintStream(outputStream);
                    int rowCounter = 0;
                    while (!cursor.isAfterLast()) {
                        row = new JSONObject();
                        try {
                            row.put("text", cursor.getString(cursor
                                    .getColumnIndex("text")));
                            row.put("isTagged", cursor.getInt(cursor
                                    .getColumnIndex("isTagged")));
                            row.put("indexID", cursor.getInt(cursor
                                    .getColumnIndex("indexID")));
                            row.put("aya", cursor.getInt(cursor
                                    .getColumnIndex("aya")));
                            row.put("sura", cursor.getInt(cursor
                                    .getColumnIndex("sura")));
                            rowNotes = cursor.getString(cursor
                                    .getColumnIndex("Notes"));
                            Log.e("get Row", "ROWDATA==> " + rowNotes);
                            if (rowNotes != null && !rowNotes.isEmpty()) {
                                row.put("Notes", rowNotes);
                            } else {
                                row.put("Notes", "null");
                            }
                            rowTagId = cursor.getInt(cursor
                                    .getColumnIndex("tagID"))
                                    + "";
                            row.put("tagID", rowTagId);
                            if (rowTagId.toString().trim().equals("0")) {
                                row.put("tagID", "null");
                            } else {
                                row.put("tagID", rowTagId);
                            }
                            row.put("arabicTextCol", cursor.getString(cursor
                                    .getColumnIndex("arabicTextCol")));
                            row.put("isAudio", cursor.getInt(cursor
                                    .getColumnIndex("isAudio")));

                            row.put("isNote", cursor.getInt(cursor
                                    .getColumnIndex("isNote")));
                            row.put("isBookMarked", cursor.getInt(cursor
                                    .getColumnIndex("isBookMarked")));

                            cursor.moveToNext();
                            dataArray.put(rowCounter, row);
                            rowCounter++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    jsonOut.append(dataArray.toString());
                    jsonOut.close();

                }
                database.close();
                // The remaining tables are exported in this order. Each method opens and closes
                // its own database through the shared static field, so they must not run at the
                // same time.
                exportQuranNotes();

                exportTagDetails();

                exportTaggedVerses();

                exportFavDua100();

                exportFavDua40();
                exportFavVerses();

                exportFavHadith();

                exportFavQuotes();

                exportMirefenData();

            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute((Void) result);
            // Zipping runs on the main thread after every JSON file is written. A failed zip
            // ends the export without the success alert or the send intent.
            if (!zipToFile(appDir, exportDir + "/rennoVo-An.iapp")) {
                progressDialog.dismiss();
                return;
            }
            // exportMode 0 is the storage option and only confirms with an alert. The archive
            // stays in exportDir.
            if (exportMode == 0) {
                try {
                    String title = getResources().getString(
                            R.string.export_success_alert_title);
                    String msg = getResources().getString(
                            R.string.export_success_alert_msg);
                    new AlertDialog.Builder(
                            getActivity()).setTitle(title)
                            .setMessage(msg)
                            .setPositiveButton(getResources().getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    }).show();
                } catch (Exception e) {
                }
            } else {
                try {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("application/zip");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "islamic Data");
                    shareIntent.putExtra(Intent.EXTRA_TITLE, "islamic Data");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(
                            R.string.export_viaEmail_msg));
                    // getUriForFile needs a FileProvider with the authority packageName +
                    // ".provider" whose configured paths cover exportDir. Otherwise it throws
                    // IllegalArgumentException, which this catch does not handle.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(),
                            getActivity().getPackageName() + ".provider", new File(exportDir + "/rennoVo-An.iapp")));
                    // Grants the receiving app read access to the content URI for this send.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException e) {
                    Log.e("hello", "hello");
                }
            }
            // The progress dialog is dismissed after the alert is shown or the send activity is
            // started.
            progressDialog.dismiss();
        }
    }
}
