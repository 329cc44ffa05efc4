/*
 * Lists the suras in a ListView. The list is rebuilt when the view is created and again on every
 * resume. Each pass reads tbl_sura into the shared AppSettings2.surahList and then counts, per
 * sura, the tbl_quranText rows whose column named by AppSettings2.downloadFlagKey equals '0'. A
 * sura with a count of zero gets unread set to true. Finally a new SurahListAdapter is built over
 * the list. The ListView and adapter live in static fields, which onDestroyView clears only when
 * they still belong to this instance's view.
 */
package com.Garvalix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.Garvalix.adapter.SurahListAdapter;
import com.Garvalix.model.SurahItem;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings2;

import java.util.ArrayList;

public final class SurahListFragment2 extends android.support.v4.app.Fragment implements AbsListView.OnScrollListener, Callback {
   /**
    * Static, so every instance shares it; both loops reset it to 0 before iterating.
    */
   static int index = 0;
   public static ListView surahListView;
   public static SurahListAdapter surahAdapter;
   static SQLiteDatabase database;
   String query;
   Cursor cursor;
   QuranDbHelper helper;
   AppSettings2 appState;
   SurahItem surah;
   Boolean isMissing = false;
   ArrayList<String> missingSuras;
   TextView translateButton;

   
   /**
    * Needs AppSettings2.surahList already filled by loadSurahs. It opens its own connection and
    * runs one query per sura. Only the row count is used: for example, if sura "2" has no row with
    * the flag column at '0', the count is 0 and "2" is added to missingSuras. An empty surahList
    * leaves missingSuras empty.
    */
   private void findMissingSuras(){
   
   missingSuras=null;
   missingSuras = new ArrayList<String>();
   index = 0;
   database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
   //collect the suras that have no verse with the flag column set to '0'
   for (index = 0; index < AppSettings2.surahList.size(); index++){
       surah = new SurahItem();
       surah = AppSettings2.surahList.get(index);
       query = "Select sura from tbl_quranText where " + AppSettings2.downloadFlagKey + " = '0' and sura = '" + surah.indexId + "'";
       cursor = database.rawQuery(query, null);
       // The return value is ignored; getCount alone decides the result, and the cursor is closed
       // before the next sura.
       cursor.moveToFirst();
       int count = cursor.getCount();
       cursor.close();
       if (count ==0){
       missingSuras.add(surah.indexId);
       }
   }
   database.close();
   
   }
   
   /**
    * Matches each sura against missingSuras by comparing indexId strings, one linear scan per
    * sura. It needs surahListView to be assigned, which onCreateView does before its first call.
    */
   private void bindSurahList(){
      
      index=0;
      //flag each surah found by findMissingSuras
      for (index = 0; index < AppSettings2.surahList.size(); index++){
          isMissing = false;
          surah = new SurahItem();
          surah = AppSettings2.surahList.get(index);
          for (int j = 0; j < missingSuras.size(); j++){
              if (missingSuras.get(j).equals(surah.indexId)){
                  isMissing = true;
                  break;
              }
          }
          surah.unread = isMissing;
          // Writes back the same object fetched above, so the only change to the list is the
          // unread field.
          AppSettings2.surahList.set(index, surah);
      }

      //bind listview to display list
      Log.i("surahlist", "data==>" + AppSettings2.surahList);
      surahAdapter = new SurahListAdapter(this.getActivity(), AppSettings2.surahList);
      surahListView.setAdapter(surahAdapter);
   }
   
   /**
    * Stores "someInt" as 0 and the given title as "someTitle"; nothing in this class reads these
    * arguments back.
    */
   public static SurahListFragment2 newInstance(String title) {
     
       SurahListFragment2 fragment = new SurahListFragment2();
       Bundle args = new Bundle();
       args.putInt("someInt", 0);
       args.putString("someTitle", title);
       fragment.setArguments(args);
       return fragment;
   }
   @Override
   public void onResume() {
      super.onResume();
      // loadSurahs also runs from onCreateView(), so the database is read again and the adapter rebuilt on
      // each of these calls.
      loadSurahs();
   }
   /**
    * Replaces AppSettings2.surahList with a fresh list on each call, so any SurahItem held from an
    * earlier pass is no longer in it. If tbl_sura has no rows, the list stays empty and the
    * adapter shows nothing.
    */
   private void loadSurahs(){
   
   database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
   AppSettings2.surahList = new ArrayList<SurahItem>();
   cursor = database.rawQuery("SELECT * from tbl_sura", null);
   // The do-while reads the current row before advancing, so it may only run after moveToFirst on
   // a non-empty cursor.
   if (cursor != null && cursor.getCount() > 0){
   cursor.moveToFirst();
   do{
    surah = new SurahItem();
    surah.indexId = cursor.getString(cursor.getColumnIndex("indexID"));
    surah.ayas = cursor.getString(cursor.getColumnIndex("ayas"));
    surah.start = cursor.getString(cursor.getColumnIndex("start"));
    surah.name = cursor.getString(cursor.getColumnIndex("name"));
    surah.tname = cursor.getString(cursor.getColumnIndex("tname"));
    surah.ename = cursor.getString(cursor.getColumnIndex("ename"));
    surah.malayMeaning = cursor.getString(cursor.getColumnIndex("malaymean"));
    surah.type = cursor.getString(cursor.getColumnIndex("type"));
    surah.order = cursor.getString(cursor.getColumnIndex("order"));
    surah.rukus = cursor.getString(cursor.getColumnIndex("rukus"));
    surah.surasId = cursor.getString(cursor.getColumnIndex("suras_Id"));
    surah.quranTextTable = cursor.getString(cursor.getColumnIndex("tbl_quranText"));
    surah.enSahihTable = cursor.getString(cursor.getColumnIndex("tbl_en_sahih"));
    surah.urJalandhryTable = cursor.getString(cursor.getColumnIndex("tbl_ur_jalandhry"));
    
    AppSettings2.surahList.add(surah);
   }while(cursor.moveToNext());
   
   } 
   cursor.close();
   database.close();
   // findMissingSuras reads surahList, and bindSurahList reads missingSuras. The order has
   // to stay: fill the list, find the missing suras, then bind.
   findMissingSuras();
   bindSurahList();
   }
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.quransurah, container, false);
       System.gc();

       helper = new QuranDbHelper(this.getActivity());
       translateButton = (TextView) view.findViewById(R.id.btntranslate);
       surahListView = (ListView) view.findViewById(R.id.lvquransurah);

       appState = AppSettings2.getInstance(this.getActivity());
       appState.loadSettings();

       surahListView.setOnScrollListener(this);
       
       loadSurahs();

       
       return view;
   }
   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      
   }
   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
      
   }
   @Override
   public void onPause() {
      super.onPause();
   }
   @Override
   public void onDestroyView() {
      View root = getView();
      // Clears the statics only if they still point at this view's list, so a newer instance that
      // has already replaced them keeps its own.
      if (root != null && surahListView == root.findViewById(R.id.lvquransurah)) {
         surahListView = null;
         surahAdapter = null;
      }
      super.onDestroyView();
   }
   @Override
   public void onComplete() {
   }
  
}
