/*
 * Displays notes grouped under header titles in an expandable list. Each child row shows the note
 * with a snippet of its hadith, which the database helper fetches by table name and index id. Each
 * child row has three actions: delete after confirmation, open the hadith in a preview activity,
 * and open the note editor activity. The header list and the map come from the caller and are
 * changed in place, so removals here also change the caller's data. Opening a chapter-based hadith
 * first loads that table through getHadith and getChapters, which sets _listSize for the chapter
 * count extra.
 */
package com.Quaretra.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Quaretra.dbAdapter.DatabaseHelper;
import com.Quaretra.dbAdapter.NawawisAdapter;
import com.Quaretra.dbAdapter.NotesAdapter;
import com.Quaretra.dbAdapter.QudsiAdapter;
import com.Quaretra.dbAdapter.SunnahAdapter;
import com.Quaretra.model.BookDetails;
import com.Quaretra.model.CommonModel;
import com.Quaretra.model.Nawawis;
import com.Quaretra.model.Notes;
import com.Quaretra.model.Qudsi;
import com.Quaretra.model.Sunnah;
import com.sydatro.hadith.EditeNoteDialogFragment;
import com.sydatro.hadith.HadithChapterPreview;
import com.sydatro.hadith.HadithPreviewFragment;
import com.rennovo.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotesExpandableListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private List<String> _listDataHeader; // header titles
	// child notes keyed by header title
	private HashMap<String, List<Notes>> _listDataChild;
	/**
	 * Pads numbers to at least three digits, e.g. 7 formats as "007" and 123 as "123"; values
	 * above 999 keep all their digits.
	 */
	NumberFormat decimalFormat = new DecimalFormat("000");

	/**
	 * Row count of the chapter table last loaded by fillchapterList, sent as the chapter count
	 * extra; it stays zero until a chapter-based hadith has been opened.
	 */
	private int _listSize;
	/**
	 * Rebuilt on each chapter-preview click, so it only carries the extras for the latest click.
	 */
	Bundle chapterargs;
	private DatabaseHelper dbhelper;

	public NotesExpandableListAdapter(Context context,
			List<String> listDataHeader,
			HashMap<String, List<Notes>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		// Every getChildView lookup uses this helper; getChapters fetches and releases it again
		// around its own query.
		dbhelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Resolves the header title first and then the child in that title's list; a title with no
		// map entry makes the second get throw NullPointerException.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Positions double as ids, matching hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, View convertView, final ViewGroup parent) {

		// Captured so the delete handler can scan the group list as it was when this row was
		// bound.
		final List<Notes> childList = this._listDataChild.get(this
				._listDataHeader.get(groupPosition));
		final Notes note = (Notes) getChild(groupPosition, childPosition);
		// Recycled rows are reused and only a missing row is inflated; every label below is then
		// reset from the current note.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_item_note, null);
		}

		// Runs a database lookup on every bind; the returned row supplies the header, number and
		// hadith text set at the end of this method.
		CommonModel model = dbhelper.gethadithByIndexid(note.getTableName(),
				String.valueOf(note.getIndexID()));
		TextView tv_header = (TextView) convertView
				.findViewById(R.id.tv_header);
		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.lblListItem);
		TextView tv_note = (TextView) convertView.findViewById(R.id.tv_note);
		ImageButton btn_delete_item = (ImageButton) convertView
				.findViewById(R.id.btn_delete);
		RelativeLayout rlgohadith = (RelativeLayout) convertView
				.findViewById(R.id.rlgohadith);
		RelativeLayout rlnoteedit = (RelativeLayout) convertView
				.findViewById(R.id.rlgonoteedit);
		TextView lblchapternumber = (TextView) convertView
				.findViewById(R.id.lblchapternumber);

		// An unfocusable button inside a list row lets the row itself keep receiving clicks.
		btn_delete_item.setFocusable(false);
		btn_delete_item.setFocusableInTouchMode(false);

		btn_delete_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(_context);
				builder.setMessage("Are you sure you want to remove this Note?");
				builder.setCancelable(true);
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// Reads the child at the positions captured when this row was
								// bound, not at the time Yes is pressed.
								Notes deleteNote = (Notes) getChild(
										groupPosition, childPosition);
								if (deleteNote != null) {
									// NotesAdapter.init must run before getNotesAdapterInstance; a
									// failure here is only printed, and the in-memory removal
									// below still runs.
									try {
										NotesAdapter.init(_context);
										NotesAdapter
												.getNotesAdapterInstance()
												.deleteNoteById(
														deleteNote.get_id());
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// On finding the bound note in the captured list, removes the
								// entry at childPosition; if the group becomes empty its header is
								// dropped and that group position is collapsed.
								for (int i = 0; i < childList.size(); i++) {

									if (note.get_id() == childList.get(i)
											.get_id()) {
										_listDataChild
												.get(_listDataHeader
														.get(groupPosition))
												.remove(childPosition);
										if (_listDataChild.get(
												_listDataHeader
														.get(groupPosition))
												.size() <= 0) {
											_listDataHeader.remove(groupPosition);
											((ExpandableListView) parent).collapseGroup(groupPosition);
										}

									}

								}
								// Redraws groups and children from the changed header list and
								// map.
								notifyDataSetChanged();
							}
						});

				builder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});

				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		rlgohadith.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Notes note = (Notes) getChild(groupPosition, childPosition);
				final BookDetails _bookDetails = new BookDetails();
				_bookDetails.setTableName(note.getTableName());
				NotesAdapter.init(_context);
				final String tableName = note.getTableName();
				// Runs for every table; for chapter tables it sets _listSize through getChapters
				// before the bundle below reads it.
				getHadith(tableName);
				// The three single-collection tables open HadithPreviewFragment with book details
				// and index id only; every other table opens HadithChapterPreview with chapter
				// count, number, name, book details and index id.
				if (tableName.equals("tbl_qudsi")|| tableName.equals("tbl_sunnah")|| tableName.equals("tbl_nawawis") ) {
					replaceFragment(_bookDetails, String.valueOf(note.getIndexID()));
				} else {

					chapterargs = new Bundle();
					chapterargs.putInt("EXTRA_chapterCount",
							_listSize);
					chapterargs.putInt(
							"EXTRA_chapterNumber",
							Integer.parseInt(note.getChapterNumber()));
					chapterargs.putString(
							"EXTRA_chapterName",
							note.getChapterName());
					chapterargs.putParcelable(
							"ARGS_BOOKDETAILS", _bookDetails);
					chapterargs.putString("EXTRA_indexID", ""
							+ note.getIndexID());

					Intent hadithPreviewFragment = new Intent(_context,HadithChapterPreview.class);
					hadithPreviewFragment.putExtras(chapterargs);
					_context.startActivity(hadithPreviewFragment);

				}
			}
		});
		rlnoteedit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Notes note = (Notes) getChild(groupPosition, childPosition);
				final BookDetails bookDetails = new BookDetails();
				bookDetails.setTableName(note.getTableName());
				Bundle args = new Bundle();
				
				// Built from the note's own fields rather than the database row; getHadith returns
				// the text copied into the note when the row was bound.
				CommonModel model = new CommonModel();
				model.set_id(note.getIndexID());
				model.setHadith(note.getHadith());
				model.setChapterNumber(note.getChapterNumber());
				model.setHadithNumber(note.getHadithNumber());
				
				// Passed through a static field set before the editor starts, since only the table
				// name and group position go in the extras.
				EditeNoteDialogFragment.editnotmodel=model;
				args.putString("ARGS_tableName", note.getTableName());
				args.putInt("ARGS_groupPosition",
						groupPosition);

				// edit note dialog
				Intent ViewEditeNoteDialogFragment = new Intent(_context,
						EditeNoteDialogFragment.class);
				ViewEditeNoteDialogFragment.putExtras(args);
				_context.startActivity(ViewEditeNoteDialogFragment);
			}
		});

		// Label choice depends on the book name; for the two forty-hadith books the number shown
		// is the id minus one, e.g. _id 5 shows "004". For "Revive a Sunnah" neither the header
		// nor the number is set in this method.
		String hadith = model.getHadith();
		if (model.getBookName().equals("40 Nawawis Hadiths")) {
			int i = model.get_id() - 1;
			tv_header.setText("" + model.getBookName());
			lblchapternumber.setText(""
					+ decimalFormat.format(model.get_id() - 1));
		} else if (model.getBookName().equals("40 Hadith Qudsi")) {
			int i = model.get_id() - 1;
			tv_header.setText(model.getBookName());
			lblchapternumber.setText(""
					+ decimalFormat.format(model.get_id() - 1));
		} else if (!model.getBookName().equals("Revive a Sunnah")
				&& !model.getBookName().equals("40 Hadith Qudsi")
				&& !model.getBookName().equals("40 Nawawis Hadiths")) {
			// Other books show "chapter - name" as header and the padded hadith number, e.g.
			// hadith number "12" shows "012"; a non-numeric hadith number throws
			// NumberFormatException.
			tv_header.setText(model.getChapterNumber() + " - "
					+ model.getChapterName());
			lblchapternumber.setText(""
					+ decimalFormat.format(Integer.parseInt(model.getHadithNumber())));
		}
		// Texts over 130 characters show the first 130 plus " ...", e.g. a 200-character hadith
		// shows 130 characters and the marker.
		if (hadith.length() > 130) {
			txtListChild.setText(hadith.substring(0, 130) + " ...");
		} else {
			txtListChild.setText(hadith);
		}
		// Copies the full text into the list's own note object, which the edit handler later reads
		// through getChild.
		note.setHadith(hadith);
		tv_note.setText(note.getNote());
		convertView.setTag(note);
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
		// Header titles are the keys of the child map, so title and map entry must stay in step.
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_tag_header, null);
		}
		ImageView imguparrow = (ImageView) convertView
				.findViewById(R.id.imguparrow);
		ImageView imgdownarrow = (ImageView) convertView
				.findViewById(R.id.imgdownarrow);
		TextView lblCount = (TextView) convertView.findViewById(R.id.lblcount);
		// Expanded groups show the down arrow and collapsed groups the up arrow, with the other
		// arrow hidden.
		if (isExpanded) {
			imgdownarrow.setVisibility(View.VISIBLE);
			imguparrow.setVisibility(View.GONE);
		} else {
			imguparrow.setVisibility(View.VISIBLE);
			imgdownarrow.setVisibility(View.GONE);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		// Numbers groups from 1, e.g. group 0 titled "Faith" reads "1.    Faith".
		lblListHeader.setText((groupPosition + 1 + ".    ") + headerTitle);
		// Badge shows how many notes the group currently holds.
		lblCount.setText("" + getChildrenCount(groupPosition));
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
	 * For the three single-collection tables, builds title, text and index models for every row
	 * into local lists; any other table name goes to getChapters. Qudsi titles count from 1 in
	 * list order, and Sunnah titles join id and chapter title.
	 */
	private void getHadith(String tableName) {
		BookListItemModel bookListItemModel;

		List<BookListItemModel> modelList = new ArrayList<BookListItemModel>();
		bookListItemModel = new BookListItemModel();
		if (tableName.equals("tbl_qudsi")) {
			
			QudsiAdapter.init(_context);
			List<Qudsi> qudsiList = QudsiAdapter.getQudsiAdapterInstance()
					.getHadith();
			int x = 1;
			for (Qudsi qudsi : qudsiList) {
				BookListItemModel model = new BookListItemModel();
				model.setTitle("Hadith " + (x));
				model.setHadith(qudsi.getHadith());
				model.setIndexID("" + qudsi.get_id());
				modelList.add(model);
				x++;
			}
			
		}else if (tableName.equals("tbl_sunnah")) {
			List<BookListItemModel> modelList1 = new ArrayList<BookListItemModel>();
			SunnahAdapter.init(_context);
			List<Sunnah> qudsiList = SunnahAdapter.getSunnahAdapterInstance()
					.getHadith();
			for (Sunnah sunnah : qudsiList) {
				BookListItemModel model = new BookListItemModel();
				model.setTitle(sunnah.get_id() + ". " + sunnah.getChapterTitle());
				model.setHadith(sunnah.getHadith());
				model.setIndexID("" + sunnah.get_id());
				modelList1.add(model);
			}
		} else if (tableName.equals("tbl_nawawis")) {
			List<BookListItemModel> modelList1 = new ArrayList<BookListItemModel>();
			NawawisAdapter.init(_context);
			List<Nawawis> nawawisList = NawawisAdapter
					.getNawawisAdapterInstance().getHadith();
			for (Nawawis nawawis : nawawisList) {
				BookListItemModel model = new BookListItemModel();
				model.setTitle(nawawis.getChapterTitle());
				model.setHadith(nawawis.getHadith());
				model.setIndexID("" + nawawis.get_id());
				modelList1.add(model);
			}
		} else {
			getChapters(tableName);
		}

	}

	/**
	 * Reassigns the shared helper and pairs this get with the release below, keeping OrmLite's
	 * helper usage count unchanged across the call.
	 */
	private void getChapters(String tableName) {
		dbhelper = OpenHelperManager.getHelper(_context, DatabaseHelper.class);
		List<CommonModel> commonModelList = dbhelper.getModel(tableName);
		fillchapterList(commonModelList);
		OpenHelperManager.releaseHelper();
	}

	/**
	 * Copies chapter number and name into a local list; only the size of the query result is kept,
	 * in _listSize.
	 */
	private void fillchapterList(List<CommonModel> commonModelList) {
		ArrayList<CommonModel> adapterlist = new ArrayList<CommonModel>();
		for (CommonModel model : commonModelList) {
			CommonModel listmodel = new CommonModel();
			listmodel.setChapterNumber(model.getChapterNumber());
			listmodel.setChapterName(model.getChapterName());
			adapterlist.add(listmodel);
		}
		this._listSize = commonModelList.size();

	}

	/**
	 * Uses the same book details and index id keys as the chapter path, so the preview activity
	 * reads either case alike.
	 */
	private void replaceFragment(BookDetails bookDetail, String indexID) {

		Bundle args = new Bundle();
		args.putParcelable("ARGS_BOOKDETAILS", bookDetail);
		args.putString("EXTRA_indexID", indexID);

		Intent hadithPreviewFragment = new Intent(_context,
				HadithPreviewFragment.class);
		hadithPreviewFragment.putExtras(args);
		_context.startActivity(hadithPreviewFragment);

	}

}
