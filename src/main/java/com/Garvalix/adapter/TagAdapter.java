/*
 * Lists tags with a checkbox each. Tapping a row flips the tag's selection flag between "1" and
 * "0" and updates its checkbox to match. Long-pressing a row asks for confirmation. Confirming
 * deletes the tag's rows from tbl_tagDetails, clears it from tbl_quranText and deletes its
 * tbl_taggedVerse links, in that order, and then removes the tag from the list. Every delete
 * helper opens and closes its own connection through the static db field.
 */
package com.Garvalix.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Garvalix.Item.Tagitem;
import com.Garvalix.QuranSqlLiteDbHelper;
import com.rennovo.R;

import java.util.ArrayList;

public class TagAdapter extends BaseAdapter {
	/**
	 * Static, so each new adapter replaces the list that every instance and any outside reader
	 * sees.
	 */
	public static ArrayList<Tagitem> adapterTagarr;

	Context ctx;
	LayoutInflater l_Inflater;
	static SQLiteDatabase db;
	Cursor Cur;

	public TagAdapter(Context context, ArrayList<Tagitem> Tagarr) {
		this.ctx = context;
		adapterTagarr = Tagarr;
		l_Inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return adapterTagarr.size();
	}

	public Object getItem(int position) {
		return adapterTagarr.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View inView, ViewGroup parent) {

		View v = inView;
		ViewHolder holder;

		// A new row is inflated with its widgets cached in a ViewHolder; recycled rows reuse that
		// holder instead of looking up the widgets again.
		if (v == null) {

			holder = new ViewHolder();
			v = l_Inflater.inflate(R.layout.tag_details_list_item, null);
			holder.tv_tagName = (TextView) v.findViewById(R.id.tv_tagName);
			holder.cb_tagName_sel = (CheckBox) v.findViewById(R.id.cb_tagName_sel);
			v.setTag(holder);
		} else {

			holder = (ViewHolder) v.getTag();
		}

		/****************** setting Text to hisTagName *********/

		holder.tv_tagName.setText(adapterTagarr.get(position).gettagname());

		final CheckBox checkBox = holder.cb_tagName_sel;
		// Writes the checkbox's new state back to the item, so the item keeps the state if it is
		// unchecked directly.
		checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				adapterTagarr.get(position).setisselectd(checkBox.isChecked() ? "1" : "0");
			}
		});
		holder.cb_tagName_sel.setClickable(false);
		// The checkbox itself can only be clicked when the tag is selected, so an unselected tag
		// becomes selected only through the row tap.
		if (adapterTagarr.get(position).getisselectd().equals("1")) {
			holder.cb_tagName_sel.setClickable(true);
			holder.cb_tagName_sel.setChecked(true);
		} else {
			holder.cb_tagName_sel.setClickable(false);
			holder.cb_tagName_sel.setChecked(false);
		}
		v.setClickable(true);
		final ViewHolder holder1 = holder;

		/********************** Call On Click Listner **********/

		v.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Tagitem checktag = adapterTagarr.get(position);

				// The toggle follows the displayed checkbox: a checked box becomes unchecked and
				// stores "0", and an unchecked one becomes checked and stores "1".
				if (holder1.cb_tagName_sel.isChecked()) {
					holder1.cb_tagName_sel.setChecked(false);
					checktag.setisselectd("0");
				} else {
					holder1.cb_tagName_sel.setChecked(true);
					checktag.setisselectd("1");
				}
				// Stores the same object it just changed back at its position.
				adapterTagarr.set(position, checktag);

			}
		});
		/**************** Call On Long Click Listner *******/
		v.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View v) {

				final Tagitem tagitem = adapterTagarr.get(position);

				final AlertDialog.Builder proappdialog = new AlertDialog.Builder(ctx);
				proappdialog.setTitle("Are you sure!");
				proappdialog.setMessage("Deleting this Tagname will also delete all the verses assigned to this Tagname. ");
				proappdialog.setCancelable(true);

				proappdialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});
				proappdialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// All three tables are keyed by the tag's index id.
						DeleteTagFormDetail(tagitem.getindexid());
						DeleteTagFormQuranText(tagitem.getindexid());
						DeleteTagFormverse(tagitem.getindexid());
						
						adapterTagarr.remove(position);
						// Makes the list rebuild from the shortened array, so rows below the
						// removed one shift up.
						TagAdapter.this.notifyDataSetInvalidated();
						dialog.cancel();
					}

				});
				AlertDialog alert11 = proappdialog.create();
				alert11.show();

				// Consumes the long press so the row's tap listener does not also toggle the
				// selection.
				return true;
			}

			

		});

		return v;

	}
	
	
	/********************** Delete Tag Form VerseTable *********/
	
	private void DeleteTagFormverse(String getindexid) {
		new QuranSqlLiteDbHelper(ctx);

		db = SQLiteDatabase.openDatabase("/data/data/com.example.rennovo/databases/" + "QuranDB.sqlite", null, 0);
		String deletetagname = "Delete from tbl_taggedVerse where tagID = ?";
		db.execSQL(deletetagname, new Object[] { getindexid });
		db.close();
		
	}

	/********************* Delete Tag Name form Simple verse table *********/
	private void DeleteTagFormQuranText(String getindexid) {
		new QuranSqlLiteDbHelper(ctx);

		db = SQLiteDatabase.openDatabase("/data/data/com.example.rennovo/databases/" + "QuranDB.sqlite", null, 0);
		// Marks every verse carrying this tag as untagged by setting isTagged to '0' and clearing
		// its tagID.
		String updatetag = "UPDATE tbl_quranText SET isTagged = '0' , tagID = '' Where tagID = '" + getindexid + "'";
		db.execSQL(updatetag);
		db.close();
	}

	/********************** Delete Tag Form Detail table ********/
	private void DeleteTagFormDetail(String getindexid) {
		new QuranSqlLiteDbHelper(ctx);

		db = SQLiteDatabase.openDatabase("/data/data/com.example.rennovo/databases/" + "QuranDB.sqlite", null, 0);
		String deletetagname = "Delete from tbl_tagDetails where tagID = ?";
		db.execSQL(deletetagname, new Object[] { getindexid });
		db.close();
		
	}

	/**
	 * Caches a row's two widgets in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	public static class ViewHolder {
		TextView tv_tagName;
		CheckBox cb_tagName_sel;

	}

}
