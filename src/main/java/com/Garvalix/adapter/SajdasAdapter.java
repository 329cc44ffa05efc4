/*
 * Adapts a list of SajdaItem entries into list rows for a ListView-style widget. Each row shows a
 * resource label joined to the entry's indexId, a bracketed sura:aya reference coloured by the
 * entry's isRed value, and a play icon chosen by isRead. Tapping a row sets the static
 * AppSettings2.downloadFlag and opens QuranSurahDetail at that entry's sura and aya. Row views are
 * recycled through a holder stored in each view's tag.
 */
package com.Garvalix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvalix.QuranSurahDetail;
import com.Garvalix.model.SajdaItem;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings2;

import java.util.ArrayList;

public final class SajdasAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Held by reference, not copied, so getCount, getItem and getView always read the caller's
     * current list.
     */
    ArrayList<SajdaItem> sajdas;
    AppSettings2 prefs;

    public SajdasAdapter(Context context, ArrayList<SajdaItem> sajdas) {
        this.context = context;
        this.sajdas = sajdas;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.prefs = AppSettings2.getInstance(context);
        AppSettings2.loadSettings();
    }

    @Override
    public final int getCount() {
        return sajdas.size();
    }

    @Override
    public final Object getItem(int position) {
        return sajdas.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the row position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        final SajdaViewHolder holder;
        View view = convertView;

        // A row is inflated only when there is no view to reuse; the holder caches the
        // findViewById lookups so recycled rows skip them.
        if (view == null) {
            holder = new SajdaViewHolder();
            view = inflater.inflate(R.layout.sajdaslistrow, null);

            holder.titleView = view.findViewById(R.id.lblsajdas);
            holder.indexView = view.findViewById(R.id.lblindex);
            holder.playLayout = view.findViewById(R.id.rlplay);
            holder.playIcon = view.findViewById(R.id.play);

            view.setTag(holder);
        } else {
            holder = (SajdaViewHolder) view.getTag();
        }

        // The label and indexId are joined with no separator, so any spacing must come from the
        // string resource.
        holder.titleView.setText(context.getResources().getString(R.string.sajdas) + sajdas.get(position).indexId);

        // entries with isRed "1" are shown in red
        if (sajdas.get(position).isRed.equals("1")) {
            holder.indexView.setTextColor(Color.RED);
        } else {
            holder.indexView.setTextColor(Color.BLACK);
        }
        // For sura 32 and ayas 15 this shows "[32:15]".
        holder.indexView.setText("[" + sajdas.get(position).sura + ":" + sajdas.get(position).ayas + "]");

        view.setClickable(true);
        // The listener is replaced on every bind so that it captures this call's position rather
        // than the one the recycled view was first built for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                // The flag is set before the activity starts, so the static value is already in
                // place when QuranSurahDetail launches.
                AppSettings2.downloadFlag = true;
                Intent serviceIntent = new Intent(context, QuranSurahDetail.class);
                serviceIntent.putExtra("suraid", sajdas.get(position).sura);
                serviceIntent.putExtra("startaya", sajdas.get(position).ayas);
                // Unlike the surah list's play button, a sajda row always opens with playall "0";
                // rowindex is passed as an int, while the other extras are passed as they stand.
                serviceIntent.putExtra("playall", "0");
                serviceIntent.putExtra("tabselect", "sajdas");
                serviceIntent.putExtra("rowindex", position);
                context.startActivity(serviceIntent);

            }
        });

        // Both branches set the icon so a recycled row never shows the previous entry's state;
        // isRead true selects audio_play.
        if (sajdas.get(position).isRead) {
            holder.playIcon.setBackgroundResource(R.drawable.audio_play);
        } else {
            holder.playIcon.setBackgroundResource(R.drawable.play1);
        }

        return view;
    }

    public static final class SajdaViewHolder {
        TextView titleView;
        TextView indexView;
        RelativeLayout playLayout;
        ImageView playIcon;
    }
}
