/*
 * Lists what one of three databases' getallquote returns, picked by the VerseSetting selection,
 * and rebuilds that list on resume and on each local "TAG_REFRESH" broadcast. onCreateView
 * inflates the view, registers the receiver with LocalBroadcastManager and loads the settings;
 * onPause unregisters the receiver. Both onResume and the receiver reload the settings before
 * querying, so a selection changed elsewhere takes effect at the next refresh. For the verse and
 * quote helpers the rows are those already marked displayed, newest first.
 */
package com.Melletix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Garvalix.QuranSqlLiteDbHelper;
import com.Melletix.Adapter.QuoteAdapter;
import com.Melletix.Item.QuoteItem;
import com.rennovo.R;
import com.utils.VerseSetting;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    ArrayList<QuoteItem> quotearr;
    QuoteAdapter quoteAdapter;
    ListView lvdailyverse;
    MyReceiver receiver;

    VerseSetting verseSetting;
    @Override
    public void onPause() {
        super.onPause();

        // The receiver was registered in onCreateView; once this runs it gets no more refresh
        // broadcasts.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading here picks up a selection changed while the fragment was paused, before
        // getData reads selectverse.
        verseSetting.loadVerseSettingValue();
        getData(verseSetting.selectverse);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_one, container, false);

        lvdailyverse = (ListView) view.findViewById(R.id.lvdailyverse);

        receiver = new MyReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(
                "TAG_REFRESH"));

        verseSetting = VerseSetting.getInstance(getActivity());
        verseSetting.loadVerseSettingValue();

        return view;
    }

    /**
     * Maps 1, 2 and 3 to the Quran, verse and quote helpers and puts a new adapter over the
     * result, so each call shows a full fresh query.
     */
    private void getData(int selectversetab){
        // quotearr is reset before the branches, so with a value other than 1, 2 or 3 it ends
        // empty while the ListView keeps its old adapter.
        quotearr = new ArrayList<QuoteItem>();
        if(selectversetab==1){
            QuranSqlLiteDbHelper dbh = new QuranSqlLiteDbHelper(getActivity());
            quotearr = dbh.getallquote();

            quoteAdapter = new QuoteAdapter(getActivity(),quotearr);
            lvdailyverse.setAdapter(quoteAdapter);
            lvdailyverse.invalidateViews();

        }
        else if(selectversetab==2){
            VerseSqlLiteDbHelper dbh = new VerseSqlLiteDbHelper(getActivity());
            quotearr = dbh.getallquote();

            quoteAdapter = new QuoteAdapter(getActivity(),quotearr);
            lvdailyverse.setAdapter(quoteAdapter);
            lvdailyverse.invalidateViews();
        }
        else if(selectversetab==3){
            QuoteSqlLiteDbHelper dbh = new QuoteSqlLiteDbHelper(getActivity());
            quotearr = dbh.getallquote();

            quoteAdapter = new QuoteAdapter(getActivity(),quotearr);
            lvdailyverse.setAdapter(quoteAdapter);
            lvdailyverse.invalidateViews();
        }
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so this can touch the ListView directly;
     * it repeats the same reload-and-query as onResume.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            verseSetting.loadVerseSettingValue();
            getData(verseSetting.selectverse);
        }
    }

}
