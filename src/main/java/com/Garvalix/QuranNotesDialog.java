/*
 * Edits the note on one tbl_quranText row, identified by the indexID extra. onCreate reads the
 * indexID, isnote and tagtext extras from the launching intent. When isnote is "1", the existing
 * text is prefilled and a delete button is shown. Done writes the trimmed text through SetNoteText
 * and delete clears it through DeleteNote; each of the two closes the activity.
 */
package com.Garvalix;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.azazqureshi.rennovo.R;

public class QuranNotesDialog extends Activity implements View.OnClickListener
{
	String indexId, isNote, tagText;
	private EditText noteEdit;
	private Button deleteButton;
	private RelativeLayout cancelLayout, doneLayout;
	static SQLiteDatabase database;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.qurannotesdialog);
		
		noteEdit = (EditText)findViewById(R.id.et_note);
		deleteButton = (Button)findViewById(R.id.btndelete);
		cancelLayout = (RelativeLayout)findViewById(R.id.rlCancel);
		doneLayout = (RelativeLayout)findViewById(R.id.rlDone);
		
		Intent intent = getIntent();
		indexId = intent.getStringExtra("indexID");
		isNote = intent.getStringExtra("isnote");
		tagText = intent.getStringExtra("tagtext");
		
		
		// The isnote extra must be present, because a missing value makes equals throw here.
		if (isNote.equals("1")) 
		{
			deleteButton.setVisibility(View.VISIBLE);
			noteEdit.setText(tagText);
			// The cursor goes to the trimmed length, so for "hi  " it lands at 2 rather than 4.
			noteEdit.setSelection(noteEdit.getText().toString().trim().length());
		}
		else
		{
			deleteButton.setVisibility(View.INVISIBLE);
		}
		
		deleteButton.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		doneLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v.getId()==cancelLayout.getId())
		{
			finish();
		}
		else if(v.getId()==doneLayout.getId())
		{
			// Blank or whitespace-only text is not saved, and the dialog stays open.
			if(!noteEdit.getText().toString().trim().equals(""))
			{
				SetNoteText(indexId, noteEdit.getText().toString().trim(), isNote);
				finish();
				Toast.makeText(QuranNotesDialog.this, getResources().getString(R.string.note_save_suceess), Toast.LENGTH_SHORT).show();
			}
		}
		else if(v.getId()==deleteButton.getId())
		{
			DeleteNote(indexId);
			isNote="0";
			finish();
			Toast.makeText(QuranNotesDialog.this, getResources().getString(R.string.note_delete_suceess), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void SetNoteText(String indexID, String NoteText, String isNote)
	{
		
		String EditQuery="";
		
		new QuranDbHelper(QuranNotesDialog.this);
		database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		
		// Note text is bound as an argument so quotes in it cannot break the statement
		if(isNote.equals("1"))
		{
			// An existing note only needs its text replaced; otherwise isNote is also set to '1'
			// so the row is flagged as having a note.
			EditQuery = "UPDATE tbl_quranText SET Notes = ? Where indexID = ?";
		}
       else	
       {
    	   EditQuery = "UPDATE tbl_quranText SET Notes = ? , isNote = '1' Where indexID = ?"; 
       }
		
		database.execSQL(EditQuery, new Object[] {NoteText, indexID});
		database.close();
	}
	
	private void DeleteNote(String indexID)
	{
		new QuranDbHelper(QuranNotesDialog.this);
		database= SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		// Clears the text to an empty string and resets isNote to '0'.
		String EditQuery = "UPDATE tbl_quranText SET Notes = '' , isNote = '0' Where indexID = ?";
		
		database.execSQL(EditQuery, new Object[] {indexID});
		database.close();
	}
}
