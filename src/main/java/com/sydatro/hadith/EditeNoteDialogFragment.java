/*
 * Edits the note attached to the hadith held in the static noteContext, which must be set before
 * this activity starts. onCreate looks up an existing note by the hadith's id, chapter title and
 * hadith title, and puts its text into the edit field. The update button saves the text as the
 * note, the close button just finishes, and the delete button asks for confirmation before
 * removing the note. NoteRepository is initialised in onCreate before any lookup. The database
 * helper is taken at the end of onCreate and released in onDestroy.
 */
package com.sydatro.hadith;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

	public class EditeNoteDialogFragment extends Activity implements View.OnClickListener {
		private EditText noteText;
		private String tableName;
		private int groupPosition;
		public static HadithBase noteContext;

		HadithDatabaseHelper hadithDao;
		HashMap<String, List<Note>> notesByTable;
		List<String> tableNames;
		private Button closeButton;
		private Button updateButton;
		private Button deleteButton;

		Note note;

		/**
		 * Creates a Note only when none was found or built before. It copies noteContext into
		 * fields as the code maps them: Arabic text into updatedAt, English text into color,
		 * chapter title into source, hadith title into tags, id into chapter, and the table name
		 * into content. Every call refreshes title from the edit field, so repeated calls return
		 * the same object with the latest text.
		 */
		private Note buildNote() {

			if (this.note == null) {
				this.note = new Note();
				if (noteContext.getArabicText() != null) {
					this.note.updatedAt = noteContext.getArabicText();
				}
				if (noteContext.getEnglishText() != null) {
					this.note.color = noteContext.getEnglishText();
				}
				if (noteContext.getChapterTitle() != null) {
					this.note.source = noteContext.getChapterTitle();
				}
				if (noteContext.getHadithTitle() != null) {
					this.note.tags = noteContext.getHadithTitle();
				}
				this.note.chapter = noteContext.getId();
				this.note.content = this.tableName;
			}

			this.note.title = this.noteText.getText().toString();

			return this.note;
		}

		@Override
		public void onClick(final View v) {

			switch (v.getId()) {

				case R.id.btn_update:
					// Saves only when the text has a non-whitespace character. For example, "  "
					// trims to length 0 and nothing is saved.
					if (buildNote().title.length() != 0 && buildNote().title.trim().length() > 0) {
						if (NoteRepository.instance.saveNote(buildNote())) {
							Toast.makeText(this, getResources().getString(R.string.note_update_suceess), Toast.LENGTH_LONG).show();
						}
					}
					// The keyboard is hidden whether or not a save happened.
					final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(this.noteText.getWindowToken(), 0);
					// The condition holds for an empty or whitespace-only field.
					if (this.noteText.getText().toString().trim().length() == 0) {
						this.noteText.setGravity(Gravity.CENTER);
						this.noteText.setError("Please Add Your Note");
						// Leaving the switch here keeps the activity open with the error shown.
						break;
					}

					// Closes whether or not the save succeeded.
					finish();
					break;
				case R.id.btn_close:
					finish();
					break;
				case R.id.btndelete:
					final AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
					builderSingle.setMessage(R.string.message_delete);
					builderSingle.setCancelable(true);
					builderSingle.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							// When no note exists yet, nothing is deleted, but the table info is
							// still reloaded and the activity still finishes.
							if (EditeNoteDialogFragment.this.note != null) {
								NoteRepository.instance.deleteNote(EditeNoteDialogFragment.this.note.id);
							}
							EditeNoteDialogFragment.this.notesByTable = EditeNoteDialogFragment.this.hadithDao.getTableInfoByBook();
							EditeNoteDialogFragment.this.tableNames = new ArrayList<String>();
							// Rebuilds tableNames from the keys of the freshly read map.
							for (final String name : EditeNoteDialogFragment.this.notesByTable.keySet()) {
								EditeNoteDialogFragment.this.tableNames.add(name);
							}
							finish();
						}
					});
					builderSingle.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							dialog.dismiss();
						}
					});
					builderSingle.create().show();

			}
		}

		@Override
		public void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.fragment_edit_notes_dialog);
			if (Build.VERSION.SDK_INT >= 21) {
				final Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(Color.parseColor("#00bcb6"));
			}
			// The action bar holds a custom view with the title and the close and update buttons.
			// Those two buttons come from the inflated navigation layout, while the delete button
			// is found in the content layout.
			getActionBar().setDisplayShowHomeEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(false);
			final LayoutInflater inflator = LayoutInflater.from(this);
			final View v = inflator.inflate(R.layout.editnotenavigation, null);
			final TextView title = (TextView) v.findViewById(R.id.lblTitle);
			this.closeButton = (Button) v.findViewById(R.id.btn_close);
			this.updateButton = (Button) v.findViewById(R.id.btn_update);
			title.setText(getResources().getString(R.string.editnotetitle));
			getActionBar().setCustomView(v);
			getActionBar().setDisplayShowCustomEnabled(true);
			final Bundle extras = getIntent().getExtras();
			if (extras != null) {
				this.tableName = extras.getString("ARGS_tableName");
				this.groupPosition = extras.getInt("ARGS_groupPosition");
			}
			NoteRepository.init(this);
			this.noteText = (EditText) findViewById(R.id.et_note);
			this.deleteButton = (Button) findViewById(R.id.btndelete);
			// Dereferences noteContext, so a null noteContext fails here. A null result means a
			// new note will be built on the first update.
			this.note = NoteRepository.instance.findNote(noteContext.getId(), noteContext.getChapterTitle(), noteContext.getHadithTitle());
			if (this.note != null) {
				this.noteText.setText(this.note.title);
			} else {
				this.noteText.setText("");
			}

			this.closeButton.setOnClickListener(this);
			this.updateButton.setOnClickListener(this);
			this.deleteButton.setOnClickListener(this);
			this.hadithDao = OpenHelperManager.getHelper(this, HadithDatabaseHelper.class);
		}

		@Override
		protected void onDestroy() {
			// The release happens only when a helper was acquired, and the field is cleared after
			// it.
			if (this.hadithDao != null) {
				OpenHelperManager.releaseHelper();
				this.hadithDao = null;
			}
			System.gc();
			super.onDestroy();
		}
	}
