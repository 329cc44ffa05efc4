package com.rennovo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

import java.util.ArrayList;

/**
 * Table of prayer time rows. Every field of each row must be non-null, since toString is called on
 * each one.
 */
public final class PrayerTableAdapter extends BaseAdapter {

    Context context;

    LayoutInflater inflater;

    ArrayList<PrayerTimeRow> rows;

    public PrayerTableAdapter(Context c, ArrayList<PrayerTimeRow> rows) {
        this.context = c;
        this.rows = rows;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View arow;
        PrayerRowHolder prayerrowhoder;

        // Finding the eight views happens once per inflated row. Recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            prayerrowhoder = new PrayerRowHolder();

            arow = inflater.inflate(R.layout.prayertablerow, null);

            prayerrowhoder.hijriView = (TextView) arow
                    .findViewById(R.id.lblHijri);
            prayerrowhoder.dateView = (TextView) arow.findViewById(R.id.lblDate);
            prayerrowhoder.fajrView = (TextView) arow.findViewById(R.id.lblFajr);
            prayerrowhoder.sunriseView = (TextView) arow
                    .findViewById(R.id.lblSunrise);
            prayerrowhoder.dhuhrView = (TextView) arow
                    .findViewById(R.id.lblDhuhr);
            prayerrowhoder.asrView = (TextView) arow.findViewById(R.id.lblAsr);
            prayerrowhoder.maghribView = (TextView) arow
                    .findViewById(R.id.lblMaghreb);
            prayerrowhoder.ishaView = (TextView) arow.findViewById(R.id.lblEsha);

            arow.setTag(prayerrowhoder);
        } else {
            prayerrowhoder = (PrayerRowHolder) convertView.getTag();
            arow = convertView;
        }

        // alternate row shading
        String backgroundcolor;
        // Colour is set on every call because a recycled row keeps its previous background. Even
        // positions are white and odd ones grey, so position 3 is grey.
        if (position % 2 == 0) {
            backgroundcolor = "#ffffff";
        } else {
            backgroundcolor = "#cccccc";
        }
        arow.setBackgroundColor(Color.parseColor(backgroundcolor));

        prayerrowhoder.hijriView.setText(rows.get(position).hijri.toString());
        prayerrowhoder.dateView.setText(rows.get(position).date.toString());
        prayerrowhoder.fajrView.setText(rows.get(position).fajr.toString());
        prayerrowhoder.sunriseView.setText(rows.get(position).sunrise
                .toString());
        prayerrowhoder.dhuhrView.setText(rows.get(position).dhuhr.toString());
        prayerrowhoder.asrView.setText(rows.get(position).asr.toString());
        prayerrowhoder.maghribView
                .setText(rows.get(position).maghrib.toString());
        prayerrowhoder.ishaView.setText(rows.get(position).isha.toString());

        return arow;
    }

    public static final class PrayerRowHolder {                
        TextView hijriView;

        TextView dateView;

        TextView fajrView;

        TextView sunriseView;

        TextView dhuhrView;

        TextView asrView;

        TextView maghribView;

        TextView ishaView;
    }

}
