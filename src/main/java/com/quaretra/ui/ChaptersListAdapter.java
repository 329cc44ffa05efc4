package com.Quaretra.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Quaretra.model.CommonModel;
import com.rennovo.R;

import java.util.List;

public class ChaptersListAdapter extends ArrayAdapter<CommonModel> {
	private TextView tv_chapterName,tv_chapternumber;
	private final Context context;
	private CommonModel _model;
	/**
	 * This is static, so every instance shares it: the latest constructor call replaces the list
	 * for all adapters. getView reads rows from this adapter's own items instead.
	 */
	public static List<CommonModel> _modelList=null;

	public ChaptersListAdapter(final Context context, int textViewResourceId,
			List<CommonModel> modelList) {
		super(context, textViewResourceId, modelList);
		this.context = context;
		ChaptersListAdapter._modelList=modelList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		// Set before initiateComponats, which reads _model to fill the row.
		_model=getItem(position);
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
			// Instantiates a new row view from the chapter_list_item layout
			view = inflater.inflate(R.layout.chapter_list_item,null);
		} 
		initiateComponats(view);
		return view;
	}

	private void initiateComponats(View view) {
		tv_chapternumber=(TextView)view.findViewById(R.id.tv_chapternumber);
		tv_chapterName=(TextView)view.findViewById(R.id.tv_chapterName);
		// The chapter number is followed by a dot, e.g. 12 shows "12.".
		tv_chapternumber.setText(_model.getChapterNumber()+".");
		tv_chapterName.setText(_model.getChapterName());
	}
}
