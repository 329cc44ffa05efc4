/*
 * Runs the tasbih counting screen: each tap on the count area advances a round counter that wraps
 * at the selected target, adds to today's and the all-time totals, and may play a sound or vibrate
 * according to the volume mode. Totals live in the SQLite table tblTasbihData, one row per date
 * string and tasbih id. loadTotals seeds sessionCount and savedTotal from that table, taps add to
 * them in memory, and saveTasbihData writes sessionCount back as today's userTotal. The selected
 * row of tblTasbih supplies the word, Arabic text and meaning shown, and a second pane lists saved
 * rows and can delete them. Saving is offered only when AppSettings.isPurchased is set; back
 * presses pass through interstitial ad rules before handleExit, and a launch with push extras
 * reports them to a server.
 */
package com.Lansalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lansalor.adapter.SavedTasbihAdapter;
import com.Lansalor.data.LansalorDbHelper;
import com.EllaVik.StartUpProActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.azazqureshi.rennovo.R;
import com.google.android.gms.ads.AdRequest;
import com.utils.AdManager;
import com.utils.AppRequestQueue;
import com.utils.AppSettings;
import com.utils.LansalorSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener for most controls; the tap area has a separate listener
 * set in onCreate. The counters are plain fields that the tap handler, the dialogs and the
 * lifecycle methods all read and write on the main thread.
 */
public class LansalorCounter extends Activity implements View.OnClickListener {
    /**
     * The name is resolved through getDatabasePath, so every query opens the file in the app's
     * database directory. OPEN_READWRITE does not create the file, so it must already exist there.
     */
    private static final String DATABASE_NAME = "TasbihDB.sqlite";
    /**
     * Endpoint that receives pushId and pushType when the launching intent carries both extras.
     */
    private static final String URL_PUSH_COUNT = "http://push.example/api/pushcount.php";
    /**
     * Form field names sent to the push endpoint, and the JSON field read from its reply.
     */
    private static final String KEY_PUSH_ID = "pushid";
    private static final String KEY_PUSH_TYPE = "pushtype";
    private static final String KEY_SUCCESS = "success";

    /**
     * Shared handle: each query method assigns a newly opened database here and closes it before
     * returning, so no connection is held between calls.
     */
    static SQLiteDatabase database;
    ImageView lansalorIcon, imgSagment, volumeIcon,
            translateIcon, listIcon;
    Button saveTotalButton, clearButton, resetButton, saveButton;
    TextView noOfCountTextView, progressTextView, totalTextView,
            greenCountTextView, meaningTextView, readTextView, titleTextView;
    /**
     * All-time count for the current tasbih: the sum of userTotal over all its rows, plus taps not
     * yet saved.
     */
    int savedTotal = 0;
    RelativeLayout counterListLayout, counterViewLayout, volumeLayout,
            countListLayout, lansalorCountLayout, tasbihLayout,
            translationLayout, viewListLayout, viewCounterLayout, backLayout;
    /**
     * Round length; the tap counter wraps after reaching it. onCreate overwrites this default with
     * LansalorSettings.counterValue, and the count picker changes it later.
     */
    int target = 10;
    /**
     * Position within the current round, from 1 up to target once tapping starts. It is 0 only
     * before the first tap or after a reset or a reload that zeroes it. handleExit and the save
     * button treat 0 as nothing to save.
     */
    int currentCount = 0;

    int initialCount = 0;
    /**
     * Today's count for the current tasbih: today's stored userTotal plus the taps made since.
     * saveTasbihData stores this value in place of the stored one rather than adding to it.
     */
    int sessionCount = 0;
    ListView savedListView;
    TasbihDbHelper dbHelper;
    Cursor cursor;
    /**
     * Rows shown in the saved list; each loadSavedList call builds a new list from scratch.
     */
    ArrayList<LansalorDbHelper> savedTasbihList;
    /**
     * dialogBuilder is reused for whichever dialog is being built at the moment; proDialogBuilder
     * holds the purchase prompt.
     */
    AlertDialog.Builder dialogBuilder, proDialogBuilder;

    /**
     * Plays the tap sound. It is reset and prepared again on each sounding tap, stopped in onPause
     * and released in onDestroy.
     */
    MediaPlayer soundPlayer;

    AutoResizeTextView countText;
    /**
     * The tblTasbih row flagged isSelected. loadCurrentTasbih fills it, and loadTasbihStats adds
     * today's date and counts.
     */
    LansalorDbHelper currentTasbih;
    /**
     * Font loaded from assets in onCreate and applied to the Arabic text of built-in tasbihs.
     */
    Typeface typeface;
    LansalorSettings prefs;
    AppSettings settings;

    AssetFileDescriptor soundFile;

    /**
     * Extras from the launching intent, kept in fields so the request's getParams can read them
     * when Volley builds the body.
     */
    private String pushId, pushType;


    /**
     * Taps made since sessionCount was last seeded from the database or saved.
     */
    private int unsavedTaps = 0;

    /**
     * Exit path for back presses. A round position of 0 finishes at once; otherwise the save
     * dialog decides whether and when the activity finishes.
     */
    final void handleExit() {
        if (currentCount != 0) {
            showSaveDialog();
        } else {
            finish();
        }
    }

    /**
     * Maps the volume mode to its icon: 1 for sound, 2 for vibrate, 3 for mute. Any other value
     * leaves the icon as it is.
     */
    private void setVolumeIcon(int volumeMode) {
        if (volumeMode == 1) {
            volumeIcon.setImageResource(R.drawable.unmute);
        } else if (volumeMode == 2) {
            volumeIcon.setImageResource(R.drawable.vibrate);
        } else if (volumeMode == 3) {
            volumeIcon.setImageResource(R.drawable.mute);
        }
    }

    /**
     * Pushes the three counters to the screen: saved as the Total label, current into both
     * progress views, and target into both target views. The target parameter shadows the field,
     * so the caller decides which value is shown.
     */
    final void updateCounts(int saved, int current, int target) {
        noOfCountTextView.setText(getResources().getString(R.string.Total)
                + ": " + saved);
        progressTextView.setText(String.valueOf(current));
        countText.setText(String.valueOf(target));
        totalTextView.setText(String.valueOf(target));
        greenCountTextView.setText(String.valueOf(current));
    }

    /**
     * Shows a notice with one OK button. It reuses the shared dialogBuilder field and replaces
     * whatever builder it held.
     */
    private void showMessage(String message) {
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog,
                                              int which) {
                        dialog.dismiss();
                    }
                });
        dialogBuilder.show();
    }

    /**
     * Writes today's row for LansalorSettings.tasbihIdValue. If no row exists for today's date
     * string, it inserts one; otherwise it overwrites only userTotal, so the total column keeps
     * the target from the first save of the day. Example: a stored userTotal of 50 plus 7 taps
     * gives uTotal 57, and the update stores 57.
     */
    final void saveTasbihData(String uTotal, String total) {
        int recordCount = 0;
        // Dates are stored as text in this day, full month name and year pattern, and lookups
        // match the exact string. The pattern must match the one in loadTodayCount and
        // loadTasbihStats, and the month name follows the default locale.
        String cDate = new SimpleDateFormat("dd-MMMM-yyyy")
                .format(new Date());

        // The first connection only counts matching rows. It is closed, and a second connection is
        // opened for the write.
        database = SQLiteDatabase.openDatabase(getDatabasePath(DATABASE_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);

        String sql = "SELECT * FROM TBLTASBIHDATA WHERE date = '" + cDate
                + "' AND tasbihTitleId = '" + LansalorSettings.tasbihIdValue
                + "'";
        cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        // A count of 0 means there is no row for today yet and selects the insert below. With
        // duplicate rows the update runs instead and changes all of them, since its WHERE clause
        // matches each one.
        recordCount = cursor.getCount();
        cursor.close();
        database.close();

        database = SQLiteDatabase.openDatabase(getDatabasePath(DATABASE_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);

        String insertStatement = "Insert into tblTasbihData ('date','total','userTotal','tasbihTitleId') Values('"
                + cDate
                + "','"
                + total
                + "','"
                + uTotal
                + "','"
                + LansalorSettings.tasbihIdValue + "')";

        String updateStatement = "UPDATE TBLTASBIHDATA SET userTotal = '"
                + uTotal + "' WHERE date = '" + cDate
                + "' AND tasbihTitleId = '" + LansalorSettings.tasbihIdValue
                + "' ";

        if (recordCount == 0) {
            database.execSQL(insertStatement);
        } else {
            database.execSQL(updateStatement);
        }
        database.close();
        showMessage(getResources().getString(R.string.save_data_alert));
    }

    // Shows the interstitial once the click count passes five, then resets the count.
    private static void showAdIfDue() {
        // The counter is stored through AppSettings, so it carries across back presses and
        // activity instances. Starting from 0, five calls raise it to 5 and the sixth call shows
        // the ad. If the ad is not loaded yet, the count stays at 5 and the next call tries again;
        // after a show, a new ad is requested.
        int clickCount = AppSettings.getClickNumber();
        if (clickCount < 5) {
            clickCount++;
            AppSettings.setClickNumber(clickCount);
        } else {
            if (AdManager.fullscreenAd.isLoaded()) {
                AdManager.fullscreenAd.show();
                AdRequest adRequest = new AdRequest.Builder().build();
                AdManager.fullscreenAd.loadAd(adRequest);
                AppSettings.setClickNumber(0);
            }
        }
    }

    /**
     * Asks whether to save the current counts before leaving. Language types 0 and 2 name the
     * tasbih by its word and type 1 by its Arabic text; any other type gets a title with no
     * message.
     */
    private void showSaveDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getResources().getString(R.string.save_data));
        if (AppSettings.languageType == 0) {
            dialogBuilder.setMessage(getResources().getString(
                    R.string.save_for)
                    + currentTasbih.tasbihWord + " ?");
        } else if (AppSettings.languageType == 1) {
            dialogBuilder.setMessage(getResources().getString(
                    R.string.save_for)
                    + currentTasbih.arabicText + " ?");
        } else if (AppSettings.languageType == 2) {
            dialogBuilder.setMessage(getResources().getString(
                    R.string.save_for)
                    + currentTasbih.tasbihWord + " ?");
        }
        dialogBuilder.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog,
                                              int which) {

                        // Purchased users save sessionCount as today's userTotal and the target as
                        // total. The counters are then reset and reloaded before the activity
                        // finishes.
                        if (AppSettings.isPurchased) {
                            saveTasbihData("" + sessionCount, ""
                                    + LansalorCounter.this.target);
                            // Clearing sessionCount is superseded by loadTotals, which reloads it
                            // from the row just saved. Only currentCount really restarts at 0.
                            sessionCount = 0;
                            currentCount = 0;
                            loadTotals();
                            loadCurrentTasbih();
                            updateCounts(savedTotal, currentCount,
                                    LansalorCounter.this.target);
                            finish();
                        } else {
                            // Other users get the purchase prompt instead. Cancel leaves without
                            // saving; yes clears the in-memory counts and opens StartUpProActivity
                            // while this activity stays open.
                            proDialogBuilder = new AlertDialog.Builder(
                                    LansalorCounter.this);
                            proDialogBuilder
                                    .setMessage(getResources()
                                            .getString(
                                                    R.string.lansalor_pro_alert));
                            proDialogBuilder.setCancelable(true);
                            proDialogBuilder.setNegativeButton(
                                    getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            finish();
                                            dialog.cancel();
                                        }
                                    });
                            proDialogBuilder.setPositiveButton(
                                    getResources().getString(R.string.yes),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int id) {

                                            // loadTotals runs before the zeroing, so sessionCount
                                            // and savedTotal end at 0 whatever it loaded.
                                            loadTotals();
                                            loadCurrentTasbih();
                                            sessionCount = 0;
                                            currentCount = 0;
                                            savedTotal = 0;
                                            updateCounts(savedTotal, currentCount,
                                                    target);

                                            Intent intent = new Intent(
                                                    getApplicationContext(),
                                                    StartUpProActivity.class);
                                            startActivity(intent);
                                            dialog.cancel();
                                        }
                                    });

                            proDialogBuilder.create().show();

                        }

                        // Closes the save dialog. The purchase prompt, if one was created above,
                        // is a separate dialog and stays open.
                        dialog.cancel();
                    }
                });
        dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog,int which) {
                        // Cancel drops the unsaved taps and leaves.
                        finish();
                        dialog.cancel();
                    }
                });
        dialogBuilder.show();
    }

    /**
     * Reseeds the counters from the database for the current tasbih and discards unsaved taps,
     * because loadTodayCount also sets unsavedTaps to 0.
     */
    final void loadTotals() {
        // Settings are reloaded first so both queries use the current
        // LansalorSettings.tasbihIdValue. loadTodayCount sets sessionCount, and loadTotalCount sets
        // savedTotal to the sum of userTotal over all dates.
        LansalorSettings.loadSettings();
        loadTodayCount();
        loadTotalCount();
    }

    /**
     * Reloads totals from the database but carries unsaved taps over. loadTotals zeroes
     * unsavedTaps, so the value is kept first and added back afterwards. Example: a stored 50 for
     * today, 200 all-time and 7 unsaved taps give sessionCount 57 and savedTotal 207.
     */
    private void reloadTotalsKeepingTaps() {
        int taps = unsavedTaps;
        loadTotals();
        unsavedTaps = taps;
        sessionCount += taps;
        savedTotal += taps;
    }

    /**
     * Rebuilds the saved-rows list for LansalorSettings.tasbihIdValue and sets the label on the
     * total button. Each entry takes its row's date, tId and userTotal; with no rows the list is
     * empty and the label shows 0.
     */
    final void loadSavedList() {
        dbHelper = new TasbihDbHelper(this);
        int allDaysTotal = 0;

        this.savedTasbihList = new ArrayList<LansalorDbHelper>();

        database = SQLiteDatabase.openDatabase(getDatabasePath(DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        String sql = "SELECT * from tblTasbihData Where tasbihTitleId = '" + LansalorSettings.tasbihIdValue + "'";

        cursor = database.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    LansalorDbHelper currentTasbih = new LansalorDbHelper();
                    // Sums userTotal over every saved date of the selected
                    // tasbih. The sum becomes the label on the total button.
                    allDaysTotal = allDaysTotal + cursor.getInt(cursor.getColumnIndex("userTotal"));
                    currentTasbih.date = cursor.getString(cursor.getColumnIndex("date"));
                    currentTasbih.tId = cursor.getString(cursor.getColumnIndex("tId"));
                    currentTasbih.total = cursor.getString(cursor.getColumnIndex("userTotal"));
                    String savedDate = cursor.getString(cursor.getColumnIndex("date"));
                    String savedUserTotal = cursor.getString(cursor.getColumnIndex("userTotal"));
                    Log.d("Tasbih", "Save Tasbih " + savedDate + " " + savedUserTotal);
                    savedTasbihList.add(currentTasbih);
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        database.close();
        SavedTasbihAdapter savedTasbihAdapter = new SavedTasbihAdapter(this,
                savedTasbihList);
        savedListView.setAdapter(savedTasbihAdapter);
        savedListView.invalidateViews();

        String totalLabel = "<b>" + getResources().getString(R.string.Total)
                + ":" + "</b>" + allDaysTotal;
        // Html.fromHtml renders the b tag, so only the Total word and colon appear bold.
        saveTotalButton.setText(Html.fromHtml(totalLabel));
    }

    /**
     * Loads the row flagged isSelected = '1' into a new currentTasbih. If several rows match, the
     * last one read wins; if none match, the fields keep whatever the new object starts with. It
     * then calls loadTasbihStats, which in turn refreshes the view.
     */
    final void loadCurrentTasbih() {
        dbHelper = new TasbihDbHelper(this);
        this.currentTasbih = new LansalorDbHelper();

        database = SQLiteDatabase.openDatabase(getDatabasePath(DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        String sql = "SELECT * from tblTasbih Where isSelected = '1'";

        cursor = database.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    currentTasbih.tasbihTitleId = cursor.getString(cursor.getColumnIndex("tasbihTitleId"));
                    currentTasbih.tasbihWord = cursor.getString(cursor.getColumnIndex("tasbihWord"));
                    // The meaning column's name comes from a string resource, so the resource
                    // configuration picks which column supplies the meaning.
                    currentTasbih.meaning = cursor.getString(cursor.getColumnIndex("" + getResources().getString(R.string.tasbihcolu)));
                    currentTasbih.userCreated = cursor.getString(cursor.getColumnIndex("userCreated"));
                    currentTasbih.isSelected = cursor.getString(cursor.getColumnIndex("isSelected"));
                    currentTasbih.arabicText = cursor.getString(cursor.getColumnIndex("arabicText"));

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        database.close();
        loadTasbihStats();
    }

    /**
     * Sets currentTasbih.date to today and fills currentTasbih.total and userTotal from
     * tblTasbihData. The local savedTotal shadows the field, so the field is untouched. The local
     * ends as the total column of the last row read, and todayCount as today's userTotal, which is
     * 0 when there is no row for today.
     */
    private void loadTasbihStats() {

        String cDate = new SimpleDateFormat("dd-MMMM-yyyy")
                .format(new Date());
        SimpleDateFormat parseDateFormat = new SimpleDateFormat("dd-MMMM-yyyy");
        int savedTotal = 0, todayCount = 0;
        currentTasbih.date = cDate;
        database = SQLiteDatabase.openDatabase(getDatabasePath(DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // This filters on currentTasbih.tasbihTitleId from tblTasbih, while the other queries use
        // LansalorSettings.tasbihIdValue.
        String sql = "SELECT * from tblTasbihData Where tasbihTitleId = '" + currentTasbih.tasbihTitleId + "'";

        cursor = database.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {
                do {
                    try {
                        savedTotal = cursor.getInt(cursor.getColumnIndex("total"));
                        String strDate = cursor.getString(cursor.getColumnIndex("date"));
                        // Both strings are parsed so the rows are matched by calendar date. A row
                        // whose date does not parse is skipped for the today check, but its total
                        // column has already been read.
                        Date rowDate = parseDateFormat.parse(strDate);
                        Date today = parseDateFormat.parse(cDate);
                        if (rowDate.equals(today)) {
                            todayCount = cursor.getInt(cursor.getColumnIndex("userTotal"));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        database.close();
        currentTasbih.total = String.valueOf(savedTotal);
        currentTasbih.userTotal = String.valueOf(todayCount);

        updateTasbihView();

    }

    /**
     * Shows the selected tasbih according to the Arabic-text flag. User-created entries
     * (userCreated "1") go through Html.fromHtml, while built-in entries are plain text and use
     * the asset font for Arabic. userCreated and arabicText must be non-null, because toString and
     * equals are called on them.
     */
    private void updateTasbihView() {
        if (LansalorSettings.arabicTextFlag) {

            Log.i("tasbeehdata","arabicdata-->" + currentTasbih.arabicText);

            if (currentTasbih.userCreated.toString().equals("1")) {
                // An empty Arabic text falls back to the word, so Arabic mode still shows
                // something.
                if (currentTasbih.arabicText.toString().equals("")) {
                    readTextView
                            .setText(Html.fromHtml(currentTasbih.tasbihWord));
                } else {
                    readTextView
                            .setText(Html.fromHtml(currentTasbih.arabicText));
                }
                readTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            } else {

                if (currentTasbih.arabicText.toString().equals("")) {
                    readTextView.setText(currentTasbih.tasbihWord);
                } else {
                    readTextView.setText(currentTasbih.arabicText);
                }

                readTextView.setTypeface(typeface);
            }

            // Writing the flag back keeps the stored value in step with the in-memory one.
            LansalorSettings.saveBoolean(LansalorSettings.arabicTextKey, true);
            LansalorSettings.arabicTextFlag = true;
            translateIcon.setImageResource(R.drawable.imgarabic);
        } else {

            Log.i("tasbeehdata","Engdata-->" + currentTasbih.tasbihWord);

            if (currentTasbih.userCreated.toString().equals("1")) {
                readTextView.setText(Html.fromHtml(currentTasbih.tasbihWord));
            } else {
                readTextView.setText(currentTasbih.tasbihWord);
                readTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            }

            LansalorSettings.saveBoolean(LansalorSettings.arabicTextKey, false);
            LansalorSettings.arabicTextFlag = false;
            translateIcon.setImageResource(R.drawable.tasbihconverter);
        }

        meaningTextView.setText(currentTasbih.meaning);

        // This uses the savedTotal field, which loadTasbihStats leaves unchanged.
        noOfCountTextView.setText(getResources().getString(R.string.Total)
                + ": " + savedTotal);
    }

    /**
     * Reads today's userTotal for LansalorSettings.tasbihIdValue into sessionCount, or 0 when no
     * row exists; with duplicate rows the last one read wins. Setting unsavedTaps to 0 marks the
     * in-memory count as matching the database.
     */
    private void loadTodayCount() {
        String cDate = new SimpleDateFormat("dd-MMMM-yyyy").format(new Date());

        int todayCount = 0;
        database = SQLiteDatabase.openDatabase(getDatabasePath(DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        String sql = "select * from tblTasbihData where date = '" + cDate
                + "' AND tasbihTitleId ='" + LansalorSettings.tasbihIdValue
                + "'";
        cursor = database.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    todayCount = cursor.getInt(cursor.getColumnIndex("userTotal"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        database.close();
        sessionCount = todayCount;
        unsavedTaps = 0;
    }

    /**
     * Sums userTotal over every date of the current tasbih into savedTotal, or 0 when there are no
     * rows. Example: rows of 33 and 67 give 100.
     */
    private void loadTotalCount() {
        int totalcount = 0;
        database = SQLiteDatabase.openDatabase(getDatabasePath(DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        String sql = "select * from tblTasbihData where tasbihTitleId ='"
                + LansalorSettings.tasbihIdValue + "'";
        cursor = database.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    totalcount = totalcount + cursor.getInt(cursor.getColumnIndex("userTotal"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        database.close();
        savedTotal = totalcount;
    }

    /**
     * Decides whether to show an interstitial before handleExit. The first branch covers the
     * no-ads flag and the first-run and first-display flags; only a first run without no-ads shows
     * anything there, through showAdIfDue. In the other branch, the first back press on a new day
     * tries to show the ad directly, and later presses rely on the click count.
     */
    @Override
    public void onBackPressed() {

        AppSettings.getInstance(this);
        boolean isNoAds = AppSettings.isNoAds();
        boolean isFirstRun = AppSettings.isFirst();
        boolean isFirstDisplay = AppSettings.isFirstDisplay();
        if (isNoAds || isFirstRun || isFirstDisplay) {

            if (isFirstRun) {
                if (!isNoAds) {
                    AppSettings.setFirstDisplay(false);
                    showAdIfDue();
                }
            }
        } else {

            // The last launch date is kept as yyyyMMdd text, so an equality check detects a new
            // day.
            String lastLaunchDate = AppSettings.getLastLaunchDate();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            Date date = new Date();
            String cDate = dateFormat.format(date);
            if (lastLaunchDate.equals(cDate)) {
                showAdIfDue();

            } else {
                // On a new day, an ad that is already loaded shows at once. Otherwise a load is
                // started and show is called straight after; only this path updates the launch
                // date and sets the closed listener to run handleExit.
                if (AdManager.fullscreenAd.isLoaded()) {
                    AdManager.fullscreenAd.show();
                } else {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    AdManager.fullscreenAd.loadAd(adRequest);
                    AdManager.fullscreenAd.show();
                    AppSettings.setLastLaunchDate(cDate);
                    AdManager.adClosedListener = new AdManager.AdClosedListener() {
                        @Override
                        public final void onAdClosed() {
                            handleExit();
                        }
                    };
                }
            }
            // Both flags are set after either path, so with isFirstRun true, later presses take
            // the first branch unless other code clears it. showAdIfDue then runs again, so on the
            // same-day path the counter advances twice per press.
            AppSettings.setFirstRun(true);
            AppSettings.setFirstDisplay(true);
            showAdIfDue();
        }
        // handleExit runs on every path. When the listener above has been set, it runs once more
        // when the ad closes.
        handleExit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rlVolumn) {
            // Cycles the mode from 1 to 2 to 3 and back to 1, storing it as a string. A mode
            // outside 1 to 3 is left unchanged.
            if (LansalorSettings.volumeMode == 1) {
                LansalorSettings.saveString(LansalorSettings.volumeModeKey, "2");
                LansalorSettings.volumeMode = 2;
            } else if (LansalorSettings.volumeMode == 2) {
                LansalorSettings.saveString(LansalorSettings.volumeModeKey, "3");
                LansalorSettings.volumeMode = 3;
            } else if (LansalorSettings.volumeMode == 3) {
                LansalorSettings.saveString(LansalorSettings.volumeModeKey, "1");
                LansalorSettings.volumeMode = 1;
            }
            setVolumeIcon(LansalorSettings.volumeMode);
        }

        else if (id == R.id.rlCountlist) {
            // Index 4 is the custom-entry row; indices 0 to 3 are fixed numbers that always parse.
            final CharSequence[] items = {"29", "30", "33", "99",
                    getResources().getString(R.string.Add_Your_Counter)};

            this.dialogBuilder = new AlertDialog.Builder(
                    LansalorCounter.this);
            this.dialogBuilder.setTitle(getResources().getString(
                    R.string.Add_New_Counter));
            this.dialogBuilder.setItems(items,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog,
                                                  int item) {
                            // The custom entry opens a second dialog with a numeric field; blank
                            // input changes nothing.
                            if (item == 4) {
                                dialogBuilder = new AlertDialog.Builder(
                                        LansalorCounter.this);

                                final EditText text = new EditText(
                                        LansalorCounter.this);
                                text.setInputType(InputType.TYPE_CLASS_NUMBER
                                        | InputType.TYPE_NUMBER_FLAG_SIGNED
                                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                text.setHint(getResources().getString(
                                        R.string.own_count));
                                dialogBuilder
                                        .setTitle(getResources().getString(
                                                R.string.Add_New_Counter));
                                dialogBuilder.setView(text);

                                dialogBuilder
                                        .setPositiveButton(
                                                getResources()
                                                        .getString(
                                                                R.string.tag_add),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public final void onClick(
                                                            DialogInterface dialog,
                                                            int which) {

                                                        if (!text
                                                                .getText()
                                                                .toString()
                                                                .trim()
                                                                .equals("")) {
                                                            // Non-integer input such as a decimal is ignored.
                                                            try {
                                                                // The new target is stored in settings and in
                                                                // counterValue. currentCount is not reset, so the
                                                                // round continues from where it is.
                                                                target = Integer
                                                                        .parseInt(
                                                                                text.getText()
                                                                                        .toString()
                                                                                        .trim());
                                                                LansalorSettings
                                                                        .saveString(
                                                                                LansalorSettings.selectCounterKey,
                                                                                ""
                                                                                        + target);
                                                                LansalorSettings.counterValue = target;
                                                                updateCounts(
                                                                        savedTotal,
                                                                        currentCount,
                                                                        target);
                                                            } catch (NumberFormatException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        dialog.dismiss();
                                                    }

                                                });
                                dialogBuilder
                                        .setNegativeButton(
                                                getResources()
                                                        .getString(
                                                                R.string.cancel),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public final void onClick(
                                                            DialogInterface dialog,
                                                            int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                dialogBuilder.show();
                            } else {
                                // A preset takes effect at once and is stored the same way as a
                                // custom value.
                                target = Integer.parseInt(items[item]
                                        .toString());
                                updateCounts(savedTotal, currentCount, target);
                                LansalorSettings.saveString(
                                        LansalorSettings.selectCounterKey, ""
                                                + target);
                                LansalorSettings.counterValue = target;
                            }
                            dialog.cancel();
                        }
                    });
            this.dialogBuilder.setNegativeButton(
                    getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(
                                DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }

                    });
            AlertDialog alert = this.dialogBuilder.create();
            alert.show();
        } else if (id == R.id.btnReset) {
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(getResources().getString(R.string.reset));
            dialogBuilder.setMessage(getResources().getString(R.string.reset_counter));
            dialogBuilder.setPositiveButton(getResources().getString(
                    R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Reset clears the round and reloads totals from the database, which drops any
                    // unsaved taps from sessionCount and savedTotal.
                    currentCount = 0;
                    sessionCount = currentCount;
                    loadTotals();

                    // The round shows 0 until the next tap, which makes it 1.
                    updateCounts(savedTotal, 0, target);
                }
            });
            dialogBuilder.setNegativeButton(getResources()
                            .getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            dialogBuilder.show();
        } else if (id == R.id.rlBack) {
            onBackPressed();
        } else if (id == R.id.btnSave) {
            // Saving needs a purchase. With a purchase and a non-zero round, sessionCount goes to
            // today's row, and unsavedTaps drops to 0 because the stored value now includes those
            // taps. The in-memory counts are kept, so tapping continues from where it was.
            if (AppSettings.isPurchased) {


                // Tapping wraps to 1, not 0, so 0 here means no taps since the start, a reset or a
                // reload that zeroed the round.
                if (currentCount == 0) {
                    showMessage(getResources().getString(R.string.not_save_alert));
                } else {
                    saveTasbihData("" + sessionCount, "" + target);
                    unsavedTaps = 0;
                }
            } else {


                // Without a purchase and with taps pending, the purchase prompt appears; with no
                // taps nothing happens.
                if (currentCount != 0) {
                    proDialogBuilder = new AlertDialog.Builder(this);
                    proDialogBuilder.setMessage(getResources().getString(
                            R.string.lansalor_pro_alert));
                    proDialogBuilder.setCancelable(true);
                    proDialogBuilder.setNegativeButton(
                            getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    proDialogBuilder.setPositiveButton(getResources()
                                    .getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int id) {
                                    Intent intent = new Intent(
                                            getApplicationContext(),
                                            StartUpProActivity.class);
                                    startActivity(intent);
                                    dialog.cancel();
                                }
                            });

                    proDialogBuilder.create().show();

                }

            }
        } else if (id == R.id.rlviewcounter) {
            // Switches to the counter pane, refreshes totals while keeping unsaved taps, then
            // reloads the selected tasbih and its view.
            titleTextView.setText(getResources().getString(R.string.tasbeehtitle));
            imgSagment.setBackgroundResource(R.drawable.selectbg);
            counterViewLayout.setVisibility(View.VISIBLE);
            counterListLayout.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.VISIBLE);
            translationLayout.setVisibility(View.VISIBLE);
            lansalorIcon.setBackgroundResource(R.drawable.tasbihicon);
            listIcon.setBackgroundResource(R.drawable.zakaahwhitehome);

            // This zero is overwritten by loadTodayCount inside reloadTotalsKeepingTaps.
            sessionCount = 0;
            reloadTotalsKeepingTaps();
            loadCurrentTasbih();

        } else if (id == R.id.rlviewlist) {

            // Switches to the saved-list pane, where the clear button is shown, and rebuilds the
            // list.
            titleTextView.setText(getResources().getString(R.string.save_lansalor));
            clearButton.setVisibility(View.VISIBLE);
            volumeLayout.setVisibility(View.INVISIBLE);
            translationLayout.setVisibility(View.INVISIBLE);
            imgSagment.setBackgroundResource(R.drawable.unselectbg);
            counterViewLayout.setVisibility(View.GONE);
            counterListLayout.setVisibility(View.VISIBLE);
            lansalorIcon.setBackgroundResource(R.drawable.tasbihwhiteicon);
            listIcon.setBackgroundResource(R.drawable.zakaahgreenhome);
            loadSavedList();

        } else if (id == R.id.rlTasbih) {

            startActivity(new Intent(getApplicationContext(), Tasbih.class));
        } else if (id == R.id.rlTranlation) {

            // Only built-in tasbihs (userCreated "0") toggle. Each tap switches between the word
            // in bold system font and the Arabic text in the asset font, and stores the new flag.
            if (currentTasbih.userCreated.equals("0")) {
                if (LansalorSettings.arabicTextFlag) {
                    readTextView.setText(currentTasbih.tasbihWord);
                    LansalorSettings
                            .saveBoolean(LansalorSettings.arabicTextKey, false);
                    readTextView.setTypeface(Typeface.SANS_SERIF,
                            Typeface.BOLD);
                    LansalorSettings.arabicTextFlag = false;
                    translateIcon.setImageResource(R.drawable.tasbihconverter);
                } else {
                    readTextView.setText(currentTasbih.arabicText);
                    LansalorSettings
                            .saveBoolean(LansalorSettings.arabicTextKey, true);

                    LansalorSettings.arabicTextFlag = true;
                    readTextView.setTypeface(typeface);
                    translateIcon.setImageResource(R.drawable.imgarabic);
                }
            }
        } else if (id == R.id.btnClear) {

            // Index 0 deletes the current tasbih's rows, and index 1 deletes every row in
            // tblTasbihData for all tasbihs; both then rebuild the list. The in-memory counters
            // are left as they are.
            final CharSequence[] items = {
                    getResources().getString(R.string.delete_selected_alert),
                    getResources().getString(R.string.delete_all_alert)};
            this.dialogBuilder = new AlertDialog.Builder(this);
            this.dialogBuilder.setTitle(getResources()
                    .getString(R.string.delete_action));
            this.dialogBuilder.setItems(items,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog,
                                                  int item) {
                            if (item == 0) {
                                String sql = "Delete from tblTasbihData where tasbihTitleId = '"
                                        + LansalorSettings.tasbihIdValue + "'";

                                new TasbihDbHelper(
                                        LansalorCounter.this);
                                database = SQLiteDatabase
                                        .openDatabase(getDatabasePath(DATABASE_NAME).getPath(), null,
                                                SQLiteDatabase.OPEN_READWRITE);
                                database.execSQL(sql);
                                database.close();
                                loadSavedList();
                            } else if (item == 1) {
                                String sql = "Delete from tblTasbihData";

                                new TasbihDbHelper(
                                        LansalorCounter.this);
                                database = SQLiteDatabase
                                        .openDatabase(getDatabasePath(DATABASE_NAME).getPath(), null,
                                                SQLiteDatabase.OPEN_READWRITE);
                                database.execSQL(sql);
                                database.close();
                                loadSavedList();
                            }
                            dialog.cancel();
                        }
                    });
            this.dialogBuilder.setNegativeButton(
                    getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog,
                                                  int id) {
                            dialog.dismiss();
                        }

                    });
            final AlertDialog alert = this.dialogBuilder.create();
            alert.show();
        }
    }

    /**
     * Binds the views, loads both settings stores, seeds target from the stored counter value, and
     * wires up the tap handler and click listeners. Database totals are not loaded here; onResume,
     * which follows onCreate, does that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tasbeehcounter);

        System.gc();

        // AppSettings is loaded before its static fields, such as languageType and isPurchased,
        // are read below.
        settings = AppSettings.getInstance(LansalorCounter.this);
        AppSettings.loadSettings();

        this.soundPlayer = new MediaPlayer();
        this.soundPlayer.release();
        this.soundPlayer = new MediaPlayer();
        // A custom status bar colour needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the
        // translucent flag cleared, and setStatusBarColor exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }

        // LansalorSettings supplies counterValue, volumeMode and the tasbih ids read below and in
        // the tap handler.
        prefs = LansalorSettings.getInstance(this);
        LansalorSettings.loadSettings();

        resetButton = (Button) findViewById(R.id.btnReset);
        saveButton = (Button) findViewById(R.id.btnSave);
        saveTotalButton = (Button) findViewById(R.id.btnSaveTasbihTotal);
        clearButton = (Button) findViewById(R.id.btnClear);
        clearButton.setVisibility(View.GONE);
        readTextView = (TextView) findViewById(R.id.lblreadtext);
        meaningTextView = (TextView) findViewById(R.id.lblmeaning);

        titleTextView = (TextView) findViewById(R.id.lblTitle);

        titleTextView.setText(getResources().getString(R.string.tasbeehtitle));

        lansalorIcon = (ImageView) findViewById(R.id.imgtasbeeh);
        listIcon = (ImageView) findViewById(R.id.imglist);

        tasbihLayout = (RelativeLayout) findViewById(R.id.rlTasbih);
        translationLayout = (RelativeLayout) findViewById(R.id.rlTranlation);
        counterViewLayout = (RelativeLayout) findViewById(R.id.rlcounetrview);

        counterListLayout = (RelativeLayout) findViewById(R.id.rlcounetrlistview);
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);

        translateIcon = (ImageView) findViewById(R.id.imgtranslate);

        savedListView = (ListView) findViewById(R.id.lvSavedLansalor);

        counterListLayout.setVisibility(View.GONE);

        volumeIcon = (ImageView) findViewById(R.id.imgvolumn);
        volumeLayout = (RelativeLayout) findViewById(R.id.rlVolumn);

        countListLayout = (RelativeLayout) findViewById(R.id.rlCountlist);
        lansalorCountLayout = (RelativeLayout) findViewById(R.id.rlLansalorCount);

        progressTextView = (TextView) findViewById(R.id.lblProgress);
        totalTextView = (TextView) findViewById(R.id.lblTotal);

        countText = (AutoResizeTextView) findViewById(R.id.lblselectCount);
        noOfCountTextView = (TextView) findViewById(R.id.lblnoofcount);
        greenCountTextView = (TextView) findViewById(R.id.lblGreenCount);

        viewCounterLayout = (RelativeLayout) findViewById(R.id.rlviewcounter);
        viewListLayout = (RelativeLayout) findViewById(R.id.rlviewlist);
        imgSagment = (ImageView) findViewById(R.id.imgsagment);
        savedTotal = savedTotal + initialCount;
        imgSagment.setBackgroundResource(R.drawable.selectbg);

        // The stored counter value replaces the field's default of 10.
        target = LansalorSettings.counterValue;
        updateCounts(savedTotal, currentCount, target);


        lansalorCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback depends on the volume mode. Mode 1 plays the sound and also vibrates on
                // the tap that completes a round, mode 2 vibrates on every tap, and mode 3
                // vibrates only on the completing tap. Example with target 33: the tap that takes
                // currentCount from 32 to 33 vibrates.
                if (LansalorSettings.volumeMode == 1) {

                    if (currentCount == target - 1) {
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(400);
                    }
                    try {

                        // reset returns the player to idle so setDataSource can be called again; a
                        // sound still playing is cut off by the next tap.
                        soundPlayer.reset();
                        // The asset is opened once and its descriptor reused for every tap.
                        if (soundFile == null) {
                            soundFile = getAssets().openFd("tasbihsound.aac");
                        }
                        soundPlayer.setDataSource(soundFile.getFileDescriptor(), soundFile.getStartOffset(), soundFile.getLength());
                        soundPlayer.prepare();
                        soundPlayer.start();

                    } catch (IllegalStateException e) {
                        // Playback errors are only logged, and the count still advances below.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (LansalorSettings.volumeMode == 2) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(400);
                } else if (LansalorSettings.volumeMode == 3 && currentCount == target - 1) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(400);
                }
                // The counter shows target on the completing tap and restarts at 1 on the next
                // one. Example with target 33: 33 becomes 34, which equals target + 1, so it is
                // set to 1. savedTotal, sessionCount and unsavedTaps each grow by one per tap.
                currentCount++;
                if (currentCount == target + 1) {
                    currentCount = 1;
                }
                savedTotal++;
                sessionCount++;
                unsavedTaps++;
                updateCounts(savedTotal, currentCount, target);
            }
        });

        // Font for built-in Arabic text, used by updateTasbihView and the translation toggle.
        typeface = Typeface.createFromAsset(getAssets(),
                "fonts/me_quran2.ttf");

        setVolumeIcon(LansalorSettings.volumeMode);
        // Language type 1 hides the meaning line, 0 and 2 show it, and any other type leaves the
        // layout's default.
        if (AppSettings.languageType == 0) {
            meaningTextView.setVisibility(View.VISIBLE);

        } else {
            if (AppSettings.languageType == 1) {
                meaningTextView.setVisibility(View.GONE);
            } else if (AppSettings.languageType == 2) {

                meaningTextView.setVisibility(View.VISIBLE);
            }
        }

        volumeLayout.setOnClickListener(this);
        countListLayout.setOnClickListener(this);
        viewListLayout.setOnClickListener(this);
        viewCounterLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        tasbihLayout.setOnClickListener(this);
        translationLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Reports the launch to the server when the intent carries non-empty pushId and pushType
        // extras. A missing extra makes getStringExtra return null, so length throws a
        // NullPointerException; the outer catch logs it and no request is sent.
        Intent intent = getIntent();
        try
        {

            pushId = intent.getStringExtra("pushId");
            pushType = intent.getStringExtra("pushType");
            if (pushId.length() > 0 && pushType.length() > 0) {
                // The reply is only logged. A success field equal to true in any letter case
                // counts as success, and a reply that is not JSON or lacks the field logs the
                // JSONException.
                StringRequest report = new StringRequest(Request.Method.DEPRECATED_GET_OR_POST, URL_PUSH_COUNT, new Response.Listener<String>() {
                    @Override
                    public final void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String success = json.getString(KEY_SUCCESS);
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
                    public final void onErrorResponse(VolleyError error) {
                        Log.d("RESPONSE", "That didn't work!");

                    }
                }) {
                    // Supplies the two extras as the request's form fields.
                    @Override
                    public final Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put(KEY_PUSH_ID, pushId);
                        params.put(KEY_PUSH_TYPE, pushType);
                        return params;
                    }
                };
                // The request goes on the app-wide queue from AppRequestQueue rather than a new
                // queue.
                RequestQueue rQueue = AppRequestQueue.get(this);
                rQueue.add(report);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player; it must not be used after this.
        soundPlayer.release();
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops a sound still playing when the activity leaves the foreground.
        if (this.soundPlayer.isPlaying()) {
            soundPlayer.stop();
        }

        super.onPause();
    }

    /**
     * Resyncs the counts on every return to the screen. When tasbihIdValue equals tasbihId, totals
     * reload with unsaved taps kept. Otherwise the round ends: purchased users with taps are asked
     * whether to save first, other users with taps see the purchase prompt, and with no taps the
     * counters simply reset and reload.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (LansalorSettings.tasbihIdValue
                .equals(LansalorSettings.tasbihId)) {
            // sessionCount is overwritten inside reloadTotalsKeepingTaps, and currentCount keeps
            // its round position.
            sessionCount = 0;
            reloadTotalsKeepingTaps();
            loadCurrentTasbih();
            updateCounts(savedTotal, currentCount, target);
        } else {
            if (AppSettings.isPurchased) {
                if (currentCount != 0) {
                    dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle(getResources().getString(
                            R.string.save_data));
                    // This prompt names the tasbih by its word whatever the language type, unlike
                    // showSaveDialog.
                    dialogBuilder.setMessage(getResources().getString(
                            R.string.save_for)
                            + currentTasbih.tasbihWord + " ?");
                    // Save and cancel both end the round and reload; only save writes sessionCount
                    // first.
                    dialogBuilder.setPositiveButton(getResources().getString(
                            R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog,
                                                          int which) {
                                    saveTasbihData("" + sessionCount, ""
                                            + LansalorCounter.this.target);
                                    sessionCount = 0;
                                    currentCount = 0;
                                    loadTotals();
                                    loadCurrentTasbih();
                                    updateCounts(savedTotal, currentCount,
                                            LansalorCounter.this.target);
                                    dialog.cancel();
                                }
                            });
                    dialogBuilder.setNegativeButton(getResources().getString(
                            R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog,
                                                          int which) {
                                    sessionCount = 0;
                                    currentCount = 0;
                                    loadTotals();
                                    loadCurrentTasbih();
                                    updateCounts(savedTotal, currentCount,
                                            LansalorCounter.this.target);
                                    dialog.cancel();
                                }
                            });
                    dialogBuilder.show();
                } else {
                    sessionCount = 0;
                    currentCount = 0;
                    loadTotals();
                    loadCurrentTasbih();
                    updateCounts(savedTotal, currentCount, target);

                }
            } else {
                if (currentCount != 0) {
                    proDialogBuilder = new AlertDialog.Builder(this);
                    proDialogBuilder
                            .setMessage(getResources().getString(
                                    R.string.lansalor_pro_alert));
                    proDialogBuilder.setCancelable(true);
                    proDialogBuilder.setNegativeButton(
                            getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                    // The paths for non-purchased users zero savedTotal after
                                    // loadTotals, so the Total label shows 0 until a later reload.
                                    loadTotals();
                                    loadCurrentTasbih();
                                    sessionCount = 0;
                                    currentCount = 0;
                                    savedTotal = 0;
                                    updateCounts(savedTotal, currentCount,
                                            target);
                                    dialog.cancel();
                                }
                            });
                    proDialogBuilder.setPositiveButton(getResources()
                                    .getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                    loadTotals();
                                    loadCurrentTasbih();
                                    sessionCount = 0;
                                    currentCount = 0;
                                    savedTotal = 0;
                                    updateCounts(savedTotal, currentCount,
                                            target);

                                    Intent intent = new Intent(
                                            getApplicationContext(),
                                            StartUpProActivity.class);
                                    startActivity(intent);
                                    dialog.cancel();
                                }
                            });
                    proDialogBuilder.create().show();

                } else {
                    loadTotals();
                    loadCurrentTasbih();
                    sessionCount = 0;
                    currentCount = 0;
                    savedTotal = 0;
                    updateCounts(savedTotal, currentCount, target);
                }
            }
        }
        // These run at once, before any dialog above is answered, so they show the state from
        // before the user's choice. The dialog handlers refresh the counter views themselves
        // afterwards.
        loadSavedList();
        updateTasbihView();

    }

}
