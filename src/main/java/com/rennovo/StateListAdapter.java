/*
 * Adapts a list of StringPair entries to rows of a list view, showing each entry's first value in
 * an inflated staterow layout and reusing recycled rows through a ViewHolder.
 */
package com.rennovo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

import java.util.ArrayList;

public final class StateListAdapter extends BaseAdapter
{
	Context context;
	private LayoutInflater inflater;
	public ArrayList<StringPair> states;
	
	public StateListAdapter(Context context, ArrayList<StringPair> states)
	{
		super();
		this.context = context;
		// Keeps the caller's list itself, so changes to it appear after notifyDataSetChanged.
		this.states = states;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public final int getCount() 
	{
		return states.size();
	}

	@Override
	public final Object getItem(int position) 
	{
		return states.get(position);
	}

	@Override
	public final long getItemId(int position) 
	{
		// The id is the position, so ids change when the list is reordered.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		
		// A new row gets its holder stored as the tag; a recycled row reuses that holder instead
		// of calling findViewById again.
		if(convertView==null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.staterow, null);
			holder.nameLabel = (TextView) convertView.findViewById(R.id.lblname);
			convertView.setTag(holder);
		}
		else holder=(ViewHolder)convertView.getTag();
		holder.nameLabel.setText(states.get(position).first);
		
		return convertView;
	}
	
	public final static class ViewHolder 
	{
		TextView nameLabel;
	}
	
}
