/*
 * Feeds an ExpandableListView with tag names as groups and the tagged hadith filed under each tag
 * as children, both taken from the list and map passed to the constructor. Each child row looks up
 * its hadith in the hadith database and shows a formatted title, a zero-padded number and a
 * reference clipped to 130 characters. The row's delete button asks for confirmation, removes the
 * tag from TagStore, edits the shared map and group list in place, and calls notifyDataSetChanged
 * so the list redraws. Group headers show a running number, the tag name, the child count and an
 * arrow for the expanded state.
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

import com.azazqureshi.rennovo.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.app.data.DatabaseHelper;
import com.app.data.HadithDatabaseHelper;
import com.app.data.TagStore;
import com.quaretra.model.HadithBase;
import com.quaretra.model.TaggedHadith;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;

public final class TagListAdapter2 extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Keyed by the names in groups; every group name needs an entry, or getChild, getChildrenCount
     * and getChildView throw a NullPointerException.
     */
    private HashMap<String, List<TaggedHadith>> childrenMap;
    private HadithDatabaseHelper database;
    /**
     * The constructor keeps the caller's list itself, so removals made by the delete button also
     * change the caller's list.
     */
    private List<String> groups;
    /**
     * Pads to at least three digits: 7 becomes "007", while 1234 stays "1234".
     */
    NumberFormat numberFormat = new DecimalFormat("000");

    public TagListAdapter2(Context context, List<String> groups, HashMap<String, List<TaggedHadith>> childrenMap) {
        this.context = context;
        this.groups = groups;
        this.childrenMap = childrenMap;
        // This helper serves every hadith lookup made while child rows are drawn.
        this.database = OpenHelperManager.getHelper(context, HadithDatabaseHelper.class);
        DatabaseHelper.init(context);
        // Prepares the static TagStore.store that the delete dialog later removes tags from.
        TagStore.init(context);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return this.childrenMap.get(this.groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which move when a child is deleted, so hasStableIds returns
        // false.
        return childPosition;
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, final ViewGroup viewGroup) {
        // Held as final so the delete listener below can scan this group's children after the row
        // is drawn.
        final List children = this.childrenMap.get(this.groups.get(groupPosition));
        final TaggedHadith taggedHadith = (TaggedHadith) getChild(groupPosition, childPosition);
        // A recycled row is reused as it is; a new one is inflated only when none is given.
        if (view == null) {
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_tag_description, null);
        }
        // The tagged item's arabicText and chapterNumber (as a string) select the hadith whose
        // fields fill the row.
        HadithBase hadithByIndex = this.database.getHadithByIndex(taggedHadith.arabicText, String.valueOf(taggedHadith.chapterNumber));
        TextView titleView = (TextView) view.findViewById(R.id.tv_header);
        TextView referenceView = (TextView) view.findViewById(R.id.lblListItem);
        TextView numberView = (TextView) view.findViewById(R.id.lblchapternumber);
        view.findViewById(R.id.rltagrow);
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.btn_delete);
        // A focusable button inside a list row would take focus from the row, so the button is
        // made unfocusable to keep row clicks working.
        imageButton.setFocusable(false);
        imageButton.setFocusableInTouchMode(false);
        String reference = hadithByIndex.getReference();
        StringBuilder stringBuilder;
        // For the two "40" collections the number shown is the database id minus one, so id 8 is
        // shown as "007".
        if (hadithByIndex.getArabicText().equals("40 Nawawis Hadiths")) {
            titleView.setText(hadithByIndex.getArabicText());
            stringBuilder = new StringBuilder();
            stringBuilder.append(this.numberFormat.format(hadithByIndex.getId() - 1));
            numberView.setText(stringBuilder.toString());
        } else if (hadithByIndex.getArabicText().equals("40 Hadith Qudsi")) {
            stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(this.numberFormat.format(hadithByIndex.getId() - 1));
            numberView.setText(stringBuilder.toString());
            titleView.setText(hadithByIndex.getArabicText());
        } else if (!hadithByIndex.getArabicText().equals("Revive a Sunnah")
                || !hadithByIndex.getArabicText().equals("40 Hadith Qudsi")
                || !hadithByIndex.getArabicText().equals("40 Nawawis Hadiths")) {
            // The title is a collection label, a line break, then "chapter title - English text";
            // two collections get shorter labels than their stored names.
            if (hadithByIndex.getArabicText().equals("Sahih Al-Bukhari")) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("Hadith Bukhari");
                stringBuilder.append("\n");
            } else if (hadithByIndex.getArabicText().equals("Sahih Muslim")) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("Hadith Muslim");
                stringBuilder.append("\n");
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append(hadithByIndex.getArabicText());
                stringBuilder.append("\n");
            }
            stringBuilder.append(hadithByIndex.getChapterTitle());
            stringBuilder.append(" - ");
            stringBuilder.append(hadithByIndex.getEnglishText());
            titleView.setText(stringBuilder.toString());
            StringBuilder number = new StringBuilder();
            // The hadith number must parse as an int, or a NumberFormatException is thrown while
            // the row is drawn.
            number.append(this.numberFormat.format(Integer.parseInt(hadithByIndex.getHadithTitle())));
            // For example a hadith title of "45" is shown as "045".
            numberView.setText(number.toString());
        }
        // Long references keep their first 130 characters plus " ...", so at most 134 characters
        // are shown.
        if (reference.length() > 130) {
            StringBuilder shortReference = new StringBuilder();
            shortReference.append(reference.substring(0, 130));
            shortReference.append(" ...");
            referenceView.setText(shortReference.toString());
        } else {
            referenceView.setText(reference);
        }
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // "Yes" removes the tag; the cancel button's listener does nothing, so the dialog
                // just closes.
                AlertDialog.Builder builder = new AlertDialog.Builder(TagListAdapter2.this.context);
                builder.setMessage(TagListAdapter2.this.context.getResources().getString(R.string.removetagalert));
                builder.setCancelable(true);
                builder.setPositiveButton(TagListAdapter2.this.context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        // TagStore is initialised again before its store is touched.
                        TagStore.init(TagListAdapter2.this.context);
                        TagStore.store.remove(taggedHadith);
                        for (int index = 0; index < children.size(); index++) {
                            if (taggedHadith.id == ((TaggedHadith) children.get(index)).id) {
                                // When the tag's id is found, the child at childPosition is removed.
                                // A group left with no children is dropped and collapsed.
                                TagListAdapter2.this.childrenMap.get(TagListAdapter2.this.groups.get(groupPosition)).remove(childPosition);
                                if (TagListAdapter2.this.childrenMap.get(TagListAdapter2.this.groups.get(groupPosition)).size() <= 0) {
                                    TagListAdapter2.this.groups.remove(groupPosition);
                                    ((ExpandableListView) viewGroup).collapseGroup(groupPosition);
                                }
                            }
                        }
                        // Makes the list ask for counts and views again, so headers and counts
                        // reflect the removal.
                        TagListAdapter2.this.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
                builder.create().show();
            }
        });
        view.setTag(taggedHadith);
        return view;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Read from the live map, so the header count drops as soon as a child is deleted.
        return this.childrenMap.get(this.groups.get(groupPosition)).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        // Group ids are positions as well, and they shift when an emptied group is removed.
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        String tagName = (String) getGroup(groupPosition);
        if (view == null) {
            // Header rows are inflated only when no recycled view is given.
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_tag_header, null);
        }
        ImageView upArrow = (ImageView) view.findViewById(R.id.imguparrow);
        ImageView downArrow = (ImageView) view.findViewById(R.id.imgdownarrow);
        TextView countView = (TextView) view.findViewById(R.id.lblcount);
        // isExpanded decides which of the two arrow images is shown.
        if (isExpanded) {
            downArrow.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.GONE);
        } else {
            upArrow.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.GONE);
        }
        TextView headerView = (TextView) view.findViewById(R.id.lblListHeader);
        headerView.setTypeface(null, Typeface.BOLD);
        StringBuilder stringBuilder = new StringBuilder();
        // Positions are shown 1-based: position 0 with tag "Prayer" reads "1.    Prayer".
        stringBuilder.append(groupPosition + 1);
        stringBuilder.append(".    ");
        stringBuilder.append(tagName);
        headerView.setText(stringBuilder.toString());
        StringBuilder count = new StringBuilder();
        count.append("");
        count.append(getChildrenCount(groupPosition));
        countView.setText(count.toString());
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        // Ids come from positions that change after deletions, so they are not stable.
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so row clicks reach the list's listener.
        return true;
    }
}
