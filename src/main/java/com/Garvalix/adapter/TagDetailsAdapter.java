/*
 * Lists Translation items, using language as the label and author "1" or "0" as the checkbox
 * state. Tapping a row flips the checkbox and writes the matching "1" or "0" back into that item's
 * author. A long press and a confirmation delete the tag, keyed by the item's text, from
 * tbl_tagDetails, tbl_quranText and tbl_taggedVerse, then remove the item. The list lives in a
 * static field, so every instance shares it and each constructor replaces it.
 */
package com.Garvalix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Garvalix.QuranDbHelper;
import com.Garvalix.model.Translation;
import com.azazqureshi.rennovo.R;

import java.util.ArrayList;

public final class TagDetailsAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	public static ArrayList<Translation> tags;
	static SQLiteDatabase database;

	public TagDetailsAdapter(Context context,
			ArrayList<Translation> tagArrayList) {
		this.context = context;
		// Assigns the shared static list, so the most recently constructed adapter decides what
		// all instances show.
		this.tags = tagArrayList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return tags.size();
	}

	public Object getItem(int position) {
		return tags.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// The holder is created only at inflation and then fetched from the tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.tag_details_list_item, null);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_tagName);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_tagName_sel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.nameText.setText(tags.get(position).language);
		// The checkbox shows checked only when author equals "1"; a null author would throw here.
		viewHolder.checkBox.setChecked(tags.get(position).author.equals("1"));
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes the checkbox state straight into the item, so the list matches what the
				// user sees.
				tags.get(position).author = viewHolder.checkBox.isChecked() ? "1" : "0";
			}
		});
		// Must follow setOnClickListener, which makes a view clickable; the box stays clickable
		// only while the item is checked.
		viewHolder.checkBox.setClickable(false);
		if (tags.get(position).author.equals("1")) {
			viewHolder.checkBox.setClickable(true);
		}else{
			viewHolder.checkBox.setClickable(false);
		}
		
		convertView.setClickable(true);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Translation tag = tags.get(position);
				// The new state comes from the checkbox rather than from author, so both flip
				// together, "1" to "0" or back.
				if (viewHolder.checkBox.isChecked()) {
					viewHolder.checkBox.setChecked(false);
					tag.author = "0";
				} else {
					viewHolder.checkBox.setChecked(true);
					tag.author = "1";
				}
				// tag is the same object already at this index, so this set leaves the list
				// unchanged.
				tags.set(position, tag);
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Captured once at long press, so the delete listener uses this item even if the
				// list changes meanwhile.
				final Translation tag = tags.get(position);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getResources().getString(R.string.are_sure));
				builder.setMessage(context.getResources().getString(R.string.deleting_tag));
				builder.setCancelable(true);
				builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				// Removes the tag's tbl_tagDetails row, untags the verses stored under its id and removes
				// its tbl_taggedVerse rows. It then drops the item at the position captured when the row was bound.
				builder.setPositiveButton(context.getResources().getString(R.string.yes),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
															
								new QuranDbHelper(context);
								database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null,SQLiteDatabase.OPEN_READWRITE);
								// The item's text field serves as the tag id in all three
								// statements.
								database.execSQL("Delete from tbl_tagDetails where tagID = ?", new Object[] { String.valueOf(tag.text) });
								database.close();
								
								new QuranDbHelper(context);
								database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null,SQLiteDatabase.OPEN_READWRITE);
								String updateQuery = "UPDATE tbl_quranText SET isTagged = '0' , tagID = '' Where tagID = '"+tag.text+"'";															
								database.execSQL(updateQuery);
								database.close();
							
								new QuranDbHelper(context);
								database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null,SQLiteDatabase.OPEN_READWRITE);
								database.execSQL("Delete from tbl_taggedVerse where tagID = ?", new Object[] { String.valueOf(tag.text) });
								database.close();
								
								tags.remove(position);
								// Invalidating makes the list rebind every row, so the positions
								// captured in listeners match the shortened list.
								notifyDataSetInvalidated();
								dialog.cancel();
							}
						});
				builder.create().show();
				// Returning true consumes the long press, so the row's click listener does not
				// also fire.
				return true;
			}
		});
		return convertView;
	}

	/**
	 * Holds a row's views in the row's tag.
	 */
	public static final class ViewHolder {
		TextView nameText;
		CheckBox checkBox;
	}
}
