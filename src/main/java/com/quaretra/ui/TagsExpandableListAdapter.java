/*
 * Fills an ExpandableListView with tag groups: each header string is a key into a map of
 * TaggedHadith lists, and both collections are the caller's objects held by reference, so edits
 * here change them. Group rows show a 1-based number, the title, the child count and an arrow that
 * follows the expanded state. Child rows load the full hadith record from the database helper by
 * table name and index id, then show a book or chapter heading, a zero-padded number and a
 * shortened text. The delete button asks for confirmation, deletes the tag from storage, removes
 * it from the shared lists, drops a group once it is empty and refreshes the list.
 */
package com.Quaretra.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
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

import com.Quaretra.dbAdapter.DatabaseHelper;
import com.Quaretra.dbAdapter.TagDetailsAdapter;
import com.Quaretra.dbAdapter.TaggedHadithAdapter;
import com.Quaretra.model.CommonModel;
import com.Quaretra.model.TaggedHadith;
import com.rennovo.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;

public class TagsExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * The pattern pads to at least three digits: 7 becomes "007", while 1234 stays "1234".
     */
    NumberFormat decimalFormat = new DecimalFormat("000");
    private Context _context;
    private List<String> _listDataHeader; // header titles

    // child data in format of header title, child title
    private HashMap<String, List<TaggedHadith>> _listDataChild;
    Bundle chapterargs;
    /**
     * Obtained once in the constructor and queried again every time a child row is bound.
     */
    private DatabaseHelper dbhelper;

    public TagsExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<TaggedHadith>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        dbhelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);

        // Both static adapters are initialised here so their instance getters work later; the
        // delete handler initialises TaggedHadithAdapter again before it uses it.
        TagDetailsAdapter.init(context);
        TaggedHadithAdapter.init(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Every header in the list needs an entry in the map, otherwise the map lookup gives null
        // and indexing it throws.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, final ViewGroup parent) {
        final List<TaggedHadith> childList = _listDataChild.get(_listDataHeader.get(groupPosition));
        final TaggedHadith taggedHadith = (TaggedHadith) getChild(groupPosition, childPosition);


        // A recycled row is reused as is; a new row is inflated only when none is supplied.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_tag_description, null);
        }
        // Runs one database query each time a row is bound, including when a recycled row is
        // rebound.
        final CommonModel model = dbhelper.gethadithByIndexid(taggedHadith.getTableName(), String.valueOf(taggedHadith.getIndexID()));

        TextView tv_header = (TextView) convertView.findViewById(R.id.tv_header);

        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);

        TextView lblchapternumber = (TextView) convertView.findViewById(R.id.lblchapternumber);
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rltagrow);
        ImageButton btn_delete_item = (ImageButton) convertView.findViewById(R.id.btn_delete);
        // A focusable button inside a list row takes focus away from the row, so the row's own
        // click would stop working.
        btn_delete_item.setFocusable(false);
        btn_delete_item.setFocusableInTouchMode(false);
        String hadith = model.getHadith();
        // The two forty-hadith collections show only the book name and the record id minus one, so
        // id 5 shows "004"; "Revive a Sunnah" matches no branch and leaves the heading and number
        // as they were.
        if (model.getBookName().equals("40 Nawawis Hadiths")) {
            tv_header.setText(model.getBookName());
            lblchapternumber.setText("" + decimalFormat.format(model.get_id() - 1));
        } else if (model.getBookName().equals("40 Hadith Qudsi")) {
            lblchapternumber.setText("" + decimalFormat.format(model.get_id() - 1));
            tv_header.setText(model.getBookName());
        } else if (!model.getBookName().equals("Revive a Sunnah") && !model.getBookName().equals("40 Hadith Qudsi") && !model.getBookName().equals("40 Nawawis Hadiths")) {
            tv_header.setText(model.getBookName() + "\n" + model.getChapterNumber() + " - " + model.getChapterName());
            lblchapternumber.setText("" + decimalFormat.format(Integer.parseInt(model.getHadithNumber())));
        }

        // Long texts are cut to their first 130 characters plus " ...": a 200-character hadith
        // shows 130 characters and the marker.
        if (hadith.length() > 130) {
            txtListChild.setText(hadith.substring(0, 130) + " ...");
        } else {
            txtListChild.setText(hadith);
        }
        // A new listener is set on each bind so that it captures this row's TaggedHadith and
        // positions, even when the view is recycled.
        btn_delete_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                builder.setMessage("Are you sure you want to remove this Tag?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        TaggedHadithAdapter.init(_context);
                        TaggedHadithAdapter.getTaggedHadithAdapterInstance().deleteTaggedHadith(taggedHadith);
                        // When an id in the group matches, the item at childPosition is removed;
                        // if the group is then empty, its header is removed too, so every later
                        // group moves up one position.
                        for (int i = 0; i < childList.size(); i++) {
                            if (taggedHadith.get_id() == childList.get(i).get_id()) {
                                _listDataChild.get(_listDataHeader.get(groupPosition)).remove(childPosition);
                                if (_listDataChild.get(_listDataHeader.get(groupPosition)).size() <= 0) {
                                    _listDataHeader.remove(groupPosition);
                                    ((ExpandableListView) parent).collapseGroup(groupPosition);
                                }
                            }
                        }

                        // Redraws the rows so the counts and the 1-based group numbers match the
                        // changed lists.
                        notifyDataSetChanged();
                    }
                });

                // The cancel handler does nothing, so the dialog closes and nothing changes.
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // The TaggedHadith is stored on the row so code that handles a row click can read it from
        // the view.
        convertView.setTag(taggedHadith);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_tag_header, null);
        }
        ImageView imguparrow = (ImageView) convertView.findViewById(R.id.imguparrow);
        ImageView imgdownarrow = (ImageView) convertView.findViewById(R.id.imgdownarrow);
        TextView lblCount = (TextView) convertView.findViewById(R.id.lblcount);

        // The down arrow shows when the group is expanded and the up arrow when it is collapsed;
        // only one is visible at a time.
        if (isExpanded) {
            imgdownarrow.setVisibility(View.VISIBLE);
            imguparrow.setVisibility(View.GONE);
        } else {
            imguparrow.setVisibility(View.VISIBLE);
            imgdownarrow.setVisibility(View.GONE);
        }


        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        // Group 0 with title "Prayer" shows "1.    Prayer".
        lblListHeader.setText((groupPosition+1)+".    " +headerTitle);
        lblCount.setText(""+getChildrenCount(groupPosition));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, and a deletion shifts the positions, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
