/*
 * Drives an expandable list of ayas that carry notes. Each group is a SuraInfo and each child is
 * an AudioSura from its ayas list. Each child row shows the aya, its translation and the note, and
 * it reacts to taps in three places. Tapping the note area opens QuranNotesDialog for that aya.
 * Tapping elsewhere in the row opens QuranSurahDetail with tabselect "note". The delete button
 * asks first, then clears Notes and isNote for the aya's indexID in tbl_quranText. It removes the
 * child, and the group once it is empty, from the caller's own list before updating
 * NotesFragment.emptyView and refreshing. Group headers use the same layout and name rules as the
 * bookmark list, partly fed from QuranSurahDetail.settings.surahList by position.
 */
package com.Garvalix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvalix.NotesFragment;
import com.Garvalix.QuranDbHelper;
import com.Garvalix.QuranNotesDialog;
import com.Garvalix.QuranSurahDetail;
import com.Garvalix.model.AudioSura;
import com.Garvalix.model.SuraInfo;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;
import com.utils.AppSettings2;

import java.util.ArrayList;

public final class NoteAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	/**
	 * Drawable id found for the last header drawn in picture mode; getIdentifier gives 0 when
	 * nothing matches.
	 */
	int resourceId;
	/**
	 * Overwritten on every child bind and used only during that bind; the click handlers look rows
	 * up by position.
	 */
	SuraInfo currentGroup;
	AudioSura currentChild;
	SQLiteDatabase database;
	AppSettings settings;
	Resources resources;
	/**
	 * Reassigned by getChild and getChildrenCount to the ayas list of the group last asked for.
	 */
	ArrayList<AudioSura> children;
	private ArrayList<SuraInfo> groups;
	
	public NoteAdapter(Context context, ArrayList<SuraInfo> groupList) {
		this.context = context;
		groups = groupList;
		settings = AppSettings.getInstance(context);
		// The static loadSettings runs after getInstance, the order used throughout this code.
		AppSettings.loadSettings();
		resources = context.getResources();
	}
	
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		children = groups.get(groupPosition).ayas;
		return children.get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// The id is the child's index within its group, so it changes when an earlier note in the
		// group is deleted.
		return childPosition;
	}

	@Override
	public final View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View cellView, ViewGroup parent) {		
		currentChild = (AudioSura) getChild(groupPosition, childPosition);
		currentGroup = (SuraInfo) getGroup(groupPosition);
		// Only a null row is inflated; a recycled row keeps its old views, so each text below is
		// rewritten on every bind.
		if (cellView == null) {			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cellView = inflater.inflate(R.layout.notechildrow, null);
		}
		
		// The font is created from assets again on each bind.
		Typeface arabicFont = Typeface.createFromAsset(context.getAssets(), "fonts/me_quran2.ttf");
		TextView txtView = (TextView) cellView.findViewById(R.id.lbltext);
		TextView txtQuran = (TextView) cellView.findViewById(R.id.lblqurantext);
		TextView txtChapter = (TextView) cellView.findViewById(R.id.lblchapternumber);
		TextView txtNotes = (TextView) cellView.findViewById(R.id.lblnotes);
		ImageButton deleteButton = (ImageButton) cellView.findViewById(R.id.btn_delete);
		RelativeLayout notesLayout = (RelativeLayout) cellView.findViewById(R.id.rlnote);
		
		// The label is arabicName and aya joined by a colon, e.g. "X" and 12 give "X:12".
		txtChapter.setText(currentGroup.arabicName + ":" + currentChild.aya);			
		txtQuran.setTypeface(arabicFont);
		// The stored translation is parsed as HTML so that its markup renders.
		txtView.setText(Html.fromHtml(currentChild.text));
		txtQuran.setText(currentChild.quranText);
		txtNotes.setText(currentChild.notes);
		
		// The note area has its own listener, so a tap there opens the note editor instead of
		// reaching the row's listener below.
		notesLayout.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				// The child is fetched by position at click time because the scratch fields may
				// already describe another row.
				AudioSura child = (AudioSura) getChild(groupPosition, childPosition);
				Intent fadeDemo = new Intent(context, QuranNotesDialog.class);
				// The dialog receives the aya's indexID, its isNote value and the current note
				// text to start editing from.
				fadeDemo.putExtra("indexID", child.indexId);
				fadeDemo.putExtra("isnote", child.isNote);
				fadeDemo.putExtra("tagtext", child.notes);
				context.startActivity(fadeDemo);
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);				
				builder.setMessage(context.getResources().getString(R.string.remove_notealert));
				builder.setCancelable(true);
				builder.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int id) {
						// The helper object is thrown away; only its constructor runs before the
						// database is opened from the static DB_PATH.
						new QuranDbHelper(context);
						database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
						// isNote is bound as the string "0" and indexID as the key. The Notes
						// column is blanked, and the aya row itself stays.
						database.execSQL("UPDATE tbl_quranText SET Notes = '' , isNote = ? Where indexID = ?", new Object[] { "0", ((AudioSura) getChild(groupPosition, childPosition)).indexId });
						database.close();
						// The child must go first, since the group removal depends on the count
						// reaching zero. A group holding one note is therefore removed, and later
						// groups shift down one position.
						groups.get(groupPosition).ayas.remove(childPosition); 
						if (getChildrenCount(groupPosition) == 0) groups.remove(groupPosition);
						// emptyView is a static on the fragment and is shown only when no group is
						// left.
						NotesFragment.emptyView.setVisibility((groups.size() == 0) ? View.VISIBLE : View.GONE);
						// Redraws the list so the removed rows disappear.
						notifyDataSetChanged();
					}
				});
				
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int id){ dialog.dismiss(); }
				});
				builder.create().show();
			}
		});
		
		// Listeners are reset on every bind so a recycled row always uses the positions captured
		// in this call.
		cellView.setClickable(true);

		cellView.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				AppSettings2.downloadFlag = true;
				AudioSura child = (AudioSura) getChild(groupPosition, childPosition);
				Intent fadeDemo = new Intent(context, QuranSurahDetail.class);
				fadeDemo.putExtra("suraid", child.sura);
				fadeDemo.putExtra("startaya", child.aya);
				fadeDemo.putExtra("playall", "0");
				// tabselect "note" names the calling list, where the bookmark list passes
				// "bookmark"; sura and startaya pick the aya to open.
				fadeDemo.putExtra("tabselect", "note");				
				context.startActivity(fadeDemo);
			}
		});	
		
		return cellView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		children = groups.get(groupPosition).ayas;
		return children.size();
	}

	@Override
	public final Object getGroup(int groupPosition) { 
		return groups.get(groupPosition); 
	}

	@Override
	public final int getGroupCount() { return groups.size(); }

	@Override
	public final long getGroupId(int groupPosition) { 
		// Group ids follow the SuraInfo object's hashCode rather than its position.
		return groups.get(groupPosition).hashCode(); 
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View cellView, ViewGroup parent) {
		// Kept in a local, unlike the bookmark adapter, which stores the header group in a field.
		SuraInfo group = (SuraInfo) getGroup(groupPosition);
		if (cellView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Reuses the bookmark header layout, so both lists share the same header view ids.
			cellView = inflater.inflate(R.layout.bookmarkheaderrow, null);
		}
		
		ImageView imgUp = (ImageView) cellView.findViewById(R.id.imguparrow);
		ImageView imgDown = (ImageView) cellView.findViewById(R.id.imgdownarrow);

		// A down arrow marks an expanded group and an up arrow a collapsed one.
		if (isExpanded) {
			imgDown.setVisibility(View.VISIBLE);
			imgUp.setVisibility(View.GONE);
		} else {
			imgUp.setVisibility(View.VISIBLE);
			imgDown.setVisibility(View.GONE);
		}

		TextView txtSurahnameArb = (TextView) cellView.findViewById(R.id.lbltname);
		TextView txtSurahnameTranslation = (TextView) cellView.findViewById(R.id.lblename);
		TextView txtTotalaya = (TextView) cellView.findViewById(R.id.lbltotalaya);
		TextView txtsurahIndex = (TextView) cellView.findViewById(R.id.lblindex);
						
		ImageView imageviewArab = (ImageView) cellView.findViewById(R.id.imgarabictext);

		String name = "";
		// languageType 2 picks malayMeaning and any other value picks ename, read from surahList
		// at this group's index.
		if (AppSettings.languageType == 2) {
			name = QuranSurahDetail.settings.surahList.get(groupPosition).malayMeaning;
		} else {
			name = QuranSurahDetail.settings.surahList.get(groupPosition).ename;
		}

		txtSurahnameTranslation.setText(name);

		// defaultFlag selects text names. Otherwise a drawable named "sura" plus arabicName, e.g.
		// "sura5", is shown, and both text views go INVISIBLE so the header height stays the same.
		if (QuranSurahDetail.settings.defaultFlag) {
			txtSurahnameTranslation.setVisibility(View.VISIBLE);
			txtSurahnameArb.setVisibility(View.VISIBLE);
			txtSurahnameArb.setText((groupPosition+1) + "."+ QuranSurahDetail.settings.surahList.get(groupPosition).tname);
			imageviewArab.setVisibility(View.GONE);
		} else {
			resourceId = this.resources.getIdentifier("sura" + group.arabicName, "drawable", context.getPackageName());
			imageviewArab.setBackgroundResource(resourceId);
			imageviewArab.setVisibility(View.VISIBLE);
			txtSurahnameTranslation.setVisibility(View.INVISIBLE);
			txtSurahnameArb.setVisibility(View.INVISIBLE);
		}

		// Runs after the branch and overwrites the texts set above with this group's fields; the
		// visibility chosen above is left as it is.
		txtsurahIndex.setText(group.arabicName + ".");
		// Shows how many noted ayas the group holds, not the sura's length.
		txtTotalaya.setText(getChildrenCount(groupPosition) + "");
		txtSurahnameArb.setText(group.number);
		txtSurahnameTranslation.setText((AppSettings.languageType == 2) ? group.transliteration : group.englishName);
				
		return cellView;
	}

	@Override
	public final boolean hasStableIds() { return true; }

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) { return true; }
}
