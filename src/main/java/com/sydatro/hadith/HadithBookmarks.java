/*
 * Shows saved bookmarks as an expandable list grouped by the keys of the map that DatabaseHelper
 * returns, and opens the bookmarked hadith when a child row is tapped. The helper is acquired in
 * onCreateView and released in onDestroyView. The list is only built when fragmentBecameVisible
 * runs, so that callback must come after onCreateView. A tap routes by table name: tbl_qudsi,
 * tbl_sunnah and tbl_nawawis open HadithPreviewFragment, and any other table opens
 * HadithChapterPreview.
 */
package com.sydatro.hadith;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.Quaretra.dbAdapter.BookDetailsAdapter;
import com.Quaretra.dbAdapter.BookMarKAdapter;
import com.Quaretra.dbAdapter.DatabaseHelper;
import com.Quaretra.dbAdapter.NawawisAdapter;
import com.Quaretra.dbAdapter.QudsiAdapter;
import com.Quaretra.dbAdapter.SunnahAdapter;
import com.Quaretra.model.BookDetails;
import com.Quaretra.model.Bookmark;
import com.Quaretra.model.CommonModel;
import com.Quaretra.model.Nawawis;
import com.Quaretra.model.Qudsi;
import com.Quaretra.model.Sunnah;
import com.Quaretra.ui.BookListItemModel;
import com.Quaretra.ui.BookMarkExpandableListAdapter;
import com.Garvalix.FragmentRefereshInterface;
import com.rennovo.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HadithBookmarks extends Fragment implements ExpandableListView.OnChildClickListener, FragmentRefereshInterface{

	View view;
	ExpandableListView exp_bookMark;
	private DatabaseHelper dbhelper;
	HashMap<String, List<Bookmark>> bookMark_hashMap;
	List<String> headerList;
	BookMarkExpandableListAdapter expandAdapter;
	private int _listSize;
	private String _chapterName;
	
	Bookmark bookmark;
	Bundle chapterargs;
	String tableName;
	BookDetails _bookDetails;
	CommonModel listmodel;
	List<CommonModel> commonModelList;
	ArrayList<CommonModel> adapterlist;
	BookListItemModel model;
	List<BookListItemModel> modelList;
	

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		 View v= inflater.inflate(R.layout.tab_2, container, false);
		view=v;
		// Acquires a shared OpenHelperManager reference; each getHelper must be matched by one
		// releaseHelper, which is done in onDestroyView.
		dbhelper =OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		BookMarKAdapter.init(getActivity());
		return view;
	}

	/**
	 * Rebuilds the adapter from a fresh query each time, so bookmarks added elsewhere appear when
	 * the tab is shown again; it needs the view and dbhelper set in onCreateView.
	 */
	private void initiateComponent() {

		exp_bookMark=(ExpandableListView)view.findViewById(R.id.exp_list_book_mark);

		bookMark_hashMap=dbhelper.getAllBookMark();

		headerList=new ArrayList<String>();
		// Group headers follow the map's key iteration order, and the same map is passed to the
		// adapter so each key can find its children.
		Iterator<String> it=bookMark_hashMap.keySet().iterator();
		while (it.hasNext()) {
			String key=it.next();
			headerList.add(key);

		}

		expandAdapter=new BookMarkExpandableListAdapter(getActivity(), headerList, bookMark_hashMap);
		exp_bookMark.setAdapter(expandAdapter);
		exp_bookMark.setOnChildClickListener(this);
		exp_bookMark.setEmptyView(view.findViewById(R.id.tv_empty));

	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (dbhelper != null) {
			OpenHelperManager.releaseHelper();
			dbhelper = null;
		}
	}




	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		// The cast requires the child row's tag to hold a Bookmark; its book name, table name,
		// chapter and index ID drive the rest of this method.
		bookmark=(Bookmark)v.getTag();
		
		BookDetailsAdapter.init(getActivity());
		_bookDetails = BookDetailsAdapter.getBookDetailsAdapterInstance().getBookbyBookName(bookmark.getBookName());
		
		tableName=bookmark.getTableName();
		// For a chaptered table this fills _listSize through getChapters and fillchapterList, and
		// the bundle below sends that value as the chapter count.
		getHadith(tableName);

	
		if(!(tableName.equals("tbl_qudsi") || tableName.equals("tbl_sunnah") || tableName.equals("tbl_nawawis"))){

			chapterargs= new Bundle();
			chapterargs.putInt("EXTRA_chapterCount", _listSize);
			// The stored chapter number is a string; parseInt throws NumberFormatException if it
			// is not a plain integer.
			chapterargs.putInt("EXTRA_chapterNumber",Integer.parseInt(bookmark.getChapterNumber()));
			chapterargs.putString("EXTRA_chapterName", bookmark.getChapterName());
			chapterargs.putParcelable("ARGS_BOOKDETAILS", _bookDetails);
			chapterargs.putString("EXTRA_indexID",""+bookmark.getIndexId());
			
			Intent hadithPreviewFragment= new Intent(getActivity(), HadithChapterPreview.class);
			hadithPreviewFragment.putExtras(chapterargs);
			startActivity(hadithPreviewFragment);
			
		}else{
			// These three tables have no chapters, so only the book details and the index ID are
			// passed.
			replaceFragment( _bookDetails,String.valueOf(bookmark.getIndexId()));
		}
		return true;
	}

	private void replaceFragment( BookDetails bookDetail, String indexID) {
				
		Bundle args= new Bundle();
		args.putParcelable("ARGS_BOOKDETAILS", bookDetail);
		args.putString("EXTRA_indexID", indexID);
		
		Intent hadithPreviewFragment= new Intent(getActivity(), HadithPreviewFragment.class);
		hadithPreviewFragment.putExtras(args);
		startActivity(hadithPreviewFragment);
		
	}

	private void getChapters(String tableName) {
	     commonModelList=dbhelper.getModel(tableName);
		 fillchapterList(commonModelList);
		
	}
	
	/**
	 * Copies only the chapter number and name into adapterlist; _listSize is the row count, so 12
	 * chapter rows give _listSize 12 and EXTRA_chapterCount 12.
	 */
	private void fillchapterList(List<CommonModel> commonModelList) {
		 adapterlist= new ArrayList<CommonModel>();
		 for (CommonModel model : commonModelList) {
			 listmodel= new CommonModel();
			
			 listmodel.setChapterNumber(model.getChapterNumber());
			 listmodel.setChapterName(model.getChapterName());
			 adapterlist.add(listmodel);
		}
		 _listSize = commonModelList.size(); 
	}
	private void getHadith(final String tableName){

		 modelList=new ArrayList<BookListItemModel>();
		 model= new BookListItemModel();


		if(tableName.equals("tbl_qudsi")){

			QudsiAdapter.init(getActivity());
			List<Qudsi> qudsiList= QudsiAdapter.getQudsiAdapterInstance().getHadith();
			// Titles are numbered by list position starting at 1, not by id: the first row becomes
			// "Hadith 1" even if its _id is 7.
			int x =1;
			for (Qudsi qudsi : qudsiList) {
				model= new BookListItemModel();
				model.setTitle("Hadith "+x);
				model.setHadith(qudsi.getHadith());
				model.setIndexID(""+qudsi.get_id());
				modelList.add(model);
				x++;
			}
			

		}else if(tableName.equals("tbl_sunnah")){

			modelList=new ArrayList<BookListItemModel>();
			SunnahAdapter.init(getActivity());

			List<Sunnah> qudsiList=SunnahAdapter.getSunnahAdapterInstance().getHadith();

			for (Sunnah sunnah : qudsiList) {
				model= new BookListItemModel();
				// The title is the id, a dot and the chapter title, so id 5 with title Fasting
				// gives "5. Fasting".
				model.setTitle(sunnah.get_id()+". "+sunnah.getChapterTitle());
				model.setHadith(sunnah.getHadith());
				model.setIndexID(""+sunnah.get_id());
				modelList.add(model);
			}
			
		}else if(tableName.equals("tbl_nawawis")){
			modelList=new ArrayList<BookListItemModel>();

			NawawisAdapter.init(getActivity());

			List<Nawawis> nawawisList=NawawisAdapter.getNawawisAdapterInstance().getHadith();

			for (Nawawis nawawis : nawawisList) {
				model= new BookListItemModel();
				model.setTitle(nawawis.getChapterTitle());
				model.setHadith(nawawis.getHadith());
				model.setIndexID(""+nawawis.get_id());
				modelList.add(model);
			}
			
		}else{

			getChapters(tableName);
		}

	}
	/**
	 * Called from outside when the tab becomes visible; it is the only path here that builds the
	 * list.
	 */
	@Override
	public void fragmentBecameVisible() {
		initiateComponent();
		
	}


}
