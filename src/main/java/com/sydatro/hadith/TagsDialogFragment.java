/*
 * Lets the user create tags and apply the marked ones to one hadith. State arrives through
 * statics: noteSession names the hadith, isFromNotes decides whether the ARGS_tableName extra is
 * read, and tagList holds the list view. onCreate builds a custom action bar with close and save,
 * initialises DatabaseHelper, TagStore and IndexCache, and loads every tag. The add button creates
 * a tag, limited to GiftPrefs.giftPack3Count tags unless AppSettings.isPurchased is set. Save
 * writes one TaggedHadith for each tag whose isDefault flag is set and then closes, and two dialog
 * listeners handle the tag-limit prompt.
 */
package com.sydatro.hadith;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.azazqureshi.rennovo.R;
import com.EllaVik.StartUpProActivity;
import com.quaretra.adapter.TagListAdapter;
import com.app.data.DatabaseHelper;
import com.app.data.HadithDatabaseHelper;
import com.app.data.IndexCache;
import com.app.data.TagStore;
import com.quaretra.model.HadithBase;
import com.quaretra.model.TagDetails;
import com.quaretra.model.TaggedHadith;
import com.utils.AppSettings;
import com.utils.GiftPrefs;

import java.util.ArrayList;
import java.util.List;

public class TagsDialogFragment extends Activity implements View.OnClickListener {

    /**
     * Public and static, so it is reachable from other classes and reassigned on each onCreate.
     */
    public static ListView tagList;

    public static HadithBase noteSession;
    /**
     * Must be non-null before onCreate runs, since onCreate calls equals on it; TRUE leaves
     * tableName null.
     */
    public static Boolean isFromNotes;
    AppSettings appSettings;
    private HadithDatabaseHelper database;

    private Button closeButton, addButton, saveButton;

    private EditText tagText;
    private String tableName;

    private TagDetails tag;
    private List<TagDetails> tags;
    private TagListAdapter tagAdapter;

    /* save data */
    private void saveTag() {

        // Blank or whitespace-only names skip the insert, but the list is still reloaded and the
        // keyboard hidden.
        if (getTag().name.length() == 0 || getTag().name.trim().length() <= 0) {
        } else {
            if (DatabaseHelper.instance.addTag(getTag()))
                Toast.makeText(this, getResources().getString(R.string.tagsave), Toast.LENGTH_LONG)
                        .show();
        }

        loadTags();

        // close the virtual keyboard
        hideKeyboard(tagText);
    }

    // close the virtual keyboard
    private void hideKeyboard(EditText editText) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Creates the single TagDetails lazily and overwrites only its name on each call, so every add
     * passes this same object to addTag with the current text.
     */
    private TagDetails getTag() {

        if (tag == null)
            tag = new TagDetails();

        tag.name = tagText.getText().toString();

        return tag;
    }

    /* load the tags into the list */
    private void loadTags() {
        tags = new ArrayList<TagDetails>();

        final TagDetails tagDetails = new TagDetails();
        // The adapter is built over the same list that the save branch later scans for isDefault.
        tags = DatabaseHelper.instance.getTags();

        tagAdapter = new TagListAdapter(this, tags);
        tagAdapter.notifyDataSetChanged();

        // A new adapter is set on each load, so a newly added tag appears in the list.
        tagList.setAdapter(tagAdapter);
    }

    @Override
    public void onClick(final View v) {

        int id = v.getId();

        if (id == closeButton.getId()) {
            this.finish();
        } else if (id == saveButton.getId()) {

            // Nothing is tagged without a session and a non-empty table name, but the screen
            // closes either way.
            if (noteSession != null && tableName != null && !tableName.equals("")) {

                boolean result = false;

                // Example: with three tags of which ids 2 and 5 are default, two TaggedHadith rows
                // are added. result keeps only the outcome of the last write, and with no default
                // tag it stays false and no toast appears.
                for (TagDetails tag : tags) {
                    if (tag.isDefault) {

                        // The mapping stands as written: arabicText takes the table name, taggedAt
                        // the chapter title, tagName the reference, chapterNumber the id,
                        // englishText the hadith title and hadithNumber the tag id.
                        TaggedHadith taggedHadith = new TaggedHadith();
                        taggedHadith.arabicText = tableName;
                        taggedHadith.taggedAt = noteSession.getChapterTitle();
                        taggedHadith.tagName = noteSession.getReference();
                        taggedHadith.chapterNumber = noteSession.getId();
                        taggedHadith.englishText = noteSession.getHadithTitle();
                        taggedHadith.hadithNumber = tag.id;
                        result = TagStore.store.addTaggedHadith(taggedHadith);
                    }
                }

                if (result)
                    Toast.makeText(this, getResources().getString(R.string.hadithtag),
                            Toast.LENGTH_LONG).show();
            }

            this.finish();
        } else if (id == addButton.getId()) {

            // Purchased users add without limit; others are stopped once the stored tag count
            // reaches GiftPrefs.giftPack3Count. For example, if that limit were 5 and five tags
            // were stored, the next add would show the dialog instead of saving.
            if (AppSettings.isPurchased) {
                saveTag();
            } else if (DatabaseHelper.instance.getTags().size() >= GiftPrefs.giftPack3Count) {
                String title = getResources().getString(R.string.hadit);
                String msg = getResources().getString(R.string.msgHadithTag);
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(title);
                alert.setMessage(msg);
                alert.setCancelable(true);
                // Cancel only dismisses the dialog; Unlock opens StartUpProActivity and then
                // dismisses it.
                alert.setNegativeButton(getResources().getString(R.string.cancel), new TagLimitCancelListener(this));
                alert.setPositiveButton(getResources().getString(R.string.unlock),
                        new TagLimitUnlockListener(this));
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            } else {
                saveTag();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tag_dialog);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }


        ActionBar mActionBar = getActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.editnotenavigation, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.lblTitle);
        closeButton = (Button) mCustomView.findViewById(R.id.btn_close);
        saveButton = (Button) mCustomView.findViewById(R.id.btn_update);

        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        mTitleTextView.setText(getResources().getString(R.string.addtagtitle));

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);

        // Settings are loaded here, ahead of any add press that reads AppSettings.isPurchased.
        appSettings = AppSettings.getInstance(this);
        AppSettings.loadSettings();

        Bundle bundle = null;

        // When the screen is opened from notes, the extras are ignored and tableName stays null,
        // so the save branch tags nothing.
        if (!isFromNotes.equals(Boolean.TRUE)) {
            bundle = getIntent().getExtras();
            if (bundle != null) {
                tableName = bundle.getString("ARGS_tableName");
            }
        }

        /* --- Initialized Hadith Database context to application ---- */
        database = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(this,
                HadithDatabaseHelper.class);

        /* --- Initialized Tags Database context to application ---- */
        DatabaseHelper.init(this);

        /* --- Initialized TagStore Database context to application ---- */
        TagStore.init(this);

        /*
         * --- Initialized BookMark TableIndex Database context to application
		 * ----
		 */
        IndexCache.init(this);

        addButton = (Button) findViewById(R.id.btnaddtag);
        tagText = (EditText) findViewById(R.id.txttag);
        tagList = (ListView) findViewById(R.id.lvtaglist);

        addButton.setOnClickListener(this);

        // Runs after tagList is assigned and after DatabaseHelper.init, since loadTags reads
        // through DatabaseHelper.instance and sets the adapter on tagList.
        loadTags();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the getHelper call in onCreate.
        if (database != null) {
            com.j256.ormlite.android.apptools.OpenHelperManager.releaseHelper();
            database = null;
        }
        System.gc();
        super.onDestroy();
    }

    /**
     * Negative button of the tag-limit dialog: it cancels the dialog and does nothing else.
     */
    static final class TagLimitCancelListener implements android.content.DialogInterface.OnClickListener {

        TagLimitCancelListener(TagsDialogFragment tagsdialogfragment) {
            fragment = tagsdialogfragment;
        }

        public final void onClick(DialogInterface dialoginterface, int i) {
            dialoginterface.cancel();
        }

        private final TagsDialogFragment fragment;
    }

    static final class TagLimitUnlockListener implements android.content.DialogInterface.OnClickListener {

        TagLimitUnlockListener(TagsDialogFragment tagsdialogfragment) {
            fragment = tagsdialogfragment;
        }

        /**
         * Uses the held activity as the context to launch StartUpProActivity, then cancels the
         * dialog.
         */
        public final void onClick(DialogInterface dialoginterface, int i) {
            Intent intent = new Intent(fragment.getApplicationContext(), StartUpProActivity.class);
            fragment.startActivity(intent);
            dialoginterface.cancel();
        }

        private final TagsDialogFragment fragment;
    }
}
