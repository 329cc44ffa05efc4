/*
 * Edits and saves a personal note attached to one hadith. The hadith comes from the static
 * noteSession, which must be set before this activity starts, and the table name comes from the
 * ARGS_tableName extra. onCreate puts close and update buttons in a custom action bar, initialises
 * NoteRepository, acquires the hadith database helper, and then looks up any existing note for the
 * hadith to show its text. Saving builds or reuses the Note through getNote, stores it with
 * NoteRepository and records the hadith with addHadith; the screen closes only when both report
 * success.
 */
package com.sydatro.hadith;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.azazqureshi.rennovo.R;
import com.app.data.HadithDatabaseHelper;
import com.app.data.NoteRepository;
import com.quaretra.model.HadithBase;
import com.quaretra.model.Note;

public class NotesDialogFragment extends Activity implements View.OnClickListener {

    /**
     * Static and shared across instances; it must be assigned before this activity starts, since
     * onCreate reads it directly.
     */
    public static HadithBase noteSession;
    private HadithDatabaseHelper database;
    private Button updateButton, closeButton;
    private Note note;
    private EditText noteText;
    private String tableName;

    /**
     * Builds a Note from noteSession only when onCreate found none, so an existing note keeps its
     * stored fields and only its title changes. The mapping stands as written: updatedAt takes the
     * Arabic text, color the English text, source the chapter title, tags the hadith title,
     * chapter the id and content the table name. title is refreshed from the edit box on every
     * call, so repeated calls return the same object with the current text.
     */
    private Note getNote() {

        if (note == null) {
            note = new Note();

            note.updatedAt = noteSession.getArabicText();
            note.color = noteSession.getEnglishText();
            note.source = noteSession.getChapterTitle();
            note.tags = noteSession.getHadithTitle();
            note.chapter = noteSession.getId();
            note.content = tableName;
        }

        note.title = noteText.getText().toString();

        return note;
    }

    /* save data */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == closeButton.getId()) {
            this.finish();
        } else if (id == updateButton.getId()) {

            // An empty box only swaps in the alert hint and centres it; the save below is skipped
            // by its own check.
            if (noteText.getText().toString().length() == 0
                    && noteText.getText().toString().trim().length() <= 0) {
                noteText.setHint(getResources().getString(R.string.notealert));
                noteText.setGravity(Gravity.CENTER);
            }

            // Blank or whitespace-only text saves nothing, but the keyboard is still hidden below.
            if (getNote().title.length() == 0 || getNote().title.trim().length() <= 0) {
            } else {

                boolean noteSaved = NoteRepository.instance.saveNote(getNote());
                // markRead is applied to the shared session object before that object is handed to
                // addHadith.
                noteSession.markRead();
                boolean hadithSaved = database.addHadith(tableName, noteSession);

                // Toast
                if (noteSaved && hadithSaved) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.note_save_suceess), Toast.LENGTH_LONG).show();
                    this.finish();
                }
            }

            // close the virtual keyboard
            final EditText editText = noteText;
            // The keyboard is hidden after every update press, whether or not anything was saved.
            InputMethodManager imm = (InputMethodManager) this.getApplicationContext()
                    .getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /* load data in edit text */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notes_dialog);

        if (Build.VERSION.SDK_INT >= 21) {
            final Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }

        // getActionBar returns null when the theme has no action bar, so this screen needs a theme
        // that provides one; its standard title is replaced by the editnotenavigation view.
        ActionBar mActionBar = getActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.editnotenavigation, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.lblTitle);
        closeButton = (Button) mCustomView.findViewById(R.id.btn_close);
        updateButton = (Button) mCustomView.findViewById(R.id.btn_update);

        closeButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        mTitleTextView.setText(getResources().getString(R.string.addnotetitle));

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tableName = bundle.getString("ARGS_tableName");
        }

        /* --- Initialized Note Database context to application ---- */
        NoteRepository.init(getApplicationContext());

        /* --- Initialized Hadith Database context to application ---- */
        database = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(getApplicationContext(),
                HadithDatabaseHelper.class);

        noteText = (EditText) findViewById(R.id.et_note);
        // The lookup is keyed on the hadith id, chapter title and hadith title; a found note fills
        // the edit box and becomes the object that getNote reuses.
        note = NoteRepository.instance.findNote(noteSession.getId(), noteSession.getChapterTitle(), noteSession.getHadithTitle());
        if (note != null) {
            noteText.setText(note.title);
        } else {
            noteText.setText("");
        }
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

}
