/*
 * Shows one chapter_list_item row per HadithBase, with the chapter title plus a period on the left
 * and the English text beside it. A recycled row is reused when given; otherwise the layout is
 * inflated without a parent.
 */
package com.quaretra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.quaretra.model.HadithBase;

import java.util.List;

public final class ChapterListAdapter extends ArrayAdapter<HadithBase>
{
    /**
     * Static, so each new adapter replaces this list for every instance. getView reads rows from
     * this adapter's own items instead.
     */
    public static List<HadithBase> chapters;
    private final Context context;
    /**
     * These fields are overwritten on every getView call, so they only hold the row being bound.
     */
    private HadithBase current;
    private TextView nameView;
    private TextView numberView;

    public ChapterListAdapter(Context context, List<HadithBase> objects)
    {
        super(context, R.layout.chapter_list_item, objects);
        this.context = context;
        chapters = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        current = getItem(position);

        View view = convertView;

        if (convertView == null)
            view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chapter_list_item, null);

        numberView = (TextView)view.findViewById(R.id.tv_chapternumber);
        nameView = (TextView)view.findViewById(R.id.tv_chapterName);
        // A chapter title of "12" shows as "12.".
        numberView.setText(current.getChapterTitle() + ".");
        nameView.setText(current.getEnglishText());

        return view;
    }
}
