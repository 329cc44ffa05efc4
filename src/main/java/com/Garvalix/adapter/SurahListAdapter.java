/*
 * Adapts a list of SurahItem entries into rows that show the aya count and either text names or a
 * per-sura drawable, depending on the static AppSettings2.defaultFlag. Name language follows
 * AppSettings.languageType. Each row has two tap targets that both open QuranSurahDetail at aya
 * "1": the play area with playall "1" plus a download-alert flag, and the whole row with playall
 * "0". The holder and current row view live in shared fields that each getView call overwrites,
 * while the static settings are read again on every bind.
 */
package com.Garvalix.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvalix.QuranSurahDetail;
import com.Garvalix.model.SurahItem;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings2;
import com.utils.AppSettings;

import java.util.ArrayList;

public final class SurahListAdapter extends BaseAdapter {
    public static int pageSize = 40;
    /**
     * Public and held by reference, so outside code can read or change the list the rows are built
     * from.
     */
    public ArrayList<SurahItem> surahs;
    Typeface arabicFont;
    View rowView;
    Context context;
    Resources resources;
    AppSettings2 prefs;
    AppSettings config;
    LayoutInflater inflater;
    /**
     * Overwritten on every getView call, so it refers only to the most recently bound row; the
     * click listeners capture position and surahs, not this field.
     */
    SurahViewHolder holder;
    /**
     * Set only in the image branch of getView.
     */
    int suraImageId;

    public SurahListAdapter(Context context, ArrayList<SurahItem> surahs) {
        this.context = context;
        this.surahs = surahs;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The font is loaded once per adapter from the app's assets.
        this.arabicFont = Typeface.createFromAsset(context.getAssets(), "fonts/me_quran2.ttf");
        this.prefs = AppSettings2.getInstance(context);
        // Both settings classes are loaded at construction; getView then reads their static fields
        // languageType, defaultFlag and isShowDownloadAlert on each bind.
        AppSettings2.loadSettings();
        this.config = AppSettings.getInstance(context);
        AppSettings.loadSettings();
        this.resources = context.getResources();
    }

    @Override
    public final int getCount() {
        return surahs.size();
    }

    @Override
    public final Object getItem(int position) {
        return surahs.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        rowView = convertView;
        if (rowView == null) {
            holder = new SurahViewHolder();

            rowView = inflater.inflate(R.layout.surahlistrow, null);
            holder.englishNameView = rowView.findViewById(R.id.lblsuraename);
            holder.transliterationView = rowView.findViewById(R.id.lblsuratname);
            holder.ayaCountView = rowView.findViewById(R.id.lbltotalsura);
            holder.arabicImage = rowView.findViewById(R.id.imgarabictext);

            holder.playLayout = rowView.findViewById(R.id.rlplay);
            holder.playIcon = rowView.findViewById(R.id.play);

            rowView.setTag(holder);
        } else {
            holder = (SurahViewHolder) rowView.getTag();
        }

        holder.ayaCountView.setText(surahs.get(position).ayas);

        // The play area starts playback of the whole sura from aya 1 and forwards
        // isShowDownloadAlert as a string, for example "true", via String.valueOf.
        holder.playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent serviceIntent = new Intent(context, QuranSurahDetail.class);
                serviceIntent.putExtra("suraid", surahs.get(position).indexId);
                serviceIntent.putExtra("startaya", "1");
                serviceIntent.putExtra("playall", "1");
                serviceIntent.putExtra("isShowDownloadAlert", String.valueOf(AppSettings.isShowDownloadAlert));
                serviceIntent.putExtra("tabselect", "surah");
                serviceIntent.putExtra("rowindex", position);
                context.startActivity(serviceIntent);
            }
        });

        // Only languageType 2 selects malayMeaning; every other value shows ename.
        if (AppSettings.languageType == 2) {
            holder.englishNameView.setText(surahs.get(position).malayMeaning);
        } else {
            holder.englishNameView.setText(surahs.get(position).ename);
        }

        // Row numbers and images come from position, not indexId, so the list must be in sura
        // order; for position 0 the text reads "1." followed by tname.
        if (AppSettings2.defaultFlag) {
            holder.englishNameView.setVisibility(View.VISIBLE);
            holder.transliterationView.setVisibility(View.VISIBLE);
            holder.transliterationView.setText((position + 1) + "." + surahs.get(position).tname);
            holder.arabicImage.setVisibility(View.GONE);
        } else {
            // The drawable is looked up by name, so position 113 looks for "sura114"; if none
            // exists, getIdentifier returns 0, which clears the background.
            suraImageId = this.resources.getIdentifier("sura" + (position + 1), "drawable", context.getPackageName());
            holder.arabicImage.setBackgroundResource(suraImageId);
            holder.arabicImage.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the text views' space, so the row height does not
            // change between the two modes.
            holder.englishNameView.setVisibility(View.INVISIBLE);
            holder.transliterationView.setVisibility(View.INVISIBLE);

        }

        rowView.setClickable(true);
        // The whole row opens the sura without auto-play (playall "0") and sends no download-alert
        // extra, unlike the play area.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent serviceIntent = new Intent(context, QuranSurahDetail.class);
                // Both log lines write indexId at error level on every tap, despite the second
                // tag.
                Log.e("suraid", "AlKhaf ==>" + surahs.get(position).indexId);
                Log.e("rowindex", "AlKhaf ==>" + surahs.get(position).indexId);
                serviceIntent.putExtra("suraid", surahs.get(position).indexId);
                serviceIntent.putExtra("startaya", "1");
                serviceIntent.putExtra("playall", "0");
                serviceIntent.putExtra("tabselect", "surah");
                serviceIntent.putExtra("rowindex", position);
                context.startActivity(serviceIntent);
            }
        });

        // Set in both branches so recycled rows do not keep a stale icon; unread true selects
        // audio_play.
        if (surahs.get(position).unread) {
            holder.playIcon.setBackgroundResource(R.drawable.audio_play);
        } else {
            holder.playIcon.setBackgroundResource(R.drawable.play1);
        }

        return rowView;
    }

    public static final class SurahViewHolder {
        TextView englishNameView;
        TextView transliterationView;
        TextView ayaCountView;
        ImageView arabicImage;
        RelativeLayout playLayout;
        ImageView playIcon;
    }


}
