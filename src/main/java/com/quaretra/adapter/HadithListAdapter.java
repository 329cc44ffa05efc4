/*
 * Shows one book_list_item row per HadithItem with its title and shortened text, and sets the
 * item's tag string as the row's tag. A recycled row is reused when one is passed in.
 */
package com.quaretra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

import java.util.List;

public final class HadithListAdapter extends ArrayAdapter<HadithItem>
{
    private final Context context;
    /**
     * Overwritten on each getView call; these fields only hold the row being bound.
     */
    private HadithItem current;
    private TextView textView;
    private TextView titleView;

    public HadithListAdapter(Context context, List<HadithItem> objects)
    {
        super(context, R.layout.book_list_item, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        current = getItem(position);

        View view = convertView;

        if (convertView == null)
            view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.book_list_item, null);

        titleView = (TextView)view.findViewById(R.id.tv_hadith_title);
        textView = (TextView)view.findViewById(R.id.tv_hadith);

        String text = current.text;

        titleView.setText(current.title);
        // Text over 100 characters keeps its first 97 plus "...", so the result is exactly 100,
        // e.g. a 150-character text shows 97 characters and "..."; text of 100 or fewer is shown
        // unchanged.
        textView.setText(text.length() > 100?text.substring(0, 97) + "...":text);
        // Row clicks can read the item's tag back from the view.
        view.setTag(current.tag);

        return view;
    }
}
