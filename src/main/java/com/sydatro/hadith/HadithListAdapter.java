/*
 * Turns a list of BookListItemModel into rows that show a title and the hadith text, and tags each
 * row with the item's index ID.
 */
package com.sydatro.hadith;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Quaretra.ui.BookListItemModel;
import com.rennovo.R;

import java.util.List;

public class HadithListAdapter extends ArrayAdapter<BookListItemModel> {

	 private final Context context;
	 private BookListItemModel _bookModel;
	 
	 private TextView tv_hadith,tv_title;
	 
	public HadithListAdapter(Context context, int textViewResourceId,List<BookListItemModel> _bookList) {
		super(context, textViewResourceId, _bookList);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// The item is kept in a field that initiateComponats reads, so it must be set before that
		// call.
		_bookModel= getItem(position);
	
		
		if (view == null) {
			// create a new view of my layout and inflate it in the row
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A row is inflated only when no recycled view is offered; recycled rows are rebound
			// below.
			view = vi.inflate(R.layout.book_list_item, null);
		
		}
		
		initiateComponats(view);
		
		return view;
	}

	private void initiateComponats(View view) {

		tv_title=(TextView)view.findViewById(R.id.tv_hadith_title);
		tv_hadith=(TextView)view.findViewById(R.id.tv_hadith);
		
		String hadith=_bookModel.getHadith();
		tv_title.setText(_bookModel.getTitle());
		tv_hadith.setText(hadith);
		
		// The row's tag becomes the item's index ID string, replacing any earlier tag on a
		// recycled view.
		view.setTag(_bookModel.getIndexID());
		
	}


}
