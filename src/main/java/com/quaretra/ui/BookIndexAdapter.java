/*
 * Binds a list of BookDetails to rows inflated from btn_book. Each row shows the book name beside
 * a running number, and the row view is tagged with its BookDetails so a click handler can read
 * the book back from the view.
 */
package com.Quaretra.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Quaretra.model.BookDetails;
import com.rennovo.R;

import java.util.ArrayList;

public class BookIndexAdapter extends ArrayAdapter<BookDetails> {
	ArrayList<BookDetails> items;
	Context context;
	public TextView tv_book_name;
	public TextView tv_book_no;
	public BookIndexAdapter(Context context, int textViewResourceId,ArrayList<BookDetails> _BookDetailsList) {
		super(context, textViewResourceId, _BookDetailsList);
			this.context=context;
			this.items=_BookDetailsList;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
		    LayoutInflater vi;
		    vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    v = vi.inflate(R.layout.btn_book, parent, false);
		}
		// These public fields are reassigned on every getView call, so they end up holding the
		// views of whichever row was bound last.
		tv_book_name=(TextView) v.findViewById(R.id.lblbookname);
		tv_book_no=(TextView) v.findViewById(R.id.lblbookno);
		
		v.setTag(items.get(position));
		 tv_book_name.setText(items.get(position).getBookName());
		 // The number is the 1-based list position, not a value from the book, so position 0 shows
		 // "1".
		 tv_book_no.setText(""+(position+1));
		return v;
	}
	
}
