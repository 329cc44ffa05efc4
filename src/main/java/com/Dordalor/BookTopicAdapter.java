/*
 * Adapts a list of BookTopicItem to rows that show each item's VerseID and VerseTitle, and opens
 * BookDetail when a row is tapped. getView reuses recycled rows through a ViewHolder stored in
 * each row's tag, so findViewById runs only when a row is first inflated. The adapter keeps the
 * list it was given by reference rather than copying it.
 */
package com.Dordalor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennovo.R;

import java.util.ArrayList;

public class BookTopicAdapter extends BaseAdapter {
	
	LayoutInflater l_Inflater;
	ArrayList<BookTopicItem> BookTopicarr;
	Context ctx;
	
	/** this constructor is call for initilaze the variable in the list */
	public BookTopicAdapter(Context ctx,ArrayList<BookTopicItem> topics) {

		this.ctx = ctx;
		this.BookTopicarr = topics;
		l_Inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		

	}

	@Override
	public int getCount() {
		return BookTopicarr.size();
	}

	@Override
	public Object getItem(int position) {

		return BookTopicarr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item id.
		return position;
	}

	/**
	 * Caches the two label views of one row so rebinding a recycled row needs no view lookups.
	 */
	public static class ViewHolder {

		TextView lblBookNo;
		TextView lblBookName;

	}

	@Override
	public View getView(final int position, View inView, ViewGroup parent) {

		ViewHolder holder;
		View rowView = inView;
		

		if(rowView == null)
		{
		holder = new ViewHolder();
		rowView = l_Inflater.inflate(R.layout.booktopicrow, null);
		holder.lblBookNo = (TextView) rowView.findViewById(R.id.lblbookno);
		
		holder.lblBookName =(TextView)rowView.findViewById(R.id.lblbookname);
		
		rowView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) rowView.getTag();
		}
				
		holder.lblBookNo.setText(BookTopicarr.get(position).getVerseID());
		holder.lblBookName.setText(BookTopicarr.get(position).getVerseTitle());
		
		rowView.setClickable(true);
		
		// The listener is set again on every bind because a recycled row may last have shown
		// another position; the final position captured here makes a tap open the item now shown.
		// For example, a row reused from position 2 for position 15 passes item 15's VerseID as
		// the "booktopicid" extra.
		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent detailIntent = new Intent(ctx,
						BookDetail.class);
				detailIntent.putExtra("booktopicid",BookTopicarr.get(position).getVerseID());
				ctx.startActivity(detailIntent);

			}
		});
		
		return rowView;
	}

}
