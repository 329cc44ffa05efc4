/*
 * Groups the user's tags in an ExpandableListView, each group listing the verses carrying that
 * tag. Data is built only in onComplete. It looks up the translation table for
 * AppSettings2.firstLanguageId in tbl_TableList, reads all tags from tbl_tagDetails and all tagged
 * verses from tbl_taggedVerse sorted by tagID, and walks those verses, starting a new group
 * whenever the tagID changes. Each verse is loaded by joining tbl_quranText with the translation
 * table, and tags left without verses are appended afterwards as empty groups. The manage button
 * sets AppSettings2.copyFlag2 and opens QuranTagsDialog, and onComplete clears the flag again.
 */
package com.Garvalix;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.Garvalix.model.AudioSura;
import com.Garvalix.model.SuraInfo;
import com.Garvalix.adapter.TagListAdapter;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;
import com.utils.AppSettings2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class TagsFragment extends android.support.v4.app.Fragment implements View.OnClickListener, Callback {
   public static TextView emptyLabel;
   public static TagListAdapter tagAdapter;
   public static AppSettings tagManager;
   ExpandableListView tagList;
   Cursor cursor;
   QuranDbHelper helper;
   SQLiteDatabase database;
   /**
    * One map per tbl_tagDetails row plus a "flag" key: loadTagRows starts every flag at "false",
    * loadTag switches it to "true" for tags that have verses, and onComplete turns rows still at
    * "false" into empty groups.
    */
   ArrayList<Map<String, String>> tagRows;
   ArrayList<Map<String, String>> taggedVerses;
   Map<String, String> taggedVerse;
   /**
    * loadVerses appends every row it reads here, so onComplete must create this list before the
    * first loadVerses call.
    */
   ArrayList<Map<String, String>> verseMaps;
   ArrayList<SuraInfo> tagGroups;
   ArrayList<AudioSura> verses;
   AudioSura verse;
   SuraInfo tag;
   String currentTagId;
   boolean loaded = false;
   Button manageButton;
   
   /**
    * Selects the tbl_quranText row whose indexID equals index, paired by rowid with the
    * translation table row of the same sura. Every matching row is added to verseMaps and copied
    * into the one AudioSura created at the start. With several matches, the returned object
    * therefore holds the last row's values; with none, it is the freshly constructed AudioSura.
    */
   private AudioSura loadVerses(String tableName, String index){
   
   verse = new AudioSura();
   helper = new QuranDbHelper(this.getActivity());
   database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
   
   String query = "SELECT tbl_quranText.text as qurantext , tbl_quranText.isBookMarked as isbookmark , tbl_quranText.isNote as isnote , tbl_quranText.Notes as notes , tbl_quranText.isTagged as istag , tbl_quranText.tagID as tagid , tbl_quranText.isAudio as isaudio  , " + tableName + ".indexID as indexID ," + tableName + ".text as text ," + tableName + ".sura as sura ," + tableName + ".aya as aya " + "from tbl_quranText JOIN " + tableName + " on tbl_quranText.rowid = " + tableName + ".rowid Where  tbl_quranText.indexID ='" + index + "' AND  " + tableName + ".sura = tbl_quranText.sura";
   cursor = database.rawQuery(query, null);
   if (cursor != null && cursor.getCount() > 0) {
       cursor.moveToFirst();
       do {
           Map<String, String> row = new HashMap<String, String>();
           row.put("indexID", cursor.getString(cursor.getColumnIndex("indexID")));
           row.put("sura", cursor.getString(cursor.getColumnIndex("sura")));
           row.put("aya", cursor.getString(cursor.getColumnIndex("aya")));
           row.put("text", cursor.getString(cursor.getColumnIndex("text")));
           row.put("qurantext", cursor.getString(cursor.getColumnIndex("qurantext")));
           row.put("isbookmark", cursor.getString(cursor.getColumnIndex("isbookmark")));
           row.put("isnote", cursor.getString(cursor.getColumnIndex("isnote")));
           row.put("notes", cursor.getString(cursor.getColumnIndex("notes")));
           row.put("istag", cursor.getString(cursor.getColumnIndex("istag")));
           row.put("tagid", cursor.getString(cursor.getColumnIndex("tagid")));
           row.put("isaudio", cursor.getString(cursor.getColumnIndex("isaudio")));
           verseMaps.add(row);

           verse.indexId = cursor.getString(cursor.getColumnIndex("indexID"));
           verse.sura = cursor.getString(cursor.getColumnIndex("sura"));
           verse.aya = cursor.getString(cursor.getColumnIndex("aya"));
           verse.text = cursor.getString(cursor.getColumnIndex("text"));
           verse.quranText = cursor.getString(cursor.getColumnIndex("qurantext"));
           verse.isBookmark = cursor.getString(cursor.getColumnIndex("isbookmark"));
           verse.isNote = cursor.getString(cursor.getColumnIndex("isnote"));
           verse.notes = cursor.getString(cursor.getColumnIndex("notes"));
           verse.isTagged = cursor.getString(cursor.getColumnIndex("istag"));
           verse.tagId = cursor.getString(cursor.getColumnIndex("tagid"));
           verse.isAudio = cursor.getString(cursor.getColumnIndex("isaudio"));

       } while (cursor.moveToNext());
   }
   cursor.close();
   database.close();
   return verse;
   
   }
   
   /**
    * Same argument keys as the sura list, with "someInt" set to 4; nothing in this class reads
    * them.
    */
   public static TagsFragment newInstance(String title) {
       TagsFragment fragment = new TagsFragment();
       Bundle args = new Bundle();
       args.putInt("someInt", 4);
       args.putString("someTitle", title);
       fragment.setArguments(args);
       return fragment;
   }
   
   /**
    * Field mapping is not by name: arabicName receives the tag ID, number receives tagName and
    * englishName receives isSelected. If several detail rows share the tagID, the last one wins.
    * It also marks the matching tagRows entries as used, so tagRows must be loaded before the
    * first call.
    */
   private SuraInfo loadTag(String tagID){
   
   SuraInfo tagDetail = new SuraInfo();
   helper = new QuranDbHelper(this.getActivity());
   database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
   String query = "SELECT * from tbl_tagDetails where tagID = '" + tagID + "'";
   cursor = database.rawQuery(query, null);
   if (cursor != null && cursor.getCount() > 0) {
       cursor.moveToFirst();
       do {
           tagDetail.arabicName = tagID;
           tagDetail.number = cursor.getString(cursor.getColumnIndex("tagName"));
           tagDetail.englishName = cursor.getString(cursor.getColumnIndex("isSelected"));

       } while (cursor.moveToNext());
   }
   cursor.close();
   database.close();
   for (int i = 0; i < tagRows.size(); i++) {
       Map<String, String> row = tagRows.get(i);
       if (row.get("tagID").equals(tagID)) {
           // The map is mutated in place; the set call stores the same object back.
           row.put("flag", "true");
           tagRows.set(i, row);
       }
   }
   return tagDetail;
   
   
   
   }
   
   /**
    * Opens its own connection; an empty tbl_tagDetails yields an empty list, which later produces
    * no empty-tag groups.
    */
   private ArrayList<Map<String, String>> loadTagRows(){
   
   ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
   helper = new QuranDbHelper(this.getActivity());
   database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
   cursor = database.rawQuery("Select * from tbl_tagDetails", null);
   if (cursor != null && cursor.getCount() > 0) {
       cursor.moveToFirst();
       do {
           Map<String, String> row = new HashMap<String, String>();
           row.put("tagID", cursor.getString(cursor.getColumnIndex("tagID")));
           row.put("tagName", cursor.getString(cursor.getColumnIndex("tagName")));
           row.put("isSelected", cursor.getString(cursor.getColumnIndex("isSelected")));
           row.put("flag", "false");
           rows.add(row);

       } while (cursor.moveToNext());
   }
   cursor.close();
   database.close();
   return rows;
   
   
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.qurantagview, container, false);
       System.gc();
       tagList = (ExpandableListView) view.findViewById(R.id.lvqueantag);
       emptyLabel = (TextView) view.findViewById(R.id.lblemptydata);
       emptyLabel.setText("" + getResources().getString(R.string.NoTags));
       manageButton = (Button) view.findViewById(R.id.btntagmanage);
       manageButton.setOnClickListener(this);
       
       return view;
   }
   @Override
   public void onDestroyView() {
       // Same guard as the sura list: the statics are cleared only if they still refer to this
       // instance's view.
       if (getView() != null && emptyLabel == getView().findViewById(R.id.lblemptydata)) {
           emptyLabel = null;
           tagAdapter = null;
       }
       super.onDestroyView();
   }
   @Override
   public void onResume() {
       super.onResume();

   }
   
   @Override
   public void onClick(View v) {
      if (v.getId() == manageButton.getId()) {
          AppSettings2.copyFlag2 = true;
          startActivity(new Intent(this.getActivity(), QuranTagsDialog.class));
      }
   }
   @Override
   public void onComplete() {
      AppSettings2.copyFlag2 = false;
      tagManager = AppSettings.getInstance(this.getActivity());
      tagManager.loadSettings();
      
      String language1 = AppSettings2.firstLanguageId;
      String tableName = "";
      database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
      String language1Query = "Select * from tbl_TableList where tableID = '" + language1 + "'";
      cursor = database.rawQuery(language1Query, null);
      // With several matching rows the last tableName is kept; with none, tableName stays "".
      if (cursor != null && cursor.getCount() > 0) {
       cursor.moveToFirst();
       do {
    	   tableName = cursor.getString(cursor.getColumnIndex("tableName"));
       }while (cursor.moveToNext());
      }
      cursor.close();
      database.close();
      // Hidden first, then shown again below only when there are no tagged verses at all.
      emptyLabel.setVisibility(View.GONE);
      tagRows = new ArrayList<Map<String, String>>();
      taggedVerses = new ArrayList<Map<String, String>>();
      verseMaps = new ArrayList<Map<String, String>>();
      //load all the tag rows
      tagRows = loadTagRows();
      
      //now get the tagged verses
      helper = new QuranDbHelper(this.getActivity());
      database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
      // Sorting by tagID makes verses with the same tag contiguous, which the grouping loop
      // depends on; unsorted rows would split one tag into several groups. For example, with
      // tagIDs 1, 1, 3: i=0 loads tag 1 and adds a verse; i=1 adds a second verse; at i=2 tag 1 is
      // stored with two verses, tag 3 is loaded and gets one verse, and because i is the last
      // index it is stored too.
      cursor = database.rawQuery("Select * from tbl_taggedVerse ORDER BY tagID ASC", null);
      if (cursor != null && cursor.getCount() > 0) {
          cursor.moveToFirst();
          do {
              taggedVerse = new HashMap<String, String>();
              taggedVerse.put("tagIndex", cursor.getString(cursor.getColumnIndex("tagIndex")));
              taggedVerse.put("tagID", cursor.getString(cursor.getColumnIndex("tagID")));
              taggedVerse.put("indexID", cursor.getString(cursor.getColumnIndex("indexID")));
              taggedVerse.put("sura", cursor.getString(cursor.getColumnIndex("sura")));
              taggedVerse.put("aya", cursor.getString(cursor.getColumnIndex("aya")));
              taggedVerses.add(taggedVerse);
          } while (cursor.moveToNext());
      }
      cursor.close();
      database.close();
      
      tagGroups = new ArrayList<SuraInfo>();
      verses = null;
      tag = new SuraInfo();
      // The empty string marks "no group started yet", so the first iteration takes the first
      // branch rather than the tag-change branch.
      currentTagId = "";
      
      if (taggedVerses.size() == 0) {
          emptyLabel.setVisibility(View.VISIBLE);
      }
      
      for (int i = 0; i < taggedVerses.size(); i++) {
          //first tag
          if (currentTagId.equals("")) {
              currentTagId = taggedVerses.get(i).get("tagID");
              tag = loadTag(currentTagId);
              verses = new ArrayList<AudioSura>();
          }
              //new tag
              else if (!currentTagId.equals(taggedVerses.get(i).get("tagID"))) {
                  tag.ayas = verses;
                  tagGroups.add(tag);
                  currentTagId = taggedVerses.get(i).get("tagID");
                  tag = loadTag(currentTagId);
                  verses = new ArrayList<AudioSura>();
              }
          //for verses belonging to same tag
          verse = loadVerses(tableName, taggedVerses.get(i).get("indexID"));
          verses.add(verse);
          //for last tag
          if (i == taggedVerses.size() - 1) {
              tag.ayas = verses;
              tagGroups.add(tag);
          }
	 	 }
        
      
      //empty tags
      if (tagRows.size() != 0){
      for (int j = 0; j < tagRows.size(); j++){
          Map<String, String> row = tagRows.get(j);
          if (row.get("flag").equals("false")){
              SuraInfo emptyTag = new SuraInfo();
              emptyTag.arabicName = row.get("tagID");
              emptyTag.number = row.get("tagName");
              emptyTag.englishName = row.get("isSelected");
              verses = new ArrayList<AudioSura>();
              emptyTag.ayas = verses;
              tagGroups.add(emptyTag);
          }
      }
      }
      // A new adapter is built on every call and kept in the static field that onDestroyView
      // clears.
      tagAdapter = new TagListAdapter(this.getActivity(), tagGroups);
      tagList.setAdapter(tagAdapter);
      tagList.invalidateViews();

   }
  
}
