/*
 * Activity for tagging one verse, identified by the indexID, sura and aya intent extras. It lists
 * the tags in tbl_tagDetails and lets the user add new tag names. On Done it links each selected
 * tag to the verse in tbl_taggedVerse and marks the verse tagged in tbl_quranText. Each database
 * step opens the database at QuranDbHelper.DB_PATH, runs its statements and closes it again.
 * Without a purchase, adding stops once the stored tag count reaches a GiftPrefs limit.
 */
package com.Garvalix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EllaVik.StartUpProActivity;
import com.Garvalix.adapter.TagDetailsAdapter;
import com.Garvalix.model.Translation;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;
import com.utils.AppSettings2;
import com.utils.GiftPrefs;

import java.util.ArrayList;

public class QuranTagsDialog extends android.support.v7.app.AppCompatActivity
        implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener
{

    /**
     * Shared by every method here and reassigned on each open. Each method closes it before
     * returning, so a handle must not be kept across calls.
     */
    static SQLiteDatabase database;

    public QuranTagsDialog()
    {
    }

    /**
     * Adds tagName unless it is empty or already present, ignoring case. For example, "Work" is
     * refused when "work" exists. The list is reloaded only after an insert.
     */
    private void addTagIfMissing(String tagName)
    {
        if (!tagName.equals(""))
        {
            database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            Cursor cursor = database.rawQuery("SELECT COUNT (*) FROM tbl_tagDetails WHERE tagName = ? COLLATE NOCASE", new String[] { tagName });
            cursor.moveToFirst();
            int sameNameCount = cursor.getInt(0);
            cursor.close();
            if (sameNameCount == 0)
            {
                String sql = "Insert into tbl_tagDetails ('tagName','isSelected') Values (? ,'0')";
                database.execSQL(sql, new Object[] { tagName });
                // The database is closed before loadTags, which opens its own handle in the same
                // static field.
                database.close();
                loadTags();
            }
            else
            {
                database.close();
            }
        }
    }

    /**
     * Rebuilds tagList from every row of tbl_tagDetails and installs a new adapter. Translation
     * serves as the holder: text holds tagID, language holds tagName, and author holds isSelected.
     */
    private void loadTags()
    {
        tagList = new ArrayList<>();
        database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        tagCursor = database.rawQuery("SELECT * from tbl_tagDetails", null);
        // An empty table skips the loop and leaves an empty list, which still gets an adapter.
        if (tagCursor != null && tagCursor.getCount() > 0)
        {
            tagCursor.moveToFirst();
            do
            {
                Translation translation = new Translation();
                translation.text = tagCursor.getString(tagCursor.getColumnIndex("tagID"));
                translation.language = tagCursor.getString(tagCursor.getColumnIndex("tagName"));
                translation.author = tagCursor.getString(tagCursor.getColumnIndex("isSelected"));
                tagList.add(translation);
            } while (tagCursor.moveToNext());
        }
        tagCursor.close();
        database.close();
        tagAdapter = new TagDetailsAdapter(this, tagList);
        tagListView.setAdapter(tagAdapter);
        tagListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        int i;
        int j;
        i = view.getId();
        j = cancelLayout.getId();
        if (i == j)
        {
            finish();
            return;
        }
        i = view.getId();
        j = doneLayout.getId();
        if (i == j)
        {
            // When AppSettings2.copyFlag2 is set, no tags are saved and the screen simply closes.
            if (!AppSettings2.copyFlag2)
            {
                i = 0;
                // Selections are read from TagDetailsAdapter.tags rather than tagList. Each entry
                // whose author field is "1" gets its own tbl_taggedVerse row for this verse, and i
                // counts those rows.
                for (j = 0; j < TagDetailsAdapter.tags.size(); j++)
                {
                    Translation translation = TagDetailsAdapter.tags.get(j);
                    if (translation.author.equals("1"))
                    {
                        database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                        String sql = "Insert into tbl_taggedVerse ('tagID','indexID','sura','aya') Values (?,?,?,?)";
                        database.execSQL(sql, new Object[] { translation.text, indexId, sura, aya });
                        database.close();
                        i++;
                    }
                }

                // The verse is marked tagged only if at least one row was inserted. With nothing
                // selected, the screen closes without a message.
                if (i != 0)
                {
                    String taggedIndexId = indexId;
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.vesrsetag), Toast.LENGTH_LONG).show();
                    new QuranDbHelper(this);
                    database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                    String sql = "UPDATE tbl_quranText SET isTagged = '1' Where indexID = ?";
                    database.execSQL(sql, new Object[] { taggedIndexId });
                    database.close();
                    finish();
                }
            }
            finish();
            return;
        }
        i = view.getId();
        j = addTagButton.getId();
        if (i == j)
        {
            // Without the purchase, adding tags stops at a fixed number of tags
            if (!AppSettings.isPurchased)
            {
                // The row count of tbl_tagDetails is the number of stored tags. At or above
                // GiftPrefs.giftPack6Count, the add is refused and a dialog offers to unlock
                // instead.
                new QuranDbHelper(getApplicationContext());
                database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                tagCursor = database.rawQuery("Select * from tbl_tagDetails", null);
                tagCursor.moveToFirst();
                i = tagCursor.getCount();
                tagCursor.close();
                database.close();
                if (i >= GiftPrefs.giftPack6Count)
                {
                    String title = getResources().getString(R.string.quran);
                    String message = getResources().getString(R.string.msgHadithTag);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    builder.setCancelable(true);
                    builder.setNegativeButton(getResources().getString(R.string.cancel), new TagLimitCancelListener(this));
                    builder.setPositiveButton(getResources().getString(R.string.unlock), new UnlockListener(this));
                    builder.create().show();
                    return;
                }
            }
            // Purchased users, and users under the limit, reach here. The trimmed input keeps
            // padded names from slipping past the duplicate check.
            addTagIfMissing(tagInput.getText().toString().trim());
            return;
        }
    }

    /**
     * Reads the target verse from the intent before any click can use it, wires the three click
     * targets to this activity, and fills the tag list.
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        getDelegate().getSupportActionBar().hide();
        setContentView(R.layout.fragment_tag_dialog);
        cancelLayout = (RelativeLayout)findViewById(R.id.rlCancel);
        doneLayout = (RelativeLayout)findViewById(R.id.rlDone);
        titleView = (TextView)findViewById(R.id.lblAddTag);
        proManager = AppSettings.getInstance(this);
        AppSettings.loadSettings();
        // The verse identifiers stay as strings and are bound directly into the insert and update
        // statements. A missing extra gives null.
        indexId = getIntent().getStringExtra("indexID");
        sura = getIntent().getStringExtra("sura");
        aya = getIntent().getStringExtra("aya");
        prefs = AppSettings2.getInstance(this);
        AppSettings2.loadSettings();
        helper = new QuranDbHelper(this);
        tagInput = (EditText)findViewById(R.id.txttag);
        addTagButton = (Button)findViewById(R.id.btnaddtag);
        tagListView = (ListView)findViewById(R.id.lvtaglist);
        addTagButton.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        doneLayout.setOnClickListener(this);
        loadTags();
    }

    /**
     * Item clicks are ignored here; selection state is read from the adapter when Done is pressed.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
    }

    QuranDbHelper helper;
    private Button addTagButton;
    private EditText tagInput;
    private ListView tagListView;
    AppSettings2 prefs;
    AppSettings proManager;
    TagDetailsAdapter tagAdapter;
    ArrayList<Translation> tagList;
    Cursor tagCursor;
    RelativeLayout cancelLayout;
    RelativeLayout doneLayout;
    TextView titleView;
    String indexId;
    String aya;
    String sura;

    /**
     * Negative button of the tag limit dialog, which only cancels the dialog.
     */
    static final class TagLimitCancelListener
            implements android.content.DialogInterface.OnClickListener
    {
        final QuranTagsDialog outer;

        TagLimitCancelListener(QuranTagsDialog dialog)
        {
            outer = dialog;
        }

        @Override
        public final void onClick(DialogInterface dialoginterface, int i)
        {
            dialoginterface.cancel();
        }
    }

    /**
     * Positive button of the tag limit dialog. It opens StartUpProActivity and cancels the dialog,
     * leaving this screen open.
     */
    static final class UnlockListener
            implements android.content.DialogInterface.OnClickListener
    {
        final QuranTagsDialog outer;

        UnlockListener(QuranTagsDialog dialog)
        {
            outer = dialog;
        }

        @Override
        public final void onClick(DialogInterface dialoginterface, int i)
        {
            Intent intent = new Intent(outer.getApplicationContext(), StartUpProActivity.class);
            outer.startActivity(intent);
            dialoginterface.cancel();
        }
    }
}
