/*
 * Feeds a list of RamadanItem into ramadanrow rows, one row per list entry, each row showing four
 * TextViews. The first getView call for a row inflates the layout and caches the views in a
 * ViewHolder kept in the row's tag. Later calls reuse that holder and only reset the text.
 */
package com.Obritra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

import java.util.ArrayList;

public class Ramadanadapter extends BaseAdapter {

	/**
	 * The adapter keeps the caller's list by reference, so changes to it appear only after
	 * notifyDataSetChanged is called.
	 */
	ArrayList<RamadanItem> RamadanTablearr;
	Context ctx;
	LayoutInflater l_Inflater;
	
	public static class ViewHolder {
		
		TextView lblhijri;
		TextView lbldate;
		TextView lblsuhoor;
		TextView lbliftaar;
		
	}

	public Ramadanadapter(Context ctx,ArrayList<RamadanItem> Ramadanarr ) {

		this.ctx = ctx;
		this.RamadanTablearr=Ramadanarr;
		l_Inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	@Override
	public int getCount() {
		return RamadanTablearr.size();
	}

	@Override
	public Object getItem(int position) {

		return RamadanTablearr.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is the position itself, so ids follow places in the list, not items, and they
		// shift if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			// Inflating with a null parent means the row root's layout_ attributes are not applied
			// against the list.
			convertView = l_Inflater.inflate(R.layout.ramadanrow, null);
			holder.lblhijri = (TextView) convertView.findViewById(R.id.lblhijri);
			holder.lbldate = (TextView) convertView.findViewById(R.id.lbldate);
			holder.lblsuhoor = (TextView) convertView.findViewById(R.id.lblsuhoor);
			holder.lbliftaar = (TextView) convertView.findViewById(R.id.lbliftaar);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All four texts are set on every call, so a reused row never keeps text from its previous
		// item.
		holder.lblhijri.setText(RamadanTablearr.get(position).gethijri().toString());
		holder.lbldate.setText(RamadanTablearr.get(position).getdate().toString());
		holder.lblsuhoor.setText(RamadanTablearr.get(position).getsuhoor().toString());
		holder.lbliftaar.setText(RamadanTablearr.get(position).getiftaar().toString());
		return convertView;
	}

}
