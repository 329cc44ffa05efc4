/*
 * Shows, in a list, the favorite entries from one of three databases, chosen by the selection held
 * in VerseSetting. onCreateView inflates the layout, finds the ListView and loads the settings.
 * onResume then reads the selection and rebuilds the list, so favorites are queried again each
 * time the fragment returns to the foreground. Values 1, 2 and 3 pick the Quran, verse and quote
 * helpers; any other value leaves the list as it was.
 */
package com.Melletix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Garvalix.QuranSqlLiteDbHelper;
import com.Melletix.Adapter.FavQuoteAdapter;
import com.Melletix.Item.QuoteItem;
import com.rennovo.R;
import com.utils.VerseSetting;

import java.util.ArrayList;

public class FavFragment extends Fragment {
    ArrayList<QuoteItem> quotearr;
    FavQuoteAdapter quoteAdapter;
    ListView lvdailyverse;
    VerseSetting verseSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs after onCreateView, so verseSetting and lvdailyverse are set by now; the
        // selection used is the one last loaded, since no reload happens here.
        getDate(verseSetting.selectverse);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_one, container, false);

        lvdailyverse = (ListView) view.findViewById(R.id.lvdailyverse);
        verseSetting = VerseSetting.getInstance(getActivity());
        verseSetting.loadVerseSettingValue();

        return view;
    }

    /**
     * Each branch builds a new adapter over a fresh query result instead of updating the old
     * adapter, so the list always mirrors the table at this moment; for the verse and quote
     * helpers, no favorites gives an empty list.
     */
    private void getDate(int selectversetab){
        if(selectversetab==1){
            quotearr = new ArrayList<QuoteItem>();
            QuranSqlLiteDbHelper dbh = new QuranSqlLiteDbHelper(getActivity());
            quotearr = dbh.getallFavquote();

            quoteAdapter = new FavQuoteAdapter(getActivity(),quotearr);
            lvdailyverse.setAdapter(quoteAdapter);
            lvdailyverse.invalidateViews();
        }
        else if(selectversetab==2){
            quotearr = new ArrayList<QuoteItem>();
            VerseSqlLiteDbHelper dbh = new VerseSqlLiteDbHelper(getActivity());
            quotearr = dbh.getallFavquote();

            quoteAdapter = new FavQuoteAdapter(getActivity(),quotearr);
            lvdailyverse.setAdapter(quoteAdapter);
            lvdailyverse.invalidateViews();
        }
        else if(selectversetab==3){
            quotearr = new ArrayList<QuoteItem>();
            QuoteSqlLiteDbHelper dbh = new QuoteSqlLiteDbHelper(getActivity());
            quotearr = dbh.getallFavquote();

            quoteAdapter = new FavQuoteAdapter(getActivity(),quotearr);
            lvdailyverse.setAdapter(quoteAdapter);
            lvdailyverse.invalidateViews();
        }
    }
}
