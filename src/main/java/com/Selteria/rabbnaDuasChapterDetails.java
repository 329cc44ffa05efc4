/*
 * Shows one dua at a time, with its title, Arabic text, transliteration, translation and either a
 * commentary with the quoted ayat or a reference and notes, chosen by DuaSettings.tableName and
 * the language type. The dua position lives in preferences edited through DuaSettings. Every move
 * to another dua commits a new position and then reruns the same chain: loadDuaFromDatabase fills
 * the text fields, readRawDuaText and buildDuaText add the Arabic file and the ayat, and
 * updateDuaViews pushes it all into the views. Audio comes from an archive downloaded into
 * internal storage and is played through DuaAudioService's static methods. Users who have not
 * purchased are held back by a navigation counter and a 20-second countdown. Sharing renders the
 * chosen text under a logo into a JPEG and hands it to a share chooser.
 */
package com.Selteria;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.EllaVik.StartUpProActivity;
import com.Garvalix.QuranDbHelper;
import com.azazqureshi.rennovo.R;
import com.quaretra.util.AppUtils;
import com.com.duainfotech.inappbilling.LUpgradeInAppActivity;
import com.downloadfileutil.FileDownloadService;
import com.rennovo.HomeScreen;
import com.utils.AppSettings;
import com.utils.GiftPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import android.database.SQLException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A single onClick switch handles every control that onCreate registers with this activity as its
 * listener. Several views are static fields, so they always point at the views of the instance
 * created most recently.
 */
public class rabbnaDuasChapterDetails extends AppCompatActivity implements View.OnClickListener {
    Button unlockButton;
    /**
     * The tag carries the favourite state: 1 means not a favourite and 2 means a favourite. The
     * rlfavourite click reads this tag, not the isFavorite field, to decide whether to write 1 or
     * 0.
     */
    public static ImageView favouriteIcon;
    public static ImageView playAllIcon;
    public static ImageView playPauseIcon;
    private Cursor cursor;
    /**
     * Starts as the stored Arabic size, but both seek bars in the text-size popup write their
     * current value into this one field.
     */
    int textSize = 0;
    private int normalTextSize = 0;
    String duaTitle;
    String duaTranslation;
    String duaTransliteration;
    String contextMain;
    private String commentaryContent;
    public DuaDatabaseHelper duaDatabase;
    private SQLiteDatabase quranDb;
    QuranDbHelper quranHelper;
    private SQLiteDatabase islamicDuasDb;
    /**
     * buildDuaText appends to this string instead of replacing it. Every navigation path therefore
     * resets it to "" before rebuilding, or the ayat of the previous dua would stay in front of
     * the new ones.
     */
    String contentText = "";
    int unusedCounter = 0;
    private ProgressDialog shareProgressDialog;
    private String arabicContent;
    private String referenceContent;
    private String notesContent;
    private int duaId;
    Bitmap bismillahBitmap;
    public File shareImageFile;
    String shareText = "";
    public static RelativeLayout backLayout;
    TextView chapterTitleView;
    TextView arabicTextView;
    TextView transliterationView;
    TextView translationView;
    TextView referenceView;
    TextView tafsirView;
    TextView notesTextView;
    public static RelativeLayout favouriteLayout;
    /**
     * Set to true by the system back key and by the on-screen back view; nothing here sets it back
     * to false.
     */
    public static Boolean exitRequested = false;
    public static String appLanguage;
    public static RelativeLayout playerAllLayout;
    public static RelativeLayout mediaPlayerLayout;
    /**
     * The tag stores the play state: 1 means idle, with the play icon shown, and 2 means playing,
     * with the pause icon shown. Each navigation method and the play/pause click keep the tag and
     * the icon in step.
     */
    public static RelativeLayout playPauseLayout;
    RelativeLayout previousLayout;
    RelativeLayout nextLayout;
    RelativeLayout aboutUsLayout;
    RelativeLayout textSizeLayout;
    RelativeLayout tafsirLayout;
    RelativeLayout nextChapterLayout;
    RelativeLayout previousChapterLayout;
    RelativeLayout notesLayout;
    RelativeLayout detailViewLayout;
    RelativeLayout countdownLayout;
    RelativeLayout repeatLayout;
    RelativeLayout referenceLayout;
    TextView titleView;
    TextView closeView;
    Typeface quranFont;
    Typeface arabicFont;
    Typeface arialFont;
    TextView repeatLabelView;
    ImageButton homeButton;
    ArrayList<Object> duaRows;
    /**
     * Created in onCreate. Playback itself goes through DuaAudioService's static methods, so this
     * field is only tested for null before pausing.
     */
    public static DuaAudioService audioPlayer;
    static Uri currentAudioUri;
    /**
     * Set by the Cancel button of the download progress dialog. onComplete reads it once and
     * clears it, so the next download starts with it false.
     */
    boolean downloadCancelled;
    String downloadUrl;
    ProgressDialog downloadDialog;
    private AlertDialog noInternetDialog;
    /**
     * Six labels whose index is the stored repeatNo value, so the dialog's checked item and the
     * saved number line up.
     */
    String[] repeatOptions;
    /**
     * Holds only the most recently started timer, so cancelCountdown can stop that one and no
     * earlier one.
     */
    private CountDownTimer countdownTimer;
    TextView countdownView;
    /**
     * Holds the choice while the repeat dialog is open; it is written to preferences only when OK
     * is pressed.
     */
    private int selectedRepeat;
    private android.support.v7.app.AlertDialog downloadConfirmDialog;
    private String mediaFolderName;
    /**
     * True exactly when the media folder for the current set exists under stored_media.
     * prepareDownloadPaths recomputes it.
     */
    public static boolean mediaDownloaded;
    /**
     * Static, so it remembers for the whole process, across activity instances, that the storage
     * permission has already been asked for once.
     */
    private static boolean storagePermissionRequested = false;
    int isFavorite;


    private TextView translationLabel, referenceLabel, tafsirLabel, notesLabel;



    /**
     * The order matters. Both databases are opened before loadDuaFromDatabase queries
     * islamicDuasDb. The text is loaded before the views exist but is only applied in
     * updateDuaViews, after findViewById. Fonts are created before updateDuaViews assigns
     * quranFont. prepareDownloadPaths runs last, so mediaFolderName is set before any click can
     * build an audio path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rabbnduaschapterdetails);
        // Colouring the status bar needs API 21. The translucent flag is cleared so the colour set
        // here is drawn instead of a see-through bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));

        }

        DuaSettings.loadSettings(this);
        duaDatabase=new DuaDatabaseHelper(this);
        quranHelper=new QuranDbHelper(this);



        // These raw handles are the ones loadDuaFromDatabase and buildDuaText query, and onDestroy
        // closes them. CREATE_IF_NECESSARY means a missing file is created empty rather than
        // making the open fail, so the later queries would then find no tables.
        islamicDuasDb = SQLiteDatabase.openDatabase(getDatabasePath("IslamicDuasDB.sqlite").getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
        quranDb = SQLiteDatabase.openDatabase(getDatabasePath("QuranDB.sqlite").getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);

        DuaSettings.loadSettings(this);

        audioPlayer = new DuaAudioService(this);

        DuaSettings.loadSettings(this);
        DuaSettings.loadPlayCounter();


        // The static buildDuaText reads this to pick the bracket order for language type 1, so it
        // must be set before the first call below.
        appLanguage = Locale.getDefault().getLanguage();

        // loadDuaFromDatabase must come first: it sets contextMain and the other text fields that
        // buildDuaText and updateDuaViews consume.
        loadDuaFromDatabase();
        readRawDuaText();
        buildDuaText();

        arabicFont = Typeface.createFromAsset(getAssets(), "fonts/mequran.ttf");
        quranFont = Typeface.createFromAsset(getAssets(), "fonts/me_quran2.ttf");
        arialFont = Typeface.createFromAsset(getAssets(), "fonts/Arial.ttf");

        this.shareProgressDialog = new ProgressDialog(this);
        unlockButton=(Button)findViewById(R.id.btnUnlock);

        countdownView = (TextView) findViewById(R.id.lblcount);
        countdownLayout = (RelativeLayout) findViewById(R.id.rlcounetr);

        detailViewLayout = (RelativeLayout) findViewById(R.id.rldetailview);
        referenceLayout = (RelativeLayout) findViewById(R.id.rlrefrence);

        titleView = (TextView) findViewById(R.id.lblTitle);
        chapterTitleView = (TextView) findViewById(R.id.lblchaptertitle);
        arabicTextView = (TextView) findViewById(R.id.lblarabictext);
        transliterationView = (TextView) findViewById(R.id.lbltransliterationtext);
        translationView = (TextView) findViewById(R.id.lbltranslationtext);
        referenceView = (TextView) findViewById(R.id.lblreferencetext);
        tafsirView = (TextView) findViewById(R.id.lbltafsirtext);
        closeView = (TextView) findViewById(R.id.lblclose);
        repeatLabelView = (TextView) findViewById(R.id.lblrepeat);
        translationLabel = (TextView) findViewById(R.id.lbltranslation);
        referenceLabel = (TextView) findViewById(R.id.lblreference);
        tafsirLabel = (TextView) findViewById(R.id.lbltafsir);
        notesLabel = (TextView) findViewById(R.id.lblnotes);
        notesTextView = (TextView) findViewById(R.id.lblnotestext);

        homeButton = (ImageButton) findViewById(R.id.btnhome);


        nextChapterLayout = (RelativeLayout) findViewById(R.id.rlnextChapter);
        previousChapterLayout = (RelativeLayout) findViewById(R.id.rlpreviousChapter);
        tafsirLayout = (RelativeLayout) findViewById(R.id.rltafsir);


        textSizeLayout = (RelativeLayout) findViewById(R.id.rltextsize);
        backLayout = (RelativeLayout) findViewById(R.id.rlbackview);
        favouriteLayout = (RelativeLayout) findViewById(R.id.rlfavourite);
        playerAllLayout = (RelativeLayout) findViewById(R.id.rlplayerall);
        mediaPlayerLayout = (RelativeLayout) findViewById(R.id.rlmediaplayer);
        playPauseLayout = (RelativeLayout) findViewById(R.id.rlplaypause);
        nextLayout = (RelativeLayout) findViewById(R.id.rlnext);
        previousLayout = (RelativeLayout) findViewById(R.id.rlprevious);
        repeatLayout = (RelativeLayout) findViewById(R.id.rlrepeat);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.rlaboutus);
        notesLayout = (RelativeLayout) findViewById(R.id.rlnotes);

        // Both controls start in the idle state, value 1, matching the play icons in the layout.
        playPauseLayout.setTag(1);
        playerAllLayout.setTag(1);

        favouriteIcon = (ImageView) findViewById(R.id.imgviewfavourite);
        playAllIcon = (ImageView) findViewById(R.id.imgviewplay);
        playPauseIcon = (ImageView) findViewById(R.id.imgplaypause);

        favouriteIcon.setTag(1);
        playAllIcon.setTag(1);

        // Language types 0 and 2 align the text blocks to the left and type 1 to the right. Any
        // other value, such as 3, keeps the gravity from the layout.
        if (DuaListFragment.appSettings.languageType == 0 || DuaListFragment.appSettings.languageType == 2) {
            tafsirLabel.setGravity(Gravity.LEFT);
            notesLabel.setGravity(Gravity.LEFT);
            referenceLabel.setGravity(Gravity.LEFT);
            translationLabel.setGravity(Gravity.LEFT);
            translationView.setGravity(Gravity.LEFT);
            referenceView.setGravity(Gravity.LEFT);
            tafsirView.setGravity(Gravity.LEFT);
            notesTextView.setGravity(Gravity.LEFT);
        } else if (DuaListFragment.appSettings.languageType == 1) {
            tafsirLabel.setGravity(Gravity.RIGHT);
            notesLabel.setGravity(Gravity.RIGHT);
            referenceLabel.setGravity(Gravity.RIGHT);
            translationLabel.setGravity(Gravity.RIGHT);
            translationView.setGravity(Gravity.RIGHT);
            referenceView.setGravity(Gravity.RIGHT);
            tafsirView.setGravity(Gravity.RIGHT);
            notesTextView.setGravity(Gravity.RIGHT);
        }


        Log.i("tablename", "dua" + DuaSettings.tableName);

        // Rows of tbl_data carry a commentary shown in the tafsir section. The other table carries
        // notes, so only one of the two sections is visible at a time.
        if (DuaSettings.tableName.toString().equals("tbl_data")) {

            tafsirLayout.setVisibility(View.VISIBLE);
            notesLayout.setVisibility(View.GONE);

        } else {
            tafsirLayout.setVisibility(View.GONE);
            notesLayout.setVisibility(View.VISIBLE);
        }

        // isFavorite was just read from the row by loadDuaFromDatabase. updateDuaViews sets the
        // same icon and tag again after every navigation.
        if (isFavorite == 1) {
            favouriteIcon.setBackgroundResource(R.drawable.whitestar);
            favouriteIcon.setTag(2);
        } else {
            favouriteIcon.setBackgroundResource(R.drawable.whiteunstar);
            favouriteIcon.setTag(1);
        }

        titleView.setText(DuaSettings.duaNames);
        // Shows the stored repeat count as a plain number. The dialog's OK handler is where a
        // value of 6 is turned into the infinity sign.
        repeatLabelView.setText(getResources().getString(R.string.str_Repeat_Duas) + " = " + DuaSettings.repeatNo);
        repeatOptions = new String[6];
        repeatOptions[0] = getResources().getString(R.string.str0time);
        repeatOptions[1] = getResources().getString(R.string.str1time);
        repeatOptions[2] = getResources().getString(R.string.str2time);
        repeatOptions[3] = getResources().getString(R.string.str3time);
        repeatOptions[4] = getResources().getString(R.string.str4time);
        repeatOptions[5] = getResources().getString(R.string.str5time);

        // Fills every text view from the loaded fields. The sizes, colours and Arabic typeface are
        // applied afterwards and persist across later updates.
        updateDuaViews();

        // Both sizes are applied in sp units, the same unit the seek-bar handlers use, so a stored
        // 20 renders identically on startup and after dragging.
        textSize = DuaSettings.textSize;
        arabicTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        normalTextSize = DuaSettings.normalTextSize;
        tafsirView.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
        referenceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
        translationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
        transliterationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
        notesTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);

        // Day mode gives black text on white and night mode the reverse. setTextColorAll covers
        // the detail views, and the background is set on their container.
        if (DuaSettings.isDayMode) {
            this.setTextColorAll(Color.BLACK);
            detailViewLayout.setBackgroundColor(Color.WHITE);
        } else {
            this.setTextColorAll(Color.WHITE);
            detailViewLayout.setBackgroundColor(Color.BLACK);
        }

        arabicTextView.setTypeface(quranFont);

        previousChapterLayout.setOnClickListener(this);
        nextChapterLayout.setOnClickListener(this);

        textSizeLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        favouriteLayout.setOnClickListener(this);
        playerAllLayout.setOnClickListener(this);
        playPauseLayout.setOnClickListener(this);

        previousLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        unlockButton.setOnClickListener(this);
        countdownLayout.setOnClickListener(this);

        prepareDownloadPaths();

    }

    /**
     * duasNo 0 selects the duas archive and folder; any other value selects the prophets archive
     * and folder. Only the existence of the folder is tested, not the files inside it. This runs
     * at the end of onCreate and again from every download callback, so mediaDownloaded follows
     * the folder once a download ends.
     */
    final void prepareDownloadPaths(){
        if (DuaSettings.duasNo == 0) {
            downloadUrl = "https://storage.example/islamicappdata/duasMp3.zip";
            mediaFolderName =  "/duasMp3";
        } else {

            downloadUrl = "https://storage.example/islamicappdata/prophetsMp3.zip";
            mediaFolderName =  "/prophetsMp3";
        }


        // With a folder name of "/duasMp3" the path becomes files dir + "/stored_media//duasMp3";
        // java.io.File collapses the doubled separator.
        File file = new File(getFilesDir() + "/stored_media/"+ mediaFolderName);
        if (file.exists()) {
            mediaDownloaded = true;
        } else {
            mediaDownloaded = false;
        }
    }

    /**
     * The countdown is cancelled first so its onFinish cannot navigate, and so query the
     * databases, after they are closed just below.
     */
    @Override
    public void onDestroy() {
        cancelCountdown();
        islamicDuasDb.close();
        quranDb.close();
        System.gc();
        super.onDestroy();
    }




    /**
     * Covers the labels and texts of the detail area. The toolbar title, titleView, is not
     * included and keeps its layout colour in both modes.
     */
    private void setTextColorAll(int color) {

        this.chapterTitleView.setTextColor(color);
        this.arabicTextView.setTextColor(color);

        this.transliterationView.setTextColor(color);
        this.transliterationView.setTextColor(color);

        this.translationView.setTextColor(color);
        this.translationLabel.setTextColor(color);
        this.referenceLabel.setTextColor(color);
        this.referenceView.setTextColor(color);
        this.tafsirLabel.setTextColor(color);
        this.tafsirView.setTextColor(color);
        this.notesLabel.setTextColor(color);
        this.notesTextView.setTextColor(color);

    }


    /**
     * Null check needed because countdownTimer is only created once a free user hits the
     * navigation limit.
     */
    private void cancelCountdown()
    {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

    }

    /**
     * Must run after loadDuaFromDatabase and buildDuaText, whose fields it reads. For tbl_data the
     * Arabic comes from the raw file, the reference area shows the built ayat in quranFont and the
     * translation is parsed as HTML. For the other table the Arabic comes from its column, the
     * translation is shown as plain text in quranFont, and the reference and notes sections hide
     * themselves when empty.
     */
    private void updateDuaViews()
    {
        DuaSettings.loadSettings(this);
        if (isFavorite == 1) {
            favouriteIcon.setBackgroundResource(R.drawable.whitestar);
            favouriteIcon.setTag(2);
        } else {
            favouriteIcon.setBackgroundResource(R.drawable.whiteunstar);
            favouriteIcon.setTag(1);
        }
        // The title was stored as "id.title" and may contain markup, so it goes through
        // Html.fromHtml.
        chapterTitleView.setText(Html.fromHtml(duaTitle));
        if (DuaSettings.tableName.toString().equals("tbl_data")) {
            arabicTextView.setText(readRawDuaText());
            referenceView.setTypeface(quranFont);
            referenceView.setText(contentText);
            tafsirView.setText(Html.fromHtml(commentaryContent));
            translationView.setTypeface(null);
            translationView.setText(Html.fromHtml(duaTranslation));
        } else {
            arabicTextView.setText(arabicContent);
            referenceView.setTypeface(null);
            translationView.setTypeface(quranFont);
            translationView.setText(duaTranslation);
            // A null reference or the string "0" both count as no reference; the text is cleared
            // and the whole reference section is hidden.
            if (!(referenceContent == null || referenceContent.equals("0"))) {
                referenceView.setText("" + referenceContent);
                referenceLayout.setVisibility(View.VISIBLE);
            } else {
                referenceView.setText("");
                referenceLayout.setVisibility(View.GONE);

            }

            // "0" marks a row without notes. toString is called on notesContent, so for this table
            // the Notes column must not be null.
            if (notesContent.toString().equals("0")) {

                notesLayout.setVisibility(View.GONE);
                notesTextView.setText("");
            } else {
                notesLayout.setVisibility(View.VISIBLE);
                notesTextView.setText(Html.fromHtml(notesContent));
            }
        }

        Log.i("daradsbfndsf", "d-->" + arabicTextView.getText().toString());
        // The transliteration is set for both tables, outside the branch, and is parsed as HTML.
        transliterationView.setText(Html.fromHtml(duaTransliteration));
    }

    /**
     * Adds the ayat only for tbl_data rows, whose ContextMain names a verse range. For other
     * tables contentText stays as the caller left it, normally "". The language type comes from
     * DuaListFragment.appSettings.
     */
    private void buildDuaText() {

        DuaSettings.loadSettings(this);
        if (DuaSettings.tableName.toString().equals("tbl_data")) {
            contentText += buildDuaText(contextMain, islamicDuasDb, quranDb, DuaListFragment.appSettings.languageType);
        }


        Log.i("Text", "APPSTUDIO:-" + contentText);

    }

    /**
     * The ayat of a Rabbana dua's contextMain, each as a "[sura:aya]" line and its text from the
     * table of languageType; favaouriteDuasDetails shows a favourite's reference through it too.
     */
    static String buildDuaText(String contextMain, SQLiteDatabase islamicDuasDb, SQLiteDatabase quranDb, int languageType) {
        // Worked example: "2:201 AND 201" gives the parts ["2", "201 AND 201"], then ["201 ", "
        // 201"], so sura 2 and the ayat 201 to 201. The sura part is not trimmed, so it must have
        // no spaces, and a value with no colon or no "AND" fails on the index 1 lookup.
        String[] suraAyaParts, ayaRangeParts;
        int suraNumber, fromAya, toAya;
        String verseLabel, contentText = "";
        Cursor cursor;

        // ContextMain has the form "sura:fromAya AND toAya"
        suraAyaParts = contextMain.split(":");

        suraNumber = Integer.parseInt(suraAyaParts[0]);

        ayaRangeParts = suraAyaParts[1].split("AND");

        fromAya = Integer.parseInt(ayaRangeParts[0].trim());
        toAya = Integer.parseInt(ayaRangeParts[1].trim());
        Log.i("SURA", "APPSTUDIO:-" + suraNumber);
        Log.i("fromAya", "APPSTUDIO:-" + fromAya);
        Log.i("toAya", "APPSTUDIO:-" + toAya);

        // Read according to default language
        if (languageType == 0 || languageType == 3) {

            for (int i = fromAya; i <= toAya; i++) {
                cursor = islamicDuasDb.rawQuery("SELECT * FROM tbl_en_hilali where sura = ? and aya = ?", new String[] {
                        String.valueOf(suraNumber), String.valueOf(i) });

                verseLabel = "[" + suraNumber + ":" + i + "]";
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        Log.i("temp", "APPSTUDIO:-" + verseLabel);
                        // Each row adds a block such as "[2:201]\n" followed by its text and
                        // "\n\n", so consecutive ayat are separated by a blank line.
                        contentText += verseLabel + "\n";
                        contentText += cursor.getString(cursor.getColumnIndex("text")) + "\n\n";
                        cursor.moveToNext();
                    }

                }
                cursor.close();
            }

        } else if (languageType == 1) {
            for (int i = fromAya; i <= toAya; i++) {
                cursor = quranDb.rawQuery("SELECT * FROM tbl_quranText where sura = ? and aya = ?", new String[] {
                        String.valueOf(suraNumber), String.valueOf(i) });

                // When the device language is Arabic the brackets are written in swapped order, so
                // sura 2 aya 201 becomes "]2:201[". appLanguage must already be set here or the
                // equals call fails.
                if (appLanguage.equals("ar")) {
                    verseLabel = "]" + suraNumber + ":" + i + "[";
                } else {
                    verseLabel = "[" + suraNumber + ":" + i + "]";
                }
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        Log.i("temp", "APPSTUDIO:-" + verseLabel);
                        contentText += verseLabel + "\n";
                        contentText += cursor.getString(cursor.getColumnIndex("text")) + "\n\n";
                        cursor.moveToNext();
                    }

                }
                cursor.close();
            }
        } else if (languageType == 2) {
            for (int i = fromAya; i <= toAya; i++) {
                cursor = quranDb.rawQuery("SELECT * FROM tbl_ms_basmeih where sura = ? and aya = ?", new String[] {
                        String.valueOf(suraNumber), String.valueOf(i) });

                verseLabel = "[" + suraNumber + ":" + i + "]";
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        Log.i("temp", "APPSTUDIO:-" + verseLabel);
                        contentText += verseLabel + "\n";
                        contentText += cursor.getString(cursor.getColumnIndex("text")) + "\n\n";
                        cursor.moveToNext();
                    }

                }
                cursor.close();
            }
        }
        return contentText;
    }

    /**
     * Raw Arabic files are read only for tbl_data rows. For other tables null is returned and
     * updateDuaViews uses the Arabic column instead.
     */
    private String readRawDuaText() {

        DuaSettings.loadSettings(this);
        if (DuaSettings.tableName.toString().equals("tbl_data")) {
            return readRawDuaText(this, DuaSettings.rabbnaDuaPosition);
        } else {
            return null;
        }

    }

    /** The Arabic of Rabbana dua number position, from raw/dua&lt;position&gt; (favaouriteDuasDetails reads it here too). */
    static String readRawDuaText(Context context, int position) {
        // Position 3 looks up "raw/dua3". getIdentifier returns 0 when no such resource exists,
        // and openRawResource then throws Resources.NotFoundException, which is not caught here.
        String nameRaw = "dua" + position;


        int resourceId = context.getResources().getIdentifier("raw/" + nameRaw, null, context.getPackageName());
        InputStream inputStream = context.getResources().openRawResource(resourceId);

        // The stream is copied one byte at a time until read returns -1, and toString decodes the
        // bytes with the platform's default charset. If an IOException occurs, the bytes read so
        // far are returned.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toString();
    }


    /**
     * Selects the row whose DuaID equals the stored position. The table name is concatenated into
     * the SQL because identifiers cannot be bound as parameters, while the position is bound. If
     * no row matches, the fields keep the values of the previous dua. If several rows match, the
     * last one wins, because each row overwrites the fields.
     */
    private void loadDuaFromDatabase()
    {
        DuaSettings.loadSettings(this);

        Log.i("rabbnaDuaPosition","dua" + DuaSettings.rabbnaDuaPosition);

        duaRows= new ArrayList<Object>();

        cursor=islamicDuasDb.rawQuery("SELECT * FROM " + DuaSettings.tableName + " where DuaID = ?",new String[]{String.valueOf(DuaSettings.rabbnaDuaPosition)});
        Log.i("count","dua" + cursor.getCount());

        // Types 0 and 3 take the English columns. Types 1 and 2 below take Arabic and Malay
        // columns with the same roles, and any other type reads nothing.
        if (DuaListFragment.appSettings.languageType == 0 || DuaListFragment.appSettings.languageType == 3) {



            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    duaId = cursor.getInt(0);
                    // Column 0 is taken as the id and prefixed to the title, so id 5 and the title
                    // T become "5.T".
                    duaTitle = duaId + "." + cursor.getString(cursor.getColumnIndex("Title"));
                    duaTranslation = cursor.getString(cursor.getColumnIndex("English"));
                    duaTransliteration = cursor.getString(cursor.getColumnIndex("Transliteration"));
                    isFavorite = cursor.getInt(cursor.getColumnIndex("isFavorite"));

                    // The table name is re-read from settings inside the loop to choose between
                    // the commentary columns of tbl_data and the reference, Arabic and notes
                    // columns of the other table.
                    DuaSettings.loadSettings(this);
                    if (DuaSettings.tableName.toString().equals("tbl_data")) {
                        contextMain = cursor.getString(cursor.getColumnIndex("ContextMain"));
                        commentaryContent = cursor.getString(cursor.getColumnIndex("Commentary"));

                    } else {
                        referenceContent = cursor.getString(cursor.getColumnIndex("Reference"));
                        arabicContent = cursor.getString(cursor.getColumnIndex("Arabic"));
                        notesContent = cursor.getString(cursor.getColumnIndex("Notes"));

                    }

                    cursor.moveToNext();
                }

            }


        }
        else if(DuaListFragment.appSettings.languageType == 1){

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    duaId = cursor.getInt(0);
                    duaTitle = duaId + "." + cursor.getString(cursor.getColumnIndex("arabicTitle"));
                    duaTranslation = cursor.getString(cursor.getColumnIndex("Arabic"));
                    duaTransliteration = cursor.getString(cursor.getColumnIndex("Transliteration"));
                    isFavorite = cursor.getInt(cursor.getColumnIndex("isFavorite"));

                    DuaSettings.loadSettings(this);
                    if (DuaSettings.tableName.toString().equals("tbl_data")) {
                        contextMain = cursor.getString(cursor.getColumnIndex("ContextMain"));
                        commentaryContent = cursor.getString(cursor.getColumnIndex("arabicCommentary"));

                    } else {
                        referenceContent = cursor.getString(cursor.getColumnIndex("arabicReference"));
                        arabicContent = cursor.getString(cursor.getColumnIndex("Arabic"));
                        notesContent = cursor.getString(cursor.getColumnIndex("arabicNotes"));

                    }

                    cursor.moveToNext();
                }

            }

        }

        else if(DuaListFragment.appSettings.languageType == 2) {

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    duaId = cursor.getInt(0);
                    duaTitle = duaId + "." + cursor.getString(cursor.getColumnIndex("malayTitle"));
                    duaTranslation = cursor.getString(cursor.getColumnIndex("Malay"));
                    duaTransliteration = cursor.getString(cursor.getColumnIndex("Transliteration"));
                    isFavorite = cursor.getInt(cursor.getColumnIndex("isFavorite"));

                    DuaSettings.loadSettings(this);
                    if (DuaSettings.tableName.toString().equals("tbl_data")) {
                        contextMain = cursor.getString(cursor.getColumnIndex("ContextMain"));
                        commentaryContent = cursor.getString(cursor.getColumnIndex("malayCommentary"));

                    } else {
                        referenceContent = cursor.getString(cursor.getColumnIndex("malayReference"));
                        arabicContent = cursor.getString(cursor.getColumnIndex("Arabic"));
                        notesContent = cursor.getString(cursor.getColumnIndex("malayNotes"));

                    }

                    cursor.moveToNext();
                }

            }
        }

        // The shared cursor field is closed here and reassigned by the next call.
        cursor.close();
    }

    /**
     * Wraps from the first dua to the last: with 10 duas, position 1 becomes 10 and position 4
     * becomes 3. Unlike goToPreviousChapter, it switches the controls to playing and starts audio
     * every time, whether or not the player bar is visible.
     */
    private void goToPreviousDua() {

        try {
            if (DuaSettings.rabbnaDuaPosition > 1) {
                // The new position is only committed to preferences. loadDuaFromDatabase and
                // readRawDuaText call DuaSettings.loadSettings before reading
                // DuaSettings.rabbnaDuaPosition.
                DuaSettings.prefsEditor.putInt("rabbnaDuaPosition", DuaSettings.rabbnaDuaPosition - 1);

            } else {
                DuaSettings.prefsEditor.putInt("rabbnaDuaPosition", DuaSettings.totalRabbnaDuas);
            }
            DuaSettings.prefsEditor.commit();
            // playCurrentAudio runs unconditionally below, so an idle control is switched to the
            // pause icon and tag 2 first, to match the audio that is about to start.
            if (playPauseLayout.getTag().equals(1)) {

                playPauseIcon.setBackgroundResource(R.drawable.audio_pause);
                playPauseLayout.setTag(2);
            }

            // contentText is cleared because buildDuaText appends; the reload chain then runs in
            // the same order as in onCreate.
            contentText = "";
            loadDuaFromDatabase();
            readRawDuaText();
            buildDuaText();
            updateDuaViews();
            playCurrentAudio();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps from the last dua back to the first: with 10 duas, position 10 becomes 1. Only the
     * playback call is wrapped, for IOException, so an exception from loading reaches the calling
     * click handler.
     */
    private void goToNextDua() {

        if (DuaSettings.rabbnaDuaPosition < DuaSettings.totalRabbnaDuas) {
            DuaSettings.prefsEditor.putInt("rabbnaDuaPosition", DuaSettings.rabbnaDuaPosition + 1);
        } else {
            DuaSettings.prefsEditor.putInt("rabbnaDuaPosition", 1);
        }
        DuaSettings.prefsEditor.commit();
        if (playPauseLayout.getTag().equals(1)) {

            playPauseIcon.setBackgroundResource(R.drawable.audio_pause);
            playPauseLayout.setTag(2);
        }
        contentText = "";
        loadDuaFromDatabase();
        readRawDuaText();
        buildDuaText();
        updateDuaViews();
        try {
            playCurrentAudio();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }




    /**
     * Compared with goToNextDua, this reloads settings first, restarts audio only when the player
     * bar is visible, and updates the play/pause control only in that case. It is the path for
     * reading without listening.
     */
    private void goToNextChapter() {

        DuaSettings.loadSettings(this);
        if (DuaSettings.rabbnaDuaPosition < DuaSettings.totalRabbnaDuas) {

            DuaSettings.prefsEditor.putInt("rabbnaDuaPosition", DuaSettings.rabbnaDuaPosition + 1);
            DuaSettings.prefsEditor.commit();
            contentText = "";
            loadDuaFromDatabase();
            readRawDuaText();
            buildDuaText();
            updateDuaViews();
            // Without the visibility check, stepping through text with the player closed would
            // start audio the user never asked for.
            if (mediaPlayerLayout.getVisibility() == View.VISIBLE) {

                try {

                    playCurrentAudio();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (playPauseLayout.getTag().equals(1)) {

                    playPauseIcon.setBackgroundResource(R.drawable.audio_pause);
                    playPauseLayout.setTag(2);


                }
            }
        } else {
            DuaSettings.prefsEditor.putInt("rabbnaDuaPosition", 1);
            DuaSettings.prefsEditor.commit();
            contentText = "";
            loadDuaFromDatabase();
            readRawDuaText();
            buildDuaText();
            updateDuaViews();

            if (mediaPlayerLayout.getVisibility() == View.VISIBLE) {

                try {

                    playCurrentAudio();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (playPauseLayout.getTag().equals(1)) {

                    playPauseIcon.setBackgroundResource(R.drawable.audio_pause);
                    playPauseLayout.setTag(2);


                }
            }
        }
    }

    /**
     * Mirror of goToNextChapter going backwards, wrapping from position 1 to totalRabbnaDuas.
     */
    private void goToPreviousChapter() {

        DuaSettings.loadSettings(this);
        if (DuaSettings.rabbnaDuaPosition > 1) {
            DuaSettings.prefsEditor.putInt("rabbnaDuaPosition", DuaSettings.rabbnaDuaPosition - 1);
            DuaSettings.prefsEditor.commit();
            contentText = "";
            loadDuaFromDatabase();
            readRawDuaText();
            buildDuaText();
            updateDuaViews();
            if (mediaPlayerLayout.getVisibility() == View.VISIBLE) {

                try {

                    playCurrentAudio();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (playPauseLayout.getTag().equals(1)) {

                    playPauseIcon.setBackgroundResource(R.drawable.audio_pause);
                    playPauseLayout.setTag(2);


                }
            }
        } else {
            DuaSettings.prefsEditor.putInt("rabbnaDuaPosition", DuaSettings.totalRabbnaDuas);
            DuaSettings.prefsEditor.commit();
            contentText = "";
            loadDuaFromDatabase();
            readRawDuaText();
            buildDuaText();
            updateDuaViews();

            if (mediaPlayerLayout.getVisibility() == View.VISIBLE) {

                try {

                    playCurrentAudio();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (playPauseLayout.getTag().equals(1)) {

                    playPauseIcon.setBackgroundResource(R.drawable.audio_pause);
                    playPauseLayout.setTag(2);


                }
            }
        }
    }




    /**
     * The countdown is cancelled so its onFinish cannot navigate after the activity is gone, and
     * playback is paused so audio does not continue behind the previous screen.
     */
    @Override
    public void onBackPressed() {
        cancelCountdown();
        if (audioPlayer != null) {
            DuaAudioService.pausePlayback();
        }
        exitRequested = true;
        super.onBackPressed();
    }




    @Override
    public void onClick(View v) {

        // Every view registered in onCreate arrives here and is dispatched by its id.
        switch (v.getId()) {

            case R.id.btnUnlock:
                startActivity(new Intent(getApplicationContext(), StartUpProActivity.class));
                break;

            // Opens a popup with two seek bars, one for the Arabic size and one for the other
            // texts. Each change is applied to the views at once and committed to preferences.
            case R.id.rltextsize:
                View popupView;
                PopupWindow popupWindow;

                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                popupView = inflater.inflate(R.layout.duastextsizelayout, null,
                        false);

                // The popup is focusable, spans the screen width and has a transparent background,
                // so only its own layout is visible.
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);

                DuaSettings.loadSettings(this);

                final TextView arabicFontSize = (TextView) popupView.findViewById(R.id.tv_font_size);
                TextView doneFontSize = (TextView) popupView.findViewById(R.id.lbldone);
                final TextView normalFontSize = (TextView) popupView.findViewById(R.id.lblnormalfont);

                SeekBar seekBar = (SeekBar) popupView.findViewById(R.id.font_size_bar);

                SeekBar normalFontSeekBar = (SeekBar) popupView.findViewById(R.id.normalfontseekBar);

                // Seek bars start at a minimum text size of 12
                seekBar.setProgress(DuaSettings.textSize - 12);
                // A stored size of 20 sets progress 8, and onProgressChanged maps progress 8 back
                // to 20 by adding 12.
                normalFontSeekBar.setProgress(DuaSettings.normalTextSize - 12);

                arabicFontSize.setText(String.valueOf(DuaSettings.textSize));
                normalFontSize.setText(String.valueOf(DuaSettings.normalTextSize));

                doneFontSize.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        // Shows the shared textSize field, which onProgressChanged has just set.
                        arabicFontSize.setText(String.valueOf(textSize));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Each step commits at once under the key "textSize", so the size survives
                        // even if the popup is closed without pressing Done.
                        textSize = progress + 12;
                        DuaSettings.prefsEditor.putInt("textSize", textSize);
                        DuaSettings.prefsEditor.commit();

                        arabicTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        arabicFontSize.setText(String.valueOf(textSize));
                    }
                });

                normalFontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Shows the shared textSize field, the same one the Arabic bar writes.
                        normalFontSize.setText(String.valueOf(textSize));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Uses the same +12 mapping, but stores under "normaltextsize" and resizes
                        // only the non-Arabic texts; the value also lands in the shared textSize
                        // field.
                        textSize = progress + 12;
                        DuaSettings.prefsEditor.putInt("normaltextsize", textSize);
                        DuaSettings.prefsEditor.commit();

                        tafsirView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        referenceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        translationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        transliterationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        notesTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

                        normalFontSize.setText(String.valueOf(textSize));
                    }
                });

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {

                    }

                });

                popupWindow.showAsDropDown(v);
                break;
            // Tag 1 starts audio for the current dua and tag 2 pauses it. The icon and tag are
            // flipped only after playback has started without an IOException.
            case R.id.rlplaypause:

                if (playPauseLayout.getTag().equals(1)) {


                    try {
                        // Position 0 builds "Dua0.mp3" or "prophet0.mp3" and passes 1 as the last
                        // argument. Other positions go through playCurrentAudio, which passes the
                        // position and clears DuaAudioService.stopped.
                        if (DuaSettings.rabbnaDuaPosition == 0) {
                            Log.i("position", "dua" + DuaSettings.rabbnaDuaPosition);
                            if (DuaSettings.isRabbnaDua) {
                                currentAudioUri = buildAudioUri("Dua" + DuaSettings.rabbnaDuaPosition + ".mp3");

                            } else {
                                currentAudioUri = buildAudioUri("prophet" + DuaSettings.rabbnaDuaPosition + ".mp3");
                            }
                            DuaAudioService.playUri(currentAudioUri, false, 1);
                        } else {
                            playCurrentAudio();
                        }
                        playPauseIcon.setBackgroundResource(R.drawable.audio_pause);
                        playPauseLayout.setTag(2);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {

                    // Pausing also resets the play-all tag to 1, so the next play-all tap starts
                    // from the idle state.
                    playPauseIcon.setBackgroundResource(R.drawable.audio_play);
                    playPauseLayout.setTag(1);
                    playerAllLayout.setTag(1);

                    DuaAudioService.pausePlayback();
                }

                break;
            case R.id.rlnext:
                // Purchasers move freely. Others may move while the stored counter is below
                // GiftPrefs.giftPack12Count: with a limit of 3, counter values 0, 1 and 2 each
                // allow one move and are raised by one, and at 3 the countdown starts instead.
                if (AppSettings.isPurchased) {
                    goToNextDua();
                } else {

                    if(DuaSettings.playDuaCounter<GiftPrefs.giftPack12Count){
                        // The counter is committed and reloaded before moving, so the check on the
                        // next tap sees the new value.
                        DuaSettings.prefsEditor.putInt("playduacounter",DuaSettings.playDuaCounter+1);
                        DuaSettings.prefsEditor.commit();
                        DuaSettings.loadPlayCounter();
                        goToNextDua();

                    }else{
                        // On reaching the limit, audio is paused and the play control reset before
                        // the countdown overlay appears.
                        playPauseIcon.setBackgroundResource(R.drawable.audio_play);
                        playPauseLayout.setTag(1);
                        DuaAudioService.pausePlayback();

                        countdownLayout.setVisibility(View.VISIBLE);
                        // Runs for 20000 ms with a tick every 1000 ms. Each tick shows the whole
                        // seconds left, so a tick with 14600 ms remaining shows "14".
                        countdownTimer = new CountDownTimer(20000, 1000) {

                            public void onTick(long millisUntilFinished) {

                                countdownView.setText("" + millisUntilFinished / 1000);
                            }

                            // When the wait ends, the overlay is hidden, the counter is reset to 0
                            // and the pending move is made, so the full allowance is available
                            // again.
                            public void onFinish() {
                                countdownView.setText("0");
                                countdownLayout.setVisibility(View.GONE);
                                DuaSettings.prefsEditor.putInt("playduacounter",0);
                                DuaSettings.prefsEditor.commit();
                                DuaSettings.loadPlayCounter();
                                goToNextDua();
                                countdownTimer.cancel();
                            }
                        }.start();

                    }

                }
                break;
            case R.id.rlprevious:
                // Same gating as rlnext, and it shares the "playduacounter" key, so moves in
                // either direction use up one allowance.
                if (AppSettings.isPurchased) {
                    goToPreviousDua();
                }else{

                    if(DuaSettings.playDuaCounter<GiftPrefs.giftPack12Count){
                        DuaSettings.prefsEditor.putInt("playduacounter",DuaSettings.playDuaCounter+1);
                        DuaSettings.prefsEditor.commit();
                        DuaSettings.loadPlayCounter();
                        goToPreviousDua();

                    }else{
                        playPauseIcon.setBackgroundResource(R.drawable.audio_play);
                        playPauseLayout.setTag(1);
                        DuaAudioService.pausePlayback();

                        countdownLayout.setVisibility(View.VISIBLE);
                        countdownTimer = new CountDownTimer(20000, 1000) {

                            public void onTick(long millisUntilFinished) {

                                countdownView.setText("" + millisUntilFinished / 1000);
                            }

                            public void onFinish() {
                                countdownView.setText("0");
                                countdownLayout.setVisibility(View.GONE);
                                DuaSettings.prefsEditor.putInt("playduacounter",0);
                                DuaSettings.prefsEditor.commit();
                                DuaSettings.loadPlayCounter();
                                goToPreviousDua();
                                countdownTimer.cancel();
                            }
                        }.start();

                    }

                }

                break;

            case R.id.lblclose:

                // Closing hides the player and repeat bars and pauses audio. After that, the
                // chapter arrows move through text without restarting playback.
                mediaPlayerLayout.setVisibility(View.GONE);
                repeatLayout.setVisibility(View.GONE);

                playerAllLayout.setTag(1);
                DuaAudioService.pausePlayback();


                break;

            case R.id.rlbackview:
                // Same clean-up as onBackPressed, followed by finish.
                exitRequested = true;
                cancelCountdown();
                if (audioPlayer != null) {
                    DuaAudioService.pausePlayback();
                }
                finish();
                break;

            case R.id.btnhome:
                // Opens the home screen and finishes this activity, so it does not stay on the
                // back stack.
                startActivity(new Intent(getApplicationContext(), HomeScreen.class));
                finish();
                break;
            case R.id.rlrepeat:

                // Preloaded with the current value, so pressing OK without touching the list saves
                // the existing repeat count again.
                selectedRepeat = DuaSettings.repeatNo;
                android.support.v7.app.AlertDialog.Builder repeatBuilder = new android.support.v7.app.AlertDialog.Builder(this);
                repeatBuilder.setTitle("" + getResources().getString(R.string.str_Repeat_Duas));

                // The checked item is the stored repeatNo, which doubles as an index into
                // repeatOptions.
                repeatBuilder.setSingleChoiceItems(repeatOptions, DuaSettings.repeatNo, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedRepeat = which;
                    }
                });

                repeatBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is committed and then read back through
                        // DuaSettings.loadSettings, so the label shows DuaSettings.repeatNo as it
                        // now stands.
                        DuaSettings.prefsEditor.putInt("repeatNo", selectedRepeat);
                        DuaSettings.prefsEditor.commit();
                        DuaSettings.loadSettings(getApplicationContext());
                        if (DuaSettings.repeatNo == 6) {
                            repeatLabelView.setText(getResources().getString(R.string.str_Repeat_Duas)
                                    + " = \u221E");
                        } else {
                            repeatLabelView.setText(getResources().getString(R.string.str_Repeat_Duas)
                                    + " = " + DuaSettings.repeatNo);
                        }
                        dialog.cancel();

                    }
                });

                repeatBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });

                repeatBuilder.show();
                break;

            case R.id.rlaboutus:

                // duasNo 0 offers six share choices, including tafsir; the other set offers five,
                // without tafsir. Each choice builds shareText before starting a task, because the
                // task reads that field in the background.
                if (DuaSettings.duasNo == 0) {
                    final CharSequence[] items = {
                            getResources().getString(R.string.arabic),
                            getResources().getString(R.string.Transliteration),
                            getResources().getString(R.string.translation),
                            getResources().getString(R.string.tafsir),
                            getResources().getString(R.string.reference),
                            getResources().getString(R.string.all)
                    };

                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.popmenu_share));
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            // The Arabic-only choice uses ShareImageTask; every other choice uses
                            // ShareImageProviderTask. Both render the same kind of image.
                            if (item == 0) {
                                shareText = "\n\n" + chapterTitleView.getText().toString() + "\n\n" + arabicTextView.getText().toString();
                                new ShareImageTask().execute();
                            } else if (item == 1) {
                                shareText = "\n\n" + chapterTitleView.getText().toString() + "\n\n" + items[item] + ":\n" + transliterationView.getText().toString();
                                new ShareImageProviderTask().execute();
                            } else if (item == 2) {
                                shareText = "\n\n" + chapterTitleView.getText().toString() + "\n\n" + items[item] + ":\n" + translationView.getText().toString();
                                new ShareImageProviderTask().execute();
                            } else if (item == 3) {
                                shareText = "\n\n" + chapterTitleView.getText().toString() + "\n\n" + items[item] + ":\n" + tafsirView.getText().toString();
                                new ShareImageProviderTask().execute();
                            } else if (item == 4) {
                                shareText = "\n\n" + chapterTitleView.getText().toString() + "\n\n" + items[item] + ":\n" + referenceView.getText().toString();
                                new ShareImageProviderTask().execute();
                            } else if (item == 5) {
                                // "All" stacks the title and the Arabic, then one block per
                                // section, each headed by its menu label, for example
                                // "Translation:" followed by the translation text.
                                shareText = "\n\n" + chapterTitleView.getText().toString() + "\n\n" + arabicTextView.getText().toString() + "\n\n" + items[1] + ":\n" + transliterationView.getText().toString() + "\n\n" + items[2] + ":\n" + translationView.getText().toString() + "\n\n" + items[3] + ":\n" + tafsirView.getText().toString() + "\n\n" + items[4] + ":\n" + referenceView.getText().toString();
                                new ShareImageProviderTask().execute();
                            }

                            dialog.cancel();
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    android.support.v7.app.AlertDialog alert = builder.create();
                    alert.show();
                } else {

                    // Without tafsir the indices shift: 3 is the reference and 4 is "all".
                    final CharSequence[] items = {
                            getResources().getString(R.string.arabic),
                            getResources().getString(R.string.Transliteration),
                            getResources().getString(R.string.translation),
                            getResources().getString(R.string.reference),
                            getResources().getString(R.string.all)
                    };

                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.popmenu_share));
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {

                            if (item == 0) {
                                shareText = "\n\n" + chapterTitleView.getText().toString() + "\n\n" + arabicTextView.getText().toString();
                                new ShareImageTask().execute();
                            } else if (item == 1) {
                                shareText = "\n\n" + chapterTitleView.getText().toString() + "\n\n" + items[item] + ":\n" + transliterationView.getText().toString();
                                new ShareImageProviderTask().execute();
                            } else if (item == 2) {
                                shareText = "\n\n" + chapterTitleView.getText().toString() + "\n\n" + items[item] + ":\n" + translationView.getText().toString();
                                new ShareImageProviderTask().execute();
                            } else if (item == 3) {
                                shareText = "\n\n" + chapterTitleView.getText().toString() + "\n\n" + items[item] + ":\n" + referenceView.getText().toString();
                                new ShareImageProviderTask().execute();
                            } else if (item == 4) {
                                // Notes are appended only when the notes view is non-empty;
                                // updateDuaViews leaves it as "" for rows whose notes are "0".
                                if (notesTextView.getText().toString().equals("")) {
                                    shareText = "\n\n" + chapterTitleView.getText().toString() + "\n\n" + arabicTextView.getText().toString() + "\n\n" + items[1] + ":\n" + transliterationView.getText().toString() + "\n\n" + items[2] + ":\n" + translationView.getText().toString() + "\n\n" + items[3] + ":\n" + referenceView.getText().toString();
                                    new ShareImageProviderTask().execute();
                                } else {
                                    shareText = "\n\n" + chapterTitleView.getText().toString() + "\n\n" + arabicTextView.getText().toString() + "\n\n" + items[1] + ":\n" + transliterationView.getText().toString() + "\n\n" + items[2] + ":\n" + translationView.getText().toString() + "\n\n" + items[3] + ":\n" + referenceView.getText().toString() + "\n\n" + notesLabel.getText().toString() + ":\n" + notesTextView.getText().toString();
                                    new ShareImageProviderTask().execute();
                                }

                            }

                            dialog.cancel();
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    android.support.v7.app.AlertDialog alert = builder.create();
                    alert.show();

                }
                break;
            case R.id.rlnextChapter:

                // Free users are counted only while the player bar is visible. With the bar
                // closed, the chapter arrows move through text without touching the counter.
                if (AppSettings.isPurchased) {
                    goToNextChapter();
                } else {
                    if (mediaPlayerLayout.getVisibility() == View.VISIBLE) {

                        if(DuaSettings.playDuaCounter<GiftPrefs.giftPack12Count){
                            DuaSettings.prefsEditor.putInt("playduacounter",DuaSettings.playDuaCounter+1);
                            DuaSettings.prefsEditor.commit();
                            DuaSettings.loadPlayCounter();
                            goToNextChapter();

                        }else{
                            playPauseIcon.setBackgroundResource(R.drawable.audio_play);
                            playPauseLayout.setTag(1);
                            DuaAudioService.pausePlayback();

                            countdownLayout.setVisibility(View.VISIBLE);
                            countdownTimer = new CountDownTimer(20000, 1000) {

                                public void onTick(long millisUntilFinished) {

                                    countdownView.setText("" + millisUntilFinished / 1000);
                                }

                                public void onFinish() {
                                    countdownView.setText("0");
                                    countdownLayout.setVisibility(View.GONE);
                                    DuaSettings.prefsEditor.putInt("playduacounter",0);
                                    DuaSettings.prefsEditor.commit();
                                    DuaSettings.loadPlayCounter();
                                    goToNextChapter();
                                    countdownTimer.cancel();
                                }
                            }.start();

                        }
                    } else {
                        goToNextChapter();
                    }
                }
                break;

            case R.id.rlpreviousChapter:

                // Same rules as rlnextChapter, moving backwards and sharing the same counter.
                if (AppSettings.isPurchased) {
                    goToPreviousChapter();
                } else {
                    if (mediaPlayerLayout.getVisibility() == View.VISIBLE) {

                        if(DuaSettings.playDuaCounter<GiftPrefs.giftPack12Count){
                            DuaSettings.prefsEditor.putInt("playduacounter",DuaSettings.playDuaCounter+1);
                            DuaSettings.prefsEditor.commit();
                            DuaSettings.loadPlayCounter();
                            goToPreviousChapter();
                        }else{
                            playPauseIcon.setBackgroundResource(R.drawable.audio_play);
                            playPauseLayout.setTag(1);
                            DuaAudioService.pausePlayback();

                            countdownLayout.setVisibility(View.VISIBLE);
                            countdownTimer = new CountDownTimer(20000, 1000) {

                                public void onTick(long millisUntilFinished) {

                                    countdownView.setText("" + millisUntilFinished / 1000);
                                }

                                public void onFinish() {
                                    countdownView.setText("0");
                                    countdownLayout.setVisibility(View.GONE);
                                    DuaSettings.prefsEditor.putInt("playduacounter",0);
                                    DuaSettings.prefsEditor.commit();
                                    DuaSettings.loadPlayCounter();
                                    goToPreviousChapter();
                                    countdownTimer.cancel();
                                }
                            }.start();

                        }
                    } else {
                        goToPreviousChapter();
                    }
                }
                break;

            // onCreate sets a click listener on the countdown overlay; its taps end here and do
            // nothing.
            case R.id.rlcounetr:

                break;
            case R.id.rlplayerall:
                // For purchasers, play-all needs the storage permission, then either toggles the
                // player bar when the media folder exists or offers to download the archive when
                // it does not.
                if (AppSettings.isPurchased) {

                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        if (mediaDownloaded == true) {
                            if (mediaPlayerLayout.getVisibility() != View.VISIBLE) {
                                if (AppSettings.isPurchased) {
                                    DuaSettings.loadSettings(this);
                                    // Tag 1 opens the player and repeat bars, marks both controls
                                    // as playing and starts the current dua. Tag 2 only resets to
                                    // 1 and restores the play-all icon.
                                    if (playerAllLayout.getTag().equals(1)) {
                                        playerAllLayout.setTag(2);
                                        playPauseLayout.setTag(2);
                                        mediaPlayerLayout.setVisibility(View.VISIBLE);
                                        repeatLayout.setVisibility(View.VISIBLE);

                                        playPauseIcon.setBackgroundResource(R.drawable.audio_pause);
                                        try {
                                            playCurrentAudio();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                    } else if (playerAllLayout.getTag().equals(2)) {

                                        playerAllLayout.setTag(1);
                                        playAllIcon.setBackgroundResource(R.drawable.play_all);
                                    }

                                } else {
                                    if (DuaSettings.rabbnaDuaPosition == 1) {

                                        if (DuaSettings.isRabbnaDua) {

                                            if (DuaAudioService.mediaPlayer != null) {
                                                if (DuaAudioService.mediaPlayer.isPlaying()) {
                                                    DuaAudioService.mediaPlayer.stop();
                                                }
                                                DuaAudioService.mediaPlayer.release();
                                            }
                                            DuaAudioService.mediaPlayer = MediaPlayer.create(this, R.raw.dua_audio_1);
                                            DuaAudioService.mediaPlayer.start();
                                        } else {

                                            if (DuaAudioService.mediaPlayer != null) {
                                                if (DuaAudioService.mediaPlayer.isPlaying()) {
                                                    DuaAudioService.mediaPlayer.stop();
                                                }
                                                DuaAudioService.mediaPlayer.release();
                                            }
                                            DuaAudioService.mediaPlayer = MediaPlayer.create(this, R.raw.prophet1);
                                            DuaAudioService.mediaPlayer.start();

                                        }
                                    } else {
                                        showUpgradeDialog();
                                    }
                                }
                            }
                        }
                        else {
                            // The download is offered only with a network. Otherwise a no-internet
                            // message is shown instead.
                            if (AppUtils.isNetworkAvailable(this)) {

                                // The confirmation dialog is built once and reused. downloadUrl is
                                // read when Yes is pressed, so it follows the latest
                                // prepareDownloadPaths result.
                                if (downloadConfirmDialog == null) {
                                    downloadConfirmDialog = new android.support.v7.app.AlertDialog.Builder(this)
                                            .setTitle(getString(R.string.app_name))
                                            .setMessage(getString(R.string.want_to_download_msg))
                                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    downloadDialog = new ProgressDialog(
                                                            rabbnaDuasChapterDetails.this);
                                                    downloadDialog.setMessage(getResources().getString(R.string.downloding_file));
                                                    downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                                    downloadDialog.setCancelable(false);

                                                    // Cancel marks the download as cancelled, stops
                                                    // FileDownloadService and closes the progress
                                                    // dialog. onComplete then sees the flag and skips
                                                    // its own cancel.
                                                    downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getResources().getString(R.string.cancel),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    downloadCancelled = true;

                                                                    Intent intent = new Intent(getApplicationContext(), FileDownloadService.class);
                                                                    stopService(intent);

                                                                    downloadDialog.dismiss();
                                                                }
                                                            });

                                                    try{
                                                        String fileUrl = downloadUrl;
                                                        // The archive is requested into files/stored_media/,
                                                        // the same directory where prepareDownloadPaths
                                                        // looks for the media folder.
                                                        FileDownloadService.DownloadManager.create(new FileDownloadService.DownloadRequest(fileUrl, getFilesDir() + "/stored_media/", true), new FileDownloadService.DownloadListener() {
                                                            @Override
                                                            public void onStart() {
                                                                try {
                                                                    downloadDialog.show();
                                                                } catch (Exception e) {
                                                                }
                                                            }

                                                            @Override
                                                            public void onProgress(int progress) {
                                                                downloadDialog.setProgress(progress);
                                                            }

                                                            @Override
                                                            public void onComplete() {
                                                                // When the user cancelled, the dialog is already
                                                                // gone, so only the flag is reset for the next
                                                                // attempt.
                                                                if (!downloadCancelled) {
                                                                    try {
                                                                        downloadDialog.cancel();
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                } else {
                                                                    downloadCancelled = false;
                                                                }


                                                                // Recomputes mediaDownloaded. The player is not
                                                                // opened automatically; a second tap on play-all
                                                                // then finds the folder and plays.
                                                                prepareDownloadPaths();

                                                            }

                                                            @Override
                                                            public void onError() {
                                                                try {
                                                                    downloadDialog.cancel();
                                                                } catch (Exception e) {

                                                                }


                                                                prepareDownloadPaths();
                                                            }

                                                            @Override
                                                            public void onFinish() {
                                                                prepareDownloadPaths();
                                                            }
                                                        }).start(rabbnaDuasChapterDetails.this);
                                                    }
                                                    catch (Exception e)
                                                    {
                                                        e.printStackTrace();
                                                        Toast.makeText(rabbnaDuasChapterDetails.this, getResources().getString(R.string.str_fail), Toast.LENGTH_SHORT).show();

                                                    }

                                                    dialog.dismiss();
                                                }
                                            })
                                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            }).create();
                                }

                                downloadConfirmDialog.show();
                            } else {

                                // The no-internet dialog is built on the first failure and reused
                                // afterwards; it is shown again only when it is not already on
                                // screen.
                                if (noInternetDialog == null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle(getResources().getString(R.string.str_fail));
                                    builder.setMessage(getResources().getString(R.string.nointernet));
                                    builder.setPositiveButton(getResources().getString(R.string.ok),
                                            new DialogInterface.OnClickListener() {

                                                @SuppressLint("InlinedApi")
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            });
                                    noInternetDialog = builder.create();
                                    builder.show();
                                } else if (!noInternetDialog.isShowing()) {
                                    noInternetDialog.show();
                                }
                            }
                        }
                    } else {
                        // No permission has been granted
                        if (storagePermissionRequested && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            AppUtils.showPermissionSettingsDialog(rabbnaDuasChapterDetails.this);
                        } else {
                            storagePermissionRequested = true;
                            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1001);
                        }

                    }
                } else {

                    // Without a purchase, only position 1 plays, from a bundled raw track chosen
                    // by isRabbnaDua, so no download is needed. Any other position shows the
                    // upgrade dialog.
                    if (DuaSettings.rabbnaDuaPosition == 1) {
                        Log.e("rabbnaDuaPosition", String.valueOf(DuaSettings.rabbnaDuaPosition));
                        if (DuaSettings.isRabbnaDua) {
                            Log.e("PartIf", String.valueOf(DuaSettings.rabbnaDuaPosition));
                            // The old player is stopped if it is playing and always released, and
                            // is then replaced by a new one built from the bundled raw file.
                            if (DuaAudioService.mediaPlayer != null) {
                                if (DuaAudioService.mediaPlayer.isPlaying()) {
                                    DuaAudioService.mediaPlayer.stop();
                                }
                                DuaAudioService.mediaPlayer.release();
                            }
                            DuaAudioService.mediaPlayer = MediaPlayer.create(this, R.raw.dua_audio_1);
                            DuaAudioService.mediaPlayer.start();
                        } else {
                            Log.e("PartElse", String.valueOf(DuaSettings.rabbnaDuaPosition));
                            if (DuaAudioService.mediaPlayer != null) {
                                if (DuaAudioService.mediaPlayer.isPlaying()) {
                                    DuaAudioService.mediaPlayer.stop();
                                }
                                DuaAudioService.mediaPlayer.release();
                            }
                            DuaAudioService.mediaPlayer = MediaPlayer.create(this, R.raw.prophet1);
                            DuaAudioService.mediaPlayer.start();

                        }
                    } else {
                        Log.e("ShowAlert", "showAlertPro");
                        showUpgradeDialog();
                    }
                }
                break;
            case R.id.rlfavourite:


                // Settings are reloaded so the update targets the current table and position.
                DuaSettings.loadSettings(this);

                // The tag, not the isFavorite field, decides the toggle. The field is refreshed
                // only on the next load.
                if (favouriteIcon.getTag().equals(1)) {

                    favouriteIcon.setBackgroundResource(R.drawable.whitestar);
                    favouriteIcon.setTag(2);

                    ContentValues args = new ContentValues();
                    args.put("isFavorite", 1);

                    try {
                        DuaDatabaseHelper.openDatabase();
                    } catch (SQLException sqle) {
                        sqle.printStackTrace();
                    }

                    // The row is chosen by the stored position, the same value loadDuaFromDatabase
                    // matches against DuaID. If openDatabase throws, the error is printed and the
                    // update is still attempted.
                    DuaDatabaseHelper.updateDuaRow(DuaSettings.tableName, args, DuaSettings.rabbnaDuaPosition);

                } else {

                    favouriteIcon.setBackgroundResource(R.drawable.whiteunstar);
                    favouriteIcon.setTag(1);
                    ContentValues args = new ContentValues();
                    args.put("isFavorite", 0);

                    try {
                        DuaDatabaseHelper.openDatabase();
                    } catch (SQLException sqle) {
                        sqle.printStackTrace();
                    }

                    DuaDatabaseHelper.updateDuaRow(DuaSettings.tableName, args, DuaSettings.rabbnaDuaPosition);

                }
                break;
            default:
                break;

        }

    }

    /**
     * The canvas is 600 pixels wide and as tall as both bitmaps together. A 220-pixel-wide logo
     * drawn at x 190 is centred, since (600 − 220) / 2 = 190. The text bitmap starts at the logo's
     * height and is drawn last on a white fill, so it covers the logo's bottom 10 rows, where the
     * 10-pixel top offset pushed it.
     */
    public static Bitmap combineBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        Bitmap newBitmap = Bitmap.createBitmap(600, bitmap1.getHeight() + bitmap2.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap1, 190, 10, null);
        canvas.drawBitmap(bitmap2, 10, bitmap1.getHeight(), null);
        return newBitmap;
    }

    /**
     * The share footer is appended, so the layout always has at least one line and a non-zero
     * height, which Bitmap.createBitmap requires. The text is drawn at 18 pixels in arabicFont,
     * which onCreate must already have loaded, and wraps at 400 pixels. It sits 10 pixels in from
     * the left of a 570-pixel-wide white bitmap.
     */
    public Bitmap renderTextToBitmap(String text) {
        String textToRender = text + "\n" + "Shared via Islam Pro App: " + "\n" + " http://share.example/sharefriend";
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(18);
        paint.setTypeface(arabicFont);
        StaticLayout textLayout = new StaticLayout(textToRender, paint, 400, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        Bitmap bitmap = Bitmap.createBitmap(570, textLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.WHITE);
        canvas.drawPaint(bgPaint);
        canvas.save();
        canvas.translate(10, 0);
        textLayout.draw(canvas);
        canvas.restore();
        return bitmap;
    }

    /**
     * Writes to files/ShareDirectory/thumbnails/shareImage.png, overwriting the previous share
     * each time, and encodes it as JPEG at quality 100 despite the .png name. It then also inserts
     * the image into MediaStore. Exceptions are swallowed, and the File is assigned before
     * writing, so a failed write still returns it.
     */
    public File saveBitmapToFile(Bitmap bitmap) {
        File shareFile = null;
        try {

            final String root = getFilesDir() + "/";
            File shareDir = new File(root + "/ShareDirectory");
            File imageFile = new File(shareDir, "thumbnails");
            if (!imageFile.exists()) {
                imageFile.mkdirs();
            }
            imageFile = new File(imageFile, "shareImage.png");
            shareFile = imageFile;
            imageFile.createNewFile();
            FileOutputStream firstStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, firstStream);
            firstStream.flush();
            firstStream.close();
            MediaStore.Images.Media.insertImage(getContentResolver(), imageFile.getAbsolutePath(), imageFile.getName(),
                    imageFile.getName());
        } catch (Exception e) {
        }
        return shareFile;
    }

    /**
     * Prepare sharing image async task.
     */

    public final class ShareImageTask extends AsyncTask<Object, Object, Object> {
        /**
         * Runs on a background thread: it loads the logo, fits it in a 220 by 220 box keeping its
         * aspect ratio, renders shareText below it and saves the result into shareImageFile for
         * onPostExecute.
         */
        protected Object doInBackground(Object... params) {
            String result = "";

            bismillahBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bismillah1);

            int originalWidth = bismillahBitmap.getWidth();
            int originalHeight = bismillahBitmap.getHeight();
            int resizedWidth = 220;
            int resizedHeight = 220;

            // The longer side becomes 220 and the other is scaled with integer division: 440×200
            // gives 220×100, and 150×300 gives 110×220.
            if (originalWidth > originalHeight) {
                resizedHeight = originalHeight * resizedHeight / originalWidth;
            } else {
                resizedWidth = originalWidth * resizedWidth / originalHeight;
            }
            bismillahBitmap = Bitmap.createScaledBitmap(bismillahBitmap, resizedWidth, resizedHeight, false);
            Bitmap textBitmap = renderTextToBitmap(shareText);
            Bitmap finalBitmap = combineBitmaps(bismillahBitmap, textBitmap);
            // AsyncTask runs onPostExecute on the UI thread only after doInBackground returns, so
            // shareImageFile is set by the time it is read there.
            shareImageFile = saveBitmapToFile(finalBitmap);
            return result;
        }

        /**
         * Closes the progress dialog opened in onPreExecute, then sends the image with the footer
         * text through a chooser.
         */
        protected void onPostExecute(Object result) {
            shareProgressDialog.dismiss();
            String successMarker = (String) result;
            System.out.println("PostExecution of fetch Album Art: " + successMarker);
            if (successMarker != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(rabbnaDuasChapterDetails.this, getApplicationContext().getPackageName() + ".fileprovider",
                            shareImageFile);
                    intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(shareImageFile));
                }
                intent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "Shared via Islam Pro App: " + "\n" + " http://share.example/sharefriend");
                // The type matches the JPEG encoding used in saveBitmapToFile.
                intent.setType("image/jpeg");
                startActivity(Intent.createChooser(intent, "Share Content"));
            } else {
                Toast.makeText(rabbnaDuasChapterDetails.this, "Error in sharing. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * The progress dialog shows while the bitmap is built and is dismissed in onPostExecute.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            shareProgressDialog.show();
        }

    }

    public final class ShareImageProviderTask extends AsyncTask<Object, Object, Object> {
        protected Object doInBackground(Object... params) {
            String result = "";

            bismillahBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bismillah1);

            int originalWidth = bismillahBitmap.getWidth();
            int originalHeight = bismillahBitmap.getHeight();
            int resizedWidth = 220;
            int resizedHeight = 220;

            if (originalWidth > originalHeight) {
                resizedHeight = originalHeight * resizedHeight / originalWidth;
            } else {
                resizedWidth = originalWidth * resizedWidth / originalHeight;
            }
            bismillahBitmap = Bitmap.createScaledBitmap(bismillahBitmap, resizedWidth, resizedHeight, false);
            Bitmap textBitmap = renderTextToBitmap(shareText);
            Bitmap finalBitmap = combineBitmaps(bismillahBitmap, textBitmap);
            shareImageFile = saveBitmapToFile(finalBitmap);
            return result;
        }

        protected void onPostExecute(Object result) {
            shareProgressDialog.dismiss();
            String successMarker = (String) result;
            System.out.println("PostExecution of fetch Album Art: " + successMarker);
            if (successMarker != null) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Shared via Islam Pro App: " + "\n" + " http://share.example/sharefriend");

                // This is the intent handed to the chooser; it carries the footer text and the
                // image stream.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Shared via Islam Pro App: " + "\n" + " http://share.example/sharefriend");

                intent.setType("image/*");
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(rabbnaDuasChapterDetails.this, getApplicationContext().getPackageName() + ".fileprovider",
                            shareImageFile);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                else{
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareImageFile));
                }
                startActivity(Intent.createChooser(intent, getString(R.string.strShareContent)));

            } else {
                Toast.makeText(rabbnaDuasChapterDetails.this, "Error in sharing. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            shareProgressDialog.show();
        }

    }




    /**
     * Clears DuaAudioService.stopped, builds "Dua<n>.mp3" or "prophet<n>.mp3" from isRabbnaDua and
     * plays it, passing the position as the last argument. Position 4 of the duas set resolves to
     * files dir + "/stored_media//duasMp3/Dua4.mp3".
     */
    private void playCurrentAudio() throws IOException {

        DuaAudioService.stopped = false;
        if (DuaSettings.isRabbnaDua) {
            currentAudioUri = buildAudioUri("Dua" + DuaSettings.rabbnaDuaPosition + ".mp3");

        } else {
            currentAudioUri = buildAudioUri("prophet" + DuaSettings.rabbnaDuaPosition + ".mp3");
        }
        DuaAudioService.playUri(currentAudioUri, false, DuaSettings.rabbnaDuaPosition);
    }

    private Uri buildAudioUri(String fileName) {
        File duasAudioFile = new File(getFilesDir() + "/stored_media/" + mediaFolderName +"/" + fileName);
        return Uri.fromFile(duasAudioFile);
    }


    /**
     * Built lazily on the first call to showUpgradeDialog and reused afterwards.
     */
    private android.support.v7.app.AlertDialog upgradeDialog;

    /**
     * Upgrade opens the in-app purchase screen and Cancel only dismisses; either way the dialog
     * object is kept for the next call.
     */
    private void showUpgradeDialog(){
        if(upgradeDialog==null){
            upgradeDialog=new android.support.v7.app.AlertDialog.Builder(this).setTitle(getString(R.string.unlock)).setMessage(getString(R.string.promsg_for_dua)).setPositiveButton(getString(R.string.strupgrade),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    rabbnaDuasChapterDetails.this.startActivity(new Intent(rabbnaDuasChapterDetails.this, LUpgradeInAppActivity.class));
                    dialog.dismiss();
                }
            }).setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
        }
        upgradeDialog.show();
    }
}
