/*
 * Fills a list with one view per PrayerTimeRow, showing its hijri date, its date and six times as
 * text on a shaded background. getView inflates prayertablerow only when no recycled view is
 * offered and keeps the row's labels in a PrayerRowHolder tag. A reused view therefore only gets
 * new text and a new colour.
 */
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

public final class PrayerTableAdapter extends BaseAdapter {

    Context context;

    LayoutInflater inflater;

    ArrayList<PrayerTimeRow> rows;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show after
     * notifyDataSetChanged.
     */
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
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView;
        PrayerRowHolder holder;

        if (convertView == null) {
            holder = new PrayerRowHolder();

            // The row is inflated with a null parent, so layout parameters on the root of
            // prayertablerow are not applied.
            rowView = inflater.inflate(R.layout.prayertablerow, null);

            holder.hijriView = (TextView) rowView
                    .findViewById(R.id.lblHijri);
            holder.dateView = (TextView) rowView.findViewById(R.id.lblDate);
            holder.fajrView = (TextView) rowView.findViewById(R.id.lblFajr);
            holder.sunriseView = (TextView) rowView
                    .findViewById(R.id.lblSunrise);
            holder.dhuhrView = (TextView) rowView
                    .findViewById(R.id.lblDhuhr);
            holder.asrView = (TextView) rowView.findViewById(R.id.lblAsr);
            holder.maghribView = (TextView) rowView
                    .findViewById(R.id.lblMaghreb);
            holder.ishaView = (TextView) rowView.findViewById(R.id.lblEsha);

            rowView.setTag(holder);
        } else {
            holder = (PrayerRowHolder) convertView.getTag();
            rowView = convertView;
        }

        // alternate row shading
        String backgroundcolor;
        // Position 0 gets #ffffff and position 3 gets #cccccc. The colour is set on every bind
        // because a recycled view still carries the previous row's colour.
        if (position % 2 == 0) {
            backgroundcolor = "#ffffff";
        } else {
            backgroundcolor = "#cccccc";
        }
        rowView.setBackgroundColor(Color.parseColor(backgroundcolor));

        // Every string in the row must be non-null, since toString is called on each one.
        holder.hijriView.setText(rows.get(position).hijri.toString());
        holder.dateView.setText(rows.get(position).date.toString());
        holder.fajrView.setText(rows.get(position).fajr.toString());
        holder.sunriseView.setText(rows.get(position).sunrise
                .toString());
        holder.dhuhrView.setText(rows.get(position).dhuhr.toString());
        holder.asrView.setText(rows.get(position).asr.toString());
        holder.maghribView
                .setText(rows.get(position).maghrib.toString());
        holder.ishaView.setText(rows.get(position).isha.toString());

        return rowView;
    }

    /**
     * Caches the eight labels found once per inflated row; it is stored as that row view's tag.
     */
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
