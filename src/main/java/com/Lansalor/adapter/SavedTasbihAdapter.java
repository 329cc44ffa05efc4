/*
 * Turns a list of saved tasbih records into rows. Each row's button shows the record's date, with
 * the month name localised, and its total, with the numbers formatted by device language. The
 * language is captured from the default locale when an adapter is constructed and kept in a static
 * field shared by every instance. A long press on a row asks for confirmation. It then deletes the
 * tblTasbihData row with that record's tId, removes the record from the list and invalidates the
 * view.
 */
package com.Lansalor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.Lansalor.TasbihDbHelper;
import com.Lansalor.data.LansalorDbHelper;
import com.azazqureshi.rennovo.R;
import com.utils.LansalorSettings;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class SavedTasbihAdapter extends BaseAdapter {

	Context context;
	ArrayList<LansalorDbHelper> items;
	LayoutInflater inflater;
	SQLiteDatabase database;
	LansalorSettings prefs;
	/**
	 * Static, so constructing any adapter overwrites the value that every instance uses.
	 */
	public static String language;
	
	public SavedTasbihAdapter(Context context,ArrayList<LansalorDbHelper> items) {
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		prefs=LansalorSettings.getInstance(context);
		 language=Locale.getDefault().getLanguage();
	}
	
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift after a delete removes an earlier item.
		return position;
	}

	@Override
	public  View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled: the holder is created once per inflated view and read back from its
		// tag afterwards.
		final RowHolder rowHolder;

		if (convertView == null) {
			rowHolder = new RowHolder();
			convertView = this.inflater.inflate(R.layout.savetasbihrow, null);
			// label is declared as a TextView and holds a Button, which extends TextView.
			rowHolder.label = (Button) convertView.findViewById(R.id.btnsavetasbih);
			
			convertView.setTag(rowHolder);
		} else {
			rowHolder = (RowHolder) convertView.getTag();
		}		
		String month=null;
		// Expects text of the form day-month-year joined by hyphens; fewer than three parts makes
		// parts[1] or parts[2] throw.
		String[] parts =items.get(position).date.toString().trim().split("-");
		 month=parts[1];
		// Month names may come in English or Arabic; unknown names are shown as they are
		if(month.toString().equals("January")||month.toString().equals("\u064a\u0646\u0627\u064a\u0631")){
			month=context.getResources().getString(R.string.january);}
		else if(month.toString().equals("February")||month.toString().equals("\u0641\u0628\u0631\u0627\u064a\u0631")){
			month=context.getResources().getString(R.string.february);}
		else if(month.toString().equals("March")||month.toString().equals("\u0645\u0627\u0631\u0633")){
			month=context.getResources().getString(R.string.march);}
		else if(month.toString().equals("April")||month.toString().equals("\u0623\u0628\u0631\u064a\u0644")){
			month=context.getResources().getString(R.string.april);}
		else if(month.toString().equals("May")||month.toString().equals("\u0645\u0627\u064a\u0648")){
			month=context.getResources().getString(R.string.may);}
		else if(month.toString().equals("June")||month.toString().equals("\u064a\u0648\u0646\u064a\u0648")){
			month=context.getResources().getString(R.string.june);}
		else if(month.toString().equals("July")||month.toString().equals("\u064a\u0648\u0644\u064a\u0648")){
			month=context.getResources().getString(R.string.july);}
		else if(month.toString().equals("August")||month.toString().equals("\u0623\u063a\u0633\u0637\u0633")){
			month=context.getResources().getString(R.string.august);}
		else if(month.toString().equals("September")||month.toString().equals("\u0633\u0628\u062a\u0645\u0628\u0631")){
			month=context.getResources().getString(R.string.september);}
		else if(month.toString().equals("October")||month.toString().equals("\u0623\u0643\u062a\u0648\u0628\u0631")){
			month=context.getResources().getString(R.string.october);}
		else if(month.toString().equals("November")||month.toString().equals("\u0646\u0648\u0641\u0645\u0628\u0631")){
			month=context.getResources().getString(R.string.november);}
		else if(month.toString().equals("December")||month.toString().equals("\u062f\u064a\u0633\u0645\u0628\u0631")){
			month=context.getResources().getString(R.string.december);}
		// In every branch the total must parse as an int, or NumberFormatException is thrown; only
		// the Arabic and English branches group its digits.
		String date="";
		if(language.toString().equals("ar")){
			// Arabic formats only the total with an Egyptian Arabic NumberFormat; day and year
			// keep their stored text.
			NumberFormat formatter = NumberFormat.getInstance(new Locale("ar","EG"));
			date=parts[0]+"-"+month+"-"+parts[2]+" <b>- "+context.getResources().getString(R.string.Total)+":</b> "+
									formatter.format(Integer.parseInt(items.get(position).total.toString().trim()));}
		else if(language.toString().equals("en")) {
			NumberFormat formatter = NumberFormat.getInstance(new Locale("en","EG"));
			// English re-formats day and year as numbers, so a day of 07 shows as 7. It also
			// strips the grouping comma that a year such as 1234 would get as 1,234.
			date=formatter.format(Integer.parseInt(parts[0]))+"-"+month+"-"+	formatter.format(Integer.parseInt(parts[2])).toString().replaceAll(",", "")+" <b>- "+context.getResources().getString(R.string.Total)+":</b> "+
									formatter.format(Integer.parseInt(items.get(position).total.toString().trim()));}
		else if(language.toString().equals("ms")){
			date=parts[0]+"-"+month+"-"+parts[2]+" <b>- "+context.getResources().getString(R.string.Total)+":</b> "+Integer.parseInt(items.get(position).total.toString().trim());}
		else{
			date=parts[0]+"-"+month+"-"+parts[2]+" <b>- "+context.getResources().getString(R.string.Total)+":</b> "+Integer.parseInt(items.get(position).total.toString().trim());}
		
		// Html.fromHtml renders the b tags, so the total label appears bold.
		rowHolder.label.setText(Html.fromHtml(date));		
		// Set on every bind so that a recycled view gets a listener for its current position.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(context.getResources().getString(R.string.remove_tasbeehalert));
				builder.setCancelable(true);
				builder.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						new TasbihDbHelper(context);
						 database = SQLiteDatabase.openDatabase(context.getDatabasePath("TasbihDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
					       
					       // The database row is deleted first; the list item is removed only
					       // after execSQL returns, so a failing delete leaves the list unchanged.
					       String sql="Delete from tblTasbihData  where tId = '"+items.get(position).tId+"'";
					   	
					    	database.execSQL(sql);
					    	
					    	
					    	database.close();
					    
					    	// position was captured when this row was bound. Removing the item
					    	// shifts later items down, and invalidating makes each row rebind with
					    	// its new position.
					    	items.remove(position);
					    	
					    	SavedTasbihAdapter.this.notifyDataSetInvalidated();
					}
				});
						
				builder.setNegativeButton(R.string.cancel, (new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}));
						AlertDialog alert = builder.create();
						alert.show();
						// Returning false reports the long press as not consumed.
						return false;
			}
		});
		
		return convertView;
	}

	public static final class RowHolder{
		
		TextView label;

	}

	
}
