/*
 * Lists tasbih entries with their Arabic text, word, meaning and counts, marks the one whose
 * isSelected is "1", and lets a tap select another entry or a long press delete one. checkpotion
 * carries the selected index from binding to selection: getView sets it when it binds the selected
 * row, and setSelection reads it to clear the old flag. A selection writes through to tblTasbih
 * and LansalorSetting. A delete removes the entry from tblTasbih and its records from
 * tblTasbihData, then shifts checkpotion to follow the list.
 */
package com.Lansalor.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Garvalix.QuranSqlLiteDbHelper;
import com.Lansalor.Item.Tasbihitem;
import com.Lansalor.LansalorSqlLiteDbHelper;
import com.rennovo.R;
import com.utils.LansalorSetting;

import java.util.ArrayList;

public class TasbihAdapter extends BaseAdapter{
	
	Context ctx;
	LansalorSetting lansalorSetting;
	ArrayList<Tasbihitem> adapterTasbiharr;
	LayoutInflater l_Inflater;
	Typeface typefacequran;
	SQLiteDatabase db;
	QuranSqlLiteDbHelper dbQuranHelper;
	Cursor Cur;
	/**
	 * Index of the selected entry, starting at 0 and set only when getView binds a row whose
	 * isSelected is "1".
	 */
	int checkpotion;
	
	public TasbihAdapter(Context context, ArrayList<Tasbihitem> _adapterTasbiharr)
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
		return position;
	}

	@Override
	public View getView(final int position, View inView, ViewGroup parent) {
			View convertView = inView;
			ViewHolder holder=null;
			
			if(convertView == null)
			{
				holder=new ViewHolder();
				convertView = l_Inflater.inflate(R.layout.tasbihrow, null);
				holder.lblarbictext=(TextView)convertView.findViewById(R.id.lblarbictext);
				holder.lbltasbihword=(TextView)convertView.findViewById(R.id.lbltasbihword);
				holder.lblmeaning=(TextView)convertView.findViewById(R.id.lblmeaning);
				holder.lbltotal=(TextView)convertView.findViewById(R.id.lbltotal);
				holder.chkselection=(CheckBox)convertView.findViewById(R.id.chkselection);
				convertView.setTag(holder);
			}
			else
				holder=(ViewHolder)convertView.getTag();
			// Recycled rows keep the last row's check and shade, so both are reset before this
			// row's state is applied.
			holder.chkselection.setChecked(false);
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			
			holder.lblarbictext.setText(adapterTasbiharr.get(position).getarabicText().toString().trim());
			holder.lbltasbihword.setText(adapterTasbiharr.get(position).gettasbihWord().toString().trim());
			holder.lblmeaning.setText(adapterTasbiharr.get(position).gettasbihMeaning().toString().trim());
			// total is shown as the day's count and userTotal as the overall one; with "5" and
			// "120" the label reads "Taday : 5", a tab, then "Total : 120".
			holder.lbltotal.setText("Taday : "+adapterTasbiharr.get(position).gettotal()+"\tTotal : "+adapterTasbiharr.get(position).getuserTotal());
			
			// Only the exact string "1" selects; a null isSelected would throw here.
			if(adapterTasbiharr.get(position).getisSelected().equals("1"))
			{
				checkpotion = position;
				holder.chkselection.setChecked(true);
				convertView.setBackgroundColor(Color.parseColor("#efeff4"));
			}

			// The font is loaded from assets again on every bind.
			typefacequran = Typeface.createFromAsset(ctx.getAssets(),"fonts/me_quran2.ttf");
			holder.lblarbictext.setTypeface(typefacequran);
			
			
			convertView.setClickable(true);

			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setSelection(position);
					
				}
			});
			
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {

					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setMessage("Are you sure you want to remove this?");
					builder.setCancelable(true);
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							new LansalorSqlLiteDbHelper(ctx);
							db = SQLiteDatabase.openDatabase("/data/data/com.example.rennovo/databases/"+ "TasbihDB.sqlite", null, 0);
							// Removes the tasbih title row first, then all saved records sharing
							// its tasbihTitleId, and finally the item from adapterTasbiharr.
							String deletcselectionqry="Delete from tblTasbih  where tasbihTitleId = ?" ;
							db.execSQL(deletcselectionqry, new Object[]{adapterTasbiharr.get(position).gettasbihTitleId()});
							db.close();
							
							// The database is opened again for the second delete, after being
							// closed above.
							db = SQLiteDatabase.openDatabase("/data/data/com.example.rennovo/databases/"+ "TasbihDB.sqlite", null, 0);
							deletcselectionqry="Delete from tblTasbihData  where tasbihTitleId = ?" ;
						db.execSQL(deletcselectionqry, new Object[]{adapterTasbiharr.get(position).gettasbihTitleId()});
						db.close();
							adapterTasbiharr.remove(position);
							// Keeps checkpotion on the same entry after the removal: with 3
							// selected, removing 1 gives 2. Removing the selected 3 itself also
							// gives 2, the entry before it. At 0 it stays 0.
							if (checkpotion >= position && checkpotion > 0)
								checkpotion--;
							notifyDataSetChanged();
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					// Returning true consumes the long press, so the tap listener does not also
					// fire.
					return true;
				}
			});
		return convertView;
	}
	
	/**
	 * Moves the "1" flag in memory from the old entry at checkpotion to the tapped one. In
	 * tblTasbih it clears every row, then sets rows with the tapped tasbihTitleId to '1'.
	 * checkpotion is not changed here; the refresh at the end rebinds the rows and getView sets
	 * it. Tapping the entry that is already selected sets it to "0" and then back to "1".
	 */
	private void setSelection(int position) {
		Tasbihitem checktasbihitem = adapterTasbiharr.get(checkpotion);
		checktasbihitem.setisSelected("0");
		adapterTasbiharr.set(checkpotion, checktasbihitem);
		
		Tasbihitem tasbihitem = adapterTasbiharr.get(position);
		tasbihitem.setisSelected("1");
		
		new LansalorSqlLiteDbHelper(ctx);
		db = SQLiteDatabase.openDatabase("/data/data/com.example.rennovo/databases/"+ "TasbihDB.sqlite", null, 0);
		String Updateselectionqry="UPDATE tblTasbih SET isSelected = '0'" ;
		db.execSQL(Updateselectionqry);
		db.close();
		
		// The chosen id goes both to the static tasbihnewid and to the stored setting.
		LansalorSetting.tasbihnewid = tasbihitem.gettasbihTitleId();
		lansalorSetting.saveTasbeehsSetting(LansalorSetting.strtasbihid, tasbihitem.gettasbihTitleId());
		
		new LansalorSqlLiteDbHelper(ctx);
		db = SQLiteDatabase.openDatabase("/data/data/com.example.rennovo/databases/"+ "TasbihDB.sqlite", null, 0);
		Updateselectionqry="UPDATE tblTasbih SET isSelected = '1' WHERE tasbihTitleId = ?" ;
		db.execSQL(Updateselectionqry, new Object[]{tasbihitem.gettasbihTitleId()});
		db.close();
		notifyDataSetChanged();
	}

	public static class ViewHolder
	{
		CheckBox chkselection;
		TextView lblarbictext;
		TextView lbltasbihword;
		TextView lblmeaning;
		TextView lbltotal;
	}

}
