/*
 * Backs an expandable list in which each group is a SuraInfo and its children are the AudioSura
 * entries in that group's ayas list. Group rows show a one-based position, the child count, the
 * type and the translation. Child rows show the sura name as text or as a drawable, depending on
 * ManageAudio.settings.languageType. Long-pressing a child and confirming zeroes that entry's
 * download column in tbl_quranText, drops the child (and its group once empty), toggles
 * ManageAudio.emptyDataLabel and starts ReloadTask. ReloadTask rereads tbl_sura, rebuilds
 * ManageAudio's groups and installs a new adapter on the list view.
 */
package com.Garvalix.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garvalix.ManageAudio;
import com.Garvalix.QuranDbHelper;
import com.Garvalix.model.AudioSura;
import com.Garvalix.model.SuraInfo;
import com.azazqureshi.rennovo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Most fields are scratch state: each bind or click overwrites them, so they only hold values from
 * the last row touched.
 */
public final class AudioManageAdapter extends BaseExpandableListAdapter {

	ArrayList<SuraInfo> groups;
	SuraInfo selectedGroup;
	/**
	 * Reassigned by getChildView and again by the long-press handler; the delete listener reads
	 * this field when it is clicked, not when it is created.
	 */
	AudioSura verse;
	ArrayList<AudioSura> verses;
	SuraInfo group;
	TextView ayaCountText, indexText, nameText, englishNameText, verseNameText,
			verseEnglishNameText;
	ImageView upArrow, downArrow;
	Context context;
	AlertDialog.Builder deleteDialog;
	Resources resources;
	int imageResId;
	ImageView arabicImage;
	SQLiteDatabase db;
	ReloadTask reloadTask;
	Cursor cursor;
	Map<String, String> rowMap;

	public AudioManageAdapter(Context context, ArrayList<SuraInfo> groups) {
		super();
		this.context = context;
		this.groups = groups;
		resources = context.getResources();
	}

	public Object getChild(int groupPosition, int childPosition) {
		// Besides returning the child, this overwrites the shared verses field with the group's
		// list.
		verses = groups.get(groupPosition).ayas;
		return verses.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup viewGroup) {
		verse = (AudioSura) getChild(groupPosition, childPosition);

		// A recycled row is reused as is, so every view below is reset on each bind instead of
		// only at inflation.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.manageaudiochild, null);
		}
		verseNameText = (TextView) convertView.findViewById(R.id.lbltname);
		verseEnglishNameText = (TextView) convertView.findViewById(R.id.lblename);
		arabicImage = (ImageView) convertView.findViewById(R.id.imgarabictext);
		// For example, sura 2 gives "2. " followed by the transliteration name.
		verseNameText.setText(verse.sura + ". " + verse.transliterationName);
		verseEnglishNameText.setText(verse.englishName + "");

		// A languageType other than 0 or 1 leaves visibility exactly as the recycled row had it.
		if (ManageAudio.settings.languageType == 0) {
			verseNameText.setVisibility(View.VISIBLE);
			verseEnglishNameText.setVisibility(View.VISIBLE);
			arabicImage.setVisibility(View.GONE);
		} else if (ManageAudio.settings.languageType == 1) {
			// language type 1 shows the sura name as an Arabic image
			verseNameText.setVisibility(View.GONE);
			verseEnglishNameText.setVisibility(View.GONE);
			arabicImage.setVisibility(View.VISIBLE);

			// The name is built from the sura number, so sura 36 looks up a drawable named
			// "sura36"; getIdentifier returns 0 when there is no such resource.
			imageResId = resources.getIdentifier("sura" + verse.sura, "drawable",
					context.getPackageName());
			arabicImage.setBackgroundResource(imageResId);
		}
		convertView.setClickable(true);
		// The listener is reattached on every bind, so the captured groupPosition and
		// childPosition always match the row currently shown.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				selectedGroup = groups.get(groupPosition);
				deleteDialog = new AlertDialog.Builder(context);
				verse = (AudioSura) getChild(groupPosition, childPosition);
				deleteDialog.setMessage(context.getResources().getString(
						R.string.strdeletemesaage)
						+ " "
						+ selectedGroup.type
						+ " "
						+ context.getResources().getString(R.string.deletedata)
						+ " " + verse.sura + "?");
				deleteDialog.setCancelable(true);
				deleteDialog.setPositiveButton(
						context.getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								String updatedeleteQuery;
								// The helper is constructed and discarded; only the database at
								// DB_PATH is actually used.
								new QuranDbHelper(context);
								db = SQLiteDatabase
										.openDatabase(
												QuranDbHelper.DB_PATH,
												null,
												SQLiteDatabase.OPEN_READWRITE);
								// the audio column name cannot be bound, only the sura value
								updatedeleteQuery = "UPDATE tbl_quranText SET "
										+ verse.downloadColumn + " = 0 Where sura = ?";
								// The sura is bound as a string, so for sura 5 the bound value is
								// "5".
								db.execSQL(updatedeleteQuery,
										new Object[] { String.valueOf(verse.sura) });
								db.close();
								// childPosition is an int, so ArrayList.remove takes it as an
								// index rather than an object.
								groups.get(groupPosition).ayas
										.remove(childPosition);
								// Removing an emptied group shifts every later group down one
								// position.
								if (getChildrenCount(groupPosition) == 0) {
									groups.remove(groupPosition);
								}
								notifyDataSetChanged();
								if (groups.size() == 0) {
									ManageAudio.emptyDataLabel
											.setVisibility(View.VISIBLE);
								} else {
									ManageAudio.emptyDataLabel
											.setVisibility(View.GONE);
								}
								// A fresh task is created each time because an AsyncTask instance
								// can be executed only once.
								reloadTask = new ReloadTask();
								reloadTask.execute();
							}
						});
				deleteDialog.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				deleteDialog.create().show();
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		verses = groups.get(groupPosition).ayas;
		return verses.size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup viewGroup) {
		group = (SuraInfo) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.audiomanagerheaderrow,
					null);
		}
		upArrow = (ImageView) convertView.findViewById(R.id.imguparrow);
		downArrow = (ImageView) convertView.findViewById(R.id.imgdownarrow);
		nameText = (TextView) convertView.findViewById(R.id.lbltname);
		englishNameText = (TextView) convertView
				.findViewById(R.id.lblename);
		ayaCountText = (TextView) convertView
				.findViewById(R.id.lbltotalaya);
		indexText = (TextView) convertView.findViewById(R.id.lblindex);
		if (isExpanded) {
			downArrow.setVisibility(View.VISIBLE);
			upArrow.setVisibility(View.GONE);
		} else {
			upArrow.setVisibility(View.VISIBLE);
			downArrow.setVisibility(View.GONE);
		}
		indexText.setText("" + (groupPosition + 1));
		// The count comes from the live ayas list, so it drops as children are deleted.
		ayaCountText.setText("" + getChildrenCount(groupPosition));
		nameText.setText(group.type);
		englishNameText.setText(group.translation);
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Runs the reload after a delete: it shows a progress dialog, rebuilds the data off the UI
	 * thread and then swaps in a new adapter.
	 */
	final class ReloadTask extends AsyncTask {

		ProgressDialog pdialog;

		@Override
		protected void onPreExecute() {
			pdialog = new ProgressDialog(context);
			pdialog.setMessage(context.getResources().getString(R.string.wait)
					+ "");
			pdialog.setCancelable(false);
			pdialog.setCanceledOnTouchOutside(false);
			// The dialog cannot be cancelled, so it blocks the screen until onPostExecute
			// dismisses it.
			pdialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The static list is replaced, not cleared, so anything holding the old list keeps its
			// old contents.
			ManageAudio.suraList = new ArrayList<Map<String, String>>();
			ManageAudio.quranHelper = new QuranDbHelper(context);
			db = SQLiteDatabase.openDatabase(
					QuranDbHelper.DB_PATH,
					null, SQLiteDatabase.OPEN_READWRITE);
			String sql = "Select indexID,tname,ename from tbl_sura";
			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// moveToFirst is needed before the do-while, which reads the current row
					// before it advances.
					cursor.moveToFirst();
					do {
						rowMap = new HashMap<String, String>();
						rowMap.put("suraid", cursor.getString(cursor
								.getColumnIndex("indexID")));
						rowMap.put("tname", cursor.getString(cursor
								.getColumnIndex("tname")));
						rowMap.put("ename", cursor.getString(cursor
								.getColumnIndex("ename")));
						ManageAudio.suraList.add(rowMap);
					} while (cursor.moveToNext());
				}
			}
			// This close is outside the null check, so a null cursor would throw here.
			cursor.close();
			db.close();
			// Runs only after suraList is fully refilled, because it is handed the fresh list
			// through the static field.
			ManageAudio.buildAudioGroups();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute((Void) result);
			// A new adapter over ManageAudio.audioGroups replaces this one rather than notifying
			// it, so the rows show the rebuilt groups.
			ManageAudio.audioAdapter = new AudioManageAdapter(context,
					ManageAudio.audioGroups);
			ManageAudio.audioListView.setAdapter(ManageAudio.audioAdapter);
			pdialog.dismiss();
		}
	}

}
