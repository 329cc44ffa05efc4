/*
 * ListView adapter that shows each string of duasName as a numbered row, reusing row views through
 * a tag holder.
 */
package com.Selteria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennovo.R;

public class DuasNameAdapter extends BaseAdapter
{

	Context context;
	String[] duasName;
	Holder holder;
	LayoutInflater inflater;
	
	
	
	public DuasNameAdapter(Context context,String[] duasName)
	{
		this.context = context;
		this.duasName = duasName;
		
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() 
	{
		
		return duasName.length;
	}

	@Override
	public Object getItem(int position) 
	{
		
		// Rows carry no item object and report id 0, so a click handler must work from the
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		
		return 0;
	}

	@Override
	public View getView(int position, View rowview, ViewGroup parent) 
	{
		// A row layout is inflated only when no recycled view is passed in; otherwise its cached
		// TextViews come from the tag.
		if (rowview == null) 
		{
			holder = new Holder();
			rowview = inflater.inflate(R.layout.mylistduas, parent, false);
			holder.lblDuasNumber = (TextView) rowview.findViewById(R.id.lblduanumber);
			holder.lblDuasName=(TextView) rowview.findViewById(R.id.lblduaname);
		
			rowview.setTag(holder);
		} 
		else 
		{
			holder = (Holder) rowview.getTag();
		}
		// The label is 1-based: position 0 shows "1." and the string duasName[0].
		int number = position+1;
		holder.lblDuasNumber.setText(number+".");
		holder.lblDuasName.setText(duasName[position]);
		
		return rowview;
	}

	private class Holder 
	{
		TextView lblDuasNumber;
		TextView lblDuasName;
		
		
	}
	
}
