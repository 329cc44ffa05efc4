package com.Quaretra.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennovo.R;

import java.util.List;

public class HadithListAdapter extends ArrayAdapter<BookListItemModel> {
	private TextView tv_title,tv_hadith;
	private final Context context;
	private BookListItemModel _bookModel;
	/**
	 * This is static and shared by all instances; the latest constructor call replaces it for
	 * every adapter. getView reads rows from this adapter's own items instead.
	 */
	public static List<BookListItemModel> _bookList=null;

	public HadithListAdapter(final Context context, int textViewResourceId,
                             List<BookListItemModel> bookList) {
		super(context, textViewResourceId, bookList);
		this.context = context;
		HadithListAdapter._bookList=bookList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		_bookModel=getItem(position);
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
			// Instantiates a new row view from the book_list_item layout
			view = inflater.inflate(R.layout.book_list_item, null);
		} 
		initiateComponats(view);
		return view;
	}

	private void initiateComponats(View view) {
		tv_title=(TextView)view.findViewById(R.id.tv_hadith_title);
		tv_hadith=(TextView)view.findViewById(R.id.tv_hadith);
		String hadith=_bookModel.getHadith();
		tv_title.setText(_bookModel.getTitle());
		// Long texts become exactly 100 characters: 97 kept plus "...". E.g. a 150-character
		// hadith shows its first 97.
		if (hadith.length()>100) {
			tv_hadith.setText(hadith.substring(0, 97)+"...");
		}else{
			tv_hadith.setText(hadith);
		}
		// The tag holds the index id, readable from the row view without the list position.
		view.setTag(_bookModel.getIndexID());
	}
}
