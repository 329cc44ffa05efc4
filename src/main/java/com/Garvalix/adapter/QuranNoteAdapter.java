/*
 * Feeds an expandable list of verses that carry notes, grouped by chapter, reading and editing the
 * caller's group list in place. Each verse row shows its text, the Quran text in an asset font,
 * and the note. Tapping the note area opens QuranNotesDialog for that verse, and tapping elsewhere
 * on the row opens QuranSurahDetail at the verse. The delete button confirms, blanks the note in
 * the database through cancelNote, removes the row and any emptied group, then redraws. Group
 * headers reuse the bookmark header layout, and the fields child, group and chList are scratch
 * values rewritten on each lookup.
 */
package com.Garvalix.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvalix.Item.ChildItem;
import com.Garvalix.Item.GroupItem;
import com.Garvalix.QuranNotes;
import com.Garvalix.QuranNotesDialog;
import com.Garvalix.QuranSqlLiteDbHelper;
import com.Garvalix.QuranSurahDetail;
import com.rennovo.R;
import com.utils.QuranSetting;

import java.util.ArrayList;

public class QuranNoteAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Held by reference, so deletions below also edit the list the caller passed in.
	 */
	private ArrayList<GroupItem> groups;
	ChildItem child;
	GroupItem group;
	SQLiteDatabase db;
	ArrayList<ChildItem> chList;

	public QuranNoteAdapter(Context context, ArrayList<GroupItem> groups) {
		this.context = context;
		this.groups = groups;
	}

	public Object getChild(int groupPosition, int childPosition) {
		chList = groups.get(groupPosition).getItems();
		return chList.get(childPosition);
	}

	/**
	 * Child ids are the child positions, so the first note row of every group has id 0.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		child = (ChildItem) getChild(groupPosition, childPosition);
		group = (GroupItem) getGroup(groupPosition);	

		// notechildrow is inflated only when there is no recycled view; all views are still looked
		// up and rebound below so reused rows show the current item.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.notechildrow, null);
		}
		
		Typeface tfQuran = Typeface.createFromAsset(context.getAssets(),
				"fonts/me_quran2.ttf");
		TextView lblText = (TextView) convertView
				.findViewById(R.id.lbltext);
		TextView lblQuranText = (TextView) convertView
				.findViewById(R.id.lblqurantext);
		TextView lblNote = (TextView) convertView
				.findViewById(R.id.lblnote);
		ImageButton btn_delete = (ImageButton) convertView
				.findViewById(R.id.btn_delete);
		RelativeLayout rlNote = (RelativeLayout) convertView
				.findViewById(R.id.rlnote);		
		TextView lblchapternumber = (TextView) convertView
				.findViewById(R.id.lblchapternumber);
		// Group index then verse number, e.g. group index 18 and aya 10 give "18:10".
		lblchapternumber.setText(group.getindex() + ":" + child.getaya());
		lblQuranText.setTypeface(tfQuran);
		lblText.setText(child.gettext());
		lblQuranText.setText(child.getqurantext());
		lblNote.setText(child.getnotes());

		// rlNote has its own listener, so a tap inside it opens the note dialog instead of
		// reaching the row listener set further down.
		rlNote.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				ChildItem getchild = (ChildItem) getChild(groupPosition,
						childPosition);
				
				// The dialog receives the verse key, its note flag and the current note text as
				// extras, taken from the item found at tap time.
				Intent viewQuranNotesDialog = new Intent(context, QuranNotesDialog.class);
				viewQuranNotesDialog.putExtra("indexID", getchild.getindexID());
				viewQuranNotesDialog.putExtra("isnote", getchild.getisnote());
				viewQuranNotesDialog.putExtra("tagtext", getchild.getnotes());					
				context.startActivity(viewQuranNotesDialog);
			}
		});
		
		// Like the other listeners, this one captures positions and fetches the item again when
		// tapped, so it acts on whatever row is at that position then.
		btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder alertdialog = new AlertDialog.Builder(context);
				alertdialog.setMessage("Are you sure you want to remove this Note?");
				alertdialog.setCancelable(true);

				alertdialog.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int id) {

								// Read before removal so the indexID is still reachable; the
								// database is updated before the in-memory list changes.
								ChildItem removed = (ChildItem) getChild(groupPosition, childPosition);
								cancelNote(removed.getindexID(), "0");
								groups.get(groupPosition).getItems().remove(childPosition);
								// Dropping an emptied group shifts all later groups down one
								// position.
								if (getChildrenCount(groupPosition) == 0) {
									groups.remove(groupPosition);
								}
								// lblemptydata is a static view on QuranNotes, visible only when
								// no groups are left.
								if (groups.size() == 0) {
									QuranNotes.lblemptydata
											.setVisibility(View.VISIBLE);
								} else {
									QuranNotes.lblemptydata
											.setVisibility(View.GONE);
								}
								// Called last, after the child and group removals, so the list
								// redraws from the edited data.
								notifyDataSetChanged();
							}
						});

				alertdialog.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int id) {
								dialog.dismiss();
							}
						});

				AlertDialog alert = alertdialog.create();
				alert.show();
			}
		});		
	
		// Taps outside rlNote and the delete button reach this listener and open the verse screen.
		convertView.setClickable(true);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ChildItem getchild = (ChildItem) getChild(groupPosition,
						childPosition);

				// The flag is raised just before the detail screen starts; "tabselect" is "note"
				// here, where the bookmark list passes "bookmark".
				QuranSetting.issetListVIewPositon = true;
				Intent viewQuranSurahDetail = new Intent(context,
						QuranSurahDetail.class);
				viewQuranSurahDetail.putExtra("suraid", getchild.getsura());
				viewQuranSurahDetail.putExtra("startaya", getchild.getaya());
				viewQuranSurahDetail.putExtra("playall", "0");
				viewQuranSurahDetail.putExtra("tabselect", "note");
				context.startActivity(viewQuranSurahDetail);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Opens the database at its fixed path in read-write mode (flag 0), then sets Notes to an
	 * empty string and isNote to the given value on the row whose indexID matches. Both values are
	 * bound as arguments, and the database is closed afterwards. A row that does not match is left
	 * unchanged, and an open or write failure throws to the dialog callback.
	 */
	private void cancelNote(String indexId, String isNote) {

		new QuranSqlLiteDbHelper(context);
		final String DB_PATH = "/data/data/com.example.rennovo/databases/";
		final String SQLITE_DB_NAME = "QuranDB" + ".sqlite";
		db = SQLiteDatabase.openDatabase(DB_PATH + SQLITE_DB_NAME, null, 0);

		String deletenotes = "UPDATE tbl_quranText SET Notes = '' , isNote = ? Where indexID = ?";
		db.execSQL(deletenotes, new Object[] { isNote, indexId });
		db.close();
	}
	
	public int getChildrenCount(int groupPosition) {
		chList = groups.get(groupPosition).getItems();
		return chList.size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	/**
	 * With hasStableIds true, these hashCode-based ids let the list view keep expanded groups
	 * across notifyDataSetChanged.
	 */
	public long getGroupId(int groupPosition) {
		return groups.get(groupPosition).hashCode();
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// A local variable is used here, so binding a header leaves the shared group field
		// untouched.
		GroupItem group = (GroupItem) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Headers use bookmarkheaderrow, the same layout QuranBookmarkAdapter inflates.
			convertView = inf.inflate(R.layout.bookmarkheaderrow, null);
		}

		ImageView imguparrow = (ImageView) convertView
				.findViewById(R.id.imguparrow);
		ImageView imgdownarrow = (ImageView) convertView
				.findViewById(R.id.imgdownarrow);
		// Expanded shows the down arrow and collapsed the up arrow; both are set each time because
		// headers are recycled.
		if (isExpanded) {
			imgdownarrow.setVisibility(View.VISIBLE);
			imguparrow.setVisibility(View.GONE);
		} else {
			imguparrow.setVisibility(View.VISIBLE);
			imgdownarrow.setVisibility(View.GONE);
		}

		TextView lbltname = (TextView) convertView.findViewById(R.id.lbltname);
		TextView lblename = (TextView) convertView.findViewById(R.id.lblename);
		TextView lbltotalaya = (TextView) convertView
				.findViewById(R.id.lbltotalaya);
		TextView lblindex = (TextView) convertView.findViewById(R.id.lblindex);
		
		lblindex.setText(group.getindex() + ".");
		// Shows the number of note rows currently in the group, e.g. "2" when two verses of the
		// chapter have notes.
		lbltotalaya.setText("" + getChildrenCount(groupPosition));
		lbltname.setText(group.gettname());
		lblename.setText(group.getename());
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
