/*
 * Lists every book from BookDetailsAdapter and, on a tap, opens the screen that suits the book's
 * table. The database helper is taken in onCreateView, opened and requeried in onResume, and
 * released in onDestroyView. Tapping a book whose table is tbl_qudsi, tbl_sunnah or tbl_nawawis
 * builds title, hadith and index models, stores them in the static
 * duainfotechstaticdata.modelListarr and opens HadithList. Any other table loads its chapters and
 * opens chapterlist with the table name.
 */
package com.sydatro.hadith;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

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
import com.Quaretra.ui.BookIndexAdapter;
import com.Quaretra.ui.BookListItemModel;
import com.Quaretra.ui.ChaptersListAdapter;
import com.Garvalix.FragmentRefereshInterface;
import com.rennovo.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.utils.duainfotechstaticdata;

import java.util.ArrayList;
import java.util.List;

public class HadithBooks extends Fragment implements AdapterView.OnItemClickListener, FragmentRefereshInterface  {

	ListView lvBookList;
	BookIndexAdapter bookIndexAdapter;
	BookDetails bookDetails;
	private DatabaseHelper dbhelper;
	private GridView mGridViewBookIndex;
	private ArrayList<BookDetails> _bookDetailsList;
	private ArrayList<String> mBookDetailsList;
	private static final String ARG_BOOK_DETAILS = "bookDetailsList";
	private ChaptersListAdapter _chapterListAdapter;
	private int _listSize;
	List<CommonModel>commonModelList;
	ArrayList<CommonModel> adapterlist;
	CommonModel listmodel;
	List<BookListItemModel> modelList;
	BookListItemModel model;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		 View v= inflater.inflate(R.layout.fragment_book_index, container, false);
		
		// Paired with the releaseHelper in onDestroyView; each getHelper adds one reference that
		// must be released once.
		dbhelper =OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		lvBookList= (ListView)v.findViewById(R.id.lvhadithbook);
		
		lvBookList.setOnItemClickListener(this);
		
		return v;
	}

	@Override
	public void onResume() {
        super.onResume();
        
        // Opens the database before the queries below; the returned handle is not kept.
        dbhelper.getReadableDatabase();

		// Runs on every resume, so the list is requeried and a new adapter is set each time the
		// screen returns.
		getBookDetails();
    	bookIndexAdapter=new BookIndexAdapter(getActivity(), R.layout.btn_book, _bookDetailsList);
		lvBookList.setAdapter(bookIndexAdapter);
		
	}
	private void getBookDetails() {
        BookDetailsAdapter.init(getActivity());
        // The cast requires getAllfromBookDetails to return an ArrayList, or a ClassCastException
        // follows.
        _bookDetailsList=(ArrayList<BookDetails>) BookDetailsAdapter.getBookDetailsAdapterInstance().getAllfromBookDetails();
       
        mBookDetailsList =new ArrayList<String>();
        
        for (BookDetails bookDetails : _bookDetailsList) {
        	mBookDetailsList.add(bookDetails.getBookName());
		}
        
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
     
		
		// The cast requires the tapped row's tag to hold a BookDetails; this field is also what
		// the intents below pass on.
		bookDetails=(BookDetails) v.getTag();
		getHadith(bookDetails.getTableName(),position);
		
	}
	 private void getHadith(final String tableName,int pos){
	    	
	    	 List<BookListItemModel> modelList=new ArrayList<BookListItemModel>();
	    	 BookListItemModel model= new BookListItemModel();
	    	
	    	
	    	if(tableName.equals("tbl_qudsi")){
	    		Log.e("tableName", "tableName===> tbl_qudsi");
	    		
	    		 QudsiAdapter.init(getActivity());
	    		 List<Qudsi> qudsiList= QudsiAdapter.getQudsiAdapterInstance().getHadith();
	    		 // Numbering is by position from 1, so titles read "Hadith 1", "Hadith 2" whatever
	    		 // the _id values are.
	    		 int x =1;
	    		 for (Qudsi qudsi : qudsiList) {
	    			model= new BookListItemModel();
	    			model.setTitle("Hadith "+x);
	    			model.setHadith(qudsi.getHadith());
	    			model.setIndexID(""+qudsi.get_id());
	    			modelList.add(model);
	    			x++;
				}
	    		 // This is a static field, so the list stays reachable after this fragment is
	    		 // gone, until the next tap on one of these tables replaces it.
	    		 duainfotechstaticdata.modelListarr=modelList;
	    		
	    	
	    	}
	    	else if(tableName.equals("tbl_sunnah")){
	    		
	    		Log.e("tableName", "tableName===> tbl_sunnah");
	    		modelList=new ArrayList<BookListItemModel>();
	    		SunnahAdapter.init(getActivity());
	    		List<Sunnah> qudsiList=SunnahAdapter.getSunnahAdapterInstance().getHadith();
	    		
	    		for (Sunnah sunnah : qudsiList) {
	    			model= new BookListItemModel();
	    			
	    			// For example, id 3 with chapter title Prayer yields "3. Prayer".
	    			model.setTitle(sunnah.get_id()+". "+sunnah.getChapterTitle());
	    			model.setHadith(sunnah.getHadith());
	    			model.setIndexID(""+sunnah.get_id());
	    			modelList.add(model);
				}
	    		duainfotechstaticdata.modelListarr=modelList;
	    		
	    	}else if(tableName.equals("tbl_nawawis")){
	    		Log.e("tableName", "tableName===> tbl_nawawis");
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
	    		duainfotechstaticdata.modelListarr=modelList;
	    		
	    	}
	    	
	    	else{
	    		// Fills commonModelList, adapterlist and _listSize for the chaptered table before
	    		// chapterlist is started.
	    		getChapters(tableName);
	    	}
	    	// These three tables open HadithList with only the book details; others open
	    	// chapterlist with the table name under chaptertablename and the details under
	    	// chaptertable_BOOKDETAILS.
	    	if(tableName.equals("tbl_qudsi") || tableName.equals("tbl_sunnah") || tableName.equals("tbl_nawawis")){
	    		Intent HadithListview= new Intent(getActivity(),HadithList.class);
				Bundle args= new Bundle();
				args.putParcelable("ARGS_BOOKDETAILS", bookDetails);
				HadithListview.putExtras(args);
				startActivity(HadithListview);
	    	}else{
	
	        	Bundle bandleArg=new Bundle();
				bandleArg.putString("chaptertablename", tableName);
				bandleArg.putParcelable("chaptertable_BOOKDETAILS", bookDetails);

	        	Intent ChapterList= new Intent(getActivity(),chapterlist.class);
	        	ChapterList.putExtras(bandleArg);
	        	startActivity(ChapterList);
	        	}
	    }
	 
	 private void getChapters(String tableName) {
		 commonModelList=dbhelper.getModel(tableName);
		fillchapterList(commonModelList);
		
		
	}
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
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the one reference taken in onCreateView and clears the field so the helper is
		// not used afterwards.
		OpenHelperManager.releaseHelper();
		dbhelper = null;
	}

	/**
	 * No refresh is done here; the list is reloaded in onResume instead.
	 */
	@Override
	public void fragmentBecameVisible() {
		
	}

	

}
