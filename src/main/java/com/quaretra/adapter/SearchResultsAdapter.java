/*
 * Adapts search results for an ExpandableListView: groups are book names and the map holds the
 * matching HadithBase rows for each name. A group row shows its 1-based index, the name in bold
 * and the match count. A child row picks a label based on which book it belongs to and shows the
 * hadith's reference text. The first case-insensitive occurrence of the query held in a static
 * field of HadithSearchFragment is drawn in bold black at a slightly larger size.
 */
package com.quaretra.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.sydatro.hadith.HadithSearchFragment;
import com.app.data.HadithDatabaseHelper;
import com.quaretra.model.HadithBase;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class SearchResultsAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> groups;
	//Child holds the hadith details of each group
	private HashMap<String, List<HadithBase>> children;
	private HadithDatabaseHelper database;

	public SearchResultsAdapter(Context context, List<String> headers, HashMap<String, List<HadithBase>> listChild) {

		this.context = context;
		this.groups = headers;
		this.children = listChild;

		this.database = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(this.context,HadithDatabaseHelper.class);
		com.j256.ormlite.android.apptools.OpenHelperManager.releaseHelper();
	}		
	
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// As with getChild, each group name must map to a non-null list, or this throws
		// NullPointerException.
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
			convertView = infalInflater.inflate(R.layout.list_search_header, null);
		}
		
        ImageView imgParrow=(ImageView)convertView.findViewById(R.id.imguparrow);
        ImageView imgDarrow=(ImageView)convertView.findViewById(R.id.imgdownarrow);
        
        TextView lblcount=(TextView)convertView.findViewById(R.id.lblcount);
        
        // The down arrow shows for an expanded group and the up arrow for a collapsed one.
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
		
		lblListHeader.setTypeface(null, Typeface.BOLD);
		// The bold face is set on every bind, so recycled views that were styled differently are
		// reset.
		lblListHeader.setText(groupPosition+1 + ".    " + headerTitle);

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
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final HadithBase hadith = (HadithBase) getChild(groupPosition, childPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = infalInflater.inflate(R.layout.list_item_search_description, null);
		}

		TextView tvreference = (TextView) convertView.findViewById(R.id.lblListItem);
		TextView tvname = (TextView) convertView.findViewById(R.id.lblname);
		
		// The group named for the Qudsi book keeps that name as its label, the Nawawis group uses
		// the hadith's note, and any other group uses "chapterTitle. englishText".
		String name=(String)getGroup(groupPosition);

		if(!name.toString().equals("40 Hadith Qudsi")){

		if(name.toString().equals("40 Nawawis Hadiths"))
		name=hadith.getNote();

		else
	    name = hadith.getChapterTitle() + ". " + hadith.getEnglishText();
		}
		
		tvname.setText(name);

		String hadithnote = hadith.getReference();
		tvreference.setText(hadithnote);
		
		// The query is read at bind time and must be non-null; rows bound after it changes
		// highlight the new text.
		String searchKeyword=HadithSearchFragment.query;
		// Both sides are lowercased with Locale.US, so the match ignores case whatever the device
		// locale is. For example, query "Prayer" in "the prayer of" gives a start of 4 and an end
		// of 10.
		int lowerSubString=hadithnote.toLowerCase(Locale.US).indexOf(searchKeyword.toLowerCase(Locale.US));
        int upperSubString=lowerSubString+searchKeyword.length();

        // Only the first occurrence is styled; -1 means no match, and the plain text is shown.
        if (lowerSubString!=-1) {

            Spannable spannableString = new SpannableString(hadithnote);
            // One empty state set matches every view state, so the highlight is always black.
            ColorStateList highlightColor = new ColorStateList(new int[][]{new int[]{}},new int[]{Color.BLACK});

            // getTextSize is in pixels, as is the span's size argument, so a 42px text gets a 44px
            // highlight.
            int textSize=Math.round(tvreference.getTextSize())+2;
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, textSize, highlightColor, null);
            // With exclusive bounds, text inserted at either edge of the match does not pick up
            // the style.
            spannableString.setSpan(highlightSpan, lowerSubString, upperSubString, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvreference.setText(spannableString);
        }
        else
            tvreference.setText(hadithnote);

		convertView.setTag(hadith);

		return convertView;
	}

}
