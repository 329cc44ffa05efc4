/*
 * Backs an expandable list of bookmarks grouped by string keys: groups holds the keys in display
 * order and children maps each key to its bookmarks. Both structures come from the caller and are
 * changed in place when a bookmark is deleted. Each child row looks up its stored hadith through
 * the ORMLite helper taken in the constructor, then shows a header, a three-digit number and a
 * reference cut to 130 characters. The delete button asks for confirmation, then removes the index
 * from IndexCache, clears the hadith's favourite flag and saves it, removes the row and, once a
 * group is empty, its key, and refreshes the list.
 */
package com.quaretra.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.azazqureshi.rennovo.R;
import com.app.data.HadithDatabaseHelper;
import com.app.data.IndexCache;
import com.quaretra.model.Bookmark;
import com.quaretra.model.HadithBase;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;

public final class BookmarkAdapter extends BaseExpandableListAdapter
{
    private Context context;
    private HadithDatabaseHelper database;
    /**
     * Every key in groups needs an entry here: getChildrenCount, getChild and getChildView call
     * into the looked-up list directly, so a missing key throws NullPointerException.
     */
    private HashMap<String,List<Bookmark>> children;

    private List<String> groups;

    /**
     * Pads to at least three digits, e.g. 7 gives "007"; 1234 stays "1234".
     */
    NumberFormat formatter = new DecimalFormat("000");

    public BookmarkAdapter(Context context, List<String> groups, HashMap<String,List<Bookmark>> children)
    {
        this.context = context;
        this.groups = groups;
        this.children = children;
        // The helper comes from ORMLite's OpenHelperManager, which hands out one shared helper and
        // counts each getHelper call.
        database = OpenHelperManager.getHelper(context, HadithDatabaseHelper.class);
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return children.get(this.groups.get(groupPosition)).size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return children.get(this.groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return  this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Ids are plain positions; hasStableIds returns false, so the list does not rely on them
        // surviving data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Only the child position is used, so children at the same index in different groups share
        // an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {

        String groupTitle = (String) getGroup(groupPosition);
        View v=convertView;

        if (v == null)
        {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout's root layout parameters are not applied.
            v = li.inflate(R.layout.list_tag_header, null);
        }

        TextView lblListHeader = (TextView) v.findViewById(R.id.lblListHeader);
        TextView lblcount = (TextView) v.findViewById(R.id.lblcount);
        ImageView imgdownarrow = (ImageView) v.findViewById(R.id.imgdownarrow);
        ImageView imguparrow = (ImageView) v.findViewById(R.id.imguparrow);

        if (isExpanded)
        {
            imgdownarrow.setVisibility(View.VISIBLE);
            imguparrow.setVisibility(View.GONE);
        }
        else
        {
            imguparrow.setVisibility(View.VISIBLE);
            imgdownarrow.setVisibility(View.GONE);
        }

        lblListHeader.setTypeface(null, Typeface.BOLD);

        // Two titles are swapped for shorter labels and every label gets the 1-based group number,
        // e.g. group 0 titled "Sahih Muslim" shows "1.    Hadith Muslim".
        if (groupTitle.equals("Sahih Al-Bukhari"))
        {
            lblListHeader.setText((groupPosition+1) + ".    Hadith Bukhari");
        }
        else if (groupTitle.equals("Sahih Muslim"))
        {
            lblListHeader.setText((groupPosition+1) + ".    Hadith Muslim");
        }
        else
        {
            lblListHeader.setText((groupPosition+1) + ".    " + groupTitle);
        }

        lblcount.setText(""+getChildrenCount(groupPosition));


        return v;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,View convertView, final ViewGroup parent)
    {
        // Captured for the delete handler, which runs later and compares ids against this list.
        final List<Bookmark> list = children.get(this.groups.get(groupPosition));
        final Bookmark bookmark = (Bookmark) getChild(groupPosition, childPosition);


        View v = convertView;

        if (v == null)
        {
            LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.list_item_tag_description, null);
        }

        // A database read on every bind, keyed by the bookmark's note and its position as a
        // string.
        HadithBase hadith = database.getHadithByIndex(bookmark.note, String.valueOf(bookmark.position));

        TextView lblListItem = (TextView) v.findViewById(R.id.lblListItem);
        TextView lblchapternumber = (TextView) v.findViewById(R.id.lblchapternumber);
        TextView tv_header = (TextView) v.findViewById(R.id.tv_header);
        ImageButton btn_delete = (ImageButton) v.findViewById(R.id.btn_delete);

        // A focusable button inside a list row takes focus from the row, which stops row clicks;
        // clearing both flags keeps the row clickable while the button still gets its own clicks.
        btn_delete.setFocusable(false);
        btn_delete.setFocusableInTouchMode(false);


        btn_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getResources().getString(R.string.removebookmark));
                    builder.setCancelable(true);
                    builder.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // Looks the bookmark up again by the captured group and child
                            // positions at the moment the user confirms.
                            Bookmark bkmark = (Bookmark) getChild(groupPosition, childPosition);

                            // Drop the bookmark from the index cache and clear the hadith's favourite flag
                            IndexCache.instance.deleteIndex(bkmark.position, bkmark.note);


                            // The stored hadith is read, its favourite flag cleared and the record
                            // written back with addHadith.
                            HadithBase storedHadith = database.getHadithByIndex(bkmark.note, bkmark.position + "");
                            storedHadith.setFavorite(false);
                            database.addHadith(bkmark.note, storedHadith);


                            Toast.makeText(context, context.getResources().getString(R.string.bookmarkdelete), Toast.LENGTH_LONG).show();

                            // Re-initialises the cache before deleting the index of the bookmark
                            // captured when the row was bound.
                            IndexCache.init(context);
                            IndexCache.instance.deleteIndex(bookmark.position, bookmark.note);

                            // On an id match the entry at childPosition is removed from the
                            // group's list; when that list becomes empty the group key is removed
                            // too and the group collapsed.
                            for(int j=0;j<list.size();j++)
                            {
                                if(bookmark.id==list.get(j).id)
                                {
                                    children.get(groups.get(groupPosition)).remove(childPosition);

                                    if(children.get(groups.get(groupPosition)).size()<=0)
                                    {
                                        groups.remove(groupPosition);

                                      ((ExpandableListView) parent).collapseGroup(groupPosition);
                                    }
                                }
                            }
                             // Redraws groups and rows so counts and positions reflect the
                             // removals.
                             notifyDataSetChanged();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

            }
        });

        String reference = hadith.getReference();


            // Header and number depend on the hadith's Arabic text: for "40 Nawawis Hadiths" and
            // "40 Hadith Qudsi" the header is that text and the number is the id minus one, e.g.
            // id 8 shows "007".
            if(hadith.getArabicText().equals("40 Nawawis Hadiths"))
            {

                tv_header.setText(hadith.getArabicText());
                lblchapternumber.setText(formatter.format(hadith.getId()-1));
            }
            else if(hadith.getArabicText().equals("40 Hadith Qudsi"))
            {

                tv_header.setText(hadith.getArabicText());
                lblchapternumber.setText(formatter.format(hadith.getId()-1));
            }
            else if(hadith.getArabicText().equals("Revive a Sunnah"))
            {
                if(!hadith.getArabicText().equals("40 Hadith Qudsi") || !hadith.getArabicText().equals("40 Nawawis Hadiths") || !hadith.getArabicText().equals("Revive a Sunnah"))
                {
                    tv_header.setText(hadith.getChapterTitle()+ " - " + hadith.getEnglishText());
                }

                // Integer.parseInt throws NumberFormatException when chapterName is not a plain
                // integer.
                lblchapternumber.setText(formatter.format(Integer.parseInt(bookmark.chapterName)));
            }
            else
            {

                // Every other collection uses the same header and chapterName number as the
                // "Revive a Sunnah" case.
                tv_header.setText(hadith.getChapterTitle()+ " - " + hadith.getEnglishText());
                lblchapternumber.setText(formatter.format(Integer.parseInt(bookmark.chapterName)));
            }

        // References over 130 characters keep their first 130 and gain " ...", so a 200-character
        // reference shows 134 characters.
        lblListItem.setText(reference.length()>130?reference.substring(0,130)+" ...":reference);
        v.setTag(bookmark);

        return v;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Returning true lets child clicks reach the list's child click listener.
        return true;
    }
}
