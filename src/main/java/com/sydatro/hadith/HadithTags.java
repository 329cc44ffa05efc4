/*
 * Shows the user's tagged hadith as an expandable list, with one group per key of the map returned
 * by the database helper's getAllTags, and opens the chosen hadith in a preview screen. Nothing is
 * loaded in onCreateView. fragmentBecameVisible gets the helper, reads the books and builds the
 * list, so it must run after onCreateView has stored the inflated view. A child click reads the
 * row's TaggedHadith and calls getHadith for its table. It then starts HadithPreviewFragment for
 * the three single-list tables, or HadithChapterPreview with a chapter count and number for any
 * other table.
 */
package com.sydatro.hadith;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.Quaretra.dbAdapter.BookDetailsAdapter;
import com.Quaretra.dbAdapter.DatabaseHelper;
import com.Quaretra.dbAdapter.NawawisAdapter;
import com.Quaretra.dbAdapter.QudsiAdapter;
import com.Quaretra.dbAdapter.SunnahAdapter;
import com.Quaretra.model.BookDetails;
import com.Quaretra.model.CommonModel;
import com.Quaretra.model.Nawawis;
import com.Quaretra.model.Qudsi;
import com.Quaretra.model.Sunnah;
import com.Quaretra.model.TaggedHadith;
import com.Quaretra.ui.BookListItemModel;
import com.Quaretra.ui.TagsExpandableListAdapter;
import com.Garvalix.FragmentRefereshInterface;
import com.rennovo.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HadithTags  extends Fragment implements ExpandableListView.OnChildClickListener,FragmentRefereshInterface{
	
	/**
	 * Chapter copies built by fillchapterList, holding only chapter number and name.
	 */
	ArrayList<CommonModel> adapterlist;	
	CommonModel listmodel;
	TagsExpandableListAdapter expandAdapter;
	HashMap<String, List<TaggedHadith>> tags_hashMap;
	TaggedHadith tagHadith;
	
	List<String> headerList;
	private ExpandableListView exp_tag;
	private Button btn_ManageTag;
	
	Bundle chapterargs;
	
	private String _chapterName;
	/**
	 * Chapter count of the last table passed to getChapters, sent as EXTRA_chapterCount; a click
	 * on a single-list table leaves it unchanged.
	 */
	private int _listSize;
	private DatabaseHelper dbhelper;
	
	private ArrayList<BookDetails> _bookDetailsList;
	private ArrayList<String> mBookDetailsList;
	
	List<BookListItemModel> modelList;
	BookListItemModel model;
	
	BookDetails _bookDetails;
	String tableName;
	/**
	 * View inflated in onCreateView, kept so that fragmentBecameVisible can build the list once
	 * the tab is shown.
	 */
	View getView;
	
	public HadithTags(){
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tab_3, container, false);
		getView = v;
		return v;
	}
	
	private void initiateComponent(View view){
		
		btn_ManageTag = (Button) view.findViewById(R.id.btn_tags_manage);
		
		exp_tag = (ExpandableListView) view.findViewById(R.id.exp_list_tag);
		
		// Needs dbhelper, which fragmentBecameVisible sets just before it calls this method.
		tags_hashMap = dbhelper.getAllTags();
		
		headerList = new ArrayList<String> ();
				
		// Groups come in the HashMap's iteration order, not sorted; the adapter gets both the
		// headers and the map so each header can find its children.
		for (String key : tags_hashMap.keySet()) {
			headerList.add(key);
		}
		
		expandAdapter = new TagsExpandableListAdapter(getActivity(),headerList,tags_hashMap);
		exp_tag.setAdapter(expandAdapter);
		
		exp_tag.setOnChildClickListener(this);
		// With no tags the adapter has no groups and tv_empty is shown instead.
		exp_tag.setEmptyView(view.findViewById(R.id.tv_empty));
		btn_ManageTag.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The Intent carries no extras, so the static flag is set on the class before the
				// activity starts.
				TagsDialogFragment.ismanagetag = true;
				Intent TagsDialogFragmentView = new Intent(getActivity(),TagsDialogFragment.class);
				startActivity(TagsDialogFragmentView);
			}
			
		});		
	}

	@Override
	public void onResume() {
		
		super.onResume();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		// Each child row's tag holds its TaggedHadith; its table name picks the branch below.
		tagHadith = (TaggedHadith) v.getTag();
		
		_bookDetails = new BookDetails();
		_bookDetails.setTableName(tagHadith.getTableName());	
		
		tableName = tagHadith.getTableName();
		
		// For any table other than the three single-list ones this runs getChapters, which sets
		// the _listSize read below.
		this.getHadith(tableName);
		
		// These three tables are read as one flat list, so only the index ID is passed; e.g. a
		// qudsi record with index ID 12 opens HadithPreviewFragment with EXTRA_indexID "12".
		if (tableName.equals("tbl_qudsi") ||
				tableName.equals("tbl_sunnah") ||
				tableName.equals("tbl_nawawis")) {
			replaceFragment(_bookDetails, String.valueOf( tagHadith.getIndexID()));
		}
		else {
			chapterargs = new Bundle();
			chapterargs.putInt("EXTRA_chapterCount", _listSize);
			// The chapter number is stored as a string; Integer.parseInt throws
			// NumberFormatException unless it is a decimal integer.
			chapterargs.putInt("EXTRA_chapterNumber", Integer.parseInt(tagHadith.getChapterNumber()));
			chapterargs.putParcelable("ARGS_BOOKDETAILS",_bookDetails);
			chapterargs.putString("EXTRA_indexID", "" + tagHadith.getIndexID());
			Intent hadithPreviewFragment = new Intent(getActivity(), HadithChapterPreview.class);
			hadithPreviewFragment.putExtras(chapterargs);
			startActivity(hadithPreviewFragment);
		}
		
		// Returning true marks the click as handled.
		return true;
	}

	/**
	 * Loads every book and builds a matching list of their names in the same order.
	 */
	private void getBookDetails(){
		BookDetailsAdapter.init(getActivity());
		_bookDetailsList = (ArrayList<BookDetails>) BookDetailsAdapter.getBookDetailsAdapterInstance()
				.getAllfromBookDetails();
		mBookDetailsList = new ArrayList<String>();
		for(BookDetails bookDetails : _bookDetailsList){
			mBookDetailsList.add(bookDetails.getBookName());
		}
	}
	
/**
 * Starts HadithPreviewFragment as an activity, passing the book and the record's index ID as
 * extras.
 */
private void replaceFragment(BookDetails bookDetail, String indexID) {
	
	Bundle args = new Bundle();
	args.putParcelable("ARGS_BOOKDETAILS", bookDetail);
	args.putString("EXTRA_indexID", indexID);
	Intent hadithPreviewFragment = new Intent(getActivity(), HadithPreviewFragment.class);
	hadithPreviewFragment.putExtras(args);
	startActivity(hadithPreviewFragment);

}

private void getChapters(String tableName){
	
	// Reassigns dbhelper with the helper fetched here before the table is queried.
	dbhelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
	List<CommonModel> commonModelList = dbhelper.getModel(tableName); 
	fillchapterList(commonModelList);
}

/**
 * Copies only chapter number and name into new objects; _listSize counts the source list, so a
 * table with 40 chapters gives EXTRA_chapterCount 40.
 */
private void fillchapterList(List<CommonModel> commonModelList){
	
	adapterlist = new ArrayList<CommonModel>();		
		
	for (CommonModel model : commonModelList) {
		listmodel = new CommonModel();
		listmodel.setChapterNumber(model.getChapterNumber());
		listmodel.setChapterName(model.getChapterName());
		adapterlist.add(listmodel);
	}
		
	_listSize = commonModelList.size();
			
}

/**
 * Each of the three named tables becomes a flat list of BookListItemModel rows; any other table
 * goes to getChapters.
 */
private void getHadith(String tableName){
	
	modelList = new ArrayList<BookListItemModel>();
	
	model = new BookListItemModel();
	
	//////////////QUDSI HADITH///////////////////////
	if (tableName.equals("tbl_qudsi")){
		
		QudsiAdapter.init(getActivity());
		List<Qudsi> qudsiList = QudsiAdapter.getQudsiAdapterInstance().getHadith();
		
		// Qudsi titles are numbered by list position, not by record ID: the first record is
		// "Hadith 1", the second "Hadith 2", and so on.
		int x = 1;
		
		for (Qudsi qudsi: qudsiList) {
			model = new BookListItemModel();
			model.setTitle("Hadith " + x);
			model.setHadith(qudsi.getHadith());
			model.setIndexID(""+qudsi.get_id());
			modelList.add(model);
			x++;			
		}
		
	}
	
	//////////////SUNNAH HADITH////////////////////////
	else if (tableName.equals("tbl_sunnah")){
		modelList = new ArrayList<BookListItemModel>();
		SunnahAdapter.init(getActivity());
		List<Sunnah> qudsiList = SunnahAdapter.getSunnahAdapterInstance().getHadith();
		
		for (Sunnah sunnah: qudsiList) {
			model = new BookListItemModel();
			// Sunnah titles use the record ID, e.g. ID 7 with chapter title T gives "7. T".
			model.setTitle(sunnah.get_id() + ". " + sunnah.getChapterTitle());
			model.setHadith(sunnah.getHadith());
			model.setIndexID(""+sunnah.get_id());
			modelList.add(model);			
		}
		
	}
	
	//////////////Nawawis HADITH////////////////////////
	else if (tableName.equals("tbl_nawawis")){
				
		modelList = new ArrayList<BookListItemModel>();
		NawawisAdapter.init(getActivity());
		List<Nawawis> nawawisList = NawawisAdapter.getNawawisAdapterInstance(). getHadith();
		
		for (Nawawis nawawis: nawawisList) {
			model = new BookListItemModel();
			model.setTitle(nawawis.getChapterTitle());
			model.setHadith(nawawis.getHadith());
			model.setIndexID(""+nawawis.get_id());
			modelList.add(model);			
		}
		
	}
	
	else {//////////////OTHER THAN QUDSI,SUNNAH AND NAWAWIS HADITH////////////////////
		getChapters(tableName);
	}
	
}
	
	@Override
	public void fragmentBecameVisible() {
		// Order matters: the helper comes first because initiateComponent reads the tags through
		// it.
		dbhelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		getBookDetails();
    	initiateComponent(getView);
		
	}
}
