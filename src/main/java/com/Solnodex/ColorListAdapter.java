/*
 * Shows one swatch per color string, painting each row's background with the parsed color and
 * giving the last row a drawable instead.
 */
package com.Solnodex;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.azazqureshi.rennovo.R;

public final class ColorListAdapter extends BaseAdapter {
    Context context;
    String[] colors;
    private LayoutInflater inflater;
    RelativeLayout colorItem;
    View itemView;

    public ColorListAdapter(Context context, String[] colors) {
        this.context = context;
        this.colors = colors;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public final int getCount() {

        return colors.length;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, so convertView is never reused, and itemView and
        // colorItem keep only the latest row.
        itemView = inflater.inflate(R.layout.mylistcolor, parent, false);

        colorItem = (RelativeLayout) itemView.findViewById(R.id.rlfontcolor);

        colorItem.setBackgroundColor(Color.parseColor(colors[position]));
        // With five colors, position 4 gets circleimgmore; its color string is still parsed first,
        // so that entry must parse as well.
        if (position == getCount() - 1) {
            colorItem.setBackgroundResource(R.drawable.circleimgmore);
        }
        return itemView;
    }

}
