/*
 * Searches one book's table, or every book's table, for the typed text or number and shows the
 * hits grouped by book name in an expandable list. onCreateView wires the views, loads the books
 * into the spinner and sets the listeners. The search button and the keyboard's search key each
 * start a SearchTask; its background step calls searchAction, and its UI-thread step fills the
 * list and the hit count. Spinner position 0 is a blank entry that stands for all books. The
 * database helper fetched in onCreateView is released in onDestroyView.
 */
package com.sydatro.hadith;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.Quaretra.dbAdapter.BookDetailsAdapter;
import com.Quaretra.dbAdapter.DatabaseHelper;
import com.Quaretra.model.BookDetails;
import com.Quaretra.model.CommonModel;
import com.Quaretra.ui.BookSpinnerAdapter;
import com.Quaretra.ui.SearchExpandableListAdapter;
import com.Quaretra.util.Utils;
import com.rennovo.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFragment extends Fragment {

	private DatabaseHelper dbHelper; 
	private ExpandableListView resultlist;
	private TextView tvsearchdesc;
    private EditText etSearch;
    private Spinner spnSearchType;
    private ImageButton btnSearch;
    private ToggleButton tbIsNumber;
    private TextView tvsearchcount;
    /**
     * Books in query order; spinner position n (n ≥ 1) maps to entry n - 1 because a blank entry
     * sits at position 0.
     */
    private List<BookDetails> _BookDetailsList;
    /**
     * Replaced on every search; onPreExecute shows the dialog it creates, and that dialog is the
     * one dismissed later.
     */
    private ProgressDialog pd;

	
	public static SearchFragment newInstance() {
	    SearchFragment _searchFragment = new SearchFragment();	   
	    return _searchFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    if (getArguments() != null) {
	    }
	    setHasOptionsMenu(true); //To allow inflate menu in fragment
	  }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	 View v = null;
	 try {
         v = inflater.inflate(R.layout.fragment_search, container, false);
         
         pd = Utils.getWaitProgressDialog(getActivity());
         
         etSearch = (EditText) v.findViewById(R.id.et_search);
         btnSearch = (ImageButton) v.findViewById(R.id.imgBtn_search);
         spnSearchType = (Spinner) v.findViewById(R.id.spn_searchtype);
         resultlist = (ExpandableListView) v.findViewById(R.id.resultlist);
         tvsearchdesc = (TextView)v.findViewById(R.id.tv_searchdesc);
         tbIsNumber = (ToggleButton) v.findViewById(R.id.tb_IsNumber);
         tvsearchcount = (TextView) v.findViewById(R.id.tv_searchcount);
                  
         dbHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
         
       //Enable scroller for TextView
         tvsearchdesc.setMovementMethod(ScrollingMovementMethod.getInstance());	
         tvsearchdesc.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
         
         
         // queryForAll can throw SQLException, which the catch below turns into a null view.
         _BookDetailsList = dbHelper.getBookDetailsDao().queryForAll();
         ArrayList<BookDetails> spinnerBooksList = new ArrayList<BookDetails>(_BookDetailsList);
         
         spnSearchType.removeAllViewsInLayout();
         BookSpinnerAdapter spinnerArrayAdapter = new BookSpinnerAdapter(getActivity(), 
         	R.layout.book_spinner_dropdown_item, spinnerBooksList);
         
         // The blank BookDetails at index 0 is the all-books choice, which searchAction reads as
         // position 0.
         BookDetails temp = new BookDetails();
         spinnerArrayAdapter.insert(temp, 0);
         spnSearchType.setAdapter(spinnerArrayAdapter);
         
         resultlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// Each result row's tag holds its CommonModel; the book is found by its stored
				// book name, and the record ID is passed as a string.
				CommonModel _clickedmodel = (CommonModel)v.getTag();
				
				BookDetailsAdapter.init(getActivity());
     			BookDetails _bookDetails = BookDetailsAdapter.getBookDetailsAdapterInstance().getBookbyBookName(_clickedmodel.getBookName());
     			replaceFragment(_bookDetails, String.valueOf(_clickedmodel.get_id()));
				// Returning false leaves the click unconsumed.
				return false;
			}
        	 
         });
         resultlist.setEmptyView(v.findViewById(R.id.tv_empty));
         btnSearch.setOnClickListener(new View.OnClickListener()
         {
     		@Override
     		public void onClick(View v) {
     			// Blank or whitespace-only text starts no search; the text actually searched is
     			// the untrimmed field content.
     			if (!etSearch.getText().toString().trim().equals("")) {
     				pd = Utils.getWaitProgressDialog(getActivity());
     				SearchTask _task = new SearchTask();
     				_task.execute();			
     			}	
     		}
     	});
         
         etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
     		
     		@Override
     		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
     			// Returns true only when the search key was pressed with non-blank text; otherwise
     			// the event is left to default handling.
     			boolean handled = false;
     		    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
     		    	if (!etSearch.getText().toString().trim().equals("")) {
     		    		pd = Utils.getWaitProgressDialog(getActivity());
     		    		SearchTask _task = new SearchTask();
         				_task.execute();	
     					handled = true;
     				}	
     		    }
     		    return handled;
     		}
     		
     	});

         tbIsNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
         {
 			@Override
 			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
 				
 				// The toggle's state is also passed to SearchTable as its number flag; both
 				// branches set the search IME action again, so the keyboard keeps the search key
 				// that the editor listener acts on.
 				if(isChecked){
 					etSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
 					etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
 				}	
 				else{
 					etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
 					etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
 				}
 			}
         });
         
         
	} catch (SQLException e) {
         // On a database error the fragment returns no view.
         e.printStackTrace();
         v = null;
	}
	 
 return v;
	}

	/**
	 * Runs on SearchTask's background thread and maps each book name to its matching records; any
	 * exception gives null, which onPostExecute reports as a search error.
	 */
	public HashMap<String, List<CommonModel>> searchAction() {

		try {
			HashMap<String, List<CommonModel>> map = new HashMap<String, List<CommonModel>>();

			int _SelectedSearchTypeIndex = spnSearchType.getSelectedItemPosition();

			// E.g. with books A, B and C, spinner position 2 searches only B's table, while
			// position 0 searches all three with one map entry per book name; two books with the
			// same name share one entry, and the later one wins.
			if (_SelectedSearchTypeIndex > 0)
				map.put(_BookDetailsList.get(_SelectedSearchTypeIndex - 1).getBookName(),
						dbHelper.SearchTable(_BookDetailsList.get(_SelectedSearchTypeIndex - 1).getTableName(),
								etSearch.getText().toString(), tbIsNumber.isChecked()));
			else {
				for (BookDetails _bd : _BookDetailsList) {
					map.put(_bd.getBookName(), dbHelper.SearchTable(_bd.getTableName(),
										etSearch.getText().toString(), tbIsNumber.isChecked()));
				}
			}
			return map;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private void replaceFragment(BookDetails bookDetail, String indexID) {
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	}

	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    // Releases only if onCreateView fetched the helper, matching its single getHelper call;
	    // the field is nulled so this method never releases twice.
	    if (dbHelper != null) {
	        OpenHelperManager.releaseHelper();
	        dbHelper = null;
	    }
	}

    class SearchTask extends AsyncTask<Void, Void, HashMap<String, List<CommonModel>>>
    {
		@Override
		protected void onPostExecute(HashMap<String, List<CommonModel>> result) {
			// A tab that has left its screen (the device was turned, or the screen closed) shows nothing.
			if (!isAdded())
				return;
			
			// A null result means searchAction caught an exception.
			if (result == null) {
				pd.dismiss();
				Utils.showAlert(getActivity(), getString(R.string.searchError));
			} 
			else {
				pd.dismiss();
												
				List<String> headerList = new ArrayList<String>();
				// Total hits across all books, e.g. 3 in one book and 2 in another shows 5,
				// followed by the search-count text and the quoted query.
				int count = 0;
				for (String key : result.keySet()) {
					headerList.add(key);
					count += result.get(key).size();
				}
				
				resultlist.setVisibility(View.VISIBLE);
				tvsearchdesc.setVisibility(View.GONE);
				tvsearchcount.setVisibility(View.VISIBLE);
				tvsearchcount.setText(count + " " + getString(R.string.searchCount) + " \"" + etSearch.getText().toString() + "\"");
				// Groups follow the HashMap's key order; the adapter reads each group's children
				// from the same map.
				SearchExpandableListAdapter expandAdapter = new SearchExpandableListAdapter(getActivity(),headerList,result);
				resultlist.setAdapter(expandAdapter);				
				Utils.hideKeyBoard(getActivity(), etSearch);
												
			}
		}

		@Override
		protected void onPreExecute() {
			// Creates a fresh dialog on every run, replacing the one the click handlers made, and
			// shows it.
			pd = Utils.getWaitProgressDialog(getActivity());
			pd.show();
		}
		
	    /**
	     * A cancelled AsyncTask never reaches onPostExecute, so the dialog has to be dismissed
	     * here instead.
	     */
	    @Override
	    protected void onCancelled()
	    {
	        // called on the originating thread
	    	pd.dismiss();
	    }

		@Override
		protected HashMap<String, List<CommonModel>> doInBackground(Void... params) {
			// Runs off the UI thread; the returned map is handed to onPostExecute on the UI
			// thread.
			return searchAction();
		}
    	
    }
}
