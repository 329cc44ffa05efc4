/*
 * Feeds an ExpandableListView in which each group is a header string and its children are the Note
 * objects stored under that string in the children map. The groups list and the map belong to the
 * caller, and they are changed in place when a note is deleted. Each child row looks up its hadith
 * through an ORMLite database helper using the note's table and index, then shows a header, a
 * chapter number and a shortened reference. Each child row also wires three actions: a confirmed
 * delete through NoteRepository, opening the hadith in one of two preview activities, and opening
 * the note editor. Before a chapter preview opens, getSearchData runs so that chapterCount
 * reflects the note's table.
 */
package com.quaretra.adapter;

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

import com.azazqureshi.rennovo.R;
import com.sydatro.hadith.EditeNoteDialogFragment;
import com.sydatro.hadith.HadithChapterPreview;
import com.sydatro.hadith.HadithPreviewFragment;
import com.app.data.HadithDatabaseHelper;
import com.app.data.HadithRepository;
import com.app.data.NoteRepository;
import com.app.data.QudsiDataSource;
import com.app.data.SunnahDataSource;
import com.quaretra.model.BookDetails;
import com.quaretra.model.HadithBase;
import com.quaretra.model.NawawiHadith;
import com.quaretra.model.Note;
import com.quaretra.model.QudsiHadith;
import com.quaretra.model.SunnahHadith;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NotesListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> groups;
	//Child holds the notes of each group
	private HashMap<String, List<Note>> children;
	/**
	 * Taken from OpenHelperManager in the constructor and queried once per child bind;
	 * getSearchData reassigns it to a newly fetched helper before counting chapters.
	 */
	private HadithDatabaseHelper database;
	/**
	 * Rebuilt on each chapter-preview click and read only by the intent created there.
	 */
	Bundle extras;
	/**
	 * Written only by updateChapterCount, so it stays 0 until a note from a table other than the
	 * three special ones is opened, and keeps that value across later special-table opens.
	 */
	private int chapterCount;
    
    /**
     * Pads numbers to at least three digits: 7 becomes 007, while 1234 stays 1234.
     */
    NumberFormat numberFormat = new DecimalFormat("000");

	/**
	 * Both collections are kept by reference, so every header must be a key in the map with a
	 * non-null list; otherwise getChildrenCount and getChild throw NullPointerException.
	 */
	public NotesListAdapter(Context context, List<String> headers, HashMap<String, List<Note>> listChild) {

		this.context = context;
		this.groups = headers;
		this.children = listChild;

		// Must succeed before the list asks for rows, because getChildView reads through this
		// helper for every note it binds.
		this.database = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(this.context,HadithDatabaseHelper.class);
	}		
	
	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, and these shift when a note or an emptied group is removed, so
		// they cannot be stable.
		return false;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.children.get(this.groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_tag_header, null);
		}

        ImageView imgParrow=(ImageView)convertView.findViewById(R.id.imguparrow);
        ImageView imgDarrow=(ImageView)convertView.findViewById(R.id.imgdownarrow);

        TextView lblcount=(TextView)convertView.findViewById(R.id.lblcount);

        // The down arrow marks an expanded group and the up arrow a collapsed one; exactly one of
        // the two is visible.
        if(isExpanded){
            imgDarrow.setVisibility(View.VISIBLE);
            imgParrow.setVisibility(View.GONE);
        }
        else{
            imgParrow.setVisibility(View.VISIBLE);
            imgDarrow.setVisibility(View.GONE);
        }

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		// The label is 1-based, so a header A at position 0 shows as "1.    A".
		lblListHeader.setText(groupPosition+1 + ".    " + headerTitle);

		// Shows the live size of the group's list, so the count drops after a delete once the list
		// is refreshed.
		lblcount.setText(getChildrenCount(groupPosition)+"");
		
		return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this.children.get(this.groups.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {
		
		// Captured for the delete handler, which scans this same list object that the map holds.
		final List<Note>notes=this.children.get(groups.get(groupPosition));
		final Note note = (Note) getChild(groupPosition, childPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = infalInflater.inflate(R.layout.list_item_note, null);
		}

		// One database query per bind: note.content names the table and note.chapter is passed as
		// a string index. The result is read below without a check, so it must not be null.
		HadithBase hadithDetails = database.getHadithByIndex(note.content,String.valueOf(note.chapter));
		TextView tvheader=(TextView)convertView.findViewById(R.id.tv_header);
		TextView tvreference = (TextView) convertView.findViewById(R.id.lblListItem);
		TextView tvnote=(TextView)convertView.findViewById(R.id.tv_note);

		ImageButton deletebtn = (ImageButton) convertView.findViewById(R.id.btn_delete);

		RelativeLayout rlgoHadith = (RelativeLayout) convertView.findViewById(R.id.rlgohadith);
		RelativeLayout rlEdit=(RelativeLayout)convertView.findViewById(R.id.rlgonoteedit);
		TextView tvchapternumber=(TextView)convertView.findViewById(R.id.lblchapternumber);
		
		// A focusable button inside a row would take focus from the row, so row clicks would no
		// longer reach the list.
		deletebtn.setFocusable(false);
        deletebtn.setFocusableInTouchMode(false);
        deletebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getResources().getString(R.string.remove_notealert));
                builder.setCancelable(true);
                builder.setPositiveButton(context.getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
        						
                        		// Fetched again by position when the user confirms. If the
                        		// repository delete throws, the exception is only printed and the
                        		// in-memory removal below still runs.
                        		Note removenote=(Note) getChild(groupPosition, childPosition);

                                if (removenote != null) {
                                    try {

                                        NoteRepository.init(context);
                                        NoteRepository.instance.deleteNote(removenote.id);

                                    } catch (Exception cse) {
                                        cse.printStackTrace();
                                    }
                                }						
        						
        						// Looks for the bound note's id in the group's list and, on a
        						// match, removes the entry at childPosition. If that empties the
        						// group, its header is dropped and the group is collapsed.
        						for(int i=0;i<notes.size();i++){
        							
        							if(note.id==notes.get(i).id){
        								children.get(groups.get(groupPosition)).remove(childPosition);

        								if(children.get(groups.get(groupPosition)).size()<=0){
                                            groups.remove(groupPosition);
        									((ExpandableListView)parent).collapseGroup(groupPosition);
        								}
        							}
        						}
        						// Makes the list rebuild its rows from the changed groups and map.
        						notifyDataSetChanged();
                            }
                        }
                );

                builder.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }
                );
                AlertDialog alert = builder.create();
                alert.show();
				
			}
		});

		rlgoHadith.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Note removenote = (Note) getChild(groupPosition, childPosition);

                BookDetails bookDetails = new BookDetails();
                bookDetails.title = removenote.content;

                NoteRepository.init(context);
                // Runs first so that chapterCount matches this note's table before the else branch
                // copies it into the extras.
                getSearchData(bookDetails.title);

                // The three named tables open HadithPreviewFragment with only the book and the
                // index. Every other table opens HadithChapterPreview together with chapter
                // metadata.
                if (bookDetails.title.equals("tbl_qudsi") || bookDetails.title.equals("tbl_sunnah") || bookDetails.title.equals("tbl_nawawis")) {
                    Bundle args = new Bundle();
                    args.putParcelable("ARGS_BOOKDETAILS", bookDetails);
                    args.putString("EXTRA_indexID", removenote.chapter + "");

                    Intent intent;
                    intent = new Intent(context, HadithPreviewFragment.class);
                    intent.putExtras(args);

                    context.startActivity(intent);
                } else {
                    extras = new Bundle();
                    extras.putInt("EXTRA_chapterCount", chapterCount);
                    // note.source must hold a decimal integer here, otherwise Integer.parseInt
                    // throws NumberFormatException.
                    extras.putInt("EXTRA_chapterNumber",Integer.parseInt(removenote.source));
                    extras.putString("EXTRA_chapterName",removenote.color);
                    extras.putParcelable("ARGS_BOOKDETAILS", bookDetails);
                    extras.putString("EXTRA_indexID", removenote.chapter + "");

                    Intent intent;
                    intent = new Intent(context, HadithChapterPreview.class);
                    intent.putExtras(extras);

                    context.startActivity(intent);
                }
            }
        });

		rlEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				final Note updatenote=(Note)getChild(groupPosition, childPosition);
				
			    BookDetails bookDetails = new BookDetails();
		        bookDetails.title=updatenote.content;

				Bundle args = new Bundle();

				 // A HadithBase is filled from the note's fields and handed over through a static
				 // field of the editor rather than through the intent. Only the table name and the
				 // group position go into the extras.
				 HadithBase hadith=new HadithBase();
				 hadith.setId(updatenote.chapter);
                 hadith.setReference(updatenote.createdAt);

                 hadith.setChapterTitle(updatenote.source);
                 hadith.setHadithTitle(updatenote.tags);

				 // Being static, this holds only the most recently opened note; a second edit
				 // click replaces it before the first editor reads it.
				 EditeNoteDialogFragment.noteContext = hadith;

                  args.putString("ARGS_tableName",updatenote.content);

                  args.putInt("ARGS_groupPosition",groupPosition);
				
				Intent intent;
				intent = new Intent(context,EditeNoteDialogFragment.class);
				intent.putExtras(args);
				
				context.startActivity(intent);
			}
		});
		
		String hadithnote=hadithDetails.getReference();

		// When the Arabic text is one of these two book labels, the label itself is the header and
		// the number shown is id minus one; for example, id 8 shows 007.
		if(hadithDetails.getArabicText().equals("40 Nawawis Hadiths")){
			tvheader.setText(hadithDetails.getArabicText()+"");
			tvchapternumber.setText(numberFormat.format(hadithDetails.getId() - 1)+"");			
		}

		else if(hadithDetails.getArabicText().equals("40 Hadith Qudsi")){
			tvheader.setText(hadithDetails.getArabicText()+"");
			tvchapternumber.setText(numberFormat.format(hadithDetails.getId() - 1)+"");	
		}

		else if(!hadithDetails.getArabicText().equals("Revive a Sunnah")||!hadithDetails.getArabicText().equals("40 Hadith Qudsi")
				||!hadithDetails.getArabicText().equals("40 Nawawis Hadiths")){
			tvheader.setText(hadithDetails.getChapterTitle() + " - " + hadithDetails.getEnglishText());
			tvchapternumber.setText(numberFormat.format(Integer.parseInt(hadithDetails.getHadithTitle())) + "");
		}
		
		// References longer than 130 characters show the first 130 followed by " ..."; shorter
		// ones are shown whole.
		if(hadithnote.length()>130)
		tvreference.setText(hadithnote.substring(0, 130)+" ...");
		else
		tvreference.setText(hadithnote);	
		
		// Writes the fetched reference into the note object itself, so the edit action's later
		// setReference(createdAt) receives the hadith's reference.
		note.createdAt=hadithnote;
		tvnote.setText(note.title);
		// Lets click handlers on the list recover the note from the row view.
		convertView.setTag(note);
        
		return convertView;
	}

	// Loads the hadiths of a table; for the common books only the chapter count is kept
    private void getSearchData(String adapterTable) {

        ArrayList<HadithItem> bookhadith=new ArrayList<HadithItem>();
        HadithItem item = new HadithItem();

        // Each of the three special tables returns early, so chapterCount is not touched for them.
        if(adapterTable.equals("tbl_qudsi")) {
            QudsiDataSource.init(context);
            int count = 1;

            for (QudsiHadith hadith : QudsiDataSource.instance.getAllHadiths()) {
                item = new HadithItem();
                item.title = "Hadith " + count;
                item.text = hadith.reference4;
                item.tag = hadith.id + "";
                bookhadith.add(item);
                count++;
            }
            return;
        }

        if(adapterTable.equals("tbl_sunnah")) {
            ArrayList<HadithItem> sunnahs = new ArrayList<>();
            SunnahDataSource.init(context);

            for (SunnahHadith hadith : SunnahDataSource.instance.getAllHadiths()) {
                item = new HadithItem();
                item.title = hadith.id + ". " + hadith.note3;
                item.text = hadith.reference5;
                item.tag = hadith.id + "";
                sunnahs.add(item);
            }
            return;
        }

        if(adapterTable.equals("tbl_nawawis")) {
            ArrayList<HadithItem> nawawis_hadiths = new ArrayList<>();
            HadithRepository.initialize(context);

            for (NawawiHadith nh : HadithRepository.instance.getNawawiSummaries()) {
                item = new HadithItem();
                item.title = nh.note2;
                item.text = nh.reference3;
                item.tag = nh.id + "";
                nawawis_hadiths.add(item);
            }
            return;
        }

        // Other tables: a helper is fetched, its chapter list for the table is counted, and one
        // helper reference is then released.
        database = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(context,HadithDatabaseHelper.class);
        updateChapterCount(database.getChapterList(adapterTable));
        com.j256.ormlite.android.apptools.OpenHelperManager.releaseHelper();
    }

    private void updateChapterCount(List<HadithBase> bookChapters) {
        
        ArrayList<HadithBase> chapterList = new ArrayList<>();
        for (HadithBase hadith : bookChapters) {
            HadithBase chapter = new HadithBase();
            chapter.setChapterTitle(hadith.getChapterTitle());
            chapter.setEnglishText(hadith.getEnglishText());
            chapterList.add(chapter);
        }

        // Equals the number of chapter rows returned: an empty list gives 0, and a null list
        // throws in the loop above.
        chapterCount = bookChapters.size();
    }
}
