/*
 * Feeds a book spinner from a BookDetails list, showing bare book names in the drop-down and a
 * "Select Book : " label in the closed view. Position 0 is always shown as the "all" string,
 * whatever item it holds.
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

import java.util.List;

public class BookSpinnerAdapter extends ArrayAdapter<BookDetails> {
	private List<BookDetails> _items;
	private Context _context;
	LayoutInflater _inflater;
	public BookSpinnerAdapter(Context context, int textViewResourceId, List<BookDetails> objects) {
		super(context, textViewResourceId, objects);
		this._context=context;
		this._items=objects;
		_inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		 View v = convertView;
		 if (v == null) {
			 v = _inflater.inflate(R.layout.book_spinner_dropdown_item, parent, false);
		}
		 BookDetails book=_items.get(position);
		 // The drop-down layout's root is cast straight to TextView, so book_spinner_dropdown_item
		 // must be a single TextView.
		 if (position==0) {
			 ((TextView)v).setText(_context.getString(R.string.all));
		}else	if (book!=null) {
			((TextView)v).setText(book.getBookName());
		}
		 return v;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if(v == null){
			v = _inflater.inflate(R.layout.book_spinner_item, parent, false);
		}

		TextView lblselectbook=(TextView)v.findViewById(R.id.lblbook);
		BookDetails book=_items.get(position);
		// Same position-0 rule as the drop-down, so choosing the first entry reads as selecting
		// all books.
		if (position==0) {
			lblselectbook.setText("Select Book : "+_context.getString(R.string.all));
		}else	if (book!=null) {
			lblselectbook.setText("Select Book : "+ book.getBookName());
		}
		return v;
	}

}
