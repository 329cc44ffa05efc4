/*
 * Shows one hadith at a time from a book table and lets the user step through hadiths within a
 * chapter and across chapters, and bookmark, tag, annotate, copy or share the hadith on screen.
 * onCreate builds the custom action bar, its action menu and the font-size popup, and reads the
 * starting book, chapter and index from the intent. onResume then obtains the database helper,
 * looks up the views and shows the hadith for currentIndex, while onPause releases the helper
 * again. Every display goes through showHadith, which loads currentHadith, recomputes the
 * chapter's index range and refreshes the tag, bookmark and note icons. When the app is not
 * purchased, count limits apply to bookmarks and notes, and past them an unlock dialog is shown
 * instead.
 */
package com.sydatro.hadith;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Solnodex.CardsSettings;
import com.Solnodex.showCardImage;
import com.EllaVik.StartUpProActivity;
import com.azazqureshi.rennovo.R;
import com.quaretra.adapter.HadithItem;
import com.quaretra.adapter.HadithListAdapter;
import com.app.data.HadithDatabaseHelper;
import com.app.data.IndexCache;
import com.app.data.NoteRepository;
import com.app.data.TagStore;
import com.quaretra.helper.ContextHolder;
import com.quaretra.model.BookDetails;
import com.quaretra.model.Bookmark;
import com.quaretra.model.HadithBase;
import com.quaretra.model.Note;
import com.quaretra.util.AppPreferences;
import com.rennovo.HomeScreen;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.utils.AppSettings;
import com.utils.GiftPrefs;
import com.utils.HadithAlertManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener so the four navigation bars registered in onResume share the
 * single onClick switch below.
 */
public class HadithChapterPreview extends Activity implements View.OnClickListener {
    /**
     * Index of the hadith to show, as a string; static, so it is shared by every instance of this
     * activity. onResume rebuilds it from currentIndex, and refreshChapter shows the hadith it
     * names.
     */
    static String currentIndexId;
    /**
     * Numeric index of the hadith on screen; the previous/next buttons move it and clamp it to
     * minIndex..maxIndex.
     */
    int currentIndex;
    /**
     * Bounds of the current chapter's indexes, recomputed by showHadith for every hadith shown;
     * navigateToIndex ignores targets outside them.
     */
    int minIndex;
    int maxIndex;

    /**
     * Number of chapters, from the intent extra; chapter switching treats 1..chapterCount as
     * valid, plus any number present in chapterNumbers.
     */
    private int chapterCount;
    /**
     * Chapter selected for chapter navigation; starts from the intent extra and is changed only by
     * the previous/next chapter buttons.
     */
    private int chapterNumber;
    /**
     * Set by showHadith from the hadith's getEnglishText and used as the chapter key for the
     * min/max index queries.
     */
    private String chapterNumberText;
    /**
     * Chapter name taken from the last row read by loadChapter or refreshChapter.
     */
    private String chapterNameText;

    // Gift Pack 1 for bookmark
    // Gift Pack 2 for Notes

    HadithBase currentHadith;
    /**
     * Book being read; its title is the table name passed to every query and store call, so the
     * launching intent must supply it before onResume runs.
     */
    BookDetails bookDetails;
    /**
     * Holds the saved text size; created in onResume and read and written by the font-size popup.
     */
    AppPreferences fontSizePrefs;

    /**
     * Obtained in onResume and released in onPause, so database calls are only valid while the
     * activity is resumed.
     */
    HadithDatabaseHelper dbHelper;

    /**
     * Last size picked on the seek bar, in sp; stays 0 until the bar is moved.
     */
    int selectedFontSize = 0;

    TextView titleLabel;
    LinearLayout mainLayout;
    /**
     * Visible only when the current hadith has at least one note; the Note menu action uses that
     * visibility to choose between editing and creating.
     */
    ImageView noteIcon;

    private RelativeLayout previousLayout, nextLayout, previousChapterLayout, nextChapterLayout;

    TextView subtitleView, contentView, bookNameView;
    private TextView chapterTitleView;

    int fontSize;
    /**
     * Tag and bookmark markers, shown or hidden by updateTagIcon and updateBookmarkIcon.
     */
    private ImageView tagIcon, bookmarkIcon;
    private ContextHolder settingsHelper;

    /**
     * Chapter numbers of the book, sorted ascending in onResume; chapter navigation moves by list
     * position rather than by adding or subtracting one.
     */
    private List<Integer> chapterNumbers;

    HadithListAdapter hadithAdapter;
    /**
     * Rows of the last loaded chapter; cleared and refilled by loadChapter and refreshChapter, and
     * loadChapter shows the hadith named by its first entry.
     */
    private List<HadithItem> hadithList = new ArrayList<HadithItem>();

    /**
     * Share fields; showHadith and the share action both refill them from currentHadith and
     * subtitleView.
     */
    String hadithText = "";
    String subtitleText = "";
    String chapterNoText = "";
    /**
     * Raw result of the chapter query, closed right after its rows are copied into hadithList.
     */
    private GenericRawResults<String[]> queryResult;
    AppSettings appSettings;
    private Boolean pendingFlag = false;
    HadithAlertManager appHelper;

    /**
     * Builds the action bar and its handlers and reads the intent extras; the content views and
     * dbHelper are set up later in onResume, and the handlers here only use them when the user
     * taps, after the activity has resumed.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chapter_hadith_preview);
        // The alert flag loaded here is checked at the end of onCreate; AppSettings.isPurchased
        // and hadithMode are read by the menu handlers and by onResume.
        appHelper = HadithAlertManager.getInstance(this);
        HadithAlertManager.loadAlertFlag();
        appSettings = AppSettings.getInstance(this);
        AppSettings.loadSettings();
        // Status-bar colouring needs API 21, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added and the translucent-status flag cleared.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }

        Typeface tfHetvetica = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Th.otf");
        // getActionBar returns null when the theme has no action bar, so the activity's theme must
        // supply one.
        ActionBar actionBar = getActionBar();

        // add the custom view to the action bar
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View actionbarview = inflater.inflate(R.layout.calenderactionbar, null);

        RelativeLayout likelayout = (RelativeLayout) actionbarview.findViewById(R.id.rllike);
        // INVISIBLE rather than GONE, so the hidden like control still keeps its space in the bar.
        likelayout.setVisibility(View.INVISIBLE);

        ImageView shareimgview = (ImageView) actionbarview.findViewById(R.id.imgshare);
        ImageView lockimageview = (ImageView) actionbarview.findViewById(R.id.imglock);
        RelativeLayout lockLayout = (RelativeLayout) actionbarview.findViewById(R.id.rllock);

        RelativeLayout splashlayout = (RelativeLayout) actionbarview.findViewById(R.id.rlaboutus);
        lockimageview.setVisibility(View.INVISIBLE);
        shareimgview.setVisibility(View.VISIBLE);

        ((ImageView) actionbarview.findViewById(R.id.imgshare)).setBackgroundResource(R.drawable.dotshareicon);
        ImageView splashimgview = (ImageView) actionbarview.findViewById(R.id.imgabout);
        ImageView fontsizeimgView = (ImageView) actionbarview.findViewById(R.id.imgtextsize);

        ImageButton homebtn = (ImageButton) actionbarview.findViewById(R.id.btnhome);

        splashimgview.setVisibility(View.INVISIBLE);
        fontsizeimgView.setVisibility(View.VISIBLE);

        titleLabel = (TextView) actionbarview.findViewById(R.id.lblTitle);
        titleLabel.setTypeface(tfHetvetica);

        // The back area just finishes, returning to whichever activity launched this one.
        RelativeLayout leftlayout = (RelativeLayout) actionbarview.findViewById(R.id.rlbackview);
        leftlayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );


        // The lock area opens the action menu. Item positions are fixed as 0 bookmark, 1 tag, 2
        // note and 3 share, and the select value in the click handler relies on that order.
        lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] items = new CharSequence[4];

                // isFavorite holds bookmark state and isBookmarked holds tag state (updateTagIcon
                // sets it from the tag count), so each label matches the current hadith.
                if (currentHadith.isFavorite()) {
                    items[0] = getResources().getString(R.string.popmenu_useHadith_unbookmark);
                } else {
                    items[0] = getResources().getString(R.string.popmenu_useHadith_bookmark);
                }

                if (currentHadith.isBookmarked()) {
                    items[1] = getResources().getString(R.string.untag);
                } else {
                    items[1] = getResources().getString(R.string.tag);
                }

                items[2] = getResources().getString(R.string.Note);

                items[3] = getResources().getString(R.string.popmenu_share);

                AlertDialog.Builder builder = new AlertDialog.Builder(HadithChapterPreview.this);

                builder.setTitle(getResources().getString(R.string.selectaction));

                builder.setItems(items, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int select) {

                        // The Bookmark record is filled from currentHadith; position (the hadith
                        // id) together with the book title is the key used both for deleting and
                        // for counting bookmarks.
                        if (select == 0) {
                            // bookmark here
                            Bookmark addIndexInDB = new Bookmark();
                            addIndexInDB.createdAt = currentHadith.getArabicText();
                            addIndexInDB.translation = currentHadith.getEnglishText();
                            addIndexInDB.bookName = currentHadith.getChapterTitle();
                            addIndexInDB.hadithText = currentHadith.getReference();
                            addIndexInDB.chapterName = currentHadith.getHadithTitle();
                            addIndexInDB.note = bookDetails.title;
                            addIndexInDB.position = currentHadith.getId();

                            // Unbookmarking removes the cache entry first, then clears the
                            // favourite flag and writes the hadith back so the stored row matches.
                            if (currentHadith.isFavorite()) {
                                // Delete bookmark from list

                                IndexCache.instance.deleteIndex(addIndexInDB.position, addIndexInDB.note);
                                currentHadith.setFavorite(false);
                                dbHelper.addHadith(bookDetails.title,
                                        currentHadith);
                                Toast.makeText(
                                        getApplicationContext(),
                                        getResources().getString(
                                                R.string.bookmarkdelete),
                                        Toast.LENGTH_LONG).show();

                            } else {

                                HashMap<String, List<Bookmark>> groupHm = new HashMap<String, List<Bookmark>>();
                                // The free limit compares the number of keys in the map from
                                // getBookTablesByBook with giftPack1Count; with giftPack1Count 3
                                // and 3 keys already present, the pro dialog appears instead of
                                // saving.
                                groupHm = dbHelper.getBookTablesByBook();

                                if (AppSettings.isPurchased) {

                                    saveBookmark(addIndexInDB);
                                } else {
                                    if (groupHm.size() < GiftPrefs.giftPack1Count) { // add

                                        saveBookmark(addIndexInDB);

                                    } else {
                                        showProDialog(
                                                getResources().getString(
                                                        R.string.hadit),
                                                getResources().getString(
                                                        R.string.msgHadithBookmark));
                                    }
                                }

                            }

                            // Runs for every outcome, including the blocked one, so the marker
                            // reflects IndexCache after this branch.
                            updateBookmarkIcon();
                        } else if ((select == 1)) {
                            // tag here
                            if (currentHadith.isBookmarked()) {
                                // Untagging re-inits the static TagStore before removing, then
                                // updateTagIcon recounts tags and resets isBookmarked before the
                                // toast.
                                TagStore.init(HadithChapterPreview.this);
                                TagStore.store.removeTag(currentHadith.getId());
                                dbHelper.addHadith(bookDetails.title, currentHadith);
                                updateTagIcon();

                                Toast.makeText(getApplicationContext(),
                                        getResources().getString(R.string.hadith_untag),
                                        Toast.LENGTH_LONG).show();
                                return;
                            } else {

                                // The hadith travels through the static
                                // TagsDialogFragment.noteSession field, not the intent, so it must
                                // be set before startActivity; the tag marker is refreshed when
                                // onResume calls showHadith on return.
                                Bundle tagBundle = new Bundle();

                                TagsDialogFragment.noteSession = currentHadith;
                                tagBundle.putString("ARGS_tableName",
                                        bookDetails.title);
                                TagsDialogFragment.isFromNotes = false;
                                Intent tagIntent = new Intent(
                                        getApplicationContext(),
                                        TagsDialogFragment.class);
                                tagIntent.putExtras(tagBundle);
                                startActivity(tagIntent);
                            }

                        } else if (select == 2) {
                            // note here
                            if (noteIcon.getVisibility() == View.VISIBLE) {
                                new BookDetails().title = bookDetails.title;

                                Bundle noteBundle = new Bundle();
                                EditeNoteDialogFragment.noteContext = currentHadith;
                                noteBundle.putString("ARGS_tableName",
                                        bookDetails.title);
                                noteBundle.putInt("ARGS_groupPosition", 0);

                                Intent noteIntent = new Intent(
                                        HadithChapterPreview.this,
                                        EditeNoteDialogFragment.class);
                                noteIntent.putExtras(noteBundle);
                                startActivity(noteIntent);
                            } else {

                                HashMap<String, List<Note>> notemp = new HashMap<String, List<Note>>();
                                // Same limit pattern as bookmarks: the key count of
                                // getTableInfoByBook is compared with giftPack2Count unless the
                                // app is purchased.
                                notemp = dbHelper.getTableInfoByBook();

                                if (AppSettings.isPurchased) {
                                    showNoteDialog(currentHadith, bookDetails.title);
                                } else {

                                    if (notemp.size() < GiftPrefs.giftPack2Count)
                                        showNoteDialog(currentHadith, bookDetails.title);
                                    else
                                        showProDialog(
                                                getResources().getString(
                                                        R.string.hadit),
                                                getResources().getString(
                                                        R.string.msgHadithNote));
                                }
                            }
                        } else if (select == 3) {
                            // share here

                            hadithText = currentHadith.getReference();
                            // The share fields are taken again from currentHadith and subtitleView
                            // at the moment of sharing.
                            subtitleText = subtitleView.getText().toString().trim();
                            chapterNoText = currentHadith.getEnglishText();

                            // Citation line; for example publisher P, getEnglishText 12 and
                            // subtitle 34 give [P, Chp:12, No. 34].
                            String publisher = "[" + bookDetails.publisher + ", Chp:" + chapterNoText + ", No. " + subtitleText + "]";

                            // Final copies let the nested dialog listener capture the text and the
                            // citation.
                            final String text = hadithText;
                            final String title = publisher;
                            final CharSequence[] items = new CharSequence[2];

                            items[0] = getResources().getString(R.string.copytext);

                            items[1] = getResources().getString(
                                    R.string.shareimage);

                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    HadithChapterPreview.this);

                            builder.setTitle(getString(R.string.selectaction));

                            builder.setItems(items,
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int select) {

                                            // Copy option: the clipboard text is the hadith text,
                                            // a blank line, the citation, a blank line and a share
                                            // footer.
                                            if (select == 0) {
                                                // copy text here

                                                String textToCopy = text + "\n\n" + title
                                                        + "\n\n Shared via \n "
                                                        + "http://bit.ly/sharefriend";

                                                getApplicationContext();
                                                // Below API 11 only the android.text
                                                // ClipboardManager exists; newer versions take a
                                                // ClipData with a plain-text label.
                                                if (Build.VERSION.SDK_INT < 11) {

                                                    android.text.ClipboardManager clipMan = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                    //noinspection deprecation
                                                    clipMan.setText(textToCopy);

                                                } else {

                                                    android.content.ClipboardManager clipMan = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                    android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", textToCopy);
                                                    clipMan.setPrimaryClip(clip);

                                                }

                                                // Non-cancelable confirmation, so it closes only
                                                // through its OK button.
                                                new AlertDialog.Builder(
                                                        HadithChapterPreview.this)
                                                        .setCancelable(false)
                                                        .setTitle(getResources()
                                                                .getString(
                                                                        R.string.hadit))
                                                        .setMessage(getResources()
                                                                .getString(
                                                                        R.string.text_copied))
                                                        .setPositiveButton(
                                                                getResources()
                                                                        .getString(
                                                                                R.string.ok),
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which) {
                                                                        dialog.dismiss();
                                                                    }
                                                                })
                                                        .show();
                                            } else if (select == 1) {
                                                // open the card image screen

                                                CardsSettings.defaultTextA = "";
                                                // After clearing defaultTextA, text and citation are
                                                // handed to the card screen through CardsSettings
                                                // preferences under cardstext and cardsQuranNo;
                                                // commit writes synchronously, so they are stored
                                                // before showCardImage starts.
                                                CardsSettings.prefsEditor.putString(
                                                        "cardstext", text);
                                                CardsSettings.prefsEditor.putString(
                                                        "cardsQuranNo", title);
                                                CardsSettings.prefsEditor.commit();

                                                Intent cardintent = new Intent(
                                                        HadithChapterPreview.this,
                                                        showCardImage.class);

                                                startActivity(cardintent);

                                            }
                                        }
                                    });

                            builder.setNegativeButton(
                                    getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            builder.create().show();
                        }

                    }
                });

                builder.setNegativeButton(
                        getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );

                builder.create().show();
            }
        });

        // The control with id rlaboutus opens the font-size popup anchored below it; a new popup
        // is built on each click.
        splashlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createFontSizePopup().showAsDropDown(v);
            }
        });
        homebtn.setVisibility(View.VISIBLE);

        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home starts HomeScreen and finishes this activity, so it is not left on the back
                // stack.
                Intent backIntent = new Intent(getApplicationContext(),
                        HomeScreen.class);
                startActivity(backIntent);
                finish();
            }
        });

        actionBar.setCustomView(actionbarview);
        actionBar.setDisplayShowCustomEnabled(true);

        // The launcher must supply these extras: onResume reads bookDetails, and EXTRA_indexID
        // must be a decimal integer string because parseInt throws NumberFormatException
        // otherwise.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            chapterCount = extras.getInt("EXTRA_chapterCount");
            chapterNumber = extras.getInt("EXTRA_chapterNumber");
            bookDetails = (BookDetails) extras.getParcelable("ARGS_BOOKDETAILS");
            currentIndexId = extras.getString("EXTRA_indexID");
            currentIndex = Integer.parseInt(currentIndexId);
            Log.e("Chapter NO ", "Chapter NO " + chapterNumber);
            Log.e("Chapter _indexID ", "Chapter _indexID " + currentIndexId);
        }

        // Intro dialog; ticking the checkbox stores false under alertFlagKey and clears showAlert,
        // unticking stores true and sets showAlert again.
        if (HadithAlertManager.showAlert == true) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.coustomalertview);

            Button btnok = (Button) dialog.findViewById(R.id.btnOK);

            CheckBox showcheckbox = (CheckBox) dialog.findViewById(R.id.chkshowdialog);
            showcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked)
                        {
                            HadithAlertManager.saveAlertFlag(HadithAlertManager.alertFlagKey, false);
                            HadithAlertManager.showAlert = false;
                        }
                        else
                        {
                            HadithAlertManager.saveAlertFlag(HadithAlertManager.alertFlagKey, true);
                            HadithAlertManager.showAlert = true;
                        }
                    }
                });


            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    /**
     * Opens the note-creation screen; the hadith goes through the static
     * NotesDialogFragment.noteSession and the table name through the bundle, and
     * TagsDialogFragment.isFromNotes is set to false on the way.
     */
    private void showNoteDialog(HadithBase hadith, String tableName) {
        NotesDialogFragment.noteSession = hadith;
        Bundle noteBundle = new Bundle();
        noteBundle.putString("ARGS_tableName", tableName);
        TagsDialogFragment.isFromNotes = false;
        Intent noteIntent = new Intent(getApplicationContext(), NotesDialogFragment.class);
        noteIntent.putExtras(noteBundle);
        startActivity(noteIntent);
    }

    /**
     * Builds the font-size popup; the seek bar maps progress p to a size of p + 14 sp, and each
     * change is applied to contentView and saved at once.
     */
    private PopupWindow createFontSizePopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.text_size_layout, null, false);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Focusable, with a background and outside touches enabled, so tapping outside or pressing
        // back dismisses it.
        popupWindow.setBackgroundDrawable(new ShapeDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        final TextView fontSizeLabel = (TextView) popupView.findViewById(R.id.tv_font_size);
        SeekBar fontSizeBar = (SeekBar) popupView.findViewById(R.id.font_size_bar);
        // seek bar progress 0 stands for font size 14
        fontSizeBar.setProgress(fontSizePrefs.getTextSize() - 14);
        fontSizeLabel.setText(getResources().getString(R.string.fontsize2) + String.valueOf(fontSizePrefs.getTextSize()));

        fontSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on each step, so the preference is written on every change rather than only
                // on release; progress 6 gives 20 sp.
                selectedFontSize = progress + 14;
                fontSizePrefs.setTextSize(selectedFontSize);
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedFontSize);
                fontSizeLabel.setText(getResources().getString(R.string.fontsize2) + String.valueOf(selectedFontSize));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the label is set again from selectedFontSize, the last size written
                // by onProgressChanged.
                fontSizeLabel.setText(getResources().getString(R.string.fontsize2) + String.valueOf(selectedFontSize));
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        return popupWindow;
    }

    @Override
    protected void onDestroy() {
        // Suggests a garbage collection before teardown; the database helper itself is already
        // released in onPause.
        System.gc();

        super.onDestroy();
    }

    /**
     * Shows index only when it lies within the current chapter's minIndex..maxIndex, and otherwise
     * changes nothing; the book title is passed as the table argument.
     */
    private void navigateToIndex(int index) {
        if (index >= minIndex && index <= maxIndex) {
            final String chapter = bookDetails.title;
            showHadith(chapter, String.valueOf(index));
        }
    }

    /**
     * Loads the hadith for indexID from the given table into currentHadith, then fills the views,
     * the share fields and the index range; the three icon updates come last because each queries
     * by the new hadith's id.
     */
    private void showHadith(String chapterNo, String indexID) {
        currentHadith = dbHelper.getHadithByIndex(chapterNo, indexID);
        subtitleView.setText(currentHadith.getHadithTitle());
        chapterNumberText = currentHadith.getEnglishText();
        // bookNameView shows the chapter title followed by getEnglishText, and that same value is
        // the chapter key for the index range below.
        bookNameView.setText(currentHadith.getChapterTitle() + " " + chapterNumberText);

        hadithText = currentHadith.getReference();
        subtitleText = subtitleView.getText().toString().trim();
        chapterNoText = currentHadith.getEnglishText();

        // The range is recomputed for each hadith, so previous/next always clamp to the chapter of
        // the hadith on screen.
        minIndex = dbHelper.getMinIndexOfChapter(bookDetails.title, chapterNumberText);
        maxIndex = dbHelper.getMaxIndexOfChapter(bookDetails.title, chapterNumberText);

        contentView.setText(currentHadith.getReference());
        // The scrolling movement lets long text scroll inside the TextView, and scrollTo(0, 0)
        // returns to the top because the view is reused for every hadith.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        contentView.scrollTo(0, 0);
        // Two specific values of getArabicText get shortened titles in the title bar; any other
        // value is shown as is.
        if (currentHadith.getArabicText().equals("Sahih Al-Bukhari")) {
            titleLabel.setText("Hadith Bukhari");
        } else if (currentHadith.getArabicText().equals("Sahih Muslim")) {
            titleLabel.setText("Hadith Muslim");
        } else {
            titleLabel.setText(currentHadith.getArabicText());
        }

        updateTagIcon();
        updateBookmarkIcon();
        updateNoteIcon();

    }

    /**
     * Left-pads to three digits for the chapter keys of four tables: 7 becomes 007, 42 becomes
     * 042, and 123 or more is returned unchanged.
     */
    private static String zeroPad(int number) {

        if (number < 10) {
            return "00" + String.valueOf(number);
        } else if (number < 100) {
            return "0" + String.valueOf(number);
        }
        return String.valueOf(number);
    }

    /**
     * The bookmark marker follows IndexCache rather than isFavorite; any count above zero for this
     * id and book title shows it.
     */
    final void updateBookmarkIcon() {
        if (IndexCache.instance.countIndex(currentHadith.getId(),
                bookDetails.title) > 0) {
            bookmarkIcon.setVisibility(View.VISIBLE);
        } else {
            bookmarkIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the tag marker when TagStore has any tag for this id and book, and copies that state
     * into setBookmarked, which the action menu reads to offer tag or untag.
     */
    final void updateTagIcon() {
        boolean tagged;
        final int countTags = TagStore.store.countTags(currentHadith.getId(),
                bookDetails.title);

        android.util.Log.e("handleTaggedIcon",
                "handleTaggedIcon ==> " + countTags);

        if (countTags > 0) {
            tagIcon.setVisibility(View.VISIBLE);
            tagged = true;
        } else {
            tagIcon.setVisibility(View.INVISIBLE);
            tagged = false;
        }

        currentHadith.setBookmarked(tagged);
    }

    /**
     * Reads every row of a chapter into hadithList and builds a new adapter, then sets
     * currentIndex to the first row's indexID and shows that hadith. The chapter must yield at
     * least one row with a numeric indexID, because getItem(0).tag is parsed.
     */
    private void loadChapter(String chapter, int chapterNo) {
        queryResult = null;
        hadithList.clear();

        try {

            String chapNo = "";

            // chapterNumber is compared as a quoted string; these four tables store it padded to
            // three digits, so chapter 5 is looked up as 005 there and as 5 elsewhere.
            if (chapter.equals("tbl_abudawud") || chapter.equals("tbl_bukhari")
                    || chapter.equals("tbl_muslim")
                    || chapter.equals("tbl_malik")) {
                chapNo = zeroPad(chapterNo);
            } else {
                chapNo = String.valueOf(chapterNo);
            }
            final String WHERE_OPERATION = "select  hadithNumber , hadith , chapterName , indexID from "
                    + chapter + " where chapterNumber = '" + chapNo + "'";

            queryResult = dbHelper.getBookDetailsDao().queryRaw(
                    WHERE_OPERATION, new String[0]);

            // Columns arrive in select order: hadithNumber, hadith, chapterName, indexID;
            // chapterNameText ends up holding the chapterName of the last row.
            for (String[] item : queryResult) {

                HadithItem hadithItem = new HadithItem();
                hadithItem.title = item[0];
                hadithItem.text = item[1];
                chapterNameText = item[2];
                hadithItem.tag = item[3];

                hadithList.add(hadithItem);

            }

            // A fresh adapter is made for each load, and its first item decides the hadith shown
            // below.
            hadithAdapter = new HadithListAdapter(
                    HadithChapterPreview.this,
                    hadithList);
            hadithAdapter.notifyDataSetInvalidated();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            // The result is closed after iterating, so the underlying database cursor is released.
            queryResult.close();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        // The first row of the chapter becomes both the current hadith and the new navigation
        // position.
        currentIndex = Integer.parseInt(hadithAdapter.getItem(0).tag);
        showHadith(bookDetails.title, hadithAdapter.getItem(0).tag);

    }

    /**
     * Same query and list fill as loadChapter, but it shows the hadith named by the static
     * currentIndexId instead of the first row and leaves currentIndex alone. In onClick it is
     * always followed by loadChapter, which then shows the chapter's first hadith.
     */
    private void refreshChapter(String chapter, int chapterNo) {
        queryResult = null;
        hadithList.clear();

        try {

            String chapNo = "";

            if (chapter.equals("tbl_abudawud") || chapter.equals("tbl_bukhari")
                    || chapter.equals("tbl_muslim")
                    || chapter.equals("tbl_malik")) {
                chapNo = zeroPad(chapterNo);
            } else {
                chapNo = String.valueOf(chapterNo);
            }
            final String WHERE_OPERATION = "select  hadithNumber , hadith , chapterName , indexID from "
                    + chapter + " where chapterNumber = '" + chapNo + "'";

            queryResult = dbHelper.getBookDetailsDao().queryRaw(
                    WHERE_OPERATION, new String[0]);

            for (String[] item : queryResult) {

                HadithItem hadithItem = new HadithItem();
                hadithItem.title = item[0];
                hadithItem.text = item[1];
                chapterNameText = item[2];
                hadithItem.tag = item[3];

                hadithList.add(hadithItem);

            }

            hadithAdapter = new HadithListAdapter(
                    HadithChapterPreview.this,
                    hadithList);
            hadithAdapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            queryResult.close();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        showHadith(bookDetails.title, currentIndexId);

    }

    /**
     * Adds the bookmark to IndexCache, marks currentHadith as favourite and writes it to the book
     * table; the confirmation toast appears only when both writes report success, while the
     * favourite flag is set either way.
     */
    private void saveBookmark(Bookmark saveindex) {
        boolean indexSaved = false;
        boolean hadithSaved = false;
        indexSaved = IndexCache.instance.addIndex(saveindex);
        currentHadith.setFavorite(true);
        hadithSaved = dbHelper.addHadith(bookDetails.title, currentHadith);
        if (indexSaved && hadithSaved) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.bookmarksave),
                    Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Offers cancel or unlock; unlock starts StartUpProActivity and closes the dialog, and the
     * blocked bookmark or note is not attempted again afterwards.
     */
    private void showProDialog(String title, String msg) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        alertDialogBuilder.setTitle(title);

        alertDialogBuilder.setMessage(msg);

        alertDialogBuilder.setCancelable(true);

        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.unlock),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent indapptnt = new Intent(getApplicationContext(),
                                StartUpProActivity.class);
                        startActivity(indapptnt);
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Any note count above zero for this id and book shows the marker, which the Note menu action
     * also uses as its has-note test.
     */
    private void updateNoteIcon() {
        if (NoteRepository.instance.countNotes(currentHadith.getId(),
                bookDetails.title) > 0) {
            noteIcon.setVisibility(View.VISIBLE);
        } else {
            noteIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles the four navigation bars registered in onResume; hadith steps clamp within the
     * chapter, and chapter steps move along the sorted chapterNumbers list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rlprevious:

                // Decrement, then clamp: with minIndex 100 and currentIndex 100 the value becomes
                // 99, is clamped back to 100, and the same hadith is shown again.
                currentIndex--;
                if (currentIndex < minIndex) {
                    currentIndex = minIndex;
                }

                navigateToIndex(currentIndex);

                break;
            case R.id.rlnext:
                // Same clamp at the top end: a step past maxIndex leaves the index at maxIndex.
                currentIndex++;

                if (currentIndex > maxIndex) {
                    currentIndex = maxIndex;
                }

                navigateToIndex(currentIndex);

                break;
            case R.id.rlpreviouschapter:

                int indexChapter = chapterNumber;
                // The previous chapter is chosen by list position. With chapterNumbers [1, 2, 5,
                // 7] and chapterNumber 5, position 2 gives chapter 2; at position 0, or when the
                // number is absent (-1), the value falls to 0 and is then raised to 1.
                int prevInsexChapter = chapterNumbers.indexOf(indexChapter);

                if (prevInsexChapter <= 0)
                    chapterNumber = 0;
                else
                    chapterNumber = chapterNumbers.get(prevInsexChapter - 1);

                if (chapterNumber <= 0) {
                    chapterNumber = 1;
                }

                // Refreshes only for chapters 1..chapterCount; bookNameView and chapterNumberText
                // are then overwritten again by showHadith when loadChapter runs.
                if (chapterNumber > 0 && chapterNumber <= chapterCount) {
                    refreshChapter(bookDetails.title, chapterNumber);
                    bookNameView.setText(chapterNameText);
                }
                chapterNumberText = chapterNameText;

                // loadChapter runs whether or not the range check passed, and moves currentIndex
                // to the first hadith of the chosen chapter.
                loadChapter(bookDetails.title, chapterNumber);

                break;
            case R.id.rlnextchapter:

                int indexNextChapter = chapterNumber;
                // With [1, 2, 5, 7], chapter 5 moves to 7; chapter 7, being last, stays 7; a
                // number absent from the list (position -1) also stays unchanged.
                int nextInsexChapter = chapterNumbers.indexOf(indexNextChapter);
                if (nextInsexChapter >= 0
                        && nextInsexChapter + 1 != chapterNumbers.size()) {
                    chapterNumber = chapterNumbers.get(nextInsexChapter + 1);
                } else {
                    // Fallback when there is no next entry: stay on the current chapter.
                    chapterNumber = indexNextChapter;
                }

                // A number above chapterCount is pulled down to chapterCount only when the list
                // does not contain it, so listed chapters beyond the count remain reachable.
                if (chapterNumber > chapterCount && !chapterNumbers.contains(chapterNumber))
                    chapterNumber = chapterCount;
                // Listed chapters, and others between 1 and chapterCount, are refreshed.
                if (chapterNumber > 0 && (chapterNumber <= chapterCount || chapterNumbers.contains(chapterNumber))) {
                    refreshChapter(bookDetails.title, chapterNumber);
                    bookNameView.setText(chapterNameText);
                }
                chapterNumberText = chapterNameText;

                // As in the previous-chapter case, loadChapter finally shows the first hadith of
                // the chosen chapter.
                loadChapter(bookDetails.title, chapterNumber);

                break;

        }
    }

    @Override
    protected void onPause() {
        // Balances the getHelper call in onResume; OrmLite's OpenHelperManager counts uses, so
        // each resume/pause pair must acquire and release the helper exactly once.
        OpenHelperManager.releaseHelper();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Rebuilds the static index string from currentIndex, so returning from the tag, note or
        // card screens shows the hadith the user last reached; on the first resume it holds the
        // index from the intent.
        currentIndexId = currentIndex + "";
        CardsSettings.loadSettings(this);
        // The helper and the stores are set up before any view work, because showHadith and the
        // icon updates query them.
        dbHelper = OpenHelperManager.getHelper(this,
                HadithDatabaseHelper.class);
        fontSizePrefs = new AppPreferences(HadithChapterPreview.this);
        IndexCache.init(HadithChapterPreview.this);

        TagStore.init(HadithChapterPreview.this);

        NoteRepository.init(HadithChapterPreview.this);


        titleLabel.setText(bookDetails.author);

        // Sorted ascending so that list order matches chapter order for the previous/next chapter
        // buttons.
        chapterNumbers = dbHelper.getChapterNumbers(bookDetails.title);

        Collections.sort(chapterNumbers);

        settingsHelper = new ContextHolder(HadithChapterPreview.this);

        // Views and click listeners are looked up again on each resume; they come from the content
        // view set in onCreate, so each lookup finds the same views.
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);

        previousLayout = (RelativeLayout) findViewById(R.id.rlprevious);
        previousLayout.setOnClickListener(this);
        nextLayout = (RelativeLayout) findViewById(R.id.rlnext);
        nextLayout.setOnClickListener(this);
        previousChapterLayout = (RelativeLayout) findViewById(R.id.rlpreviouschapter);
        previousChapterLayout.setOnClickListener(this);
        nextChapterLayout = (RelativeLayout) findViewById(R.id.rlnextchapter);
        nextChapterLayout.setOnClickListener(this);

        subtitleView = (TextView) findViewById(R.id.tv_viewpage_subtitle);
        chapterTitleView = (TextView) findViewById(R.id.tv_chapterTitle);
        bookNameView = (TextView) findViewById(R.id.tv_bookName);
        contentView = (TextView) findViewById(R.id.tv_viewpage_content);

        // The saved size is applied in sp, the same unit the font-size popup uses.
        fontSize = fontSizePrefs.getTextSize();
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        tagIcon = (ImageView) findViewById(R.id.iv_tagged);
        bookmarkIcon = (ImageView) findViewById(R.id.iv_bookmarked);

        noteIcon = (ImageView) findViewById(R.id.iv_noted);

        // Shows the hadith before theming; the theme only recolours views and does not depend on
        // which hadith is shown.
        showHadith(bookDetails.title, currentIndexId);

        // hadithMode 0 gives dark text on white; any other value gives light text on black.
        if (AppSettings.hadithMode == 0) {

            mainLayout.setBackgroundColor(Color.WHITE);
            bookNameView.setTextColor(Color.BLACK);
            contentView.setTextColor(Color.BLACK);
            subtitleView.setTextColor(Color.BLACK);
        } else {
            mainLayout.setBackgroundColor(Color.BLACK);
            bookNameView.setTextColor(Color.WHITE);
            contentView.setTextColor(Color.WHITE);
            subtitleView.setTextColor(Color.WHITE);
        }
    }

}
