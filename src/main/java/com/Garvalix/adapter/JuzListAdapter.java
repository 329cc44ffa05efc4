/*
 * Lists juz entries as rows, each labelled with the juz string and the entry's indexId and
 * carrying a play icon chosen by the entry's matched flag. Tapping the play area or the rest of
 * the row sets AppSettings2.downloadFlag and opens QuranSurahDetail with the entry's sura and
 * starting aya, the tab name "juz" and the row index. The play area sends playall "1", while the
 * row itself sends "0". Rows are recycled through a view holder kept in the view's tag.
 */
package com.Garvalix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvalix.QuranSurahDetail;
import com.Garvalix.model.JuzItem;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings2;

import java.util.ArrayList;

public final class JuzListAdapter extends BaseAdapter {
    Context context;
    ArrayList<JuzItem> juzList;
    LayoutInflater inflater;
    AppSettings2 prefs;
    /**
     * Holds the holder for the row currently being bound; it is a field, so each getView call
     * overwrites it before use.
     */
    JuzViewHolder holder;

    public JuzListAdapter(Context context, ArrayList<JuzItem> juzList) {

        this.context = context;
        this.juzList = juzList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prefs = AppSettings2.getInstance(context);
        // Settings are loaded once, when the adapter is created, not on each bind.
        AppSettings2.loadSettings();
    }

    public final int getCount() {

        return (juzList.size());
    }

    public final Object getItem(int position) {

        return (juzList.get(position));
    }

    public final long getItemId(int position) {

        // The id is just the position, so it does not follow an entry if the list is reordered.
        return (position);
    }

    public final View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in the tag is reused.
        if (vi == null) {
            holder = new JuzViewHolder();
            vi = inflater.inflate(R.layout.juzlistrow, null);
            holder.juzLabel = (TextView) vi.findViewById(R.id.lbljuz);
            holder.playRow = (RelativeLayout) vi.findViewById(R.id.rlplay);
            holder.playIcon = (ImageView) vi.findViewById(R.id.play);
            vi.setTag(holder);
        } else {
            holder = (JuzViewHolder) vi.getTag();
        }
        // The label is the Juz string with indexId appended directly, with no space or separator
        // between them.
        String juzInfo = context.getResources().getString(R.string.Juz)+juzList.get(position).indexId;
        holder.juzLabel.setText(juzInfo);
        // A fresh listener is attached on every bind so that it captures this row's position
        // rather than the one a recycled view had before.
        holder.playRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings2.downloadFlag = true;
                Intent quranSurahDetail = new Intent(context,
                        QuranSurahDetail.class);
                quranSurahDetail.putExtra("suraid", juzList.get(position).sura);
                quranSurahDetail.putExtra("startaya",juzList.get(position).ayas);
                quranSurahDetail.putExtra("playall","1");
                quranSurahDetail.putExtra("tabselect","juz");
                quranSurahDetail.putExtra("rowindex", position);
                context.startActivity(quranSurahDetail);
            }
        });

        vi.setClickable(true);
        // The whole row opens the same screen with the same extras as the play area, except that
        // playall is "0".
        vi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppSettings2.downloadFlag=true;
                Intent quranSurahDetail = new Intent(context,
                        QuranSurahDetail.class);
                quranSurahDetail.putExtra("suraid", juzList.get(position).sura);
                quranSurahDetail.putExtra("startaya",juzList.get(position).ayas);
                quranSurahDetail.putExtra("playall","0");
                quranSurahDetail.putExtra("tabselect","juz");
                quranSurahDetail.putExtra("rowindex", position);
                context.startActivity(quranSurahDetail);

            }
        });
        // Both branches set the icon, so a recycled row never keeps the previous entry's icon.
        if (juzList.get(position).matched) {
            holder.playIcon.setBackgroundResource(R.drawable.audio_play);
        } else {
            holder.playIcon.setBackgroundResource(R.drawable.play1);
        }
        return vi;
    }

    public static final class JuzViewHolder {
        TextView juzLabel;
        RelativeLayout playRow;
        ImageView playIcon;
    }

}
