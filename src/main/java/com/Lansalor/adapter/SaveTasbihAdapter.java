/*
 * Binds a list of saved count records to buttons and deletes a record on a confirmed long press.
 * getView reuses inflated rows through ViewHolder tags. The delete removes the row from
 * tblTasbihData by tId, then from the adapter's list, then refreshes the view. The list is the
 * caller's own ArrayList, so deletions show up there too.
 */
package com.Lansalor.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.Garvalix.QuranSqlLiteDbHelper;
import com.Lansalor.Item.Tasbihitem;
import com.Lansalor.LansalorSqlLiteDbHelper;
import com.rennovo.R;
import com.utils.LansalorSetting;

import java.util.ArrayList;

/**
 * Adapter for saved lansalor records: each row is a button showing the record's date and user
 * total, and a long press offers to delete that record.
 */
public class SaveTasbihAdapter extends BaseAdapter{
	
	Context ctx;
	LansalorSetting lansalorSetting;
	ArrayList<Tasbihitem> adapterTasbiharr;
	LayoutInflater l_Inflater;
	Typeface typefacequran;
	SQLiteDatabase db;
	QuranSqlLiteDbHelper dbQuranHelper;
	Cursor Cur;
	int checkpotion;
	
	public SaveTasbihAdapter(Context context, ArrayList<Tasbihitem> _adapterTasbiharr)
	{
		super();
		this.ctx = context;
		this.adapterTasbiharr = _adapterTasbiharr;
		this.l_Inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lansalorSetting  =LansalorSetting.getInstance(ctx);
	}
	
	@Override
	public int getCount() {
		return adapterTasbiharr.size();
	}

	@Override
	public Object getItem(int position) {
		return adapterTasbiharr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so the ids of later rows shift after a delete.
		return position;
	}

	@Override
	public View getView(final int position, View inView, ViewGroup parent) {
			View convertView = inView;
			ViewHolder holder=null;
			
			// A holder is made only when a new row is inflated; recycled rows carry theirs in the
			// tag.
			if(convertView == null)
			{
				holder=new ViewHolder();
				convertView = l_Inflater.inflate(R.layout.savetasbihrow, null);
				holder.btnSaveTasbih=(Button)convertView.findViewById(R.id.btnsavetasbih);
				convertView.setTag(holder);
			}
			else
				holder=(ViewHolder)convertView.getTag();
			
			// Both date and userTotal must be non-null or trim throws; with date "d" and total
			// "33" the HTML reads "d <b>- Total:</b> 33", bolding only the label.
			String text = adapterTasbiharr.get(position).getdate().toString().trim() + " <b>- Total:</b> "+adapterTasbiharr.get(position).getuserTotal().toString().trim();
			holder.btnSaveTasbih.setText(Html.fromHtml(text));


			// The listener is set again on every bind so it captures this row's position, not the
			// one a recycled view had before.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setMessage("Are you sure you want to remove this Save Lansalor?");
					builder.setCancelable(true);
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							new LansalorSqlLiteDbHelper(ctx);
							// Flags 0 is OPEN_READWRITE, which the delete needs.
							db = SQLiteDatabase.openDatabase("/data/data/com.example.rennovo/databases/"+ "TasbihDB.sqlite", null, 0);
							String deletcselectionqry="Delete from tblTasbihData  where tId = ?" ;
							db.execSQL(deletcselectionqry, new Object[]{adapterTasbiharr.get(position).gettId()});
							db.close();
							// Removed only after the table delete, so later items move down one
							// index.
							adapterTasbiharr.remove(position);
							notifyDataSetInvalidated();
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
		return convertView;
	}
	
	public static class ViewHolder
	{
		TextView btnSaveTasbih;
	}

}
