/*
 * Displays a string array as a numbered list, one row per string, recycling rows through a
 * ViewHolder stored in each view's tag. getItem and getItemId return fixed values, so callers work
 * with positions.
 */
package com.Selteria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

public final class DuaListAdapter extends BaseAdapter
{
	Context context;
	LayoutInflater inflater;
	String[] duas;

	ViewHolder holder;

	public DuaListAdapter(Context context, String[] duas)
	{
		this.context = context;
		this.duas = duas;
		inflater = LayoutInflater.from(this.context);
	}

	public final int getCount()
	{
		return duas.length;
	}

	public final Object getItem(int position)
	{
		return null;
	}

	public final long getItemId(int position)
	{
		return 0;
	}

	public final View getView(int position, View v, ViewGroup parent)
	{
		if (v == null)
		{
			holder = new ViewHolder();
			// Passing parent with false applies its layout parameters without attaching the row;
			// the list view attaches it.
			v = inflater.inflate(R.layout.mylistduas, parent, false);
			holder.numberLabel = (TextView) v.findViewById(R.id.lblduanumber);
			holder.nameLabel = (TextView) v.findViewById(R.id.lblduaname);
			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) v.getTag();
		}
		// Numbers start at 1: position 0 shows "1" beside duas[0].
		int duaNumber = position + 1;
		holder.numberLabel.setText(String.valueOf(duaNumber));
		holder.nameLabel.setText(duas[position]);
		return v;
	}

	final class ViewHolder
	{
		TextView numberLabel, nameLabel;
	}
}
