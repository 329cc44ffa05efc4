/*
 * Lists font paths under a readable label and inverts black and white for the row at
 * selectedFontIndex, a static value shared by all instances.
 */
package com.Solnodex;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

import java.util.ArrayList;

public final class FontListAdapter extends BaseAdapter {
    public static int selectedFontIndex = 0;
    String[] fileNameParts;
    TextView fontLabel;
    View itemView;
    Context context;
    ArrayList<String> fonts;
    private LayoutInflater inflater;

    public FontListAdapter(Context context, ArrayList<String> fonts) {
        this.context = context;
        this.fonts = fonts;
        inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return fonts.size();
    }

    public final Object getItem(int position) {
        return fonts.get(position);
    }

    public final long getItemId(int position) {
        // indexOf finds the first match, so a duplicate path gets the id of its earlier copy.
        return fonts.indexOf(getItem(position));
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        String path = (fonts.get(position));

        itemView = inflater.inflate(R.layout.mylistfontname, parent, false);

        fontLabel = (TextView) itemView.findViewById(R.id.lblfontname);

        // Keeps the file name after the last slash and splits it on dots, so "fonts/me_quran2.ttf"
        // gives "me_quran2", which the next step shows as "Me Quran", and "a.b.ttf" shows only
        // "a".
        this.fileNameParts = path.substring(path.lastIndexOf("/") + 1).split(
                "\\.");

        fontLabel.setText(this.fileNameParts[0].replace("me_quran2", "Me Quran"));

        // Every row gets black text on white first, then the row at selectedFontIndex is switched
        // to white on black.
        fontLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        fontLabel.setTextColor(Color.parseColor("#000000"));
        if (position == selectedFontIndex) {
            fontLabel.setBackgroundColor(Color.parseColor("#000000"));
            fontLabel.setTextColor(Color.parseColor("#ffffff"));
        }

        return itemView;
    }
}
