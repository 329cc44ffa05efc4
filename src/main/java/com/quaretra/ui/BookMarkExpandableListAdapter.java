/*
 * Shows bookmarks in an expandable list. Each group is a header string, and its children are the
 * Bookmark list stored under that string in the map, so the header list and the map must stay in
 * step. Each child row loads the bookmarked record through the shared DatabaseHelper to fill a
 * header line, a three-digit number and a shortened text. Deleting a row asks for confirmation and
 * removes the bookmark. It clears the record's bookmark flag, then drops the child, and the group
 * too once it is empty, before refreshing.
 */
package com.Quaretra.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Quaretra.dbAdapter.BookMarKAdapter;
import com.Quaretra.dbAdapter.DatabaseHelper;
import com.Quaretra.model.Bookmark;
import com.Quaretra.model.CommonModel;
import com.rennovo.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;

public class BookMarkExpandableListAdapter extends BaseExpandableListAdapter{

	private Context _context;
	private List<String> _listDataHeader;
	private HashMap<String, List<Bookmark>> _listDataChild;
	private DatabaseHelper dbhelper;
	/**
	 * Pads numbers to three digits, so 7 is shown as "007" and 123 as "123".
	 */
	NumberFormat decimalFormat = new DecimalFormat("000");
	public BookMarkExpandableListAdapter(Context context,
			List<String> listDataHeader,
			HashMap<String, List<Bookmark>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		// One helper is fetched here and reused by every row bind and every deletion.
		dbhelper=OpenHelperManager.getHelper(_context, DatabaseHelper.class);
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {
		final List<Bookmark> childList=this._listDataChild.get(this._listDataHeader.get(groupPosition));
		final Bookmark bookMark = (Bookmark) getChild(groupPosition, childPosition);

		
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_item_tag_description, null);
		}
		// A database lookup runs on every bind, including recycled views, and the record supplies
		// the book name, chapter and text shown below.
		CommonModel model=dbhelper.gethadithByIndexid(bookMark.getTableName(), String.valueOf(bookMark.getIndexId()));
		TextView tv_header = (TextView) convertView.findViewById(R.id.tv_header);
		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.lblListItem);
		TextView lblchapternumber =(TextView)convertView.findViewById(R.id.lblchapternumber);
		ImageButton btn_delete_item=(ImageButton) convertView.findViewById(R.id.btn_delete);
		// Keeping the delete button unfocusable lets taps on the rest of the row still reach the
		// list's child click handling.
		btn_delete_item.setFocusable(false);
		btn_delete_item.setFocusableInTouchMode(false);
		
		btn_delete_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(_context);
			    builder.setMessage("Are you sure you want to remove this bookmark?");
			    builder.setCancelable(true);
			    builder.setPositiveButton("Yes",
			    		new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// deleteBookmark first removes the bookmark and clears the record's
							// flag. The adapter singleton is then initialised with this context
							// and asked to delete the same index and table again.
							Bookmark book=(Bookmark) getChild(groupPosition, childPosition) ;
							deleteBookmark(book);
							BookMarKAdapter.init(_context);
							BookMarKAdapter.getBookMarKAdapterInstance().deleteBookmark(bookMark.getIndexId(), bookMark.getTableName());
							
							// Each entry whose _id matches the bookmark triggers removal of the
							// element at childPosition from the group's list. If that empties the
							// group, its header is removed and the group collapsed.
							for (int i=0;i<childList.size();i++) {
								if (bookMark.get_id()==childList.get(i).get_id()) {
									_listDataChild.get(_listDataHeader.get(groupPosition)).remove(childPosition);
									
									if (_listDataChild.get(_listDataHeader.get(groupPosition)).size()<=0) {
										_listDataHeader.remove(groupPosition);
										ExpandableListView eview=(ExpandableListView)parent;
										eview.collapseGroup(groupPosition);
									}
								}
							}
							notifyDataSetChanged();	
						}
				});
			    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int id) {
				        dialog.dismiss();
				    }
				});
			    AlertDialog title = builder.create();
				title.show();
			}
		});

		
		String hadith=model.getHadith();
			// For the two forty-hadith collections the header is the book name and the number is
			// the record's _id minus one, so _id 8 shows "007".
			if(model.getBookName().equals("40 Nawawis Hadiths")){
				int index=bookMark.getIndexId()-1;
				tv_header.setText(model.getBookName());
				lblchapternumber.setText(""+decimalFormat.format(model.get_id()-1));
			}else  if(model.getBookName().equals("40 Hadith Qudsi")){
				int index=bookMark.getIndexId()-1;
				tv_header.setText(model.getBookName());
				lblchapternumber.setText(""+decimalFormat.format(model.get_id()-1));
			}
			else  if(!model.getBookName().equals("Revive a Sunnah")|| !model.getBookName().equals("40 Hadith Qudsi") ||
					!model.getBookName().equals("40 Nawawis Hadiths")){
				tv_header.setText(model.getChapterNumber()+" - "+ model.getChapterName());
				lblchapternumber.setText(""+decimalFormat.format(Integer.parseInt(bookMark.getHadithNumber())));
			}
		// Text over 130 characters is cut to its first 130 plus " ...", so a 200-character text
		// shows 134 characters.
		if (hadith.length()>130) {
			txtListChild.setText(hadith.substring(0, 130)+" ...");
		}else{
			txtListChild.setText(hadith);
		}


		convertView.setTag(bookMark);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_tag_header, null);
		}
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		TextView lblCount=(TextView)convertView.findViewById(R.id.lblcount);
		ImageView imguparrow=(ImageView) convertView.findViewById(R.id.imguparrow);
		ImageView imgdownarrow=(ImageView) convertView.findViewById(R.id.imgdownarrow);
		if (isExpanded) {
			imgdownarrow.setVisibility(View.VISIBLE);
			imguparrow.setVisibility(View.GONE);
		} else {
			imguparrow.setVisibility(View.VISIBLE);
			imgdownarrow.setVisibility(View.GONE);
		}
		lblListHeader.setTypeface(null, Typeface.BOLD);
		// Groups are numbered from one, so group 0 titled "Books" reads "1.    Books", and the
		// count beside it is that group's child list size.
		lblListHeader.setText((groupPosition+1)+".    "+headerTitle);
		lblCount.setText(""+getChildrenCount(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	/**
	 * Removes the bookmark through the BookMarKAdapter singleton, then reloads the record, sets
	 * its bookmark flag to false and writes it back. The toast appears only when the delete call
	 * reports success, but the flag is cleared either way.
	 */
	private void deleteBookmark(Bookmark bookmark){
		boolean isbookMarkDeleted=BookMarKAdapter.getBookMarKAdapterInstance().deleteBookmark(bookmark.getIndexId(), bookmark.getTableName());
		CommonModel model =dbhelper.gethadithByIndexid(bookmark.getTableName(), ""+bookmark.getIndexId());
		model.setBookmark(false);
		dbhelper.updateModel(bookmark.getTableName(), model);

		if (isbookMarkDeleted) {
			Toast.makeText(_context, "BookMark Deleted", Toast.LENGTH_LONG).show();
		}
	}
}
