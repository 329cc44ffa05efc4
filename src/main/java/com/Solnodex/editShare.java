/*
 * Lets the user restyle a card image and share it: a text overlay, a verse-number label and
 * calligraphy stickers sit on a square canvas, and tabbed panels set font, color, alignment, size,
 * opacity, shadow and blur. onCreate reads texts, verse number and language mode from static
 * settings, loads the background from a drawable id or a file, builds the font list and wires the
 * listeners. Static flags shared with the view classes choose which overlay takes color and
 * alignment, and when a removed overlay is rebuilt. BlurTask blurs a copy of the background off
 * the UI thread; ShareImageTask saves the captured canvas and opens a share chooser.
 */
package com.Solnodex;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.azazqureshi.rennovo.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rennovo.HomeScreen;
import com.quaretra.util.AppUtils;
import com.sticker.view.StickerImageView;
import com.utils.AppSettings2;
import com.utils.AppSettings;
import com.utils.ImageLoaderHelper;
import com.utils.InfoPageLauncher;
import com.utils.SettingsStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class editShare extends Activity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    /**
     * The sticker currently in edit mode. It is static, so it outlives this activity and is read
     * by deselectAll, the sticker listeners and the color handler. addSticker sets it, so sticker
     * mode in the color handler expects a sticker to have been added first.
     */
    public static StickerImageView activeSticker;
    /**
     * Screen density from the display metrics read in onCreate. The shadow seek bar passes it to
     * CardTextView.setShadowLayer along with the radius.
     */
    public float density;
    /**
     * Written in ShareImageTask.doInBackground and read in its onPostExecute to build the share
     * URI, so it holds the file of the most recent share.
     */
    public File shareFile;
    private ProgressDialog progressDialog;
    /**
     * Incremented on each share tap before the task starts, so the first file is shareImage1.png,
     * the next shareImage2.png and so on. A new activity instance starts again at 0 and rewrites
     * shareImage1.png.
     */
    int shareCounter = 0;
    AppSettings settings;
    RelativeLayout textPanel, fontPanel, colorPanel, effectsPanel, calligraphyPanel, quranCardNoLayout;
    RelativeLayout footerLayout, contentRoot, segmentLayout, rightAlignLayout, centerAlignLayout;
    RelativeLayout leftAlignLayout, likeLayout, arabicFontLayout;
    RelativeLayout quranTextLayout, textTab, fontTab, colorTab, effectsTab, calligraphyTab, multilanguageSegment;
    ImageView textTabIcon, fontTabIcon, colorTabIcon, effectsTabIcon, calligraphyTabIcon;
    ImageView imageView;
    Typeface arialTypeface;
    Bitmap originalBitmap;
    SeekBar fontSizeSeekBar, opacitySeekBar, blurSeekBar, shadowSeekBar;
    TextView fontSizeValue, opacityValue, blurValue, shadowValue, textLabel, fontLabel, colorLabel, effectLabel, calligraphyLabel, bismillahLabel, allahLabel, prophetLabel;
    TextView languageTab, arabicTab, languageTab1, languageTab2, languageTab3;
    HorizontalListView fontList, colorList, calligraphyList;
    FontListAdapter fontAdapter;
    ColorListAdapter colorAdapter;
    CardTextView footerText;
    quranstickertext quranSticker;
    String fontDirectoryPath;
    File fontDirectory;
    File[] fontFiles;
    ArrayList<String> fontPaths;
    /**
     * Thumbnail drawables shown in the calligraphy list. addSticker places the entry at the same
     * position in bismillahNormalImageIds, so both arrays must stay the same length. onClick swaps
     * both together when a category label is tapped.
     */
    int[] bismillahImageIds = {R.drawable.imgbismillah1, R.drawable.imgbismillah2, R.drawable.imgbismillah3, R.drawable.imgbismillah4, R.drawable.imgbismillah5};
    int[] bismillahNormalImageIds = {R.drawable.imgnormalbismillah1, R.drawable.imgnormalbismillah2, R.drawable.imgnormalbismillah3, R.drawable.imgnormalbismillah4, R.drawable.imgnormalbismillah5};
    DisplayMetrics displayMetrics;
    /**
     * Starting color of the color picker dialog. Nothing in this class reassigns it, so the picker
     * opens on yellow each time.
     */
    int defaultColor = Color.YELLOW;
    /**
     * Id of the view last passed to onTouch; only written there.
     */
    int lastTouchedViewId = -1;
    Bundle extras = null;
    FrameLayout canvasView;
    ScrollView horizontalScrollView;
    StickerImageView newSticker;
    EditText footerEditText;
    EditText quranNoEditText;
    TextView mequranLabel;
    ViewGroup.LayoutParams stickerLayoutParams;
    Typeface arabicTypeface;
    ArrayList<View> stickerViews;
    TextView draggedText;
    /**
     * Swatches for the color list, parsed with Color.parseColor at click time. The last entry,
     * index 19 of 20, is applied like the others and also opens the custom color picker.
     */
    String[] colorValues = {"#000000", "#ffffff", "#d2c692", "#b67943", "#f0d218", "#fe9a3d", "#ff4f2f", "#8a0707", "#c94959", "#92d2b7", "#abcdef", "#4285f4", "#121459", "#285555", "#145912", "#34a853", "#38c429", "#5ae373", "#04ccaa", "#00f2ff"};
    /**
     * Last raw screen position seen by onTouch; -1 means no touch has begun. It is advanced on
     * every move, so each move applies only the delta since the previous event.
     */
    private float touchStartX = -1.0f;
    private float touchStartY = -1.0f;
    /**
     * Taken from the intent extra isDownloaded, true when absent. For card positions 6 and 7,
     * false shows a white background instead of the drawable.
     */
    private boolean isDownloaded = true;

    /**
     * Turns on the view's drawing cache and returns the cached bitmap, which belongs to the view
     * rather than to the caller. ShareImageTask calls this on the UI thread in onPreExecute.
     */
    public static Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }

    // Leaves every sticker and text item out of edit mode.
    private static void deselectAll() {
        // Counter 1 makes the footer text the target of color and alignment again, as read by the
        // color list handler and the alignment cases of onClick.
        SettingsStore.counter = 1;
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        // Also hides the control handles of the text overlays, so nothing is left selected.
        StickerView.hideControlItems();
        CardBaseView.hideControlItems();
    }

    /**
     * Greys all three category labels, then marks the chosen one black.
     */
    private void highlightLabel(TextView textView) {
        this.bismillahLabel.setTextColor(Color.parseColor("#777779"));
        this.allahLabel.setTextColor(Color.parseColor("#777779"));
        this.prophetLabel.setTextColor(Color.parseColor("#777779"));
        textView.setTextColor(Color.BLACK);
    }

    /**
     * Adds a sticker full-size to contentRoot; the MATCH_PARENT params replace the
     * 100×60 ones set just before. The sticker is tracked in stickerViews and becomes the only
     * sticker in edit mode.
     */
    private void addSticker(int imageResId) {
        this.newSticker = new StickerImageView(this);
        this.newSticker.setImageResource(imageResId);
        this.newSticker.setLayoutParams(new LinearLayout.LayoutParams(100, 60));
        this.newSticker.setOperationListener(new StickerImageView.OperationListener() {
            @Override
            public final void onDeleteClick() {
                // Removes the sticker held in activeSticker, not a captured reference, from both
                // stickerViews and contentRoot.
                editShare.this.stickerViews.remove(editShare.activeSticker);
                editShare.this.contentRoot.removeView(editShare.activeSticker);
            }

            @Override
            public final void onEdit(StickerImageView sticker) {
                // addSticker assigns activeSticker right after attaching this listener, so by the
                // time a sticker reports an edit the previous active sticker is set.
                editShare.activeSticker.setInEdit(false);
                editShare.activeSticker = sticker;
                sticker.setInEdit(true);
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.contentRoot.addView(this.newSticker, lp);
        this.stickerViews.add(this.newSticker);
        StickerImageView sticker = this.newSticker;
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = sticker;
        sticker.setInEdit(true);
    }

    /**
     * Font paths from /system/fonts are absolute files, while the bundled entries such as
     * fonts/me_quran2.ttf and fonts/Arial.ttf are asset-relative. When createFromFile fails on
     * such a path, the same string is opened from the app's assets. A path found in neither place
     * makes the fallback throw to the caller.
     */
    private Typeface loadFontTypeface(String path) {
        try {
            return Typeface.createFromFile(path);
        } catch (Exception e) {
            return Typeface.createFromAsset(getAssets(), path);
        }
    }

    /**
     * Checks write access to external storage through the support library. The share handler
     * consults it only on API 23 and later.
     */
    private boolean hasStoragePermission() {
        return android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds the whole editor: reads saved settings, sets up the toolbar and language tabs, loads
     * the background image, fills the font, color and calligraphy lists, adds the footer text
     * overlay to contentRoot and attaches every listener. Several steps depend on their order, as
     * noted below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.islamcard);
        // Loads the shared card settings before any CardsSettings field is read below. It is
        // called again before the footer text is built.
        CardsSettings.loadSettings(this);
        // setStatusBarColor needs API 21. It only applies with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // set and FLAG_TRANSLUCENT_STATUS cleared.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }
        Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Th.otf");
        this.likeLayout = (RelativeLayout) findViewById(R.id.rllike);
        this.quranTextLayout = (RelativeLayout) findViewById(R.id.rlQuranText);
        this.segmentLayout = (RelativeLayout) findViewById(R.id.rlsagment);
        this.languageTab = (TextView) findViewById(R.id.lbllanguage);
        this.arabicTab = (TextView) findViewById(R.id.lblarabic);
        this.languageTab1 = (TextView) findViewById(R.id.lbllanguage1);
        this.languageTab2 = (TextView) findViewById(R.id.lbllanguage2);
        this.languageTab3 = (TextView) findViewById(R.id.lbllanguage3);
        this.multilanguageSegment = (RelativeLayout) findViewById(R.id.rlmultilanguagesagment);
        // The toolbar is shared layout. Here the like, lock and about controls are hidden and the
        // text-size icon is reused with the share drawable, while the rlaboutus layout acts as the
        // share button.
        this.likeLayout.setVisibility(View.INVISIBLE);
        this.languageTab.setText(CardsSettings.selectedLanguage);
        ImageView shareIcon = (ImageView) findViewById(R.id.imgshare);
        ImageView lockIcon = (ImageView) findViewById(R.id.imglock);
        ImageButton btnHome = (ImageButton) findViewById(R.id.btnhome);
        ImageView aboutIcon = (ImageView) findViewById(R.id.imgabout);
        ImageView textSizeIcon = (ImageView) findViewById(R.id.imgtextsize);
        textSizeIcon.setBackgroundResource(R.drawable.shareicon);
        aboutIcon.setVisibility(View.INVISIBLE);
        textSizeIcon.setVisibility(View.VISIBLE);
        ((RelativeLayout) findViewById(R.id.rllock)).setVisibility(View.INVISIBLE);
        RelativeLayout aboutUsLayout = (RelativeLayout) findViewById(R.id.rlaboutus);
        lockIcon.setVisibility(View.INVISIBLE);
        shareIcon.setVisibility(View.VISIBLE);
        TextView titleLabel = (TextView) findViewById(R.id.lblTitle);
        titleLabel.setText(getResources().getString(R.string.editshare));
        ((RelativeLayout) findViewById(R.id.rlbackview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CardsSettings.prefsEditor.commit();
                editShare.this.finish();
            }
        });
        // The verse text header shows only for a non-verse card with showText on and the info page
        // shown. In every other case the plain title is shown instead.
        if (CardsSettings.isVerseText || !AppSettings2.showText || !InfoPageLauncher.isShown) {
            this.quranTextLayout.setVisibility(View.GONE);
            titleLabel.setVisibility(View.VISIBLE);
        } else {
            this.quranTextLayout.setVisibility(View.VISIBLE);
            titleLabel.setVisibility(View.INVISIBLE);
        }
        // A second-language text selects the three-tab segment (translation, second language,
        // Arabic). Without one, the two-tab segment (translation, Arabic) is used.
        if (!CardsSettings.defaultTextA.equals("")) {
            this.multilanguageSegment.setVisibility(View.VISIBLE);
            this.languageTab1.setText(CardsSettings.selectedLanguage);
            this.languageTab2.setText(CardsSettings.defaultTextB);
        } else {
            this.segmentLayout.setVisibility(View.VISIBLE);
        }
        // Share action. deselectAll runs first, so sticker edit frames and text control handles
        // are hidden before the canvas is captured in ShareImageTask.onPreExecute.
        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                editShare.deselectAll();
                // Drops any drawing cache still held from an earlier share, so captureView
                // rebuilds it from the current canvas rather than returning an old bitmap.
                editShare.this.canvasView.setDrawingCacheEnabled(false);
                // Gives this share its own file name, shareImage<n>.png, in ShareImageTask.
                editShare.this.shareCounter++;
                // From API 23, write access is a runtime permission. If it is granted, the share
                // starts at once. Otherwise the system request is made with code 1, and
                // onRequestPermissionsResult opens the custom permission dialog after a permanent denial.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (editShare.this.hasStoragePermission()) {
                        editShare.this.new ShareImageTask().execute(new String[0]);
                        return;
                    }
                    ActivityCompat.requestPermissions(editShare.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                    return;
                }
                editShare.this.new ShareImageTask().execute(new String[0]);
            }
        });
        btnHome.setVisibility(View.VISIBLE);
        // Going home clears the verse-text flag and the info-page flag, saves them, starts
        // HomeScreen and closes this editor.
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CardsSettings.prefsEditor.putBoolean("isversetext", false);
                CardsSettings.prefsEditor.commit();
                InfoPageLauncher.isShown = Boolean.FALSE;
                CardsSettings.prefsEditor.commit();
                Intent intent = new Intent(editShare.this.getApplicationContext(), HomeScreen.class);
                editShare.this.startActivity(intent);
                editShare.this.finish();
            }
        });
        // Two-tab segment, translation side. It shows cardsTextCopy and reapplies the font at the
        // static FontListAdapter.selectedFontIndex, and the font list replaces the Arabic font
        // row.
        this.languageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                editShare.this.footerText.setText(String.valueOf(Html.fromHtml(CardsSettings.cardsTextCopy)));
                editShare.this.segmentLayout.setBackgroundResource(R.drawable.selectbg);
                editShare.this.languageTab.setTextColor(Color.parseColor("#32BFB8"));
                editShare.this.arabicTab.setTextColor(Color.parseColor("#ffffff"));
                // Setting the edit field fires its TextWatcher, which sets footerText again from
                // the field's text.
                editShare.this.footerEditText.setText(Html.fromHtml(CardsSettings.cardsTextCopy));
                CardTextView.setFontTypeface(editShare.this.loadFontTypeface(editShare.this.fontPaths.get(FontListAdapter.selectedFontIndex)));
                editShare.this.arabicFontLayout.setVisibility(View.GONE);
                editShare.this.fontList.setVisibility(View.VISIBLE);
            }
        });
        // Arabic side. It shows the Arabic text in the bundled Quran typeface and hides the font
        // list, leaving only the Arabic font row.
        this.arabicTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                editShare.this.footerText.setText(String.valueOf(Html.fromHtml(CardsSettings.arabicText)));
                CardTextView.setFontTypeface(editShare.this.arabicTypeface);
                editShare.this.segmentLayout.setBackgroundResource(R.drawable.unselectbg);
                editShare.this.languageTab.setTextColor(Color.parseColor("#ffffff"));
                editShare.this.arabicTab.setTextColor(Color.parseColor("#32BFB8"));
                editShare.this.footerEditText.setText(Html.fromHtml(CardsSettings.arabicText));
                editShare.this.arabicFontLayout.setVisibility(View.VISIBLE);
                editShare.this.fontList.setVisibility(View.GONE);
            }
        });
        // Three-tab segment, first tab. When StickerView.deleted is set, the footer text view was
        // removed, so a fresh CardTextView is created, filled and added to contentRoot, and the
        // flag is cleared. Otherwise the existing view just gets new text.
        this.languageTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (StickerView.deleted) {
                    editShare editshare = editShare.this;
                    editshare.footerText = new CardTextView(editshare);
                    editShare.this.footerText.setText(String.valueOf(Html.fromHtml(CardsSettings.cardsTextCopy)));
                    editShare.this.contentRoot.addView(editShare.this.footerText);
                    StickerView.deleted = false;
                } else {
                    editShare.this.footerText.setText(String.valueOf(Html.fromHtml(CardsSettings.cardsTextCopy)));
                }
                // The typeface is reset and then replaced by the font at
                // FontListAdapter.selectedFontIndex, loaded through the file-or-asset fallback.
                CardTextView.setFontTypeface(null);
                editShare.this.multilanguageSegment.setBackgroundResource(R.drawable.sagmenttab1);
                editShare.this.languageTab1.setTextColor(Color.parseColor("#32BFB8"));
                editShare.this.languageTab2.setTextColor(Color.parseColor("#ffffff"));
                editShare.this.languageTab3.setTextColor(Color.parseColor("#ffffff"));
                editShare.this.footerEditText.setText(Html.fromHtml(CardsSettings.cardsTextCopy));
                CardTextView.setFontTypeface(editShare.this.loadFontTypeface(editShare.this.fontPaths.get(FontListAdapter.selectedFontIndex)));
                editShare.this.arabicFontLayout.setVisibility(View.GONE);
                editShare.this.fontList.setVisibility(View.VISIBLE);
                if (StickerView.deleted) {
                    editShare editshare2 = editShare.this;
                    editshare2.footerText = new CardTextView(editshare2);
                    editShare.this.footerText.setText(String.valueOf(Html.fromHtml(CardsSettings.cardsText)));
                    editShare.this.contentRoot.addView(editShare.this.footerText);
                    StickerView.deleted = false;
                }
            }
        });
        // Second tab shows defaultTextA, the second-language text, with the same rebuild rule for
        // a deleted footer view as the first tab.
        this.languageTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (StickerView.deleted) {
                    editShare editshare = editShare.this;
                    editshare.footerText = new CardTextView(editshare);
                    editShare.this.footerText.setText(String.valueOf(Html.fromHtml(CardsSettings.cardsText)));
                    editShare.this.contentRoot.addView(editShare.this.footerText);
                    StickerView.deleted = false;
                } else {
                    editShare.this.footerText.setText(String.valueOf(Html.fromHtml(CardsSettings.defaultTextA)));
                }
                CardTextView.setFontTypeface(null);
                editShare.this.multilanguageSegment.setBackgroundResource(R.drawable.sagmenttab2);
                editShare.this.languageTab2.setTextColor(Color.parseColor("#32BFB8"));
                editShare.this.languageTab1.setTextColor(Color.parseColor("#ffffff"));
                editShare.this.languageTab3.setTextColor(Color.parseColor("#ffffff"));
                editShare.this.footerEditText.setText(Html.fromHtml(CardsSettings.defaultTextA));
                CardTextView.setFontTypeface(editShare.this.loadFontTypeface(editShare.this.fontPaths.get(FontListAdapter.selectedFontIndex)));
                editShare.this.arabicFontLayout.setVisibility(View.GONE);
                editShare.this.fontList.setVisibility(View.VISIBLE);
            }
        });
        // Third tab shows the Arabic text in the Quran typeface. The footer view receives it
        // without HTML decoding, but the edit field decodes it, and the field's text watcher then
        // rewrites the footer from the field.
        this.languageTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (StickerView.deleted) {
                    editShare editshare = editShare.this;
                    editshare.footerText = new CardTextView(editshare);
                    editShare.this.footerText.setText(CardsSettings.arabicText);
                    editShare.this.contentRoot.addView(editShare.this.footerText);
                    StickerView.deleted = false;
                } else {
                    editShare.this.footerText.setText(CardsSettings.arabicText);
                }
                CardTextView.setFontTypeface(editShare.this.arabicTypeface);
                editShare.this.multilanguageSegment.setBackgroundResource(R.drawable.sagmenttab3);
                editShare.this.languageTab3.setTextColor(Color.parseColor("#32BFB8"));
                editShare.this.languageTab1.setTextColor(Color.parseColor("#ffffff"));
                editShare.this.languageTab2.setTextColor(Color.parseColor("#ffffff"));
                editShare.this.footerEditText.setText(Html.fromHtml(CardsSettings.arabicText));
                editShare.this.arabicFontLayout.setVisibility(View.VISIBLE);
                editShare.this.fontList.setVisibility(View.GONE);
            }
        });
        // The font index starts at 0, the first font-list entry, before the Arabic branch below
        // may move it to 1. The index is static and shared with FontListAdapter.
        FontListAdapter.selectedFontIndex = 0;
        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.density = this.displayMetrics.density;
        this.progressDialog = new ProgressDialog(this);
        this.contentRoot = (RelativeLayout) findViewById(R.id.rl_content_root);
        this.footerLayout = (RelativeLayout) findViewById(R.id.rlfooter);
        this.stickerViews = new ArrayList<>();
        // Tapping empty space on the canvas ends any sticker or text selection.
        this.contentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                editShare.deselectAll();
            }
        });
        this.canvasView = (FrameLayout) findViewById(R.id.canvasView);
        // The canvas is square, with both sides equal to the screen width in pixels, e.g.
        // 1080×1080 on a screen 1080 pixels wide.
        this.canvasView.setLayoutParams(new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().widthPixels));
        this.fontList = (HorizontalListView) findViewById(R.id.hlvCustomListWithDividerAndFadingEdge);
        this.colorList = (HorizontalListView) findViewById(R.id.horizontallistviewColor);
        this.calligraphyList = (HorizontalListView) findViewById(R.id.horizontallistviewcalligraphy);
        this.horizontalScrollView = (ScrollView) findViewById(R.id.horizontalScrollView);
        this.arabicFontLayout = (RelativeLayout) findViewById(R.id.rlArbicFont);
        this.quranSticker = (quranstickertext) findViewById(R.id.lblquranno);
        this.textLabel = (TextView) findViewById(R.id.lbltext);
        this.fontLabel = (TextView) findViewById(R.id.lblfont);
        this.colorLabel = (TextView) findViewById(R.id.lblcolor);
        this.effectLabel = (TextView) findViewById(R.id.lbleffect);
        this.calligraphyLabel = (TextView) findViewById(R.id.lblcalligraphy);
        this.fontSizeValue = (TextView) findViewById(R.id.lblfontvalue);
        this.opacityValue = (TextView) findViewById(R.id.lblopacityvalue);
        this.blurValue = (TextView) findViewById(R.id.lblBlurValue);
        this.shadowValue = (TextView) findViewById(R.id.lblshadowvalue);
        this.bismillahLabel = (TextView) findViewById(R.id.lblbismillah);
        this.allahLabel = (TextView) findViewById(R.id.lblAllah);
        this.prophetLabel = (TextView) findViewById(R.id.lblprophet);
        this.mequranLabel = (TextView) findViewById(R.id.lblmequran);
        this.footerEditText = (EditText) findViewById(R.id.lblfootercardstext);
        this.arabicTypeface = Typeface.createFromAsset(getAssets(), "fonts/me_quran2.ttf");
        this.arialTypeface = Typeface.createFromAsset(getAssets(), "fonts/Arial.ttf");
        this.quranNoEditText = (EditText) findViewById(R.id.lblcardsquranno);
        this.textPanel = (RelativeLayout) findViewById(R.id.rlmaintext);
        this.fontPanel = (RelativeLayout) findViewById(R.id.rlmainfont);
        this.colorPanel = (RelativeLayout) findViewById(R.id.rlmaincolor);
        this.effectsPanel = (RelativeLayout) findViewById(R.id.rlmaineffect);
        this.calligraphyPanel = (RelativeLayout) findViewById(R.id.rlmaincalligraphy);
        this.quranCardNoLayout = (RelativeLayout) findViewById(R.id.rlqurancardno);
        this.textTab = (RelativeLayout) findViewById(R.id.rltext);
        this.fontTab = (RelativeLayout) findViewById(R.id.rlfont);
        this.colorTab = (RelativeLayout) findViewById(R.id.rlcolor);
        this.effectsTab = (RelativeLayout) findViewById(R.id.rleffects);
        this.calligraphyTab = (RelativeLayout) findViewById(R.id.rlcalligraphy);
        this.leftAlignLayout = (RelativeLayout) findViewById(R.id.rlleftalign);
        this.centerAlignLayout = (RelativeLayout) findViewById(R.id.rlcenteralign);
        this.rightAlignLayout = (RelativeLayout) findViewById(R.id.rlrightalgin);
        this.imageView = (ImageView) findViewById(R.id.imageVieweditshare);
        this.textTabIcon = (ImageView) findViewById(R.id.imgviewtext);
        this.fontTabIcon = (ImageView) findViewById(R.id.imgviewfont);
        this.colorTabIcon = (ImageView) findViewById(R.id.imgviewcolor);
        this.effectsTabIcon = (ImageView) findViewById(R.id.imgvieweffect);
        this.calligraphyTabIcon = (ImageView) findViewById(R.id.imgviewcalligraphy);
        // Captures isVerseText now for the language branch that follows the footer text setup.
        Boolean showOtherLanguage = CardsSettings.isVerseText;
        this.settings = AppSettings.getInstance(this);
        AppSettings.loadSettings();
        this.fontSizeSeekBar = (SeekBar) findViewById(R.id.seekbarfontsize);
        this.opacitySeekBar = (SeekBar) findViewById(R.id.seekbaropacity);
        this.blurSeekBar = (SeekBar) findViewById(R.id.seekbarblur);
        this.shadowSeekBar = (SeekBar) findViewById(R.id.seekbarshadow);
        // The opacity bar works in 0–255 alpha units, so 255 is shown as 100 %. Font size starts
        // at its 10 pt minimum. These calls run before the listeners are attached below, so they
        // change only the bars, not the overlays.
        this.opacitySeekBar.setProgress(255);
        this.fontSizeSeekBar.setProgress(10);
        this.opacityValue.setText("100 %");
        this.fontSizeValue.setText(this.fontSizeSeekBar.getProgress() + " pt");
        this.blurValue.setText(this.blurSeekBar.getProgress() + " %");
        this.shadowValue.setText(this.shadowSeekBar.getProgress() + " %");
        this.extras = getIntent().getExtras();
        // The image extra is required. For card positions 6 and 7 it is a drawable resource id in
        // string form; otherwise it is a file path.
        String img = this.extras.getString("image");
        this.isDownloaded = this.extras.getBoolean("isDownloaded", true);
        Log.i("qurancardNo", "dua" + CardsSettings.cardsQuranNo);
        // The text watchers are attached later, so this initial text does not reach footerText
        // through them.
        this.footerEditText.setText(Html.fromHtml(CardsSettings.cardsText));
        this.quranNoEditText.setText(CardsSettings.cardsQuranNo);
        this.textTab.setVisibility(View.VISIBLE);
        // With no verse number the footer panel is hidden. The verse sticker is hidden further
        // down for the same reason.
        if (CardsSettings.cardsQuranNo.equals("")) {
            this.footerLayout.setVisibility(View.GONE);
        }
        // originalBitmap is decoded from the resource in both branches, so blurring works on the
        // drawable even when the view shows plain white.
        if (CardsSettings.cardsPosition == 6 || CardsSettings.cardsPosition == 7) {
            if (!this.isDownloaded) {
                this.imageView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
            } else {
                this.imageView.setImageResource(Integer.parseInt(img));
            }
            this.originalBitmap = null;
            this.originalBitmap = BitmapFactory.decodeResource(getResources(), Integer.parseInt(img));
        } else {
            // Loads the card image file through the image loader.
            ImageLoaderHelper.init(this);
            ImageLoader imageLoader = ImageLoaderHelper.imageLoader;
            String imageUri = Uri.fromFile(new File(img)).toString();
            // Requests a bitmap sized for a 512×512 target. Until the listener fires,
            // originalBitmap stays null and the blur handler falls back to the ImageView's
            // drawable.
            ImageSize requestedSize = new ImageSize(512, 512);
            SimpleImageLoadingListener loadingListener = new SimpleImageLoadingListener() {
                @Override
                public final void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(uri, view, loadedImage);
                    editShare.this.imageView.setImageBitmap(loadedImage);
                    editShare.this.originalBitmap = null;
                    // The loaded bitmap becomes the unblurred source for BlurTask and for
                    // restoring the image when blur returns to 0.
                    editShare.this.originalBitmap = loadedImage;
                }
            };
            imageLoader.loadImage(imageUri, requestedSize, loadingListener);
        }
        this.footerEditText.setOnClickListener(this);
        this.quranNoEditText.setOnClickListener(this);
        this.textTab.setOnClickListener(this);
        this.fontTab.setOnClickListener(this);
        this.colorTab.setOnClickListener(this);
        this.effectsTab.setOnClickListener(this);
        this.calligraphyTab.setOnClickListener(this);
        this.mequranLabel.setOnClickListener(this);
        this.leftAlignLayout.setOnClickListener(this);
        this.centerAlignLayout.setOnClickListener(this);
        this.rightAlignLayout.setOnClickListener(this);
        this.fontSizeSeekBar.setOnSeekBarChangeListener(this);
        this.opacitySeekBar.setOnSeekBarChangeListener(this);
        // Blur runs only when the thumb is released, so one BlurTask starts per drag. The progress
        // value is the blur radius in pixels, and 0 restores the saved original.
        this.blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() > 0) {
                    // Falls back to the displayed drawable's bitmap when the image loader has not
                    // yet set originalBitmap.
                    if (editShare.this.originalBitmap == null && editShare.this.imageView.getDrawable() != null && (editShare.this.imageView.getDrawable() instanceof BitmapDrawable)) {
                        editShare.this.originalBitmap = ((BitmapDrawable) editShare.this.imageView.getDrawable()).getBitmap();
                    }
                    if (editShare.this.originalBitmap != null) {
                        // Each blur starts from originalBitmap, not from the last blurred image.
                        // Moving from 20 to 10 therefore gives a radius-10 blur rather than a
                        // stacked one.
                        new BlurTask(editShare.this, editShare.this.imageView, editShare.this.originalBitmap).execute(new Integer[]{Integer.valueOf(seekBar.getProgress())});
                    }
                } else if (editShare.this.originalBitmap != null) {
                    editShare.this.imageView.setImageBitmap(editShare.this.originalBitmap);
                }
                editShare.this.blurValue.setText(seekBar.getProgress() + " %");
            }
        });
        this.shadowSeekBar.setOnSeekBarChangeListener(this);
        this.bismillahLabel.setOnClickListener(this);
        this.allahLabel.setOnClickListener(this);
        this.prophetLabel.setOnClickListener(this);
        this.fontDirectoryPath = "/system/fonts";
        this.fontDirectory = new File(this.fontDirectoryPath);
        // listFiles returns null when the directory cannot be read, which the check below covers.
        this.fontFiles = this.fontDirectory.listFiles();
        // Where /system/fonts cannot be listed, the bundled Arial (an asset, opened with
        // createFromAsset) stands as the only system font.
        if (this.fontFiles == null || this.fontFiles.length == 0) {
            this.fontFiles = new File[]{new File("fonts/Arial.ttf")};
        }
        // Builds the font list: every file path from /system/fonts in listing order, then the
        // bundled Quran font inserted at index 1. With files A, B, C the list is A,
        // fonts/me_quran2.ttf, B, C. With only the Arial fallback it is fonts/Arial.ttf,
        // fonts/me_quran2.ttf. The Arabic branch below relies on index 1 being that font, and the
        // insert needs at least one entry, which the fallback guarantees.
        this.fontPaths = new ArrayList<>();
        int i = 0;
        while (i < this.fontFiles.length) {
            this.fontPaths.add(this.fontFiles[i].toString());
            Log.i("font", "da" + this.fontPaths);
            i++;
        }
        this.fontPaths.add(1, "fonts/me_quran2.ttf");
        CardsSettings.loadSettings(this);
        // The footer text view is filled below and added to contentRoot only after its text and
        // typeface are set.
        this.footerText = new CardTextView(this);
        // Keeps the layout params of the verse-number sticker from the layout, so a recreated
        // sticker is placed the same way.
        this.stickerLayoutParams = this.quranSticker.getLayoutParams();
        // showText off with the info page shown. Arabic language mode selects list entry 1, the
        // bundled Quran font, and the Arabic text; other modes show the translation copy. In both
        // cases the Arabic font row replaces the font list.
        if (!AppSettings2.showText && InfoPageLauncher.isShown) {
            String text;
            if (AppSettings.languageType == 1) {
                FontListAdapter.selectedFontIndex = 1;
                if (this.fontAdapter != null) {
                    this.fontAdapter.notifyDataSetChanged();
                }
                CardTextView.setFontTypeface(this.arabicTypeface);
                text = CardsSettings.arabicText;
            } else {
                text = CardsSettings.cardsTextCopy;
            }
            String fromHtml = String.valueOf(Html.fromHtml(text));
            this.footerText.setText(fromHtml);
            this.footerEditText.setText(fromHtml);
            this.arabicFontLayout.setVisibility(View.VISIBLE);
            this.fontList.setVisibility(View.GONE);
        } else {
            Log.i("dataitem", "itemca-->" + CardsSettings.cardsText);
            CardTextView.setFontTypeface(null);
            this.footerText.setText(String.valueOf(Html.fromHtml(CardsSettings.cardsText)));
        }
        // In Arabic mode a non-verse card shows the font list, while a verse card shows the Arabic
        // font row labelled Arial and uses the Arial typeface.
        if (AppSettings.languageType == 1) {
            if (!showOtherLanguage) {
                this.arabicFontLayout.setVisibility(View.GONE);
                this.fontList.setVisibility(View.VISIBLE);
            } else if (showOtherLanguage) {
                this.arabicFontLayout.setVisibility(View.VISIBLE);
                this.mequranLabel.setText("Arial");
                CardTextView.setFontTypeface(this.arialTypeface);
                this.fontList.setVisibility(View.GONE);
            }
        }
        this.contentRoot.addView(this.footerText);
        // Language type 1 strips square brackets from the verse number, e.g. "[2:255]" becomes
        // "2:255". Types 0 and 2 show it as stored.
        if (AppSettings.languageType == 0) {
            this.quranSticker.setText(CardsSettings.cardsQuranNo);
        } else if (AppSettings.languageType == 1) {
            this.quranSticker.setText(String.valueOf(CardsSettings.cardsQuranNo.replaceAll("\\[", "").replaceAll("\\]", "")));
        } else if (AppSettings.languageType == 2) {
            this.quranSticker.setText(CardsSettings.cardsQuranNo);
        }
        if (CardsSettings.cardsQuranNo.equals("")) {
            this.quranSticker.setVisibility(View.GONE);
        }
        // Centred is the starting alignment.
        CardTextView.setAlign(Gravity.CENTER);
        this.fontAdapter = new FontListAdapter(this, this.fontPaths);
        this.fontList.setAdapter(this.fontAdapter);
        this.colorAdapter = new ColorListAdapter(this, this.colorValues);
        this.colorList.setAdapter(this.colorAdapter);
        this.fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                FontListAdapter.selectedFontIndex = position;
                editShare.this.fontAdapter.notifyDataSetChanged();
                try {
                    // Uses the same file-then-asset fallback as loadFontTypeface, for the bundled
                    // asset entries such as index 1 and the Arial fallback.
                    CardTextView.setFontTypeface(Typeface.createFromFile(editShare.this.fontPaths.get(position)));
                } catch (Exception e) {
                    CardTextView.setFontTypeface(Typeface.createFromAsset(editShare.this.getAssets(), editShare.this.fontPaths.get(position)));
                }
            }
        });
        this.colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Color target order: sticker mode colors the active sticker. Otherwise
                // SettingsStore.counter picks the footer text (1) or the verse-number sticker (2),
                // and any other counter value leaves the overlays unchanged.
                if (EditorMode.stickerMode) {
                    Log.e("SetColor", "SetColor ==> Set");
                    editShare.activeSticker.setimageColor(Color.parseColor(editShare.this.colorValues[position]));
                } else if (SettingsStore.counter == 1) {
                    CardTextView.setStringTextColor(editShare.this.colorValues[position]);
                } else if (SettingsStore.counter == 2) {
                    quranstickertext.setStringTextColor(editShare.this.colorValues[position]);
                }
                // The last swatch is applied like the others, then opens the picker. Its OK routes
                // the chosen color by the same rules, and cancel keeps the swatch color.
                if (position == editShare.this.colorValues.length - 1) {
                    new AmbilWarnaDialog(editShare.this, editShare.this.defaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                        @Override
                        public final void onCancel(AmbilWarnaDialog dialog) {
                        }

                        @Override
                        public final void onOk(AmbilWarnaDialog dialog, int color) {
                            Log.i("Color", "dua" + String.valueOf(color));
                            if (EditorMode.stickerMode) {
                                editShare.activeSticker.setimageColor(color);
                            } else if (SettingsStore.counter == 1) {
                                CardTextView.setTextColor(color);
                            } else if (SettingsStore.counter == 2) {
                                quranstickertext.setTextColor(color);
                            }
                        }
                    }).show();
                }
            }
        });
        this.calligraphyList.setAdapter(new CalligraphyAdapter(this, this.bismillahImageIds));
        this.calligraphyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions in the thumbnail list map to the full-size drawable at the same index
                // in bismillahNormalImageIds, which onClick swaps together with the category.
                editShare.this.addSticker(editShare.this.bismillahNormalImageIds[position]);
            }
        });
        // Hides text control handles and any soft keyboard left open by a focused field.
        CardBaseView.hideControlItems();
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        this.footerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field leaves the last text on the card rather than blanking it. Input
                // is read as HTML, so typed tags become styling and entities are decoded.
                if (!editShare.this.footerEditText.getText().toString().equals("")) {
                    editShare.this.footerText.setText(String.valueOf(Html.fromHtml(s.toString())));
                }
            }

            @Override
            public final void afterTextChanged(Editable s) {
            }
        });
        this.quranNoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // The verse number is written straight into the shared CardsSettings value, then
                // shown on the sticker. A null sticker is recreated with the saved layout params
                // and added to the canvas.
                CardsSettings.cardsQuranNo = s.toString();
                if (editShare.this.quranSticker != null) {
                    editShare.this.quranSticker.setText(CardsSettings.cardsQuranNo);
                    return;
                }
                editShare editshare = editShare.this;
                editshare.quranSticker = new quranstickertext(editshare);
                editShare.this.quranSticker.setLayoutParams(editShare.this.stickerLayoutParams);
                editShare.this.quranSticker.setText(CardsSettings.cardsQuranNo);
                editShare.this.contentRoot.addView(editShare.this.quranSticker);
            }

            @Override
            public final void afterTextChanged(Editable s) {
            }
        });
        // Set after the listener is attached, so it runs onProgressChanged: the label reads "25 %"
        // and the shadow radius passed on is 25 / 4 = 6 by integer division.
        this.shadowSeekBar.setProgress(25);
        if (!CardsSettings.defaultTextA.equals("")) {
            Log.e("Secontext", "GetText==>" + CardsSettings.defaultTextA);
            Log.e("SeconLanguage", "GetText Language==>" + CardsSettings.defaultTextB);
        }
    }

    /**
     * Requests garbage collection and clears the background image, so the view drops its bitmap
     * reference once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        if (this.imageView != null) {
            this.imageView.setImageResource(0);
        }
    }

    /**
     * Handles the calligraphy category labels, the text and verse-number fields, the Arabic font
     * row, the five tool tabs and the three alignment buttons. Each tab case shows its own panel,
     * hides the other four and marks its icon and label as selected. Only the text tab shows the
     * footer panel.
     */
    @Override
    @TargetApi(17)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lblAllah:
                highlightLabel(this.allahLabel);
                // A category swaps both parallel arrays and installs a new adapter. The Prophet
                // set has four entries; the other two have five.
                this.bismillahImageIds = new int[]{R.drawable.imgallah1, R.drawable.imgallah2, R.drawable.imgallah3, R.drawable.imgallah4, R.drawable.imgallah5};
                this.bismillahNormalImageIds = new int[]{R.drawable.imgnormalallah1, R.drawable.imgnormalallah2, R.drawable.imgnormalallah3, R.drawable.imgnormalallah4, R.drawable.imgnormalallah5};
                this.calligraphyList.setAdapter(new CalligraphyAdapter(this, this.bismillahImageIds));
                return;
            case R.id.lblbismillah:
                highlightLabel(this.bismillahLabel);
                this.bismillahImageIds = new int[]{R.drawable.imgbismillah1, R.drawable.imgbismillah2, R.drawable.imgbismillah3, R.drawable.imgbismillah4, R.drawable.imgbismillah5};
                this.bismillahNormalImageIds = new int[]{R.drawable.imgnormalbismillah1, R.drawable.imgnormalbismillah2, R.drawable.imgnormalbismillah3, R.drawable.imgnormalbismillah4, R.drawable.imgnormalbismillah5};
                this.calligraphyList.setAdapter(new CalligraphyAdapter(this, this.bismillahImageIds));
                return;
            case R.id.lblprophet:
                highlightLabel(this.prophetLabel);
                this.bismillahImageIds = new int[]{R.drawable.imgmuhammad1, R.drawable.imgmuhammad2, R.drawable.imgmuhammad3, R.drawable.imgmuhammad4};
                this.bismillahNormalImageIds = new int[]{R.drawable.imgnormalmuhammad1, R.drawable.imgnormalmuhammad2, R.drawable.imgnormalmuhammad3, R.drawable.imgnormalmuhammad4};
                this.calligraphyList.setAdapter(new CalligraphyAdapter(this, this.bismillahImageIds));
                return;
            case R.id.lblfootercardstext:
                // Tapping the footer field rebuilds the text overlay from cardsText when
                // StickerView.deleted reports it was removed.
                if (StickerView.deleted) {
                    this.footerText = new CardTextView(this);
                    this.footerText.setText(String.valueOf(Html.fromHtml(CardsSettings.cardsText)));
                    this.contentRoot.addView(this.footerText);
                    StickerView.deleted = false;
                    return;
                }
                return;
            case R.id.lblcardsquranno:
                // Tapping the verse field rebuilds the verse-number sticker from the saved layout
                // params when CardBaseView.deleted is set, then clears the flag.
                if (CardBaseView.deleted) {
                    this.quranSticker = new quranstickertext(this);
                    this.quranSticker.setLayoutParams(this.stickerLayoutParams);
                    this.quranSticker.setText(CardsSettings.cardsQuranNo);
                    this.contentRoot.addView(this.quranSticker);
                    CardBaseView.deleted = false;
                    return;
                }
                return;
            case R.id.lblmequran:
                // The Arabic font row applies the Quran typeface on non-verse cards and Arial on
                // verse cards, matching the Arial label set in onCreate.
                if (!CardsSettings.isVerseText) {
                    CardTextView.setFontTypeface(this.arabicTypeface);
                    return;
                } else if (CardsSettings.isVerseText) {
                    CardTextView.setFontTypeface(this.arialTypeface);
                    return;
                }
                return;
            case R.id.rlcalligraphy:
                // Only the label highlight returns to the bismillah category. The calligraphy list
                // keeps whichever category's images were last loaded.
                highlightLabel(this.bismillahLabel);
                this.textPanel.setVisibility(View.GONE);
                this.fontPanel.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.GONE);
                this.effectsPanel.setVisibility(View.GONE);
                this.calligraphyPanel.setVisibility(View.VISIBLE);
                this.footerLayout.setVisibility(View.GONE);
                this.textTabIcon.setBackgroundResource(R.drawable.blurbtnedittext);
                this.fontTabIcon.setBackgroundResource(R.drawable.blurbtnfont);
                this.colorTabIcon.setBackgroundResource(R.drawable.blurbtnbrush);
                this.effectsTabIcon.setBackgroundResource(R.drawable.blurbtneffects);
                this.calligraphyTabIcon.setBackgroundResource(R.drawable.btncalligraphy);
                this.textLabel.setTextColor(Color.parseColor("#3A4756"));
                this.fontLabel.setTextColor(Color.parseColor("#3A4756"));
                this.colorLabel.setTextColor(Color.parseColor("#3A4756"));
                this.effectLabel.setTextColor(Color.parseColor("#3A4756"));
                this.calligraphyLabel.setTextColor(Color.parseColor("#000000"));
                return;
            case R.id.rlcolor:
                this.textPanel.setVisibility(View.GONE);
                this.fontPanel.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.VISIBLE);
                this.effectsPanel.setVisibility(View.GONE);
                this.calligraphyPanel.setVisibility(View.GONE);
                this.footerLayout.setVisibility(View.GONE);
                this.textTabIcon.setBackgroundResource(R.drawable.blurbtnedittext);
                this.fontTabIcon.setBackgroundResource(R.drawable.blurbtnfont);
                this.colorTabIcon.setBackgroundResource(R.drawable.btnbrush);
                this.effectsTabIcon.setBackgroundResource(R.drawable.blurbtneffects);
                this.calligraphyTabIcon.setBackgroundResource(R.drawable.blurbtncalligraphy);
                this.textLabel.setTextColor(Color.parseColor("#3A4756"));
                this.fontLabel.setTextColor(Color.parseColor("#3A4756"));
                this.colorLabel.setTextColor(Color.parseColor("#000000"));
                this.effectLabel.setTextColor(Color.parseColor("#3A4756"));
                this.calligraphyLabel.setTextColor(Color.parseColor("#3A4756"));
                return;
            case R.id.rleffects:
                this.textPanel.setVisibility(View.GONE);
                this.fontPanel.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.GONE);
                this.effectsPanel.setVisibility(View.VISIBLE);
                this.calligraphyPanel.setVisibility(View.GONE);
                this.footerLayout.setVisibility(View.GONE);
                this.textTabIcon.setBackgroundResource(R.drawable.blurbtnedittext);
                this.fontTabIcon.setBackgroundResource(R.drawable.blurbtnfont);
                this.colorTabIcon.setBackgroundResource(R.drawable.blurbtnbrush);
                this.effectsTabIcon.setBackgroundResource(R.drawable.btneffects);
                this.calligraphyTabIcon.setBackgroundResource(R.drawable.blurbtncalligraphy);
                this.textLabel.setTextColor(Color.parseColor("#3A4756"));
                this.fontLabel.setTextColor(Color.parseColor("#3A4756"));
                this.colorLabel.setTextColor(Color.parseColor("#3A4756"));
                this.effectLabel.setTextColor(Color.parseColor("#000000"));
                this.calligraphyLabel.setTextColor(Color.parseColor("#3A4756"));
                return;
            case R.id.rlfont:
                this.textPanel.setVisibility(View.GONE);
                this.fontPanel.setVisibility(View.VISIBLE);
                this.colorPanel.setVisibility(View.GONE);
                this.effectsPanel.setVisibility(View.GONE);
                this.calligraphyPanel.setVisibility(View.GONE);
                this.footerLayout.setVisibility(View.GONE);
                this.textTabIcon.setBackgroundResource(R.drawable.blurbtnedittext);
                this.fontTabIcon.setBackgroundResource(R.drawable.btnfont);
                this.colorTabIcon.setBackgroundResource(R.drawable.blurbtnbrush);
                this.effectsTabIcon.setBackgroundResource(R.drawable.blurbtneffects);
                this.calligraphyTabIcon.setBackgroundResource(R.drawable.blurbtncalligraphy);
                this.textLabel.setTextColor(Color.parseColor("#3A4756"));
                this.fontLabel.setTextColor(Color.parseColor("#000000"));
                this.colorLabel.setTextColor(Color.parseColor("#3A4756"));
                this.effectLabel.setTextColor(Color.parseColor("#3A4756"));
                this.calligraphyLabel.setTextColor(Color.parseColor("#3A4756"));
                return;
            case R.id.rltext:
                this.textPanel.setVisibility(View.VISIBLE);
                this.fontPanel.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.GONE);
                this.effectsPanel.setVisibility(View.GONE);
                this.calligraphyPanel.setVisibility(View.GONE);
                this.footerLayout.setVisibility(View.VISIBLE);
                this.textTabIcon.setBackgroundResource(R.drawable.btnedittext);
                this.fontTabIcon.setBackgroundResource(R.drawable.blurbtnfont);
                this.colorTabIcon.setBackgroundResource(R.drawable.blurbtnbrush);
                this.effectsTabIcon.setBackgroundResource(R.drawable.blurbtneffects);
                this.calligraphyTabIcon.setBackgroundResource(R.drawable.blurbtncalligraphy);
                this.textLabel.setTextColor(Color.parseColor("#000000"));
                this.fontLabel.setTextColor(Color.parseColor("#3A4756"));
                this.colorLabel.setTextColor(Color.parseColor("#3A4756"));
                this.effectLabel.setTextColor(Color.parseColor("#3A4756"));
                this.calligraphyLabel.setTextColor(Color.parseColor("#3A4756"));
                return;
            case R.id.rlleftalign:
                if (SettingsStore.counter == 1) {
                    // Alignment applies only while the footer text is the target (counter 1).
                    CardTextView.setAlign(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
                return;
            case R.id.rlrightalgin:
                if (SettingsStore.counter == 1) {
                    CardTextView.setAlign(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
                return;
            case R.id.rlcenteralign:
                if (SettingsStore.counter == 1) {
                    CardTextView.setAlign(Gravity.CENTER);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the font-size, opacity and shadow bars; the blur bar has its own listener.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        switch (seekBar.getId()) {
            case R.id.seekbarfontsize:
                // Font size has a floor of 10 pt. setProgress(10) calls this method again with 10,
                // which applies CardTextView.setSize(10), so a drag to 4 ends at 10.
                if (progress < 10) {
                    this.fontSizeSeekBar.setProgress(10);
                    this.fontSizeValue.setText("10 pt");
                    return;
                }
                this.fontSizeValue.setText(progress + " pt");
                CardTextView.setSize(progress);
                return;
            case R.id.seekbaropacity:
                // Opacity also has a floor of 10 in 0–255 units, which is alpha 10 / 255 ≈ 0.04.
                if (progress < 10) {
                    this.opacitySeekBar.setProgress(10);
                    this.opacityValue.setText("10 %");
                    if (EditorMode.stickerMode) {
                        this.newSticker.setAlpha(10 / 255.0f);
                        return;
                    } else {
                        CardTextView.setTextAlpha(10 / 255.0f);
                        return;
                    }
                } else {
                    // The label converts alpha units to a percentage by integer division, e.g. 128
                    // gives 12800 / 255 = 50 %.
                    int tempOpacity = (progress * 100) / 255;
                    this.opacityValue.setText(tempOpacity + " %");
                    // In sticker mode the alpha goes to newSticker, the sticker most recently
                    // added, not to activeSticker.
                    if (EditorMode.stickerMode) {
                        this.newSticker.setAlpha(((float) progress) / 255.0f);
                        return;
                    } else {
                        CardTextView.setTextAlpha(((float) progress) / 255.0f);
                        return;
                    }
                }
            case R.id.seekbarshadow:
                this.shadowValue.setText(progress + " %");
                // The shadow radius is a quarter of the progress by integer division: 25 gives 6,
                // and 3 gives 0.
                CardTextView.setShadowLayer(progress / 4, this.density);
                return;
            default:
                return;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Request code 1 comes from the share button. An interrupted request delivers
                // empty arrays, hence the length check.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new ShareImageTask().execute(new String[0]);
                    return;
                }
                if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    AppUtils.showPermissionSettingsDialog(this);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Drags draggedText by the raw screen-coordinate delta between successive events. Raw
     * coordinates are used because the view itself moves, so coordinates relative to it would
     * shift under the finger. Every event is consumed by returning true.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.lastTouchedViewId = view.getId();
        event.getRawX();
        event.getRawY();
        // Masking with ACTION_MASK drops the pointer index bits.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Log.v("Tag", "sticker view action down");
                this.touchStartX = event.getRawX();
                this.touchStartY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                Log.v("Tag", "sticker view action up");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.v("Tag", "sticker view action move");
                // Example: a touch down at (100, 200) followed by a move to (112, 195) shifts the
                // text by +12, −5. The start point is then reset, so the next move measures from
                // (112, 195).
                float distanceX = event.getRawX() - this.touchStartX;
                float distanceY = event.getRawY() - this.touchStartY;
                this.draggedText.setX(this.draggedText.getX() + distanceX);
                this.draggedText.setY(this.draggedText.getY() + distanceY);
                this.touchStartX = event.getRawX();
                this.touchStartY = event.getRawY();
                break;
            default:
                break;
        }
        this.contentRoot.invalidate();
        return true;
    }

    /**
     * Blurs a bitmap on a background thread while an indeterminate progress dialog is shown. It is
     * static and holds its own references to the context, the target view and the source bitmap.
     */
    public static final class BlurTask extends AsyncTask {
        private ProgressDialog progressDialog;
        private Context context;
        private ImageView imageView;
        private Bitmap bitmap;

        private BlurTask(Context context, ImageView imageView, Bitmap bitmap) {
            this.context = context;
            this.imageView = imageView;
            this.bitmap = bitmap;
        }

        @Override
        protected final void onPreExecute() {
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage(this.context.getResources().getString(R.string.wait));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.show();
        }

        // Stack blur: a horizontal pass into the r/g/b arrays, then a vertical pass back into the pixels.
        @Override
        protected final Object doInBackground(Object[] params) {
            // params arrive as Integer[] from execute; the first element is the radius.
            Integer[] radiusParams = (Integer[]) params;
            Bitmap srcBitmap = this.bitmap;
            int radius = radiusParams[0];
            // Works on a mutable copy, so the source bitmap stays unblurred for restoring or
            // blurring again.
            Bitmap blurred = srcBitmap.copy(srcBitmap.getConfig(), true);
            // The caller starts the task only with progress above 0.
            if (radius <= 0) {
                return null;
            }
            int w = blurred.getWidth();
            int h = blurred.getHeight();
            int wh = w * h;
            int[] pix = new int[wh];
            blurred.getPixels(pix, 0, w, 0, 0, w, h);
            int wm = w - 1;
            int hm = h - 1;
            // div is the window width in pixels: radius 3 gives 7.
            int div = radius + radius + 1;
            int[] r = new int[wh];
            int[] g = new int[wh];
            int[] b = new int[wh];
            int[] vmin = new int[Math.max(w, h)];
            // divsum becomes (radius + 1)², the total of the triangular weights. Radius 3 gives
            // weights 1,2,3,4,3,2,1, which sum to 16. dv maps any weighted channel sum to its
            // average without a division per pixel. The largest sum, 255 × 16 = 4080, maps to 255,
            // within the 16 × 256 = 4096 entries.
            int divsum = (div + 1) >> 1;
            divsum *= divsum;
            int dvLength = divsum * 256;
            int[] dv = new int[dvLength];
            for (int i = 0; i < dvLength; i++) {
                dv[i] = i / divsum;
            }
            // Ring buffer of the div pixels in the current window, each stored as r, g, b.
            // stackpointer marks the centre.
            int[][] stack = (int[][]) Array.newInstance(int.class, new int[]{div, 3});
            // r1 is the centre weight; a pixel i steps from the centre gets weight r1 − |i|.
            int r1 = radius + 1;
            int yi = 0;
            int yw = 0;
            // Horizontal pass: each row's blurred channels go into r, g and b, indexed like pix.
            for (int y = 0; y < h; y++) {
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;
                for (int i = -radius; i <= radius; i++) {
                    // Window positions left of the image clamp to the row's first pixel and those
                    // right of it to the last, so the edges repeat the border pixel.
                    int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                    int[] sir = stack[i + radius];
                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0xff00) >> 8;
                    sir[2] = p & 0xff;
                    int rbs = r1 - Math.abs(i);
                    rsum += sir[0] * rbs;
                    gsum += sir[1] * rbs;
                    bsum += sir[2] * rbs;
                    // outsum holds the left half including the centre, whose weights shrink as the
                    // window moves right. insum holds the right half, whose weights grow.
                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                }
                int stackpointer = radius;
                // Each step writes the current average, then slides one pixel. Subtracting outsum
                // lowers every left-half weight by one, and the pixel leaving the window drops out
                // of outsum. The entering pixel joins insum, adding insum raises every right-half
                // weight by one, and the new centre moves from insum to outsum.
                for (int x = 0; x < w; x++) {
                    r[yi] = dv[rsum];
                    g[yi] = dv[gsum];
                    b[yi] = dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    int[] sir = stack[(stackpointer - radius + div) % div];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    // vmin depends only on x, so it is filled on the first row and reused for the
                    // rest.
                    if (y == 0) {
                        vmin[x] = Math.min(x + radius + 1, wm);
                    }
                    int p = pix[yw + vmin[x]];
                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0xff00) >> 8;
                    sir[2] = p & 0xff;
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer = (stackpointer + 1) % div;
                    sir = stack[stackpointer % div];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    yi++;
                }
                yw += w;
            }
            // Vertical pass: the same sliding window runs down each column of the horizontally
            // blurred channels and writes the results back into pix.
            for (int x = 0; x < w; x++) {
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;
                // yp starts radius rows above the top; Math.max clamps those window rows to row 0.
                int yp = (-radius) * w;
                for (int i = -radius; i <= radius; i++) {
                    int pos = Math.max(0, yp) + x;
                    int[] sir = stack[i + radius];
                    sir[0] = r[pos];
                    sir[1] = g[pos];
                    sir[2] = b[pos];
                    int rbs = r1 - Math.abs(i);
                    rsum += r[pos] * rbs;
                    gsum += g[pos] * rbs;
                    bsum += b[pos] * rbs;
                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                    // Stops yp once i reaches the last row index, so for images no taller than the
                    // radius the lower window rows repeat the last row.
                    if (i < hm) {
                        yp += w;
                    }
                }
                int index = x;
                int stackpointer = radius;
                for (int y = 0; y < h; y++) {
                    // Keeps the original alpha and replaces the color channels.
                    pix[index] = (pix[index] & ~0xffffff) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    int[] sir = stack[(stackpointer - radius + div) % div];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    if (x == 0) {
                        // vmin[y] is the pixel offset of row y + radius + 1, clamped to the last
                        // row. It is filled in the first column and reused for the others.
                        vmin[y] = Math.min(y + r1, hm) * w;
                    }
                    int p = vmin[y] + x;
                    sir[0] = r[p];
                    sir[1] = g[p];
                    sir[2] = b[p];
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer = (stackpointer + 1) % div;
                    sir = stack[stackpointer];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    index += w;
                }
            }
            // Writes the blurred pixels into the copy, which becomes the task's result.
            blurred.setPixels(pix, 0, w, 0, 0, w, h);
            return blurred;
        }

        /**
         * Runs on the UI thread: closes the dialog and shows the result on the view passed in.
         */
        @Override
        protected final void onPostExecute(Object result2) {
            Bitmap result = (Bitmap) result2;
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.imageView.setImageBitmap(result);
        }
    }

    /**
     * Share flow across threads: onPreExecute captures the canvas and shows the progress dialog,
     * doInBackground writes the file, and onPostExecute releases the drawing cache and opens the
     * chooser. As an inner class it uses the activity's progressDialog, canvasView, shareCounter
     * and shareFile.
     */
    public final class ShareImageTask extends AsyncTask {
        private Bitmap capturedBitmap;

        public ShareImageTask() {
        }

        /**
         * The bitmap is first JPEG-encoded into memory so its bounds can be read and a sample size
         * chosen by ImageLoaderHelper. It is then decoded at that size and written as PNG, whose
         * quality argument has no effect because PNG is lossless. The JPEG step also drops
         * transparency. On an exception the method still returns the file object it has reached.
         */
        private File saveBitmapToFile(Bitmap bitmap) {
            File file = null;
            try {
                // Files sit in ShareDirectory/thumbnails under the app-private files directory,
                // which is created on first use.
                File thumbnailDir = new File(editShare.this.getFilesDir(), "ShareDirectory/thumbnails");
                if (!thumbnailDir.exists()) {
                    thumbnailDir.mkdirs();
                }
                file = new File(thumbnailDir, "shareImage" + editShare.this.shareCounter + ".png");
                file.createNewFile();
                OutputStream os = new FileOutputStream(file);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only width and height, without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
                options.inSampleSize = ImageLoaderHelper.calculateInSampleSize(options);
                options.inJustDecodeBounds = false;
                BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options).compress(Bitmap.CompressFormat.PNG, 90, os);
                os.flush();
                os.close();
                // Also adds the image to the device gallery. This copy is separate from the file
                // passed to the chooser.
                MediaStore.Images.Media.insertImage(editShare.this.getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
                return file;
            } catch (Exception e) {
                return file;
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread, where view drawing must happen, before the background step.
            this.capturedBitmap = editShare.captureView(editShare.this.canvasView);
            editShare.this.progressDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // The canvas captured in onPreExecute is written to disk here, before onPostExecute
            // disables the drawing cache. Disabling the cache can release the bitmap captureView
            // returned.
            editShare.this.shareFile = saveBitmapToFile(this.capturedBitmap);
            // The return value only signals onPostExecute; the saved file is passed through
            // shareFile.
            return "";
        }

        @Override
        protected final void onPostExecute(Object string) {
            String result = (String) string;
            if (editShare.this.progressDialog.isShowing()) {
                editShare.this.progressDialog.dismiss();
            }
            // Releases the drawing cache now that the captured bitmap has been written.
            editShare.this.canvasView.setDrawingCacheEnabled(false);
            System.out.println("PostExecution of fetch Album Art: " + String.valueOf(result));
            if (result != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(editShare.this.shareFile));
                Intent shareIntent2 = new Intent("android.intent.action.SEND");
                shareIntent2.setType("image/*");
                if (Build.VERSION.SDK_INT >= 24) {
                    // The content URI comes from the FileProvider whose authority is the package
                    // name plus ".fileprovider", and the read grant lets the chosen app open it.
                    // From API 24, a plain file URI cannot be handed to another app.
                    shareIntent2.putExtra("android.intent.extra.STREAM", android.support.v4.content.FileProvider.getUriForFile(editShare.this, editShare.this.getApplicationContext().getPackageName() + ".fileprovider", editShare.this.shareFile));
                    shareIntent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    shareIntent2.putExtra("android.intent.extra.STREAM", android.support.v4.content.FileProvider.getUriForFile(editShare.this, editShare.this.getApplicationContext().getPackageName() + ".fileprovider", editShare.this.shareFile));
                    shareIntent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // The chooser lets the user pick the receiving app. Its title comes from the
                // popmenu_share string.
                editShare.this.startActivity(Intent.createChooser(shareIntent2, editShare.this.getResources().getString(R.string.popmenu_share)));
                return;
            }
            Toast.makeText(editShare.this, "Error in sharing. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }
}
