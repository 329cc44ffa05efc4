/*
 * Shows tagged verses in an expandable list: group rows give an index, a name and a verse count,
 * and child rows show the verse text, Quran-font text and the sura names looked up in tbl_sura.
 * Tapping a child opens QuranSurahDetail at that sura and aya. The delete button, after
 * confirmation, clears isTagged in tbl_quranText, deletes the matching tbl_taggedVerse rows,
 * removes the child from its group's list and toggles the static empty label in QuranTag. Each
 * database method opens the database file by path and closes it before returning.
 */
package com.Garvalix.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garvalix.Item.ChildItem;
import com.Garvalix.Item.GroupItem;
import com.Garvalix.QuranSqlLiteDbHelper;
import com.Garvalix.QuranSurahDetail;
import com.Garvalix.QuranTag;
import com.rennovo.R;
import com.utils.QuranSetting;

import java.util.ArrayList;

public class QuranTagsAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<GroupItem> groups;
	/**
	 * chList, child, group, db and Cur are scratch fields overwritten by each call that uses them;
	 * they hold no per-row state between binds.
	 */
	ArrayList<ChildItem> chList;
	ChildItem child;
	GroupItem group;

	SQLiteDatabase db;
	QuranSqlLiteDbHelper dbQuranHelper;
	Cursor Cur;
	Typeface tfQuran;
	LayoutInflater infalInflater;

	public QuranTagsAdapter(Context context, ArrayList<GroupItem> groups) {

		this.context = context;
		this.groups = groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		chList = groups.get(groupPosition).getItems();
		return chList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		child = (ChildItem) getChild(groupPosition, childPosition);
		group = (GroupItem) getGroup(groupPosition);
		View v = convertView;

		if (v == null) {
			infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = infalInflater.inflate(R.layout.tagchildrow, null);
		}

		// The Quran typeface is loaded from assets on every child bind, not cached between calls.
		tfQuran = Typeface.createFromAsset(context.getAssets(),
				"fonts/me_quran2.ttf");

		TextView lblText = (TextView) v.findViewById(R.id.lbltext);
		TextView lblQuranText = (TextView) v.findViewById(R.id.lblqurantext);
		TextView lblsuratname = (TextView) v.findViewById(R.id.lblsuratname);
		ImageButton btn_delete = (ImageButton) v.findViewById(R.id.btn_delete);
		// getQuranSurah runs one database query for each child bind.
		lblsuratname.setText(getQuranSurah(child.getsura()));
		TextView lblchapternumber = (TextView) v.findViewById(R.id.lblchapternumber);
		lblchapternumber.setText(child.getsura() + ":" + child.getaya());

		lblQuranText.setTypeface(tfQuran);
		lblText.setText(child.gettext());
		lblQuranText.setText(child.getqurantext());

		v.setClickable(true);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The child is fetched again by the captured positions at click time, so the data
				// sent reflects the list as it is then.
				ChildItem getchild = (ChildItem) getChild(groupPosition,
						childPosition);
				// A static flag is set before the detail screen starts; the extras pass sura and
				// aya, with "0" for playall and "tag" as the selected tab.
				QuranSetting.issetListVIewPositon = true;
				Intent viewQuranSurahDetail = new Intent(context,
						QuranSurahDetail.class);
				Log.e("TagClick", "TagClick sura===>" + getchild.getsura());
				Log.e("TagClick", "TagClick aya===>" + getchild.getaya());

				viewQuranSurahDetail.putExtra("suraid", getchild.getsura());
				viewQuranSurahDetail.putExtra("startaya", getchild.getaya());
				viewQuranSurahDetail.putExtra("playall", "0");
				viewQuranSurahDetail.putExtra("tabselect", "tag");
				context.startActivity(viewQuranSurahDetail);
			}
		});

		btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("Are you sure you want to remove this Tag?");
				builder.setCancelable(true);

				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Positions were captured at bind time; notifyDataSetChanged below
								// rebinds the rows so later children get their new positions after
								// the removal.
								ChildItem removedChild = (ChildItem) getChild(
										groupPosition, childPosition);
								// The verse is untagged in tbl_quranText first, then its rows are
								// deleted from tbl_taggedVerse inside cancelTag.
								cancelTag(removedChild.getindexID(), "0");
								groups.get(groupPosition).getItems()
										.remove(childPosition);
								// Verses are counted across all groups, so the empty label appears
								// only when no group has a child left. A group whose list becomes
								// empty stays in the list and shows a count of 0.
								int verseCount = 0;
								for (GroupItem tagGroup : groups) verseCount += tagGroup.getItems().size();
								if (verseCount == 0) {
									QuranTag.lbltagemptydata
											.setVisibility(View.VISIBLE);
								} else {
									QuranTag.lbltagemptydata
											.setVisibility(View.GONE);
								}

								notifyDataSetChanged();
							}
						});

				builder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {

								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		return v;
	}

	/**
	 * isTag is written verbatim to isTagged; the delete call then removes the detail rows for the
	 * same indexID.
	 */
	private void cancelTag(String indexId, String isTag) {

		new QuranSqlLiteDbHelper(context);
		db = SQLiteDatabase.openDatabase("/data/data/com.example.rennovo/databases/"
				+ "QuranDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
		String setTag = "UPDATE tbl_quranText SET isTagged = '" + isTag
				+ "' Where indexID = '" + indexId + "'";
		
		db.execSQL(setTag);

		db.close();

		DeleteTagFromDetail(indexId);
	}

	/**
	 * Removes every tbl_taggedVerse row whose indexID matches, not only one.
	 */
	private void DeleteTagFromDetail(String indexId) {

		new QuranSqlLiteDbHelper(context);
		db = SQLiteDatabase.openDatabase("/data/data/com.example.rennovo/databases/"
				+ "QuranDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
		String setbookmark = "Delete from tbl_taggedVerse Where indexID = '"
				+ indexId + "'";
		
		db.execSQL(setbookmark);

		db.close();

	}

	@Override
	public int getChildrenCount(int groupPosition) {

		chList = groups.get(groupPosition).getItems();
		return chList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		group = (GroupItem) getGroup(groupPosition);
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.bookmarkheaderrow, null);
		}

		ImageView imguparrow = (ImageView) v.findViewById(R.id.imguparrow);
		ImageView imgdownarrow = (ImageView) v.findViewById(R.id.imgdownarrow);

		// An expanded group shows the down arrow and a collapsed one shows the up arrow; the other
		// arrow is removed from layout.
		if (isExpanded) {
			imgdownarrow.setVisibility(View.VISIBLE);
			imguparrow.setVisibility(View.GONE);
		} else {
			imguparrow.setVisibility(View.VISIBLE);
			imgdownarrow.setVisibility(View.GONE);
		}

		TextView lbltname = (TextView) v.findViewById(R.id.lbltname);
		TextView lblename = (TextView) v.findViewById(R.id.lblename);
		lblename.setVisibility(View.INVISIBLE);
		TextView lbltotalaya = (TextView) v.findViewById(R.id.lbltotalaya);
		TextView lblindex = (TextView) v.findViewById(R.id.lblindex);
		lblindex.setText(group.getindex() + ".");
		// The count comes from the group's current child list, so it drops after a delete once
		// notifyDataSetChanged rebinds the header.
		lbltotalaya.setText("" + getChildrenCount(groupPosition));
		lbltname.setText(group.gettname());

		return v;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	/**
	 * Returns tname and ename joined by a newline from the tbl_sura row with that indexID, or ""
	 * when none matches. For tname "A" and ename "B" the result is "A\nB"; if several rows match,
	 * the last one read wins.
	 */
	public String getQuranSurah(String suraid) {
		String suratname = "";
		dbQuranHelper = new QuranSqlLiteDbHelper(context);
		db = SQLiteDatabase.openDatabase("/data/data/com.example.rennovo/databases/"
				+ "QuranDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);

		String strQur = "SELECT tname,ename from tbl_sura where indexID='"
				+ suraid + "'";
		Cur = db.rawQuery(strQur, null);

		if (Cur != null && Cur.getCount() > 0) {

			Cur.moveToFirst();

			do {

				suratname = Cur.getString(Cur.getColumnIndex("tname")) + "\n"
						+ Cur.getString(Cur.getColumnIndex("ename"));

			} while (Cur.moveToNext());
		}
		Cur.close();
		db.close();
		return suratname;

	}

}
