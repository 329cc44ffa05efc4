/*
 * Shows tagged verses in an expandable list: groups are SuraInfo labelled by number, and children
 * are AudioSura rows with a sura:aya reference, HTML text, Arabic text in a bundled font and the
 * sura name as text or a drawable. Tapping a child opens QuranSurahDetail at that sura and aya.
 * The delete button, once confirmed, clears isTagged and deletes the tbl_taggedVerse row by
 * indexId. It then removes the child and toggles TagsFragment.emptyLabel. The fields above the
 * constructor are scratch state overwritten on each bind or query.
 */
package com.Garvalix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garvalix.QuranDbHelper;
import com.Garvalix.QuranSurahDetail;
import com.Garvalix.TagsFragment;
import com.Garvalix.model.AudioSura;
import com.Garvalix.model.SuraInfo;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;
import com.utils.AppSettings2;

import java.util.ArrayList;

public final class TagListAdapter extends BaseExpandableListAdapter {
	QuranDbHelper dbHelper;
	SQLiteDatabase db;
	Cursor cursor;
	Typeface typeface;
	AudioSura currentVerse;
	ArrayList<AudioSura> currentVerses; 
	SuraInfo currentGroup;
	LayoutInflater inflater;
	Resources resources;
	int imageResId;
	public TagListAdapter(Context context, ArrayList<SuraInfo> groups) {
		 super();
		 this.context = context;
		 this.groups = groups;
		 resources = context.getResources();
	}
	private Context context;
	private ArrayList<SuraInfo> groups; 
	
	/**
	 * Opens the database for each call and returns the sura's transliterated name and, after a
	 * newline, either the Malay meaning or the English name. For example, index "2" gives tname +
	 * "\n" + ename unless languageType is 2. An unknown index returns "".
	 */
	private String loadSuraText(String suraIndex) {
		String sql;
		String suraValue = "";
		dbHelper = new QuranDbHelper(context);
		db = SQLiteDatabase.openDatabase(
				QuranDbHelper.DB_PATH, null,
				SQLiteDatabase.OPEN_READWRITE);
		sql = "SELECT tname,ename,malaymean from tbl_sura where indexID=?";
		// suraIndex is already a String, so String.valueOf passes it through unchanged.
		cursor = db.rawQuery(sql, new String[] { String.valueOf(suraIndex) });
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Each pass overwrites suraValue, so if several rows matched, the last one would
				// win.
				do {
					// language type 2 shows the Malay meaning instead of the English name
					if (AppSettings.languageType == 2) {
						suraValue = cursor.getString(cursor
								.getColumnIndex("tname"))
								+ "\n"
								+ cursor.getString(cursor
										.getColumnIndex("malaymean"));

					} else {
						suraValue = cursor.getString(cursor
								.getColumnIndex("tname"))
								+ "\n"
								+ cursor.getString(cursor
										.getColumnIndex("ename"));
					}
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		db.close();
		return suraValue;
	}
	
	public Object getChild(int groupPosition, int childPosition) {
		currentVerses = groups.get(groupPosition).ayas;
		return currentVerses.get(childPosition);
	}
	
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		currentVerse = (AudioSura) getChild(groupPosition, childPosition);
		currentGroup = (SuraInfo)getGroup(groupPosition);
		if(convertView == null) {
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.tagchildrow, null);
		}
		 
		// A typeface is created from the asset on every bind of a child row.
		typeface = Typeface.createFromAsset(context.getAssets(),"fonts/me_quran2.ttf");
		
		final TextView textView = (TextView)convertView.findViewById(R.id.lbltext);
		final TextView lblQuranText = (TextView)convertView.findViewById(R.id.lblqurantext);
		final TextView lblsuratname = (TextView)convertView.findViewById(R.id.lblsuratname);
		final ImageButton btnDelete = (ImageButton)convertView.findViewById(R.id.btn_delete);
		final ImageView imgArabic = (ImageView)convertView.findViewById(R.id.imgarabictext);
		// Every languageType except 1 shows the name as text; loadSuraText then chooses between
		// the Malay and English second line.
		if (AppSettings.languageType == 0) {
			lblsuratname.setVisibility(View.VISIBLE);
			lblsuratname.setText(loadSuraText(currentVerse.sura));
			imgArabic.setVisibility(View.GONE);
		}
		else if(AppSettings.languageType == 1) {
			// language type 1 shows the sura name as an Arabic image
			lblsuratname.setVisibility(View.GONE);
			imgArabic.setVisibility(View.VISIBLE);
			imageResId = resources.getIdentifier("sura" + currentVerse.sura, "drawable", context.getPackageName());
			imgArabic.setBackgroundResource(imageResId);
		}
		else {
			lblsuratname.setVisibility(View.VISIBLE);
			lblsuratname.setText(loadSuraText(currentVerse.sura));
			imgArabic.setVisibility(View.GONE);
		}
		TextView lblChapterNumber = (TextView)convertView.findViewById(R.id.lblchapternumber);
		
		 // For example, sura "2" and aya "255" show as "2:255".
		 lblChapterNumber.setText(currentVerse.sura+":"+currentVerse.aya);
		lblQuranText.setTypeface(typeface);
		// The verse text is parsed as HTML before it is shown.
		textView.setText(Html.fromHtml(currentVerse.text));
		lblQuranText.setText(currentVerse.quranText);
		
		 
		convertView.setClickable(true);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Looked up again at click time from the captured positions, not taken from the
				// shared currentVerse field.
				AudioSura verse = (AudioSura)getChild(groupPosition, childPosition);
				AppSettings2.downloadFlag = true;
				Intent intent = new Intent(context, QuranSurahDetail.class);
				Log.e("TagClick", "TagClick sura===>"+verse.sura);
				Log.e("TagClick", "TagClick aya===>"+verse.aya);
				// The extras tell QuranSurahDetail which sura and aya to open and that it was
				// reached from the tag tab, with playall "0".
				intent.putExtra("suraid", verse.sura);
				intent.putExtra("startaya", verse.aya);
				intent.putExtra("playall","0");
				intent.putExtra("tabselect","tag");
				context.startActivity(intent);
			}
		});
		
		btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(context.getResources()
						.getString(R.string.removetagalert));
				builder.setCancelable(true);
				builder.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								// Resolved when Yes is pressed, so it is the child at the captured
								// position at that moment.
								AudioSura removedVerse = (AudioSura) getChild(groupPosition, childPosition);
								String removeQuery;
								
								new QuranDbHelper(context);
								db = SQLiteDatabase.openDatabase(
										QuranDbHelper.DB_PATH, null,
										SQLiteDatabase.OPEN_READWRITE);
								// Both statements key on the verse's indexId, and only the flag is
								// reset on tbl_quranText.
								removeQuery = "UPDATE tbl_quranText SET isTagged = '0' Where indexID = ?";
								
								db.execSQL(removeQuery, new Object[] { String.valueOf(removedVerse.indexId) });	
								db.close();
	
								new QuranDbHelper(context);
								db = SQLiteDatabase.openDatabase(
										QuranDbHelper.DB_PATH, null,
										SQLiteDatabase.OPEN_READWRITE);
								removeQuery = "Delete from tbl_taggedVerse Where indexID = ?";
								
								db.execSQL(removeQuery, new Object[] { String.valueOf(removedVerse.indexId) });	
								db.close();
								
								// Only the child is removed, and the group stays even when this
								// was its last verse. The empty label shows once no group has a
								// verse left, as when the tab loads.
								groups.get(groupPosition).ayas.remove(childPosition);
								// Counts verses across all groups, because empty groups are kept
								// and a group count would not reach zero.
								int verseCount = 0;
								for (SuraInfo group : groups) verseCount += group.ayas.size();
								if(verseCount==0) {
									TagsFragment.emptyLabel.setVisibility(View.VISIBLE);
								}else{
									TagsFragment.emptyLabel.setVisibility(View.GONE);
								}
								// Rebinds the rows so the removed child disappears and the group
								// header's count drops.
								notifyDataSetChanged();
							}
						});
				builder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
		
			
		return convertView;
	}
	
	public int getChildrenCount(int groupPosition) {
		currentVerses = groups.get(groupPosition).ayas;
		return currentVerses.size();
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
	
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Overwrites the shared currentGroup field.
		currentGroup = (SuraInfo)getGroup(groupPosition);
		if(convertView==null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.bookmarkheaderrow, null);
		}
		ImageView imgUpArrow = (ImageView)convertView.findViewById(R.id.imguparrow);
		ImageView imgDownArrow = (ImageView)convertView.findViewById(R.id.imgdownarrow);

		if(isExpanded) {
			imgDownArrow.setVisibility(View.VISIBLE);
			imgUpArrow.setVisibility(View.GONE);
		} else {
			imgUpArrow.setVisibility(View.VISIBLE);
			imgDownArrow.setVisibility(View.GONE);
		}
		
		TextView textGroup = (TextView)convertView.findViewById(R.id.lbltname);
		TextView lblEname = (TextView)convertView.findViewById(R.id.lblename);
		// INVISIBLE rather than GONE, so the English name's space stays in the header layout.
		lblEname.setVisibility(View.INVISIBLE);
		TextView lblTotalaya = (TextView)convertView.findViewById(R.id.lbltotalaya);
		TextView lblIndex = (TextView)convertView.findViewById(R.id.lblindex);
		// The group's number serves as both index and title; number "3" shows "3." and "3".
		lblIndex.setText(currentGroup.number+".");
		lblTotalaya.setText(""+getChildrenCount(groupPosition));
		textGroup.setText(currentGroup.number);
		return convertView;
	}
	
	public boolean hasStableIds() {
		// Ids are plain positions that shift when children are removed, so they are not reported
		// as stable.
		return false;
	}
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
}
