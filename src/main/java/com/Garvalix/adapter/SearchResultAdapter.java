/*
 * Feeds an expandable list of search results, where each group is a SuraInfo and its children are
 * the AudioSura entries in its ayas list. Child rows show the aya text, with the first
 * case-insensitive match of SearchFragment.searchTerm highlighted, and its "[sura:aya]" reference.
 * Tapping a child opens QuranSurahDetail at that aya. Group rows show the 1-based index, the
 * number of ayas, and either the names or an Arabic header drawable as chosen by
 * AppSettings2.defaultFlag. Settings are loaded in the constructor and read again on every group
 * draw.
 */
package com.Garvalix.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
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

import com.Garvalix.QuranSurahDetail;
import com.Garvalix.SearchFragment;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;
import com.utils.AppSettings2;
import com.Garvalix.model.AudioSura;
import com.Garvalix.model.SuraInfo;

import java.util.ArrayList;
import java.util.Locale;

public final class SearchResultAdapter extends BaseExpandableListAdapter {
    /**
     * This field is static, so every constructor call reassigns it and all instances share it.
     */
    public static AppSettings2 settings;
    int iconId;
    AudioSura selectedAya;
    private Context context;
    /**
     * currentAya, currentSurah and ayaList are scratch fields that each getChild, getChildrenCount
     * or view call overwrites; they hold no state between calls.
     */
    AudioSura currentAya;
    SuraInfo currentSurah;
    AppSettings appConfig;
    private ArrayList<SuraInfo> surahs;
    ArrayList<AudioSura> ayaList;

    Resources resources;

    public SearchResultAdapter(Context context, ArrayList<SuraInfo> surahs) {
        this.context = context;
        this.surahs = surahs;
        this.appConfig = AppSettings.getInstance(context);
        AppSettings.loadSettings();
        settings = AppSettings2.getInstance(context);
        AppSettings2.loadSettings();
        this.resources = context.getResources();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        this.ayaList = this.surahs.get(groupPosition).ayas;
        return this.ayaList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        this.currentAya = (AudioSura) getChild(groupPosition, childPosition);

        this.currentSurah = (SuraInfo) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.searchchildrow, null);
        }
        TextView lbltext = (TextView) convertView.findViewById(R.id.lbltext);
        TextView lblayaindex = (TextView) convertView
                .findViewById(R.id.lblayaindex);
        lbltext.setText(this.currentAya.text);
        lblayaindex.setText("[" + this.currentAya.sura + ":"
                + this.currentAya.aya + "]");
        String searchText = SearchFragment.searchTerm;
        String completestr = this.currentAya.text;
        CharSequence completestring = completestr;
        int start = 0;
        int end = 0;
        int indexOf = 0;
        // Both strings are lowercased with Locale.US and the index found in the lowercase text is
        // applied to the original. For example, text "In the Name" and term "name" give start 7
        // and end 11, which covers "Name".
        indexOf = completestr.toLowerCase(Locale.US).indexOf(
                searchText.toLowerCase(Locale.US));
        start = indexOf;
        end = indexOf + searchText.length();
        // Highlight the first match of the search term in bold, slightly larger text
        if (indexOf != -1) {
            Spannable WordtoSpan = new SpannableString(completestring);
            // A ColorStateList with one empty state set yields black in every state, and the size
            // is the label's text size in pixels, rounded, plus 2.
            ColorStateList myColor = new ColorStateList(new int[][]{new int[]{}},
                    new int[]{Color.BLACK});
            WordtoSpan.setSpan(
                    new TextAppearanceSpan(null, Typeface.BOLD, Math.round(lbltext.getTextSize()) + 2, myColor,
                            null), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            completestring = WordtoSpan;
        }
        lbltext.setText(completestring);
        convertView.setClickable(true);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The aya is fetched again from the captured positions because later rows will
                // have overwritten currentAya by the time of the click.
                selectedAya = (AudioSura) getChild(groupPosition,
                        childPosition);
                // downloadFlag is set before the detail screen starts; the extras give the sura,
                // the starting aya, "0" for playall and "serch" for tabselect.
                AppSettings2.downloadFlag = true;
                Intent intent = new Intent(context,
                        QuranSurahDetail.class);
                intent.putExtra("suraid", selectedAya.sura);
                intent.putExtra("startaya", selectedAya.aya);
                intent.putExtra("playall", "0");
                intent.putExtra("tabselect", "serch");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is the size of the group's ayas list, which the group header also shows as its
        // aya total.
        this.ayaList = this.surahs.get(groupPosition).ayas;
        return this.ayaList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.surahs.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.surahs.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        this.currentSurah = (SuraInfo) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.bookmarkheaderrow,
                    null);
        }
        ImageView imgDownArrow = (ImageView) convertView
                .findViewById(R.id.imguparrow);
        ImageView imgUpArrow = (ImageView) convertView
                .findViewById(R.id.imgdownarrow);
        ImageView imgArabicHeader = (ImageView) convertView
                .findViewById(R.id.imgarabictext);
        // The arrow view with id imgdownarrow shows while the group is expanded, and the one with
        // id imguparrow shows while it is collapsed.
        if (isExpanded) {
            imgUpArrow.setVisibility(View.VISIBLE);
            imgDownArrow.setVisibility(View.GONE);
        } else {
            imgDownArrow.setVisibility(View.VISIBLE);
            imgUpArrow.setVisibility(View.GONE);
        }
        TextView lbltname = (TextView) convertView.findViewById(R.id.lbltname);
        TextView lblename = (TextView) convertView.findViewById(R.id.lblename);
        TextView lbltotalaya = (TextView) convertView
                .findViewById(R.id.lbltotalaya);
        TextView lblindex = (TextView) convertView.findViewById(R.id.lblindex);
        // Group positions are 0-based, so the first group is labelled "1.".
        lblindex.setText((groupPosition + 1) + ".");
        lbltotalaya.setText("" + this.getChildrenCount(groupPosition));
        lbltname.setText(this.currentSurah.number);

        // A languageType of 2 shows the transliteration, and any other value shows the English
        // name.
        if (appConfig.languageType == 2) {
            lblename.setText(this.currentSurah.transliteration);
        } else {
            lblename.setText(this.currentSurah.englishName);
        }
        if (AppSettings2.defaultFlag) {
            lblename.setVisibility(View.VISIBLE);
            lbltname.setVisibility(View.VISIBLE);
            imgArabicHeader.setVisibility(View.GONE);
        } else {

            // With defaultFlag off, the header is a drawable named "sura" followed by arabicName;
            // getIdentifier gives 0 if none exists, which leaves no background.
            this.iconId = resources.getIdentifier("sura"
                            + this.currentSurah.arabicName, "drawable",
                    this.context.getPackageName());
            imgArabicHeader.setBackgroundResource(this.iconId);
            imgArabicHeader.setVisibility(View.VISIBLE);
            lblename.setVisibility(View.INVISIBLE);
            lbltname.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // The ids returned are the group and child positions themselves.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
