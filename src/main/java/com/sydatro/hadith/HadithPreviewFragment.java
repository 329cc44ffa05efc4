/*
 * Shows one hadith at a time from a chosen book table, with previous/next paging inside its
 * chapter and an action-bar menu to bookmark, tag, note, copy or share it. onCreate builds the
 * custom action bar and reads the book and starting index from the launching intent; onResume gets
 * the database helper, binds the views and calls loadHadith, so the page is rebuilt each time the
 * screen returns to the front. loadHadith sets currentItem and the firstPage/lastPage bounds that
 * onClick and navigateToPage use. It then refreshes the three status icons, and the menu reads
 * those icons and flags to choose its labels and branches.
 */
package com.sydatro.hadith;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.method.ScrollingMovementMethod;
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
import com.app.data.HadithDatabaseHelper;
import com.app.data.IndexCache;
import com.app.data.NoteRepository;
import com.app.data.TagStore;
import com.quaretra.model.BookDetails;
import com.quaretra.model.Bookmark;
import com.quaretra.model.HadithBase;
import com.quaretra.model.Note;
import com.quaretra.helper.ContextHolder;
import com.quaretra.util.AppPreferences;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.rennovo.HomeScreen;
import com.utils.AppSettings;
import com.utils.GiftPrefs;
import com.utils.HadithAlertManager;

import java.util.HashMap;
import java.util.List;

/**
 * Works as an Activity even though its name says fragment, and also acts as the click listener for
 * the previous and next buttons set up in onResume.
 */
public class HadithPreviewFragment extends Activity implements View.OnClickListener {
    TextView pageLabel;
    /**
     * Index of the hadith being shown. It is parsed from the intent extra in onCreate and changed
     * by the paging buttons, and onResume turns it back into indexId, so the position is kept
     * across pause and resume.
     */
    int currentPage;
    /**
     * Lowest and highest index of the current chapter. loadHadith recomputes them for every hadith
     * it loads, and paging is clamped to this range.
     */
    int firstPage;
    int lastPage;
    private TextView chapterTitleView;
    private TextView bookNameView;
    private ImageView taggedIcon;
    private ImageView bookmarkIcon;
    ImageView noteIcon;
    AppPreferences fontPrefs;
    int fontSize;
    private RelativeLayout previousButton;
    private RelativeLayout nextButton;
    TextView contentView;
    BookDetails bookDetails;
    HadithDatabaseHelper repository;
    HadithBase currentItem;
    private ContextHolder preferences;
    LinearLayout mainLayout;
    private String hadithKey;
    private Boolean isLoaded = Boolean.FALSE;
    /**
     * Latest size picked on the font slider: slider progress plus 12.
     */
    int pendingFontSize = 0;
    String hadithTitle = "";
    String pageNumber = "";
    String citation = "";
    private String indexId;
    HadithAlertManager appSettings;
    AppSettings appConfig;
    TextView titleLabel;
    /**
     * Labels for the action menu. They are rebuilt on each open so the bookmark and tag entries
     * match the current hadith's flags.
     */
    CharSequence[] menuItems;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.fragment_hadith_preview);
        // Loads the flag that decides whether the intro dialog at the end of onCreate is shown,
        // plus the app and card settings that the menu and share code read later.
        appSettings = HadithAlertManager.getInstance(this);
        HadithAlertManager.loadAlertFlag();
        appConfig = AppSettings.getInstance(this);
        AppSettings.loadSettings();
        CardsSettings.loadSettings(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }
        // Typeface for the action-bar title only. The hadith text keeps its own font and takes its
        // size from fontPrefs.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Th.otf");
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View actionBarView = null;
        actionBarView = inflator.inflate(R.layout.calenderactionbar, null);
        RelativeLayout rllike;
        ImageView imgshare, imglock, imgabout, imgtextsize;
        ImageButton btnHome;
        RelativeLayout rllock;
        RelativeLayout rlaboutus;
        rllike = (RelativeLayout) actionBarView.findViewById(R.id.rllike);
        // Of the custom action-bar controls, only the back area, the action menu (rllock), the
        // text-size control (rlaboutus) and home stay in use; the like, lock and about icons are
        // hidden.
        rllike.setVisibility(View.INVISIBLE);
        imgshare = (ImageView) actionBarView.findViewById(R.id.imgshare);
        imgshare.setBackgroundResource(R.drawable.dotshareicon);

        imgshare = (ImageView) actionBarView.findViewById(R.id.imgshare);
        imglock = (ImageView) actionBarView.findViewById(R.id.imglock);
        btnHome = (ImageButton) actionBarView.findViewById(R.id.btnhome);
        imgabout = (ImageView) actionBarView.findViewById(R.id.imgabout);
        imgtextsize = (ImageView) actionBarView.findViewById(R.id.imgtextsize);


        imgabout.setVisibility(View.INVISIBLE);
        imgtextsize.setVisibility(View.VISIBLE);
        rllock = (RelativeLayout) actionBarView.findViewById(R.id.rllock);
        rlaboutus = (RelativeLayout) actionBarView.findViewById(R.id.rlaboutus);
        imglock.setVisibility(View.INVISIBLE);
        imgshare.setVisibility(View.VISIBLE);
        titleLabel = (TextView) actionBarView.findViewById(R.id.lblTitle);
        titleLabel.setTypeface(font);
        RelativeLayout rlbackview = (RelativeLayout) actionBarView.findViewById(R.id.rlbackview);
        rlbackview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				finish();
            }
        });
        // Opens the action menu for currentItem. currentItem is set only by loadHadith in
        // onResume, so this relies on the page having loaded.
        rllock.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                menuItems = new CharSequence[4];
                // The first entry is driven by the favorite flag, which saveBookmark sets and
                // entry 0 clears; the second by the bookmarked flag, which updateTagIcon sets from
                // the tag count.
                if (currentItem.isFavorite()) {
                    menuItems[0] = getResources().getString(R.string.popmenu_useHadith_unbookmark);
                } else {
                    menuItems[0] = getResources().getString(R.string.popmenu_useHadith_bookmark);
                }
                if (currentItem.isBookmarked()) {
                    menuItems[1] = getResources().getString(R.string.untag);
                } else {
                    menuItems[1] = getResources().getString(R.string.tag);
                }
                menuItems[2] = getResources().getString(R.string.Note);
                menuItems[3] = getResources().getString(R.string.popmenu_share);
                AlertDialog.Builder builder = new AlertDialog.Builder(HadithPreviewFragment.this);
                builder.setTitle(getResources().getString(R.string.selectaction));
                builder.setItems(menuItems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int item) {
                        // Bookmark toggle. The Bookmark record is filled from currentItem and the
                        // book title, and that pair of position and title is what IndexCache uses
                        // to delete, add and count entries.
                        if (item == 0) {
                            Bookmark bookmark = new Bookmark();
                            bookmark.createdAt = currentItem.getArabicText();
                            bookmark.translation = currentItem.getEnglishText();
                            bookmark.bookName = currentItem.getChapterTitle();
                            bookmark.hadithText = currentItem.getReference();
                            bookmark.chapterName = currentItem.getHadithTitle();
                            bookmark.note = bookDetails.title;
                            bookmark.position = currentItem.getId();
                            if (currentItem.isFavorite()) {
                                // Removing a bookmark deletes the cache entry, clears the flag and
                                // writes the hadith back through addHadith so the table row also
                                // records the change.
                                IndexCache.instance.deleteIndex(bookmark.position, bookmark.note);
                                currentItem.setFavorite(false);
                                repository.addHadith(bookDetails.title, currentItem);
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.bookmarkdelete), Toast.LENGTH_LONG).show();
                            } else {
                                HashMap<String, List<Bookmark>> bookmarks = repository.getBookTablesByBook();
                                // Free-tier gate. The limit is compared to the number of keys in
                                // the returned map, not the total of its lists; e.g. with a limit
                                // of 3, a map holding two keys still allows a new bookmark.
                                if (AppSettings.isPurchased || bookmarks.size() < GiftPrefs.giftPack1Count) {
                                    saveBookmark(bookmark);
                                } else {
                                    showLockedDialog(getResources().getString(R.string.hadit), getResources().getString(R.string.msgHadithBookmark));
                                }
                            }
                            // Runs after both branches so the star icon follows the cache count.
                            // The gated branch leaves it unchanged.
                            updateBookmarkIcon();
                        } else if (item == 1) {
                            // Tag toggle. Untagging removes the hadith's tags, saves the item and
                            // recounts, which clears the bookmarked flag through updateTagIcon.
                            if (currentItem.isBookmarked()) {
                                TagStore.init(HadithPreviewFragment.this);
                                TagStore.store.removeTag(currentItem.getId());
                                repository.addHadith(bookDetails.title, currentItem);
                                updateTagIcon();
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.hadith_untag), Toast.LENGTH_LONG).show();
                            } else {
                                Bundle args = new Bundle();
                                // The tag screen gets the hadith through a static field, not the
                                // intent, so the field must be set before startActivity. When this
                                // screen resumes, loadHadith runs again and the tag icon is
                                // refreshed.
                                TagsDialogFragment.noteSession = currentItem;
                                args.putString("ARGS_tableName", bookDetails.title);
                                TagsDialogFragment.isFromNotes = false;
                                Intent intent = new Intent(getApplicationContext(), TagsDialogFragment.class);
                                intent.putExtras(args);
                                startActivity(intent);
                            }
                        } else if (item == 2) {
                            // A visible note icon means updateNoteIcon found at least one note for
                            // this hadith, so the existing note is opened for editing instead of a
                            // new one being created.
                            if (noteIcon.getVisibility() == View.VISIBLE) {
                                BookDetails bookDetails2 = new BookDetails();
                                bookDetails2.title = bookDetails.title;
                                Bundle args2 = new Bundle();
                                EditeNoteDialogFragment.noteContext = currentItem;
                                args2.putString("ARGS_tableName", bookDetails.title);
                                args2.putInt("ARGS_groupPosition", 0);
                                Intent intent2 = new Intent(HadithPreviewFragment.this, EditeNoteDialogFragment.class);
                                intent2.putExtras(args2);
                                startActivity(intent2);
                                return;
                            }
                            // The purchased branch and the under-limit branch start the same note
                            // screen; only the locked case differs. As with bookmarks, the map's
                            // key count is what gets compared.
                            HashMap<String, List<Note>> notes = repository.getTableInfoByBook();
                            if (AppSettings.isPurchased) {
                                Bundle args3 = new Bundle();
                                NotesDialogFragment.noteSession = currentItem;
                                args3.putString("ARGS_tableName", bookDetails.title);
                                TagsDialogFragment.isFromNotes = false;
                                Intent intent3 = new Intent(getApplicationContext(), NotesDialogFragment.class);
                                intent3.putExtras(args3);
                                startActivity(intent3);
                            } else if (notes.size() < GiftPrefs.giftPack2Count) {
                                Bundle args4 = new Bundle();
                                NotesDialogFragment.noteSession = currentItem;
                                args4.putString("ARGS_tableName", bookDetails.title);
                                TagsDialogFragment.isFromNotes = false;
                                Intent intent4 = new Intent(getApplicationContext(), NotesDialogFragment.class);
                                intent4.putExtras(args4);
                                startActivity(intent4);
                            } else {
                                showLockedDialog(getResources().getString(R.string.hadit), getResources().getString(R.string.msgHadithNote));
                            }
                        } else if (item == 3) {
                            // Share. The text is taken from the current item and the on-screen
                            // page label at the moment of the tap, so it matches what is shown.
                            hadithTitle = currentItem.getReference();
                            pageNumber = pageLabel.getText().toString().trim();
                            citation = currentItem.getEnglishText();
                            final String copyText = hadithTitle;
                            // Builds the citation line; e.g. an English text of "Book A" and a
                            // page label of "12" give "[Book A, No. 12]".
                            final String shareText = "[" + citation + ", No. " + pageNumber + "]";
                            CharSequence[] charSequenceItems = new CharSequence[]{getResources().getString(R.string.copytext), getResources().getString(R.string.shareimage)};
                            AlertDialog.Builder shareChoiceBuilder = new AlertDialog.Builder(HadithPreviewFragment.this);
                            shareChoiceBuilder.setTitle(getString(R.string.selectaction));
                            shareChoiceBuilder.setItems(charSequenceItems, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    if (item == 0) {
                                        // Copy joins the hadith text, the citation and a closing
                                        // line with blank lines between them.
                                        String postText = copyText + "\n\n" + shareText + "\n\n" + " Shared via http://share.example/app";
                                        HadithPreviewFragment.this.getApplicationContext();
                                        // Below API 11 only the older text ClipboardManager
                                        // exists; from 11 on, the content ClipboardManager with a
                                        // ClipData is used.
                                        if (Build.VERSION.SDK_INT < 11) {
                                            ((ClipboardManager) HadithPreviewFragment.this.getSystemService(Context.CLIPBOARD_SERVICE)).setText(postText);
                                        } else {
                                            ((android.content.ClipboardManager) HadithPreviewFragment.this.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Copied Text", postText));
                                        }
                                        new AlertDialog.Builder(HadithPreviewFragment.this).setCancelable(false).setTitle(getResources().getString(R.string.hadit)).setMessage(getResources().getString(R.string.text_copied)).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                                    } else if (item == 1) {
                                        // Share as image. The text and citation go into the card
                                        // preferences and are committed before the image screen
                                        // starts, so that screen can read them.
                                        CardsSettings.defaultTextA = "";
                                        CardsSettings.prefsEditor.putString("cardstext", copyText);
                                        CardsSettings.prefsEditor.putString("cardsQuranNo", shareText);
                                        CardsSettings.prefsEditor.commit();
                                        Intent showImageIntent = new Intent(HadithPreviewFragment.this, showCardImage.class);
                                        startActivity(showImageIntent);
                                    }
                                }
                            }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            shareChoiceBuilder.create().show();
                        }
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }

        });
        rlaboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text-size popup anchored below the tapped control. The slider maps progress 0
                // upward to 12 sp upward, so a saved size of 18 puts the thumb at 6.
                final TextView tv_fontsize;
                PopupWindow pw = null;
                final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popup = layoutInflater.inflate(R.layout.text_size_layout, null,
                        false);
                pw = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                pw.setBackgroundDrawable(new ShapeDrawable());
                pw.setOutsideTouchable(true);
                pw.setFocusable(true);
                tv_fontsize = (TextView) popup.findViewById(R.id.tv_font_size);
                SeekBar font_size_bar = (SeekBar) popup.findViewById(R.id.font_size_bar);
                font_size_bar.setProgress(fontPrefs.getTextSize() - 12);
                tv_fontsize.setText(getResources().getString(R.string.fontsize2) + String.valueOf(fontPrefs.getTextSize()));

                font_size_bar
                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                tv_fontsize.setText(getResources().getString(R.string.fontsize2) + String.valueOf(pendingFontSize));
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            // Each move saves the new size to fontPrefs at once and applies it to
                            // the content, so the size stays even if the popup is dismissed
                            // mid-drag. onResume reads it back into fontSize.
                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                // save font size
                                pendingFontSize = progress + 12;
                                fontPrefs.setTextSize(pendingFontSize);
                                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, pendingFontSize);
                                tv_fontsize.setText(getResources().getString(R.string.fontsize2) + String.valueOf(pendingFontSize));
                            }
                        });
                pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {

                    }
                });

                pw.showAsDropDown(view);
            }
        });
        btnHome.setVisibility(View.VISIBLE);
        // Home starts the home screen and finishes this one so it does not stay behind it on the
        // back stack.
        btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        HomeScreen.class);
                startActivity(intent);
                HadithPreviewFragment.this.finish();
            }
        });
        actionBar.setCustomView(actionBarView);
        actionBar.setDisplayShowCustomEnabled(true);

        // The book and starting index come only from the intent extras. Without extras,
        // bookDetails stays null, and onResume dereferences it when loading.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            bookDetails = (BookDetails) args.getParcelable("ARGS_BOOKDETAILS");
            indexId = args.getString("EXTRA_indexID");
            // The index arrives as a string and is parsed here. onResume converts it back to a
            // string, because loadHadith takes string ids.
            currentPage = Integer.parseInt(indexId);
        }
        // Intro dialog. Ticking the checkbox saves false under the alert key so it is not shown
        // next time, and unticking saves true; the in-memory flag is updated along with the saved
        // one.
        if (HadithAlertManager.showAlert) {
            final Dialog dialog = new Dialog(HadithPreviewFragment.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.coustomalertview);
            Button btnok = (Button) dialog.findViewById(R.id.btnOK);
            CheckBox chkdialog = (CheckBox) dialog.findViewById(R.id.chkshowdialog);
            chkdialog.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        HadithAlertManager.saveAlertFlag(HadithAlertManager.alertFlagKey, false);
                        HadithAlertManager.showAlert = false;
                    } else {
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

    @Override
    protected void onDestroy() {
        // The helper is only released if onResume got one, and the field is nulled so a second
        // call cannot release it again.
        if (repository != null) {
            OpenHelperManager.releaseHelper();
            repository = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the id from currentPage, so the page reached by paging is the one reloaded when
        // the screen returns from the tag, note or card screens.
        indexId = "" + currentPage;
        if (repository == null) {
            // Gets the helper once and keeps it until onDestroy releases it, so repeated resumes
            // do not take extra references.
            repository = OpenHelperManager.getHelper(this, HadithDatabaseHelper.class);
        }
        fontPrefs = new AppPreferences(this);
        // The index, tag and note stores are initialised here, before loadHadith calls
        // updateTagIcon, updateBookmarkIcon and updateNoteIcon, which read their shared instances.
        IndexCache.init(this);
        TagStore.init(this);
        NoteRepository.init(this);
        preferences = new ContextHolder(this);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        previousButton = (RelativeLayout) findViewById(R.id.rlprevious);
        previousButton.setOnClickListener(this);
        nextButton = (RelativeLayout) findViewById(R.id.rlnext);
        nextButton.setOnClickListener(this);
        pageLabel = (TextView) findViewById(R.id.tv_viewpage_subtitle);
        chapterTitleView = (TextView) findViewById(R.id.tv_chapterTitle);
        bookNameView = (TextView) findViewById(R.id.tv_bookName);
        contentView = (TextView) findViewById(R.id.tv_viewpage_content);
        // Applies the saved text size, which also picks up any change made with the size popup.
        fontSize = fontPrefs.getTextSize();
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        taggedIcon = (ImageView) findViewById(R.id.iv_tagged);
        bookmarkIcon = (ImageView) findViewById(R.id.iv_bookmarked);
        noteIcon = (ImageView) findViewById(R.id.iv_noted);
        loadHadith(bookDetails.title, indexId);
        // Mode 0 gives black text on a white background; any other value gives the reverse.
        if (AppSettings.hadithMode == 0) {
            mainLayout.setBackgroundColor(Color.WHITE);
            bookNameView.setTextColor(Color.BLACK);
            contentView.setTextColor(Color.BLACK);
            pageLabel.setTextColor(Color.BLACK);
        } else {
            mainLayout.setBackgroundColor(Color.BLACK);
            bookNameView.setTextColor(Color.WHITE);
            contentView.setTextColor(Color.WHITE);
            pageLabel.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons move one step and clamp to the chapter bounds; e.g. with firstPage 10 and
        // lastPage 14, Next on 14 goes to 15, is clamped back to 14, and that hadith is reloaded.
        switch (v.getId()) {
            case R.id.rlnext:
                // go to the last page it the user goes 'after the end'
                currentPage = currentPage + 1;
                if (currentPage > lastPage) {
                    currentPage = lastPage;
                }
                navigateToPage(currentPage);
                break;
            case R.id.rlprevious:
                // go to the first page it the user goes 'before the beginning'
                currentPage = currentPage - 1;
                if (currentPage < firstPage) {
                    currentPage = firstPage;
                }
                navigateToPage(currentPage);
                break;
        }
    }

    /**
     * The range check repeats the clamp. It only matters if firstPage or lastPage has changed
     * since the clamp was computed.
     */
    private void navigateToPage(int pageNumber) {
        if (pageNumber >= firstPage && pageNumber <= lastPage) {
            loadHadith(bookDetails.title, String.valueOf(pageNumber));
        }
    }

    /**
     * Loads a hadith by table name and string index, then fills the labels. The layout depends on
     * the table.
     */
    private void loadHadith(String tableName, String hadithID) {
        currentItem = repository.getHadithByIndex(tableName, hadithID);
        // The sunnah and nawawis tables show their book name from the note field and number pages
        // as id minus one; e.g. id 8 is labelled "7".
        if (tableName.equals("tbl_sunnah") || tableName.equals("tbl_nawawis")) {
            String bookName = currentItem.getNote();
            bookNameView.setText(bookName);
            pageLabel.setText("" + (currentItem.getId() - 1));
        } else if (!tableName.equals("tbl_qudsi")) {
            chapterTitleView.setText(currentItem.getChapterTitle());
            pageLabel.setText(currentItem.getHadithTitle());
        } else {
            // The qudsi table shows the Arabic-text field as the book name and id minus one as
            // both the page label and the chapter title.
            String bookName = currentItem.getArabicText();
            bookNameView.setText(bookName);
            pageLabel.setText("" + (currentItem.getId() - 1));
            chapterTitleView.setText("" + (currentItem.getId() - 1));
        }
        titleLabel.setText(currentItem.getArabicText());
        // The English-text field serves as the chapter key. The min and max index queries use it
        // to limit paging to hadiths sharing this value in the same table.
        hadithKey = currentItem.getEnglishText();
        firstPage = repository.getMinIndexOfChapter(bookDetails.title, hadithKey);
        lastPage = repository.getMaxIndexOfChapter(bookDetails.title, hadithKey);
        contentView.setText(currentItem.getReference());
        hadithTitle = currentItem.getReference();
        // Stores the shown text, page label and citation. The share entry later rereads these same
        // values from currentItem and the label.
        pageNumber = pageLabel.getText().toString().trim();
        citation = currentItem.getEnglishText();
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        // Resets the scroll, so a newly paged hadith starts at the top and does not keep the
        // previous offset.
        contentView.scrollTo(0, 0);
        // Each icon is recounted from its store for this id and book, so the icons stay right
        // after paging or after returning from another screen.
        updateTagIcon();
        updateBookmarkIcon();
        updateNoteIcon();
    }

    /**
     * Adds the cache entry, then marks the item as a favorite and saves it. The flag is set even
     * if the cache add fails; the confirmation toast appears only if both writes report success.
     */
    private void saveBookmark(Bookmark bookmark) {
        boolean success1 = IndexCache.instance.addIndex(bookmark);
        currentItem.setFavorite(true);
        boolean success2 = repository.addHadith(bookDetails.title, currentItem);
        if (success1 && success2) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.bookmarksave), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Counts tags for this id and book. It also sets the item's bookmarked flag, which is the flag
     * the menu checks for its tag entry.
     */
    final void updateTagIcon() {
        int tagCount = TagStore.store.countTags(currentItem.getId(), bookDetails.title);
        boolean isTagged = false;
        if (tagCount > 0) {
            taggedIcon.setVisibility(View.VISIBLE);
            isTagged = true;
        } else {
            taggedIcon.setVisibility(View.INVISIBLE);
        }
        currentItem.setBookmarked(isTagged);
    }

    /**
     * Shows the star when the cache holds any entry for this id and book. Unlike updateTagIcon, it
     * leaves the item's favorite flag alone.
     */
    final void updateBookmarkIcon() {
        if (IndexCache.instance.countIndex(currentItem.getId(), bookDetails.title) > 0) {
            bookmarkIcon.setVisibility(View.VISIBLE);
        } else {
            bookmarkIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The note icon's visibility is later read by the menu's note entry to choose between editing
     * and adding.
     */
    private void updateNoteIcon() {
        if (NoteRepository.instance.countNotes(currentItem.getId(), bookDetails.title) > 0) {
            noteIcon.setVisibility(View.VISIBLE);
        } else {
            noteIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shown when a free-tier limit is reached. Unlock opens the upgrade screen, and cancel closes
     * the dialog with nothing saved.
     */
    final void showLockedDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.unlock), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(HadithPreviewFragment.this.getApplicationContext(), StartUpProActivity.class);
                startActivity(intent);
                dialog.cancel();
            }
        });
        builder.create().show();
    }
}
