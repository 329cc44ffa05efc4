/*
 * Shows one sura of the Quran as a scrolling list of ayas with one or two translations read from a
 * SQLite database, and plays its recitation one aya audio file at a time. onCreate reads the sura
 * id and start aya from the intent, then loads the sura table, the header, the aya rows and the
 * audio keys, and may start playback or the download flow. Swiping, the previous and next buttons
 * and the jump dialog each change currentSuraId and then rerun loadAyaList, loadAyaData and
 * updatePlayAllIcon. loadAyaData ends in refreshSuraList, which either creates the static adapter
 * or swaps its data, as chosen by resumeInProgress and shouldReloadAyahs. Playback steps through
 * ayahKeys by currentAudioIndex, and the completion listener applies the aya and sura repeat
 * counts. Several fields are static, so their values outlast any one instance of the activity.
 */
package com.Garvalix;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.EllaVik.StartUpProActivity;
import com.Garvalix.adapter.SurahVerseAdapter;
import com.Garvalix.model.AyaItem;
import com.Garvalix.model.SurahItem;
import com.WheelView.ayaWheelView;
import com.WheelView.suraWheelView;
import com.azazqureshi.rennovo.R;
import com.downloadfileutil.FileDownloadService;
import com.quaretra.util.AppUtils;
import com.calbeVex.SwipyDirection;
import com.calbeVex.SwipyRefreshLayout;
import com.utils.AppSettings;
import com.utils.AppSettings2;
import com.utils.GiftPrefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Every button on this screen and in its bottom panels goes through the single onClick below,
 * which dispatches on the clicked view's id.
 */
public class QuranSurahDetail extends Activity implements View.OnClickListener
{

    /**
     * Read from the "tabselect" extra. onCreate calls equals on it, so callers have to send it.
     * Only the values "surah", "juz" and "sajdas" cause rowIndex to be read.
     */
    String tabSelect;
    /**
     * These flags are static, so they keep their value from one instance of the activity to the
     * next; onCreate does not reset them, while the back layout, onBackPressed and the close
     * button set both to false.
     */
    public static Boolean playing = false;
    public static Boolean paused = false;
    /**
     * List row of the aya being played. It is assigned just before adapter.notifyDataSetChanged:
     * in playAudio for suras 1 and 9, and in the completion listener for every other sura.
     */
    public static int playingIndex = 0;
    int rowIndex;
    TextView suraNameText;
    TextView suraNameSmallText;
    TextView suraEnglishNameText;
    Button cancelButton, jumpButton;
    TextView languageText, nameText, reciterNameText;
    ImageView playAllImage, moonImage;
    SwipyRefreshLayout refreshLayout;
    ayaWheelView ayaWheel;
    /**
     * Static, like the adapter below, so they outlast this instance; getAyaView takes its list as
     * a parameter rather than reading this field.
     */
    public static ListView listView;
    /**
     * Replaced with a new instance each time refreshSuraList runs with resumeInProgress true;
     * otherwise only its static verse list is swapped and it is notified.
     */
    static SurahVerseAdapter adapter;
    /**
     * Null whenever no clip is loaded. A new MediaPlayer is built for every aya in playAudio, and
     * releasePlayer plus the previous and next handlers release it and clear it.
     */
    MediaPlayer player;
    RelativeLayout lockLayout;
    QuranDbHelper dbHelper;
    SQLiteDatabase database;
    Cursor cursor;
    Button closeButton;
    public static Context appContext;
    ProgressDialog prgDialog;
    AlertDialog alertDialog;
    /**
     * Filled by loadSuraList from tbl_sura in numeric id order. buildSuraLists turns it into the
     * jump-dialog wheels, while headers and the info dialog read AppSettings2.surahList instead.
     */
    ArrayList<SurahItem> suraInfos;
    /**
     * One item per aya of the current sura, rebuilt from scratch by every loadAyaData call;
     * playAyaAt reads the download flags of its items.
     */
    ArrayList<AyaItem> ayaItems;
    private Handler delayHandler;
    /**
     * Row count of tbl_sura. previousSura and nextSura use it as the wrap bound, and the swipe
     * listener relies on it through them.
     */
    int suraCount;
    /**
     * ayaIndex is the ayaItems position whose Arabic clip was just played in dual mode; the
     * completion listener replays that position from the translation folder. suraIndex is the
     * zero-based position of the current sura.
     */
    int ayaIndex = 0, suraIndex = 0;
    /**
     * Always the current sura number plus one. The jump dialog subtracts 2 from it to get the
     * zero-based position of the current sura; for example, sura 5 gives 6, and 6 - 2 = 4.
     */
    int nextSuraNumber = 2;
    /**
     * Written by the aya wheel's listener each time a row is selected; the jump button reads the
     * wheel's selected index directly instead.
     */
    int secondIndex = 1;
    /**
     * Six labels whose index equals the repeat count they stand for, so the repeat dialog's
     * checked item maps straight to a count from 0 to 5.
     */
    String repeatOptions[];
    RelativeLayout moonButton;
    RelativeLayout infoLayout;
    public static AppSettings2 settings;
    public static String currentSuraId;
    /**
     * Zero-based aya row to open at. It comes from the 1-based "startaya" extra, from the jump
     * dialog, or is set to 0 when the sura changes.
     */
    int startAyaIndex;
    /**
     * Aya labels "1" to n for the jump dialog's aya wheel, rebuilt by buildAyaNumbers whenever the
     * sura wheel moves.
     */
    static String[] ayaNumbers;
    int currentSuraNumber;
    /**
     * suraArray and ayaCountArray are parallel arrays indexed by sura position, built by
     * buildSuraLists at the end of onCreate; buildAyaNumbers reads ayaCountArray, so it needs them
     * built first.
     */
    private static String [] suraArray ;
    private static String [] ayaCountArray;
    private int selectedRepeat;
    RelativeLayout playAllLayout;
    RelativeLayout previousLayout;
    RelativeLayout nextLayout;
    /**
     * Shared by animatePanelIn and animatePanelOut, so starting either one ends the other's
     * running animation; animateBottomPanel tracks its own animation in bottomPanelAnimator.
     */
    private ValueAnimator animator;
    private ValueAnimator bottomPanelAnimator;
    private String indexColumn;
    RelativeLayout ayaPlayerLayout;
    RelativeLayout tapToScrollLayout;
    Button ayaRepeatButton;
    Button suraRepeatButton;
    RelativeLayout audioPreviousLayout;
    RelativeLayout audioNextLayout;
    RelativeLayout audioPlayPauseLayout;
    ImageView playPauseImage;
    /**
     * Index into ayahKeys of the clip being played or resumed. The completion listener and the
     * previous and next buttons move it, wrapping at both ends.
     */
    int currentAudioIndex = 0;
    /**
     * Audio file keys for the current sura, in play order, built by loadAyaList.
     */
    ArrayList<String> ayahKeys;
    /**
     * Number of extra plays already done of the current aya and of the whole sura. They are
     * compared with AppSettings2.ayaRepeatCount and suraRepeatCount, and reset to 0 when playback
     * restarts or wraps.
     */
    int ayaPlayCount = 0;
    int suraPlayCount = 0;
    /**
     * Holds the last result of isSuraAudioMissing, which is true when no aya is pending download,
     * so in onCreate a true value leads straight to playback.
     */
    public static Boolean needDownload;
    String audioQry;
    AppSettings appPrefs;
    RelativeLayout jumpLayout;
    RelativeLayout recitationLayout;
    RelativeLayout languageLayout;
    RelativeLayout textSizeLayout;
    RelativeLayout titleLayout;
    RelativeLayout headerLayout;
    RelativeLayout bottomDetailLayout;
    LinearLayout translationLayout;
    LinearLayout reciterLayout;
    LinearLayout bottomMenuLayout;
    /**
     * Set to RECITERS or TRANSLATION by showBottomPanel to choose which of the two panel rows is
     * visible.
     */
    int panelMode = -1;
    private static final int RECITERS = 101;
    private static final int TRANSLATION = 102;
    int pendingScrollPosition;
    int panelModeDummy = 0;
    /**
     * First aya in view, kept by onScroll and used as the aya wheel's initial selection in the
     * jump dialog.
     */
    public int firstVisibleAya = 0;
    /**
     * Index of the last visible row at the previous scroll callback. The value -1 means no
     * callback has run yet, so the first callback only records a value.
     */
    public int lastScrollPosition = -1;
    /**
     * Set by playAyaAt when the requested position equals ayaItems.size(). It makes playAudio add
     * back the one that playAyaAt removed for the download-flag lookup.
     */
    Boolean atLastAya = false;
    /**
     * True while the clip being played is the Arabic half of a dual Arabic-translation recitation;
     * the completion listener then plays the translation clip of the same aya before applying any
     * repeat logic.
     */
    Boolean ayaRepeatEnabled = false;
    /**
     * These two flags pick the branch in refreshSuraList: resumeInProgress builds a new adapter,
     * while shouldReloadAyahs only swaps the data of the existing one. Callers set them right
     * before loadAyaData.
     */
    Boolean resumeInProgress = false;
    Boolean shouldReloadAyahs  = false;
    Boolean shouldRefreshSurah  = false;
    Boolean isDoneQur = false;
    /**
     * True when either dual mode (Arabic with English, or Arabic with Urdu) is on; the play-all
     * button then shows a message instead of offering a download.
     */
    Boolean needTwoTranslations = false;
    String translationOne;
    String translationTwo;
    /**
     * Cleared by refreshSuraList and set again 380 ms later, so scroll callbacks caused by
     * reloading the list do not toggle the header and bottom panels.
     */
    private boolean allowAyaVisibilityRefresh = true;
    private static final int PERMISSION_REQUEST_CODE = 2;
    int unusedCounter = 0;
    /**
     * Saved list position and top offset that refreshSuraList restores after a jump. onCreate
     * resets both to 0, which makes the restore fall back to startAyaIndex.
     */
    public static int savedListPosition = 0, savedListOffset = 0;

    /**
     * Runs when each clip ends. It releases the player, moves the highlight for suras other than 1
     * and 9, then chooses between the dual-mode translation clip, an aya repeat, the next aya, a
     * sura repeat, or stopping.
     */
    private final MediaPlayer.OnCompletionListener audioCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override public final void onCompletion(MediaPlayer mediaPlayer) {
            // A new player is built for every clip, so the finished one is released and cleared
            // here before playAyaAt or playAudio creates the next.
            player.release();
            player = null;
            if(currentSuraId.equals("9") || currentSuraId.equals("1")) {

            } else {
                // For these suras the highlight follows the index that just finished, whereas for
                // suras 1 and 9 playAudio moves it before a clip starts.
                listView.smoothScrollToPosition(currentAudioIndex);
                playingIndex = currentAudioIndex;
                adapter.notifyDataSetChanged(); }
            // In dual mode the Arabic clip has just ended; clearing the flag first makes playAudio
            // take currentFolderPath, so the translation of the same aya plays and the next
            // completion falls through to the repeat logic.
            if (ayaRepeatEnabled) { ayaRepeatEnabled = false; playAudio(ayaIndex); }
            else {
                // With ayaRepeatCount 2, ayaPlayCount goes 0 to 1 to 2 across three completions,
                // so each aya is heard three times (count + 1) before the index advances.
                if (ayaPlayCount < AppSettings2.ayaRepeatCount)
                { ayaPlayCount++; playAyaAt(currentAudioIndex); }
                else {
                    currentAudioIndex++;
                    ayaPlayCount = 0;
                    // Moves on while keys remain; past the last key the sura either restarts from
                    // index 0 or playback stops.
                    if (currentAudioIndex < ayahKeys.size())
                    {   playAyaAt(currentAudioIndex); }
                    else {
                        // suraRepeatCount works like the aya count: a value of 1 plays the whole
                        // sura twice. After that, playing is cleared and the button shows the play
                        // icon again.
                        if (suraPlayCount < AppSettings2.suraRepeatCount)
                        {   suraPlayCount++;  currentAudioIndex = 0;  playAyaAt(currentAudioIndex);
                        }
                        else {  playing = false;  adapter.notifyDataSetChanged();  playPauseImage.setBackgroundResource(R.drawable.audio_playwhite);
                        }
                    }
                }
            }
        }
    };
    /**
     * Returns the live row view when the position is on screen. Otherwise it asks the adapter to
     * build a fresh, unattached view for that position.
     */
    public static View getAyaView(int position, ListView listView) {
        int firstPosition = listView.getFirstVisiblePosition();
        // Example: with first visible position 10 and 6 children, the last is 15, so position 12
        // maps to child index 2 and position 20 falls through to getView.
        int lastPosition = listView.getChildCount() + firstPosition - 1;
        if (position >= firstPosition && position <= lastPosition) { return listView.getChildAt(position - firstPosition); }
        else { return listView.getAdapter().getView(position, null, listView); }
    }
    /**
     * Sets up the screen for the sura in the "suraid" extra. The order of loading below matters:
     * sura table, header, aya rows, audio keys, scroll position, play-all handling, and finally
     * the wheel arrays.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quransurahdetail);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        headerLayout = (RelativeLayout)findViewById(R.id.layoutHeaderAllContent);
        // Restarts the adapter's playing position for the new screen; the play-all button reads it
        // to decide whether to offer a resume.
        SurahVerseAdapter.playingPosition = 0;
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#444343"));
        }

        // "tabselect" has to be present, because equals is called on it directly.
        tabSelect = getIntent().getStringExtra("tabselect");
        if (tabSelect.equals("surah") || tabSelect.equals("juz")  || tabSelect.equals("sajdas") ) {
            rowIndex = getIntent().getIntExtra("rowindex", 0);
        }
        appContext = QuranSurahDetail.this;
        savedListPosition = 0;
        savedListOffset = 0;
        settings =  AppSettings2.getInstance(this);
        AppSettings2.loadSettings();
        appPrefs = AppSettings.getInstance(this);
        AppSettings.loadSettings();
        Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Th.otf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Dosis-Bold.otf");
        ayaRepeatButton = (Button) findViewById(R.id.btnayarepeat);
        suraRepeatButton = (Button) findViewById(R.id.btnsurarepeat);
        // The button labels show the current count appended to the resource text, for example the
        // aya label followed by "2".
        ayaRepeatButton.setText(getResources().getString(R.string.aya_repeat) + AppSettings2.ayaRepeatCount);
        suraRepeatButton.setText(getResources().getString(R.string.sura_repeat) + AppSettings2.suraRepeatCount);
        this.suraNameText = (TextView) findViewById(R.id.lblsuratname);
        this.suraNameSmallText = (TextView) findViewById(R.id.lblsuratnameSmall);
        suraEnglishNameText = (TextView) findViewById(R.id.lblsuraename);
        this.nameText = (TextView) findViewById(R.id.lblname);
        this.playPauseImage = (ImageView) findViewById(R.id.imgplaypause);
        this.headerLayout = (RelativeLayout) findViewById(R.id.layoutHeaderAllContent);
        this.playAllLayout = (RelativeLayout) findViewById(R.id.rlplayall);
        this.previousLayout = (RelativeLayout) findViewById(R.id.rlprevious);
        this.nextLayout = (RelativeLayout) findViewById(R.id.rlnext);
        this.lockLayout = (RelativeLayout) findViewById(R.id.rllock);
        this.titleLayout = (RelativeLayout) findViewById(R.id.rltitle);
        this.ayaPlayerLayout = (RelativeLayout) findViewById(R.id.rlayaplayer);
        this.audioPreviousLayout = (RelativeLayout) findViewById(R.id.rlaudioprevious);
        this.audioNextLayout = (RelativeLayout) findViewById(R.id.rlaudionext);
        this.audioPlayPauseLayout = (RelativeLayout) findViewById(R.id.rlplaypause);
        this.suraNameText.setTypeface(boldTypeface);
        this.suraNameSmallText.setTypeface(boldTypeface);
        this.suraEnglishNameText.setTypeface(boldTypeface);
        this.closeButton = (Button) findViewById(R.id.btnclose);
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.rlbackview);
        backLayout.setOnClickListener(new View.OnClickListener() {
                                                   public final void onClick(View view) {
                                                       paused=false;
                                                        playing = false;
                                                        adapter.notifyDataSetChanged();
                                                       if(player !=null){player.release();}
                                                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                           finishAfterTransition();
                                                       } else { QuranSurahDetail.this.finish(); }
                                                   }
            });
        this.previousLayout.setOnClickListener(this);
        this.nextLayout.setOnClickListener(this);
        this.playAllLayout.setOnClickListener(this);
        this.ayaPlayerLayout.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.ayaRepeatButton.setOnClickListener(this);
        this.suraRepeatButton.setOnClickListener(this);
        this.audioPreviousLayout.setOnClickListener(this);
        this.audioNextLayout.setOnClickListener(this);
        this.audioPlayPauseLayout.setOnClickListener(this);
        this.titleLayout.setOnClickListener(this);
        this.lockLayout.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lvquransurahdetail);
        listView.setSmoothScrollbarEnabled(true);
        // Loads suraInfos and suraCount, which the swipe wrap and buildSuraLists at the end of
        // this method depend on.
        loadSuraList();
        currentSuraId = getIntent().getStringExtra("suraid");
        Log.e("SURAh","==> "+currentSuraId);
        if (getIntent().getStringExtra("startaya") != null) {
            // "startaya" is 1-based in the intent; for example "3" becomes row index 2.
            startAyaIndex = Integer.parseInt(getIntent().getStringExtra("startaya")) - 1;
        } else {startAyaIndex = 0;}
        // All three numbers come from the "suraid" extra; for example "5" gives suraIndex 4,
        // nextSuraNumber 6 and currentSuraNumber 5.
        suraIndex = Integer.parseInt(currentSuraId) - 1;
        nextSuraNumber = Integer.parseInt(currentSuraId) + 1;
        currentSuraNumber = Integer.parseInt(currentSuraId);

        pendingScrollPosition = 0;
        this.jumpLayout = (RelativeLayout) findViewById(R.id.rljump);
        this.recitationLayout = (RelativeLayout) findViewById(R.id.rlrecitation);
        this.translationLayout = (LinearLayout) findViewById(R.id.reciterTranslation);
        this.reciterLayout = (LinearLayout) findViewById(R.id.reciterLayout);
        this.bottomMenuLayout = (LinearLayout) findViewById(R.id.rlBottomMenu);
        this.bottomDetailLayout = (RelativeLayout) findViewById(R.id.rlBottomDetailView);
        this.languageLayout = (RelativeLayout) findViewById(R.id.rllanguage);
        this.textSizeLayout = (RelativeLayout) findViewById(R.id.rltextsize);
        this.refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        // Pulling from either edge fires the listener below. A pull at the top goes back one sura,
        // but only above sura 1; any other pull goes forward, and nextSura wraps from the last
        // sura to the first.
        this.refreshLayout.setDirection(SwipyDirection.BOTH);
        playAllImage = (ImageView) findViewById(R.id.imgplayall);
        moonImage = (ImageView) findViewById(R.id.imgMoon);
        AppSettings2.getInstance(getApplicationContext());
        AppSettings2.loadSettings();
        moonImage.setImageResource(AppSettings2.moonFlag ? R.drawable.icon_sun: R.drawable.blackmoon);
        languageText = (TextView) findViewById(R.id.lbllanguage);
        reciterNameText = (TextView) findViewById(R.id.lblrecitername);
        this.infoLayout = (RelativeLayout) findViewById(R.id.btninfo);
        this.moonButton = (RelativeLayout) findViewById(R.id.btnmoon);
        tapToScrollLayout = (RelativeLayout) findViewById(R.id.rltaptoscroll);

        this.jumpLayout.setOnClickListener(this);
        this.recitationLayout.setOnClickListener(this);
        this.reciterLayout.setOnClickListener(this);
        this.translationLayout.setOnClickListener(this);
        this.languageLayout.setOnClickListener(this);
        this.textSizeLayout.setOnClickListener(this);
        this.infoLayout.setOnClickListener(this);
        this.moonButton.setOnClickListener(this);
        tapToScrollLayout.setOnClickListener(this);
        // Index i holds the label for i repeats, matching the checked-item index passed to
        // showRepeatDialog.
        repeatOptions = new String[6];
        repeatOptions[0] = getResources().getString(R.string.str0time);
        repeatOptions[1] = getResources().getString(R.string.str1time);
        repeatOptions[2] = getResources().getString(R.string.str2time);
        repeatOptions[3] = getResources().getString(R.string.str3time);
        repeatOptions[4] = getResources().getString(R.string.str4time);
        repeatOptions[5] = getResources().getString(R.string.str5time);
        this.refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyDirection direction) {
                if (direction == SwipyDirection.TOP) {
                    if (Integer.parseInt(QuranSurahDetail.currentSuraId) > 1) {
                        previousSura();
                    }
                } else {
                    nextSura();
                }
                // Stops the spinner right away, because the sura change above finishes
                // synchronously.
                refreshLayout.setRefreshing(false);
            }
        });

        // Order matters. The header reads surahList, resumeInProgress must be true so
        // loadAyaData creates the static adapter, and ayahKeys must exist before any playback
        // below.
        showAyaHeader(suraIndex);
        shouldReloadAyahs = false;
        resumeInProgress = true;
        loadAyaData();

        // The audio keys must exist before the play-all branch below calls playAyaAt.
        loadAyaList(currentSuraId);
        // "playall" has to be present, because equals is called on it below; "chapterIndex" may be
        // absent.
        String playAll = getIntent().getStringExtra("playall");
        String chapterIndex = getIntent().getStringExtra("chapterIndex");
        // Posted so the position is applied after the list has laid out. Only Quranview sends
        // chapterIndex; every other entry goes to the start aya.
        listView.post(new Runnable()
        {
            @Override
            public void run() {
               // Gets its value from "chapterIndex" when present, otherwise from the zero-based
               // startAyaIndex.
               listView.setSelectionFromTop(chapterIndex != null ? Integer.parseInt(chapterIndex) : startAyaIndex, 0);

            }
        });

        // Boolean.valueOf on a missing extra gives false, so an intent without this extra takes
        // the permission-request branch on API 23 and above.
        Boolean isShowDownloadAlert = Boolean.valueOf(getIntent().getStringExtra("isShowDownloadAlert"));
        // Sets needDownload, which the branch below reads.
        updatePlayAllIcon();
        if(playAll.equals("1")) {
            // A true needDownload means no aya is pending download, so the player is shown and
            // playback starts from index 0.
            if(needDownload) {
                ayaPlayerLayout.setVisibility(View.VISIBLE);
                playPauseImage.setBackgroundResource(R.drawable.audio_pausewhite);
                playing = true;
                playAyaAt(currentAudioIndex);
            } else if (Build.VERSION.SDK_INT >= 23 && (!isStorageGranted() || !isShowDownloadAlert)) {
                requestStoragePermission();
            } else {
                showDownloadDialog(padNumber(currentSuraId));
            }
        }

        // Builds suraArray and ayaCountArray from suraInfos for the jump dialog; loadSuraList must
        // have run first.
        buildSuraLists();
        Log.i("isshowtname","data==>"+AppSettings2.showTranslationName);
        if(AppSettings2.showTranslationName){
            suraEnglishNameText.setVisibility(View.VISIBLE);

        }else{suraEnglishNameText.setVisibility(View.GONE);}
        suraNameText.setVisibility(View.VISIBLE);
        suraNameSmallText.setVisibility(View.INVISIBLE);
        nameText.setVisibility(View.INVISIBLE);
        // The stored flag defaults to true, so the info dialog appears on every visit until OK
        // saves false.
        AppSettings2.showQuranInfo = AppSettings2.getBoolean(AppSettings2.showQuranInfoKey, true);
        if (AppSettings2.showQuranInfo) {
            String infoFirst = getResources().getString(R.string.strquraninfomsg1);
            String infoFirstTwo = infoFirst + "\n\n" + getResources().getString(R.string.strquraninfomsg2);
            String infoMessage = infoFirstTwo + "\n\n" + getResources().getString(R.string.strquraninfomsg3);
            new AlertDialog.Builder(this).setMessage(infoMessage).setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AppSettings2.saveBoolean(AppSettings2.showQuranInfoKey, Boolean.FALSE);
                }
            }).show();
        }
        // Hides the header and bottom panels when the list moves toward later rows and shows them
        // again when it moves back, based on how the last visible row index changes.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first row is reported as 0, and any other first row is reported as one
                // higher; for example, first visible item 5 gives firstVisibleAya 6.
                if(firstVisibleItem == 0) {
                    firstVisibleAya = firstVisibleItem;
                } else {
                    firstVisibleAya = firstVisibleItem + 1;
                }
                // Toggling only happens while the aya player is hidden, outside the 380 ms pause
                // after a refresh, and once a previous position is known.
                if (ayaPlayerLayout.getVisibility() != View.VISIBLE && allowAyaVisibilityRefresh && lastScrollPosition != -1) {
                    // The last visible index grew since the previous callback, so the header is
                    // hidden and the panels slide down by one panel height.
                    if(lastScrollPosition < firstVisibleItem + visibleItemCount - 1) {
                        System.out.println("List is scrolling upwards");
                        if(headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.INVISIBLE);
                            suraNameSmallText.setVisibility(View.VISIBLE);
                            animateBottomPanel(bottomDetailLayout, 0, (int)-getResources().getDimension(R.dimen._50ssp));
                            if(bottomMenuLayout.getVisibility() == View.VISIBLE) {
                                animatePanelOut(bottomMenuLayout, 0, (int)-getResources().getDimension(R.dimen._50ssp));
                            }
                        }
                    } else if(lastScrollPosition > firstVisibleItem + visibleItemCount - 1) {
                        System.out.println("List is scrolling downwards");
                        // The last visible index shrank since the previous callback; the header
                        // comes back, and the bottom menu slides in only if it was hidden.
                        if(headerLayout.getVisibility() != View.VISIBLE) {
                            headerLayout.setVisibility(View.VISIBLE);
                            suraNameSmallText.setVisibility(View.INVISIBLE);
                            if(bottomMenuLayout.getVisibility() != View.VISIBLE) {
                                bottomMenuLayout.setVisibility(View.VISIBLE);
                                animatePanelIn(bottomMenuLayout, (int)-getResources().getDimension(R.dimen._50ssp), 0);
                                int targetHeight  = (int)-getResources().getDimension(R.dimen._50ssp);
                                animateBottomPanel(bottomDetailLayout, targetHeight, 0);
                            }

                        }
                    }
                }
                // Recorded after the comparison, so the next callback compares against this frame.
                lastScrollPosition = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    /**
     * Reads the static appContext, so it only works after onCreate has assigned it.
     */
    public static boolean hasStoragePermission() {
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when there is no active network at all, as well as when the active network is
     * not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();

        return isConnected;
    }

    /**
     * Fills the header from AppSettings2.surahList at the zero-based position. The name is "index.
     * transliterated name", and it switches to the Arabic name when languageType is 1 and
     * translation names are hidden.
     */
    private void showAyaHeader(int position) {
        suraNameText.setText(AppSettings2.surahList.get(position).indexId + ". " + AppSettings2.surahList.get(position).tname);
        this.suraNameSmallText.setText(AppSettings2.surahList.get(position).indexId + ". " + AppSettings2.surahList.get(position).tname);
        // languageType 2 shows the Malay meaning and 3 leaves the meaning text unchanged; every
        // other value shows the English meaning.
        if (AppSettings.languageType == 2) {
            suraEnglishNameText.setText(AppSettings2.surahList.get(position).malayMeaning);
        } else if (AppSettings.languageType != 3) {
            suraEnglishNameText.setText(AppSettings2.surahList.get(position).ename);
        }
        if (!AppSettings2.showTranslationName && AppSettings.languageType == 1) {
            suraNameText.setText(AppSettings2.surahList.get(position).indexId + ". " + AppSettings2.surahList.get(position).name);
        }

    }

    // Returns true when no aya of the sura is still marked as not downloaded
    private Boolean isSuraAudioMissing(String suraId) {
        AppSettings2.loadSettings();
        // The query text depends on the recitation mode. In the two dual modes a row is counted
        // only when both of its flag columns are '0'.
        this.database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

        // Example in Arabic-English mode: rows flagged (1,0), (1,1) and (0,1) match no row, so the
        // count is 0 and the method returns TRUE.
        if (AppSettings2.arabicEnglishFlag) {
            this.audioQry = "Select sura from tbl_quranText where " + "isArabicDownload= '0' AND isEnglishDownload= '0' and " + "sura = '" + suraId + "'";
        } else if (AppSettings2.arabicUrduFlag) {
            this.audioQry = "Select sura from tbl_quranText where " + "isArabicDownload= '0' AND isUrduDownload= '0' and " + "sura = '" + suraId + "'";
        } else {
            this.audioQry = "Select sura from tbl_quranText where " + AppSettings2.downloadFlagKey + " = '0' and " + "sura = '" + suraId + "'";
        }
        Log.e("AudioQry","AudioQry==> "+this.audioQry);
        this.cursor = this.database.rawQuery(this.audioQry, null);
        this.cursor.moveToFirst();
        if (this.cursor != null && this.cursor.getCount() > 0) {
            this.cursor.moveToFirst();
            while (this.cursor.moveToNext()){
            }
        }
        // Only the row count matters; the loop above just walks the cursor to its end.
        int count = this.cursor.getCount();
        this.cursor.close();
        this.database.close();
        return count == 0 ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Looks up tableId in tbl_TableList and returns the tableName of the last matching row, or ""
     * if there are none. As a side effect it sets translationOne or translationTwo to
     * "languageShort:translator", depending on translationNumber.
     */
    private String getTranslationTableName(String tableId, String translationNumber) {
        this.database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        String tableName = "";
        String strQry  = "Select * from tbl_TableList where tableID = '" + tableId + "'";
        this.cursor = this.database.rawQuery(strQry, null);

        if (this.cursor != null && this.cursor.getCount() > 0) {
            this.cursor.moveToFirst();
            do {
                // loadAyaData calls replace on translationOne and translationTwo right after this
                // method, so it relies on a matching row having set them.
                if (translationNumber.equals("1")) {
                    this.translationOne = (this.cursor.getString(this.cursor.getColumnIndex("languageShort")) + ":" + this.cursor.getString(this.cursor.getColumnIndex("translator")));
                }
                if (translationNumber.equals("2")) {
                    this.translationTwo = (this.cursor.getString(this.cursor.getColumnIndex("languageShort")) + ":" + this.cursor.getString(this.cursor.getColumnIndex("translator")));
                }
                tableName = this.cursor.getString(this.cursor.getColumnIndex("tableName"));
            } while (this.cursor.moveToNext());
        }
        this.cursor.close();
        this.database.close();
        return tableName;
    }

    /**
     * Opens a single-choice dialog with repeat counts 0 to 5. The choice is kept in
     * selectedRepeat, and only OK saves it, updates the static count and relabels the button;
     * Cancel leaves everything unchanged.
     */
    private void showRepeatDialog(int checkedRepeat, final String playMode) {
        this.selectedRepeat = checkedRepeat;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (playMode.equals("aya"))
            builder.setTitle(getResources().getString(R.string.play_aya));
        else if (playMode.equals("sura"))
            builder.setTitle(getResources().getString(R.string.play_sura));
        builder.setSingleChoiceItems(this.repeatOptions,
                checkedRepeat,
                new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        selectedRepeat = which;
                    }
                }
        ).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                if (playMode.equals("aya"))  {
                    ayaRepeatButton.setText(getResources().getString(R.string.aya_repeat) + selectedRepeat);
                    // The count is stored as a string setting and also assigned to the static
                    // field, which the completion listener reads on the very next clip.
                    AppSettings2.saveString("ayarepeat", "" + selectedRepeat);
                    AppSettings2.ayaRepeatCount = selectedRepeat;
                } else if (playMode.equals("sura")) {
                    suraRepeatButton.setText(getResources().getString(R.string.sura_repeat) + selectedRepeat);
                    AppSettings2.saveString("surarepeat", "" + selectedRepeat);
                    AppSettings2.suraRepeatCount = selectedRepeat;
                }
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }
    /**
     * Slides a bottom-aligned panel by animating its bottom margin from one value to the other
     * over 380 ms, and flips its visibility when the animation ends.
     */
    private void animateBottomPanel(final View panel, int from, int to) {
        if (bottomPanelAnimator != null) {
            // end() jumps the previous animation to its final value and runs its end listener, so
            // its visibility flip still happens before the new animation starts.
            bottomPanelAnimator.end();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.setDuration(380);
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The flip depends on the visibility at the end: a visible panel becomes invisible
                // and a hidden one becomes visible, whichever direction was animated.
                if(panel.getVisibility() != View.VISIBLE) {
                    panel.setVisibility(View.VISIBLE);
                } else {
                    panel.setVisibility(View.INVISIBLE);
                }
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(ValueAnimator updatedAnimator) {
                // The panel is aligned to the parent's bottom. The animated value
                // becomes the bottom margin, so a negative value pushes the panel below the screen
                // edge.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen._50ssp));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.setMargins(0, 0, 0, ((Integer)updatedAnimator.getAnimatedValue()).intValue());
                panel.setLayoutParams(layoutParams);
            }
        });
        bottomPanelAnimator = valueAnimator;
        valueAnimator.start();
    }

    /**
     * Downloads the sura's zip into the current audio folder and shows a horizontal progress
     * dialog. On success it marks the sura's rows downloaded and increments the stored download
     * count.
     */
    private void startSuraDownload(String suraKey) {
        this.prgDialog = new ProgressDialog(this);
        this.prgDialog.setMessage(getResources().getString(R.string.downloding_file));
        // The horizontal bar style makes setProgress show a percentage.
        this.prgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.prgDialog.setCancelable(false);
        // The negative button only dismisses the dialog and does not touch the download
        // request.
        this.prgDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        try {
            // The URL is the base URL, the audio folder and the padded key joined with ".zip"; for
            // example, key "007" ends in "007.zip".
            String url = AppSettings2.quranMacUrl + AppSettings2.currentAudioFolder + suraKey + ".zip";
            String folderPath = AppSettings2.currentFolderPath;
            // parseInt removes the padding, so "007" becomes "7" and matches the unpadded sura
            // column used in markSuraDownloaded.
            final String downloadedSuraId = "" + Integer.parseInt(suraKey);
            FileDownloadService.DownloadManager.enqueue(new FileDownloadService.DownloadRequest(url, folderPath, true), new FileDownloadService.DownloadStatusListener() {
                // Runs markSuraDownloaded before the counter is saved, so the list reload and the
                // limit check both see the new state.
                public void onDownloadComplete(FileDownloadService.DownloadRequest request) {
                    QuranSurahDetail.this.prgDialog.dismiss();
                    markSuraDownloaded(downloadedSuraId);
                    // The new count is the current static count plus one, saved as a string, and
                    // refreshDailyCounters runs afterwards.
                    AppSettings2.saveString(AppSettings2.suraDownloadKey, "" + (AppSettings2.suraDownloadCount + 1));
                    AppSettings2.refreshDailyCounters();
                }

                public void onDownloadFailed(FileDownloadService.DownloadRequest request, int errorCode, String errorMessage) {
                    QuranSurahDetail.this.prgDialog.dismiss();
                }

                // The dialog is first shown from the first progress callback, not when the request
                // is queued, and only while the activity is not finishing.
                public void onProgress(FileDownloadService.DownloadRequest request, long totalBytes, int progress) {
                    if (!QuranSurahDetail.this.isFinishing()) {
                        QuranSurahDetail.this.prgDialog.show();
                    }
                    QuranSurahDetail.this.prgDialog.setProgress(progress);
                }
            }).start(this);
        } catch (Exception e) {
        }
    }

    /**
     * Cancelable dialog with OK to close and a second button that opens StartUpProActivity.
     */
    private void showUpgradeDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.strupgrade), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getApplicationContext(), StartUpProActivity.class));
            }
        });
        builder.create().show();
    }

    /**
     * Asks whether to download the current recitation. A purchased app always proceeds; otherwise
     * downloads are allowed while suraDownloadCount is below GiftPrefs.giftPack7Count, and past
     * that the upgrade dialog is shown instead.
     */
    private void showDownloadDialog(final String suraKey) {
        // Runs first so that the count compared below is current.
        AppSettings2.refreshDailyCounters();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.quran));
        String languageName = getLanguageName(AppSettings2.currentLanguageName);
        builder.setMessage(getResources().getString(R.string.download) + " " + languageName + " " + getResources().getString(R.string.recitation));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                if (AppSettings.isPurchased) {
                    if (isNetworkAvailable(QuranSurahDetail.this)) {
                        startSuraDownload(suraKey);
                    } else {
                        showMessage(getResources().getString(R.string.nointernet));
                    }
                    dialog.cancel();
                } else if (AppSettings2.suraDownloadCount < GiftPrefs.giftPack7Count) {
                    if (isNetworkAvailable(QuranSurahDetail.this)) {
                        startSuraDownload(suraKey);
                    } else {
                        showMessage(getResources().getString(R.string.nointernet));
                    }
                    dialog.cancel();
                } else {
                    showUpgradeDialog(getResources().getString(R.string.quran), getResources().getString(R.string.msgQuranSuralimit));
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Builds the labels "1" to n for the sura at the given zero-based position, where n comes from
     * ayaCountArray; for example 7 ayas give "1" through "7". The result is also stored in the
     * static ayaNumbers.
     */
    private static String[] buildAyaNumbers(int suraPosition) {
        Log.d("ata","selectedIndex aya "+ayaCountArray[suraPosition]);
        int count = Integer.parseInt(""+ayaCountArray[suraPosition]);
        ayaNumbers = new String[count];
        for (int j = 0; ; j++)
        {
            if (j >= count) {
                return ayaNumbers;
            }
            ayaNumbers[j] = ("" + (j + 1));
        }
    }

    /**
     * Uses PERMISSION_REQUEST_CODE, which onRequestPermissionsResult checks before acting.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Plain message dialog with a single OK button that dismisses it.
     */
    final void showMessage(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Makes the panel visible, then animates its bottom margin from one value to the other over
     * 380 ms; it shares the animator field with animatePanelOut.
     */
    public final void animatePanelIn(final View panel, int from, int to) {
        if (animator != null) {
            animator.end();
        }
        panel.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.setDuration(380);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(ValueAnimator updatedAnimator) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen._50ssp));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = ((Integer)updatedAnimator.getAnimatedValue()).intValue();
                panel.setLayoutParams(layoutParams);
            }
        });
        animator = valueAnimator;
        valueAnimator.start();
    }

    /**
     * Same margin animation as animatePanelIn, but leaves the panel INVISIBLE once it ends.
     */
    public final void animatePanelOut(final View panel, int from, int to) {
        if (animator != null) {
            animator.end();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.setDuration(380);
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                panel.setVisibility(View.INVISIBLE);
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(ValueAnimator updatedAnimator) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen._50ssp));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = ((Integer)updatedAnimator.getAnimatedValue()).intValue();
                panel.setLayoutParams(layoutParams);
            }
        });
        animator = valueAnimator;
        valueAnimator.start();
    }

    /**
     * Maps the stored language name to its localized label; any name other than these three gives
     * null.
     */
    private String getLanguageName(String language) {
        if (language.equals("Arabic"))
            return getResources().getString(R.string.arabic);
        if (language.equals("English"))
            return getResources().getString(R.string.english);
        if (language.equals("Urdu")) {
            return getResources().getString(R.string.urdu);
        }
        return null;
    }

    /**
     * Recomputes needTwoTranslations and needDownload for currentSuraId and sets the play-all icon
     * to match. Each sura change and onResume call it after loading.
     */
    final void updatePlayAllIcon() {
        needTwoTranslations = (AppSettings2.arabicEnglishFlag || AppSettings2.arabicUrduFlag) ? true : false;
        needDownload = isSuraAudioMissing(currentSuraId);

        // A true result means no aya is pending download, yet this branch shows the download-all
        // icon; the else branch shows the play icon.
        if (needDownload) {
            playAllImage.setBackgroundResource(R.drawable.whitedownloadall);
        } else {
            playAllImage.setBackgroundResource(R.drawable.whiteplay);
        }
    }

    /**
     * Sets the flag column named by AppSettings2.downloadFlagKey to '1' for every row of the sura.
     * It then reloads the ayas through the existing adapter, since resumeInProgress is false and
     * shouldReloadAyahs is true.
     */
    private void markSuraDownloaded(String suraId) {
        this.database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        String updateQry = "UPDATE tbl_quranText SET " + AppSettings2.downloadFlagKey + " = '1' Where sura = '" + suraId + "'";
        this.database.execSQL(updateQry);
        this.database.close();
        resumeInProgress = false;
        shouldReloadAyahs = true;
        loadAyaData();
    }

    /**
     * Stops playback state and releases the player before finishing, as the back layout's listener
     * also does.
     */
    public void onBackPressed(){
        paused = false;
        playing = false;
        releasePlayer();
        finish();
    }

    /**
     * Can be called when no player exists; either way it leaves player null.
     */
    final void releasePlayer() {
        if (this.player != null) {
            player.release();
        }
        this.player = null;
    }

    /**
     * Plays the key at the given index. In the two dual modes it first checks the matching aya's
     * two download flags, and when both are "1" it plays the Arabic clip first so that the
     * completion listener follows it with the translation.
     */
    private void playAyaAt(int position) {
        atLastAya = false;
        if (AppSettings2.arabicEnglishFlag) {
            // An index equal to ayaItems.size() is pulled back by one for the flag lookup, and
            // atLastAya makes playAudio add that one back before reading ayahKeys.
            if (position == ayaItems.size()) {
                atLastAya = true;
                position--;
            }

            if (ayaItems.get(position).isArabicDownloaded.equals("1") && ayaItems.get(position).isEnglishDownloaded.equals("1")) {
                ayaRepeatEnabled = true;
                ayaIndex = position;
            } else {
                ayaRepeatEnabled = false;
            }
        } else if (AppSettings2.arabicUrduFlag) {
            if (position == ayaItems.size()) {
                atLastAya = true;
                position--;
            }

            if (ayaItems.get(position).isArabicDownloaded.equals("1") && ayaItems.get(position).isUrduDownloaded.equals("1")) {
                ayaRepeatEnabled = true;
                ayaIndex = position;
            } else {
                ayaRepeatEnabled = false;
            }
        } else {
            // In single-recitation mode every clip comes from currentFolderPath.
            ayaRepeatEnabled = false;
        }

        playAudio(position);
    }



    /**
     * Left-pads to three characters with zeros: "7" gives "007", "42" gives "042", and "114" or
     * anything longer is returned unchanged.
     */
    private static String padNumber(String number) {

        String paddedNumber = "";
        int totalLength = 3;
        if (number.length() < totalLength) {
            for (int i = number.length(); i < totalLength; ++i) {
                paddedNumber = "0".concat(paddedNumber);
            }
        }
        paddedNumber = paddedNumber + number;
        return paddedNumber;

    }

    /**
     * Plays the key at the given index from local storage, synchronously. The folder is the first
     * three characters of the key, and on an IOException playback stops and the play icon returns.
     */
    private void playAudio(int position) {
        // atLastAya is still set from playAyaAt here, so the same +1 is applied on the translation
        // replay started by the completion listener.
        if (atLastAya) {
            position++;
        }

        // For suras 1 and 9 the list scrolls and the highlight moves before the clip starts; the
        // other suras are handled in the completion listener.
        if(currentSuraId.equals("9") || currentSuraId.equals("1")) {
            listView.smoothScrollToPosition(position);
            playingIndex = position;
            adapter.notifyDataSetChanged();
        }
        // Example: key "002005" gives folder "002" and path "002/002005.mp3", which is then
        // appended to the chosen base folder.
        String fName = ayahKeys.get(position);
        String folderName = fName.substring(0, 3);
        String filePath;
        filePath = folderName + "/" + fName + ".mp3";

        releasePlayer();
        if(player==null) {
            player = new MediaPlayer();
        }
        try {
            Uri uri;
            // The Arabic folder is used only for the first half of a dual recitation; every other
            // clip comes from currentFolderPath.
            uri = ayaRepeatEnabled ? Uri.parse(AppSettings2.arabicFolderPath + filePath) : Uri.parse(AppSettings2.currentFolderPath + filePath);
            File file = new File(uri.toString());

            // When no file exists at the built path, one fixed folder-name segment in it is
            // swapped for another.
            if(!file.exists()) {
                uri = Uri.parse(uri.toString().replace("IslamicFree","IslamicCalPro"));
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(QuranSurahDetail.this, uri);
            // prepare() blocks until the file is ready. The completion listener is attached after
            // start(), and it then advances playback.
            player.prepare();
            player.start();
            player.setOnCompletionListener(audioCompletionListener);
        } catch (IOException e) {
            e.printStackTrace();
            releasePlayer();
            playing = false;
            adapter.notifyDataSetChanged();
            playPauseImage.setBackgroundResource(R.drawable.audio_playwhite);
        }
    }

    /**
     * Fills suraArray with "id name" labels and ayaCountArray with aya counts, both indexed by
     * sura position. languageType 1 uses the Arabic name and types 0, 2 and 3 use the
     * transliterated name; any other type leaves both arrays empty.
     */
    private void buildSuraLists() {
        suraArray = new String[this.suraInfos.size()];
        ayaCountArray = new String[this.suraInfos.size()];
        int i=0;
        if(AppSettings.languageType == 0){
            for (;;)
            {
                if (i >= this.suraInfos.size()) {
                    return;
                }

                suraArray[i] = (suraInfos.get(i).indexId + " " + suraInfos.get(i).tname);
                ayaCountArray[i] = this.suraInfos.get(i).ayas;
                i++;
                }
        }else if(AppSettings.languageType == 1){
            for (;;) {
                if (i >= this.suraInfos.size()) {
                    return;
                }
                // The Arabic-language branch, whose labels take the name column instead of tname.
                suraArray[i] = (this.suraInfos.get(i).indexId+ " " + this.suraInfos.get(i).name);
                ayaCountArray[i] = this.suraInfos.get(i).ayas;
                i++;
            }

        } else if (AppSettings.languageType == 2) {
            for (;;) {
                if (i >= this.suraInfos.size()) {
                    return;
                }
                suraArray[i] = (this.suraInfos.get(i).indexId + " " + this.suraInfos.get(i).tname);
                ayaCountArray[i] = this.suraInfos.get(i).ayas;
                i++;
             }
        } else if (AppSettings.languageType == 3) {
            for (;;) {
                if (i >= this.suraInfos.size()) {
                    return;
                }
                suraArray[i] = (this.suraInfos.get(i).indexId + " " + this.suraInfos.get(i).tname);
                ayaCountArray[i] = this.suraInfos.get(i).ayas;
                i++;
             }
        }
    }

    // Builds the audio file keys (sura + aya, three digits each) for the given sura
    private void loadAyaList(String suraId) {
        ayahKeys = new ArrayList<>();
        // For every sura except 1 and 9 the key "001001" is put first, so its folder is "001" and
        // the key list is one longer than the sura's rows; for example, 7 rows give 8 keys.
        if (!suraId.equals("9") && !suraId.equals("1")) {
            ayahKeys.add("001001");
        }
        dbHelper = new QuranDbHelper(this);
        this.database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        String strQry = "Select * from tbl_quranText where sura = '" + suraId + "'";
        this.cursor = this.database.rawQuery(strQry, null);
        if (this.cursor != null && this.cursor.getCount() > 0) {
            this.cursor.moveToFirst();
            do {
                String sura = this.cursor.getString(this.cursor.getColumnIndex("sura"));
                String aya = this.cursor.getString(this.cursor.getColumnIndex("aya"));
                // Both parts are padded to three digits; for example sura "2" and aya "5" give
                // "002005".
                ayahKeys.add(padNumber(sura) + padNumber(aya));
            } while (this.cursor.moveToNext());
        }
        this.cursor.close();
        this.database.close();
        Log.e("ALL AYA", "==> " + ayahKeys);
    }

    /**
     * Applies the language code to this activity's resources, so string lookups that follow use
     * that locale.
     */
    private void setLocale(String language) {
        Locale locale = new Locale(language);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Shows ayaItems in the list. With resumeInProgress a new static adapter is set; with
     * shouldReloadAyahs the adapter's static verse list is swapped and redrawn. After a jump or
     * download flag it also restores the scroll position.
     */
    private void refreshSuraList()
    {
        // Blocks scroll-driven panel toggling until the runnable below runs, so the reload's own
        // scroll events are ignored.
        this.allowAyaVisibilityRefresh = false;
        if (resumeInProgress)
        {
            Log.e("CallMethod","CallMethod===> OnCreate "+resumeInProgress);
            adapter = new SurahVerseAdapter(this, ayaItems);
            listView.setAdapter(adapter);
            // Cleared so that later reloads take the data-swap branch unless a caller sets the
            // flag again.
            resumeInProgress = false;
        } else
        if (shouldReloadAyahs)
        {
            Log.e("CallMethod","CallMethod===> OnResume "+shouldReloadAyahs);
            SurahVerseAdapter.verses = ayaItems;
            adapter.notifyDataSetChanged();
        }

        // Set by the jump dialog. A saved position of 0 means none was saved, so the list goes to
        // startAyaIndex; the flag is cleared so the restore happens only once.
        if (AppSettings2.downloadFlag)
        {
            if(savedListPosition == 0) {
                listView.setSelection(startAyaIndex);
            } else {
                listView.setSelectionFromTop(savedListPosition, savedListOffset);
            }
            AppSettings2.downloadFlag = false;
        }

        if (delayHandler == null) {
            delayHandler = new Handler();
        }
        // 380 ms matches the panel animation length used elsewhere in this activity.
        delayHandler.postDelayed(new Runnable() {
            public void run() {
                allowAyaVisibilityRefresh = true;
            }
        }, 380L);
    }

    /**
     * Wraps from sura 1 to the last sura and always opens at aya 0. nextSuraNumber and
     * currentSuraNumber are read from surahList, which is assumed to follow the same order
     * as sura ids.
     */
    final void previousSura()
    {
        // Clears the adapter's playing position and the first visible aya, so the new sura starts
        // fresh.
        SurahVerseAdapter.playingPosition = 0;
        firstVisibleAya = 0;
        if (Integer.parseInt(currentSuraId) > 1) {
            startAyaIndex = 0;
            currentSuraId = "" + (Integer.parseInt(currentSuraId) - 1);
        }
        else {
            startAyaIndex = 0;
            // Going back from sura 1 wraps to the last sura, whose number is suraCount, the row
            // count of tbl_sura.
            currentSuraId = "" + suraCount;
        }
        suraIndex = Integer.parseInt(currentSuraId) - 1;
        showAyaHeader(suraIndex);
        loadAyaList(currentSuraId);
        nextSuraNumber = 1 + Integer.parseInt(AppSettings2.surahList.get(suraIndex).indexId);
        currentSuraNumber = Integer.parseInt(AppSettings2.surahList.get(suraIndex).indexId);
        Log.i("srapos","id-->"+currentSuraNumber);
        // A new adapter is built for the new sura before updatePlayAllIcon reflects its download
        // state.
        resumeInProgress = true;
        loadAyaData();
        updatePlayAllIcon();
    }
    /**
     * Moves one sura forward, wrapping from suraCount back to "1", then reloads the header, audio
     * keys, aya rows and play-all icon in the same order as previousSura.
     */
    final void nextSura() {
        SurahVerseAdapter.playingPosition = 0;
        firstVisibleAya = 0;
        if (Integer.parseInt(currentSuraId) < suraCount) {
            startAyaIndex = 0;
            currentSuraId = "" + (Integer.parseInt(currentSuraId) + 1);
        } else {
            startAyaIndex = 0;
            currentSuraId = "1";
        }

        suraIndex = Integer.parseInt(currentSuraId) - 1;
        showAyaHeader(suraIndex);
        loadAyaList(currentSuraId);
        nextSuraNumber = 1 + Integer.parseInt(AppSettings2.surahList.get(suraIndex).indexId);
        currentSuraNumber = Integer.parseInt(AppSettings2.surahList.get(suraIndex).indexId);
        Log.i("srapos","id-->"+currentSuraNumber);
        resumeInProgress = true;
        loadAyaData();
        updatePlayAllIcon();
    }

    /**
     * Reads every row of tbl_sura into suraInfos and records the row count in suraCount. An empty
     * table leaves the list empty and suraCount 0.
     */
    private void loadSuraList(){
        this.dbHelper = new QuranDbHelper(this);
        this.database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        this.suraInfos = new ArrayList<>();

        // Casting to a type name SQLite does not know gives numeric affinity, so ids sort as
        // numbers (2 before 10) rather than as text.
        String sql = "SELECT * from tbl_sura ORDER BY CAST(indexID AS unsigned) ASC";

        this.cursor = this.database.rawQuery(sql, null);
        if (this.cursor != null && this.cursor.getCount() > 0) {

            this.cursor.moveToFirst();
            do {
                SurahItem surahItem = new SurahItem();

                surahItem.indexId = this.cursor.getString(this.cursor.getColumnIndex("indexID"));
                surahItem.ayas = this.cursor.getString(this.cursor.getColumnIndex("ayas"));
                surahItem.start = this.cursor.getString(this.cursor.getColumnIndex("start"));
                surahItem.name = this.cursor.getString(this.cursor.getColumnIndex("name"));
                surahItem.tname = this.cursor.getString(this.cursor.getColumnIndex("tname"));
                surahItem.ename = this.cursor.getString(this.cursor.getColumnIndex("ename"));
                surahItem.malayMeaning = this.cursor.getString(this.cursor.getColumnIndex("malaymean"));
                surahItem.type = this.cursor.getString(this.cursor.getColumnIndex("type"));
                surahItem.order = this.cursor.getString(this.cursor.getColumnIndex("order"));
                surahItem.rukus = this.cursor.getString(this.cursor.getColumnIndex("rukus"));
                surahItem.surasId = this.cursor.getString(this.cursor.getColumnIndex("suras_Id"));
                surahItem.quranTextTable = this.cursor.getString(this.cursor.getColumnIndex("tbl_quranText"));
                surahItem.enSahihTable = this.cursor.getString(this.cursor.getColumnIndex("tbl_en_sahih"));
                surahItem.urJalandhryTable = this.cursor.getString(this.cursor.getColumnIndex("tbl_ur_jalandhry"));
                this.suraInfos.add(surahItem);
            } while (this.cursor.moveToNext());
        }
        this.suraCount = this.cursor.getCount();
        this.cursor.close();
        this.database.close();
    }
    /**
     * Builds the aya query from the one or two chosen translation tables, reads every row into a
     * new ayaItems list, sets the translation label, and hands off to refreshSuraList. Callers set
     * resumeInProgress or shouldReloadAyahs first.
     */
    public void loadAyaData() {
        String strQuery = "";
        Log.i("languagefirstid","id==>"+AppSettings2.firstLanguageId) ;
        indexColumn = "indexID";
        // Only counts 1 and 2 build a query. The translation table is joined to tbl_quranText on
        // rowid, so both tables are expected to hold the same aya in the same row.
        if (AppSettings2.translationCount == 1) {
            String firstTable = getTranslationTableName(AppSettings2.firstLanguageId, "1");
            translationOne = translationOne.replace("\n"," ");
            languageText.setText(translationOne);
            strQuery = "SELECT tbl_quranText.arabicTextCol as arabictextcol , tbl_quranText.text as qurantext , tbl_quranText.isBookMarked as isbookmark , tbl_quranText.isNote as isnote , tbl_quranText.Notes as notes , tbl_quranText.isTagged as istag , tbl_quranText.tagID as tagid , tbl_quranText.isArabicDownload as ArabicDownload, tbl_quranText.isEnglishDownload as EnglishDownload,tbl_quranText.isUrduDownload as UrduDownload ,tbl_quranText.isAudio as isaudio  , " + firstTable + "." + indexColumn + " as indexID ," + firstTable + ".text as text ," + firstTable + ".sura as sura ," + firstTable + ".aya as aya from tbl_quranText JOIN " + firstTable + " on tbl_quranText.rowid = " + firstTable + ".rowid " + "Where " + firstTable + "." + "sura = '" + currentSuraId +"'";
        } else if (AppSettings2.translationCount == 2) {
            // Both translation tables and tbl_quranText are joined on rowid and each one is
            // restricted to the current sura; the label shows both translators joined with " + ".
            String firstTable = getTranslationTableName(AppSettings2.firstLanguageId, "1");
            String secondTable = getTranslationTableName(AppSettings2.secondLanguageId, "2");
            translationOne = translationOne.replace("\n"," ");
            translationTwo = translationTwo.replace("\n"," ");
            languageText.setText(translationOne + " + " + translationTwo);
            strQuery = "SELECT tbl_quranText.arabicTextCol as arabictextcol , tbl_quranText.text as qurantext , tbl_quranText.isBookMarked as isbookmark , tbl_quranText.isNote as isnote , tbl_quranText.Notes as notes , tbl_quranText.isTagged as istag , tbl_quranText.tagID as tagid ," + "tbl_quranText.isArabicDownload as ArabicDownload, tbl_quranText.isEnglishDownload as EnglishDownload,tbl_quranText.isUrduDownload as UrduDownload ," + "tbl_quranText.isAudio as isaudio  , " + firstTable + "." + indexColumn + " as indexID," + firstTable + ".text as text ," + firstTable + ".sura as sura ," + firstTable + ".aya as aya" + " , " + secondTable + ".text as secondtext from tbl_quranText Inner JOIN " + firstTable + " on tbl_quranText.rowid = " + firstTable + ".rowid " + "Inner JOIN " + secondTable + " on " + secondTable + ".rowid = " + firstTable + ".rowid  " + "Where " + firstTable + "." + "sura = '" + currentSuraId + "'" + " AND " + secondTable + "." + "sura = '" + currentSuraId + "' " + "AND tbl_quranText."+ "sura = '" + currentSuraId + "' ";
        }
        Log.e("strQur","strQur==>>>".concat(String.valueOf(strQuery)));
        this.database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        this.ayaItems = new ArrayList<>();
        this.cursor = this.database.rawQuery(strQuery, null);
        if (this.cursor != null && this.cursor.getCount() > 0) {
            this.cursor.moveToFirst();
            do {
                AyaItem ayaItem = new AyaItem();
                ayaItem.type = "surah";
                ayaItem.indexId= this.cursor.getString(this.cursor.getColumnIndex(indexColumn));
                ayaItem.sura = this.cursor.getString(this.cursor.getColumnIndex("sura"));
                ayaItem.aya = this.cursor.getString(this.cursor.getColumnIndex("aya"));
                // With one translation the second text is set to an empty string, so that field is
                // never left null.
                if(AppSettings2.translationCount == 2) {
                    ayaItem.translationText = this.cursor.getString(this.cursor.getColumnIndex("text"));
                    ayaItem.secondTranslationText = this.cursor.getString(this.cursor.getColumnIndex("secondtext"));
                } else {
                    ayaItem.translationText = this.cursor.getString(this.cursor.getColumnIndex("text"));
                    ayaItem.secondTranslationText = "";
                }
                ayaItem.plainArabicText = this.cursor.getString(this.cursor.getColumnIndex("qurantext"));
                ayaItem.isBookmarked = this.cursor.getString(this.cursor.getColumnIndex("isbookmark"));
                ayaItem.isNote = this.cursor.getString(this.cursor.getColumnIndex("isnote"));
                ayaItem.tagText = this.cursor.getString(this.cursor.getColumnIndex("notes"));
                ayaItem.isTagged = this.cursor.getString(this.cursor.getColumnIndex("istag"));
                ayaItem.tagId = this.cursor.getString(this.cursor.getColumnIndex("tagid"));
                ayaItem.isAudio = this.cursor.getString(this.cursor.getColumnIndex("isaudio"));
                ayaItem.arabicText = this.cursor.getString(this.cursor.getColumnIndex("arabictextcol"));
                ayaItem.isArabicDownloaded = this.cursor.getString(this.cursor.getColumnIndex("ArabicDownload"));
                ayaItem.isEnglishDownloaded = this.cursor.getString(this.cursor.getColumnIndex("EnglishDownload"));
                ayaItem.isUrduDownloaded = this.cursor.getString(this.cursor.getColumnIndex("UrduDownload"));
                this.ayaItems.add(ayaItem);
            } while (this.cursor.moveToNext());
        }
        this.cursor.close();
        this.database.close();
        refreshSuraList();
    }

    /**
     * Maps the five known recitation setting values to their string resources and shows the result
     * on one line; the line breaks in the resource text become spaces.
     */
    private void setReciterName() {
        String reciterName = null;
        dbHelper = new QuranDbHelper(this);
        if (AppSettings2.currentTranslationName.toString().equals("ar:Afasy")) {
            reciterName=(getResources().getString(R.string.reciter1));
        } else if (AppSettings2.currentTranslationName.toString().equals("en:BrianWalks")) {
            reciterName=(getResources().getString(R.string.reciter2));
        }else if(AppSettings2.currentTranslationName.toString().equals("ur:Shamshad")){
            reciterName=(getResources().getString(R.string.reciter3));
        }else if (AppSettings2.currentTranslationName.toString().equals("Ar_En")) {
            reciterName=(getResources().getString(R.string.reciter4));
        }else if(AppSettings2.currentTranslationName.toString().equals("Ar_Ur")){
            reciterName=(getResources().getString(R.string.reciter5));
        }
        reciterName=reciterName.replace("\n"," ");
        reciterNameText.setText(reciterName);
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == recitationLayout.getId()) {
            // Passing the opposite of the current visibility makes each tap toggle the panel, and
            // the mode picks which row it shows.
            showBottomPanel(RECITERS, !(bottomDetailLayout.getVisibility() == View.VISIBLE));
        } else if(v.getId() == languageLayout.getId()) {
            showBottomPanel(TRANSLATION, !(bottomDetailLayout.getVisibility() == View.VISIBLE));
        } else if(v.getId() == reciterLayout.getId()) {
            Intent i = new Intent(getApplicationContext(), Recitations.class);
            startActivity(i);
        } else if(v.getId() == translationLayout.getId()) {
            Intent i = new Intent(getApplicationContext(), transLanguage.class);
            startActivity(i);
        } else if (v.getId() == textSizeLayout.getId()) {
            // Opens a dialog with two sliders whose progress is the text size minus 14.
            AppSettings2.loadSettings();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(QuranSurahDetail.this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.qurantextsizeview, null);
            dialogBuilder.setView(dialogView);
            final SeekBar seekBarArabic = (SeekBar) dialogView.findViewById(R.id.sbarbictextsize);
            final SeekBar seekBarTranslation = (SeekBar) dialogView.findViewById(R.id.sbtranstextsize);
            final TextView labelArabic = (TextView) dialogView.findViewById(R.id.lblarbictextsize);
            final TextView labelTranslation = (TextView) dialogView.findViewById(R.id.lbltranstextsize);
            // Example: a stored size of 18 sets progress 4, and moving the slider to 6 sets the
            // size to 20.
            seekBarArabic.setProgress(AppSettings2.arabicTextSize - 14);
            seekBarTranslation.setProgress(AppSettings2.translationTextSize - 14);
            labelArabic.setTextSize(AppSettings2.arabicTextSize);
            labelTranslation.setTextSize(AppSettings2.translationTextSize);
            labelArabic.setText("" + (seekBarArabic.getProgress() + 14));
            labelTranslation.setText("" + (seekBarTranslation.getProgress() + 14));
            seekBarArabic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    labelArabic.setTextSize(progress + 14);
                    labelArabic.setText("" + (progress + 14));
                    // The size goes straight into the static setting while the slider moves; Done
                    // only redraws the list.
                    AppSettings2.arabicTextSize = progress + 14;
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            seekBarTranslation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    labelTranslation.setTextSize(progress + 14);
                    labelTranslation.setText("" + (progress + 14));
                    AppSettings2.translationTextSize = progress + 14;
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            dialogBuilder.setNegativeButton(getResources().getString(R.string.done), new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    adapter.notifyDataSetChanged();
                }
            });

            AlertDialog textSizeDialog = dialogBuilder.create();
            textSizeDialog.show();
        } else if(v.getId() == nextLayout.getId()) {
            nextSura();
        } else if(v.getId() == previousLayout.getId()) {
            previousSura();
        } else if (v.getId() == this.infoLayout.getId()) {
            // Shows the sura's name, meaning, aya count, origin and order from
            // AppSettings2.surahList at suraIndex. languageType 1 hides the meaning row.
            Dialog info=new Dialog(this);
            info.requestWindowFeature(Window.FEATURE_NO_TITLE);
            info.setContentView(R.layout.surainfo);
            final TextView suraname = (TextView)info.findViewById(R.id.lblsuraname);
            final TextView maning = (TextView) info.findViewById(R.id.lblmaning);
            final TextView totalaya = (TextView)info.findViewById(R.id.lbltotalaya);
            final TextView origin = (TextView) info.findViewById(R.id.lblorigin);
            final TextView order = (TextView) info.findViewById(R.id.lblorder);
            final LinearLayout linearLayoutManing = (LinearLayout) info.findViewById(R.id.linearmeaning);

            if(AppSettings.languageType == 0){
                linearLayoutManing.setVisibility(View.VISIBLE);
                maning.setText(AppSettings2.surahList.get(suraIndex).ename);
                suraname.setText(AppSettings2.surahList.get(suraIndex).tname);
            } else if(AppSettings.languageType == 1){
                linearLayoutManing.setVisibility(View.GONE);
                suraname.setText(AppSettings2.surahList.get(suraIndex).name);
            } else if(AppSettings.languageType == 2){
                linearLayoutManing.setVisibility(View.VISIBLE);
                maning.setText(AppSettings2.surahList.get(suraIndex).malayMeaning);
                suraname.setText(AppSettings2.surahList.get(suraIndex).tname);
            }
            totalaya.setText(AppSettings2.surahList.get(suraIndex).ayas);
            // Any type other than "Meccan" is shown as Medinan.
            if(AppSettings2.surahList.get(suraIndex).type.equals("Meccan")){
                origin.setText(getResources().getString(R.string.str_meccan));
            }
            else{
                origin.setText(getResources().getString(R.string.str_medinan));
            }
            order.setText(AppSettings2.surahList.get(suraIndex).order);
            info.show();
        } else if(v.getId() == this.ayaPlayerLayout.getId()) {

        } else if(v.getId() == this.closeButton.getId()) {
            // Stops playback and hides the player bar, but keeps currentAudioIndex, so a later
            // play-all can offer to resume.
            releasePlayer();
            paused = false;
            playing = false;
            adapter.notifyDataSetChanged();
            this.ayaPlayerLayout.setVisibility(View.INVISIBLE);
        } else if (v.getId() == this.moonButton.getId()) {
            // Flips the stored night flag and reloads settings, then refreshes the list and sets
            // its background; the icon then shows the sun in night mode and the moon otherwise.
            if (AppSettings2.moonFlag) {
                AppSettings2.saveBoolean(AppSettings2.moonFlagKey, Boolean.FALSE);
                AppSettings2.loadSettings();
                refreshSuraList();
                listView.setBackgroundColor(Color.WHITE);
            } else {
                AppSettings2.saveBoolean(AppSettings2.moonFlagKey, Boolean.TRUE);
                AppSettings2.loadSettings();
                refreshSuraList();
                listView.setBackgroundColor(Color.BLACK);
            }
            moonImage.setImageResource(AppSettings2.moonFlag ? R.drawable.icon_sun: R.drawable.blackmoon);

        } else if(v.getId() == this.playAllLayout.getId()) {
            // A true result means no aya is pending download, so this branch plays, resuming from
            // the adapter's playing position when it is not 0.
            if (isSuraAudioMissing(currentSuraId)) {
                currentAudioIndex = SurahVerseAdapter.playingPosition;
                ayaPlayerLayout.setVisibility(View.VISIBLE);
                playing = true;
                if (currentAudioIndex != 0) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(QuranSurahDetail.this);
                    dialogBuilder.setTitle(getResources().getString(R.string.quran));
                    dialogBuilder.setMessage(getResources().getString(R.string.resume_from_first));
                    dialogBuilder.setCancelable(false);
                    // The positive button keeps currentAudioIndex and the repeat counters, while
                    // the negative button restarts from index 0 with both counters reset.
                    dialogBuilder.setPositiveButton(getResources().getString(R.string.resume), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            playPauseImage.setBackgroundResource(R.drawable.audio_pausewhite);
                            playAyaAt(currentAudioIndex);
                        }
                    });
                    dialogBuilder.setNegativeButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            playPauseImage.setBackgroundResource(R.drawable.audio_pausewhite);
                            currentAudioIndex = 0;
                            ayaPlayCount = 0;
                            suraPlayCount = 0;
                            playAyaAt(currentAudioIndex);
                            dialog.cancel();
                        }
                    });
                    AlertDialog resumeDialog = dialogBuilder.create();
                    resumeDialog.show();
                } else {
                    playPauseImage.setBackgroundResource(R.drawable.audio_pausewhite);

                    // Starts only when no player exists, so tapping play-all during playback does
                    // not restart it.
                    if (player == null) {
                        playAyaAt(currentAudioIndex);
                    }
                }
            } else {
                if (isNetworkAvailable(QuranSurahDetail.this)) {
                    ayaPlayerLayout.setVisibility(View.GONE);
                    // In the dual modes the download dialog is not offered; only a message with
                    // two buttons that close it is shown.
                    if (needTwoTranslations) {
                        String msg = getResources().getString(R.string.not_download_both);
                        AlertDialog.Builder messageBuilder = new AlertDialog.Builder(QuranSurahDetail.this);
                        messageBuilder.setMessage(msg);
                        messageBuilder.setCancelable(true);
                        messageBuilder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                            }
                        });
                        messageBuilder.setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        messageBuilder.create().show();
                    } else {
                        // On API 23 and above the storage permission comes first, and
                        // onRequestPermissionsResult opens the download dialog once it is granted.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (isStorageGranted()) {
                                showDownloadDialog(padNumber(currentSuraId));
                            } else {
                                requestStoragePermission();
                            }
                        } else {
                            showDownloadDialog(padNumber(currentSuraId));
                        }
                    }
                } else {
                    showMessage(getResources().getString(R.string.nointernet));
                }
            }
        } else if (v.getId() == this.tapToScrollLayout.getId()) {
            // Scrolls down by one list height minus 40 pixels over 2000 ms.
            listView.smoothScrollBy(listView.getHeight() - 40, 2000);
        } else if (v.getId() == this.ayaRepeatButton.getId()) {
            showRepeatDialog(AppSettings2.ayaRepeatCount, "aya");
        } else if (v.getId() == this.suraRepeatButton.getId()) {
            showRepeatDialog(AppSettings2.suraRepeatCount, "sura");
        } else if (v.getId() == this.audioPreviousLayout.getId()) {
            // The clip is released here and not in the listener, so switching ayas never leaves
            // two players playing.
            if(player != null) {
                player.release();
                player = null;
            }
            if (currentAudioIndex > 0) {
                playing = true;
                playPauseImage.setBackgroundResource(R.drawable.audio_pausewhite);
                currentAudioIndex--;
                playAyaAt(currentAudioIndex);
            } else {
                // Going back from the first key wraps to the last key and resets both repeat
                // counters.
                currentAudioIndex = ayahKeys.size() - 1;
                ayaPlayCount = 0;
                suraPlayCount = 0;
                playing = true;
                playPauseImage.setBackgroundResource(R.drawable.audio_pausewhite);
                playAyaAt(currentAudioIndex);
            }
        } else if (v.getId()==this.audioNextLayout.getId()) {
            if(player != null) {
                player.release();
                player = null;
            }
            // Going forward from the last key wraps to index 0 with both repeat counters reset.
            if (currentAudioIndex < ayahKeys.size() - 1) {
                playing = true;
                playPauseImage.setBackgroundResource(R.drawable.audio_pausewhite);
                currentAudioIndex++;
                playAyaAt(currentAudioIndex);
            } else {
                currentAudioIndex = 0;
                ayaPlayCount = 0;
                suraPlayCount = 0;
                playing = true;
                playPauseImage.setBackgroundResource(R.drawable.audio_pausewhite);
                playAyaAt(currentAudioIndex);
            }
        } else if(v.getId() == this.audioPlayPauseLayout.getId()) {
            // Toggles the existing player between pause and play and mirrors the state in the
            // static flags and the icon.
            if(player != null) {
                if(player.isPlaying()) {
                    paused = true;
                    player.pause();
                    playing = false;
                    adapter.notifyDataSetChanged();
                    playPauseImage.setBackgroundResource(R.drawable.audio_playwhite);
                } else {
                    player.start();
                    playing = true;
                    paused = false;
                    adapter.notifyDataSetChanged();
                    playPauseImage.setBackgroundResource(R.drawable.audio_pausewhite);
                }
            } else {
                // With no player, as after the close button or an error, playback restarts from
                // the first key.
                playPauseImage.setBackgroundResource(R.drawable.audio_pausewhite);
                playing = true;
                paused = false;
                currentAudioIndex = 0;
                playAyaAt(currentAudioIndex);
            }
        } else if(v.getId() == this.titleLayout.getId() || v.getId() == this.jumpLayout.getId()) {
            // Setting downloadFlag makes the next refreshSuraList restore the position to the
            // chosen aya.
            AppSettings2.downloadFlag = true;
            AlertDialog.Builder ayaDialog = new AlertDialog.Builder(QuranSurahDetail.this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.qurantablelistview, null);
            ayaDialog.setView(dialogView);
            final suraWheelView suraWheel = (suraWheelView) dialogView.findViewById(R.id.suraview);
            // An offset of 2 puts two padding rows before the first item, which is why indices
            // read from the wheels have 2 subtracted.
            suraWheel.setOffset(2);
            suraWheel.setItems(Arrays.asList(suraArray));
            // nextSuraNumber - 2 is the zero-based position of the current sura, so the wheel
            // opens on it.
            suraWheel.setSeletion(nextSuraNumber - 2);
            cancelButton = (Button) dialogView.findViewById(R.id.btncancel);
            jumpButton = (Button) dialogView.findViewById(R.id.btnjump);
            ayaNumbers = buildAyaNumbers(nextSuraNumber - 2);
            ayaWheel = (ayaWheelView) dialogView.findViewById(R.id.ayaview);
            ayaWheel.requestLayout();
            ayaWheel.setOffset(2);
            ayaWheel.setItems(Arrays.asList(ayaNumbers));
            // The aya wheel opens on the first visible aya recorded by the scroll listener.
            ayaWheel.setSeletion(firstVisibleAya);
            suraWheel.setOnWheelViewListener(new suraWheelView.OnWheelViewListener() {
                public void onSelected(int selectedIndex, String item) {
                    // The wheel's selected index counts the offset's 2 empty rows, so 2 is
                    // subtracted before it is used. The same shift is applied in the jump handler
                    // below.
                    ayaNumbers = buildAyaNumbers(selectedIndex - 2);
                    ayaWheel.setItems(Arrays.asList(ayaNumbers));
                }
            });
            ayaWheel.setOnWheelViewListener(new ayaWheelView.OnWheelViewListener() {
                public void onSelected(int selectedIndex, String item) {
                    secondIndex = selectedIndex;
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            jumpButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AppSettings2.downloadFlag = true;
                    // Removing the two padding rows gives zero-based positions; for example a
                    // selected sura index of 6 means position 4, which is sura 5.
                    int selectedSuraIndex = suraWheel.getSelectedIndex() - 2;
                    int selectedAyaIndex = ayaWheel.getSelectedIndex() - 2;
                    // Within the same sura only the list moves; otherwise the new sura is loaded
                    // with a new adapter and opens at the chosen aya through downloadFlag.
                    if (selectedSuraIndex == suraIndex) {
                        startAyaIndex = selectedAyaIndex;
                        listView.setSelection(selectedAyaIndex);
                    } else {
                        startAyaIndex = selectedAyaIndex;
                        suraIndex = selectedSuraIndex;
                        // The sura id is the position plus one, and the two numbers are then read
                        // from surahList at that position.
                        currentSuraId = "" + (suraIndex + 1);
                        nextSuraNumber = 1 + Integer.parseInt(AppSettings2.surahList.get(suraIndex).indexId);
                        currentSuraNumber = Integer.parseInt(AppSettings2.surahList.get(suraIndex).indexId);
                        showAyaHeader(suraIndex);
                        loadAyaList(currentSuraId);
                        resumeInProgress = true;
                        loadAyaData();
                    }
                    // Runs in both branches, so the icon matches the sura now shown.
                    updatePlayAllIcon();
                    alertDialog.dismiss();
                }
            });
            this.alertDialog = ayaDialog.create();
            this.alertDialog.show();
        } else if (v.getId() == this.lockLayout.getId()) {
            // The lock button opens StartUpProActivity.
            Intent i=new Intent(getApplicationContext(), StartUpProActivity.class);
            startActivity(i);
        }
    }

    /**
     * Shows the reciter or translation row inside the bottom detail panel, then slides the panel
     * up by one panel height or back down to 0.
     */
    private void showBottomPanel(int checkPanelMode, boolean show) {
        panelMode = checkPanelMode;
        int panelHeight = (int) getResources().getDimension(R.dimen._50ssp);

        if (panelMode == RECITERS) {
            reciterLayout.setVisibility(View.VISIBLE);
            translationLayout.setVisibility(View.INVISIBLE);
        } else {
            reciterLayout.setVisibility(View.INVISIBLE);
            translationLayout.setVisibility(View.VISIBLE);
        }

        if (show) {
            if (bottomDetailLayout.getVisibility() != View.VISIBLE) {
                bottomDetailLayout.setVisibility(View.VISIBLE);
            }
            animatePanelIn(bottomDetailLayout, 0, panelHeight);
        } else {
            animatePanelOut(bottomDetailLayout, panelHeight, 0);
        }
    }


    /**
     * Same check as hasStoragePermission, so it also needs appContext to be set by onCreate.
     */
    private static boolean isStorageGranted() {
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies the same locale for landscape and portrait: languageType 0 gives "en", 1 "ar", 2
     * "ms" and 3 "in", and other types change nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;

        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(AppSettings.languageType == 0){
                setLocale("en");
            }else if(AppSettings.languageType == 1){
                setLocale("ar");
            } else if (AppSettings.languageType == 2) {
                setLocale("ms");
            }else if (AppSettings.languageType == 3) {
                setLocale("in");
            }
        } else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(AppSettings.languageType == 0){
                setLocale("en");
            }else if(AppSettings.languageType == 1){
                setLocale("ar");
            } else if (AppSettings.languageType == 2) {
                setLocale("ms");
            }else if (AppSettings.languageType == 3) {
                setLocale("in");
            }
        }
    }

    /**
     * When the permission is granted the download dialog opens. When it is denied and the system
     * will no longer show the rationale, the app-settings dialog is shown instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showDownloadDialog(padNumber(currentSuraId));
        } else if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AppUtils.showPermissionSettingsDialog(this);
        }
    }

    /**
     * Also runs right after onCreate. By then the adapter already exists, so this reload takes the
     * data-swap path and picks up settings such as reciter, translations and night mode that may
     * have changed while the activity was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppSettings2.loadSettings();
        setReciterName();
        if (AppSettings2.moonFlag) {
            listView.setBackgroundColor(Color.BLACK);
        } else {
            listView.setBackgroundColor(Color.WHITE);
        }
        // shouldReloadAyahs is set and resumeInProgress cleared, so refreshSuraList keeps the
        // current adapter and only swaps its data.
        shouldReloadAyahs = true;
        resumeInProgress = false;
        loadAyaData();
        updatePlayAllIcon();
    }
}
