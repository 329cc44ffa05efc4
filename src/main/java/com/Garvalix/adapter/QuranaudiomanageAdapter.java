/*
 * Backs an expandable list whose groups are reciters, each showing its name, its language and how
 * many surah audio entries it holds, with one child row per surah. Long-pressing a child opens a
 * confirmation dialog. Confirming clears that surah's download column in tbl_quranText, removes
 * the child from its group's live list, drops the group once it is empty, toggles ManageAudio's
 * shared empty-state label and refreshes the list. The row-widget and item fields are overwritten
 * on every bind, so they only ever hold the last row drawn.
 */
package com.Garvalix.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garvalix.Item.ChildItem;
import com.Garvalix.Item.GroupItem;
import com.Garvalix.ManageAudio;
import com.Garvalix.QuranSqlLiteDbHelper;
import com.rennovo.R;

import java.util.ArrayList;

public class QuranaudiomanageAdapter extends BaseExpandableListAdapter {

	private Context context;
	SQLiteDatabase db;
	private ArrayList<GroupItem> groups;
	
	TextView lblindex,lblrecitername,lbllanguage,lbltotalsura;
	TextView  lblTname, lblEname;
	ImageView imguparrow, imgdownarrow;
	AlertDialog.Builder builder ;
	/**
	 * Overwritten on each group bind and each long press, so no row can rely on these keeping its
	 * own group.
	 */
	GroupItem group,selectgroup;
	ChildItem child;
	/**
	 * Shared scratch reference that getChild and getChildrenCount reassign to whichever group's
	 * list they read last.
	 */
	ArrayList<ChildItem> chList;

	public QuranaudiomanageAdapter(Context context,
			ArrayList<GroupItem> groupsitem) {
		this.context = context;
		this.groups = groupsitem;
	}


	/******************* Child ***********************/

	public Object getChild(int groupPosition, int childPosition) {
		// Returns an element of the group's own list, the same list the delete handler later
		// removes from.
		chList = groups.get(groupPosition).getItems();
		return chList.get(childPosition);

	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(final int groupPosition, final int childPosition,boolean isLastChild,	View convertView, final ViewGroup parent) {
		

		child = (ChildItem) getChild(groupPosition, childPosition);
		
		// A row is inflated only when no recycled view is given; a recycled view just gets its
		// labels rebound below.
		if (convertView == null) {
			
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.manageaudiochild,null);

		}
		lblTname = (TextView) convertView.findViewById(R.id.lbltname);
		lblEname = (TextView) convertView.findViewById(R.id.lblename);
		lblTname.setText(child.getsura() + ". " + child.gettname());
		// String concatenation turns a null English name into the text "null" instead of throwing.
		lblEname.setText(""+ child.getename());
		convertView.setClickable(true);
		
		// the child of this row, since the child field holds the last bound row
		final ChildItem selectchild = child;
		
		/***********************On Long Click on any view ****************/
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			
			@Override
			public boolean onLongClick(View v) {
				
				// The group is looked up when the press happens, using the position captured when
				// the row was bound.
				selectgroup = (GroupItem) groups.get(groupPosition);
				
				 builder = new AlertDialog.Builder(context);
					builder.setMessage("Are you sure you want to delete the " + selectgroup.getrecitername()
							+ " audio for Surah no. " + selectchild.getsura()+ "?");
				builder.setCancelable(true);
				
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           	   public void onClick(DialogInterface dialog, int id) {
		           		   // The database flag is cleared before the in-memory entry is removed,
		           		   // so the stored state changes even if the list update later fails.
		           		   cancelDownload(selectchild.getcolname(),selectchild.getsura());
		           			groups.get(groupPosition).getItems().remove(childPosition);
		           			// getChildrenCount reads the list just shortened; for example, a group
		           			// holding one surah reaches 0 here and the whole group is removed.
		           			if(getChildrenCount(groupPosition)==0)
		           			{
		           				groups.remove(groupPosition);
		           			}
		           			if(groups.size()==0)
		           			{
		           				ManageAudio.lblemptydata.setVisibility(View.VISIBLE);
		           				
		           			}
		           			else
		           			{
		           				ManageAudio.lblemptydata.setVisibility(View.GONE);
		           			}
		           			// Without this the list keeps drawing the removed child and group.
		           			notifyDataSetChanged();
		               }
		           });
				 builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	 					@Override
	 					public void onClick(DialogInterface dialog, int which) {
	 						dialog.dismiss();
	 					}
	 				});
				 
				 AlertDialog alertdialog = builder.create();
				 alertdialog.show();
			
				 
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		return convertView;
	}

	/**
	 * Opens the database by fixed path, runs a parameterized update setting isBookMarked for the
	 * row with this indexID, then closes the connection.
	 */
	public void cancelbookmark(String indexId,String isbookmark)  {
			
		new QuranSqlLiteDbHelper(context);

			db = SQLiteDatabase.openDatabase("/data/data/com.example.rennovo/databases/" + "QuranDB.sqlite", null, 0);
			
			String setbookmark = "UPDATE tbl_quranText SET isBookMarked = ? Where indexID = ?";

			db.execSQL(setbookmark, new Object[] { isbookmark, indexId });
			db.close();
		
		
	}

	public void cancelDownload(String columnname,String suraid) {
		new QuranSqlLiteDbHelper(context);
		
		db = SQLiteDatabase.openDatabase("/data/data/com.example.rennovo/databases/" + "QuranDB.sqlite", null, 0);
		 // The column name is spliced into the SQL because SQLite cannot bind identifiers, while
		 // the sura value is bound; every row of that sura gets this column set to 0.
		 String canceldownload = "UPDATE tbl_quranText SET "+ columnname +" = 0 Where sura = ?";

		db.execSQL(canceldownload, new Object[] { suraid });
		db.close();
			
	}

	public int getChildrenCount(int groupPosition) {
		chList = groups.get(groupPosition).getItems();
		return chList.size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	/******************** Group Row ***************************/

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		group = (GroupItem) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.bookmarkheaderrow, null);
		}
		imguparrow = (ImageView) convertView.findViewById(R.id.imguparrow);
		imgdownarrow = (ImageView) convertView.findViewById(R.id.imgdownarrow);
		lblrecitername = (TextView) convertView.findViewById(R.id.lbltname);
		lbllanguage = (TextView) convertView.findViewById(R.id.lblename);
		lbltotalsura = (TextView) convertView.findViewById(R.id.lbltotalaya);
		lblindex = (TextView) convertView.findViewById(R.id.lblindex);

		// The down arrow marks an expanded group and the up arrow a collapsed one, and exactly one
		// of them is visible.
		if (isExpanded) {
			imgdownarrow.setVisibility(View.VISIBLE);
			imguparrow.setVisibility(View.GONE);
		} else {
			imguparrow.setVisibility(View.VISIBLE);
			imgdownarrow.setVisibility(View.GONE);
		}
		// The index shown is 1-based: position 0 displays "1".
		lblindex.setText("" + ((groupPosition + 1)));
		// The count is read live, so after a deletion and notifyDataSetChanged it shows the
		// reduced number.
		lbltotalsura.setText("" + getChildrenCount(groupPosition));
		lblrecitername.setText(group.getrecitername());
		lbllanguage.setText(group.getlanguagename());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
