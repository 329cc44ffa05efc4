/*
 * Binds a list of Verse objects to rows showing the verse id and title. Row views are reused
 * through a TopicViewHolder kept in each view's tag. Tapping a row opens BookDetail with that
 * verse's id as the "booktopicid" extra. The adapter keeps the list reference it was given, so
 * callers that replace the list must set a new adapter.
 */
package com.Dordalor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

import java.util.ArrayList;

public final class BookTopicsAdapter extends BaseAdapter 
{	
	
	LayoutInflater inflater;
	ArrayList<Verse> verses;
	Context context;

	public BookTopicsAdapter(Context r, ArrayList<Verse> books) {
		context = r;
		verses = books;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() 
	{
		return verses.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return verses.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row index doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	public static final class TopicViewHolder 
	{
		TextView numberLabel, nameLabel;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		TopicViewHolder holder;
		View view = convertView;
		
		// Only a fresh view needs inflating and its labels looked up; a recycled view already
		// carries its holder.
		if (convertView == null)
		{
			holder = new TopicViewHolder();
			view = inflater.inflate(R.layout.booktopicrow,null);
			holder.numberLabel = (TextView) view.findViewById(R.id.lblbookno);
			holder.nameLabel = (TextView) view.findViewById(R.id.lblbookname);
			view.setTag(holder);
		} 
		else
		{
			holder = (TopicViewHolder) view.getTag();

		}
		
		holder.numberLabel.setText(verses.get(position).verseId);
		holder.nameLabel.setText(verses.get(position).title);
		
		view.setClickable(true);
		// A new listener is set on every bind, replacing the one from the view's previous row, so
		// a recycled view opens the verse now at its position.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				
				Intent intent = new Intent(context, BookDetail.class);
				intent.putExtra("booktopicid",verses.get(position).verseId);
				context.startActivity(intent);

			}
		});

		return view;
	}

}
