/*
 * Binds each HadithItem's title and text into a book_list_item row and sets the item's tag string
 * as the row view's tag, so click handlers can get it back from the view.
 */
package com.sydatro.hadith;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.quaretra.adapter.HadithItem;

import java.util.List;

public final class HadithItemAdapter extends ArrayAdapter<HadithItem> {

    private final Context context;
    private TextView titleView;
    private TextView textView;
    /**
     * Static, so all instances share one list and the most recently constructed adapter replaces
     * it; getView reads rows from this field.
     */
    public static List<HadithItem> items;
    private HadithItem currentItem;

    public HadithItemAdapter(Context context, List<HadithItem> items) {
        super(context, R.layout.book_list_item, items);
        this.context = context;
        HadithItemAdapter.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        currentItem = items.get(position);
        // A recycled row is reused as it is; a new row is inflated only when none is passed in.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.book_list_item, null);
        }
        titleView = (TextView) convertView.findViewById(R.id.tv_hadith_title);
        textView = (TextView) convertView.findViewById(R.id.tv_hadith);
        String text = this.currentItem.text;
        titleView.setText(this.currentItem.title);
        textView.setText(text);
        convertView.setTag(this.currentItem.tag);
        return convertView;
    }
}
