/*
 * Supplies a grid of eight card tiles, each pairing a localized title with a drawable. getView
 * binds the title and image by position and reuses rows through a ViewHolder stored as the view's
 * tag. It also sets a click listener on the icon that stores the position in the "settings_pref"
 * preferences through CardsSettings and in the Intent extras, then opens cardsDetail.
 */
package com.Solnodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

public final class CardGridAdapter extends BaseAdapter {
    public String[] cardTitles;
    /**
     * Its length drives getCount, and getView indexes cardTitles with the same position, so both
     * arrays must keep eight entries in matching order.
     */
    public Integer[] cardImages = {R.drawable.qurancards,
            R.drawable.hadithcards, R.drawable.dawahcards,
            R.drawable.swtcards, R.drawable.prophetcards,
            R.drawable.duacards, R.drawable.ramadancards,
            R.drawable.eidcards};
    /**
     * Reassigned on every getView call; it only carries the holder between the steps of one call.
     */
    ViewHolder holder;
    Context context;
    private LayoutInflater inflater;

    public CardGridAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cardTitles = new String[]{
                context.getResources().getString(R.string.card1),
                context.getResources().getString(R.string.card2),
                context.getResources().getString(R.string.card3),
                context.getResources().getString(R.string.card4),
                context.getResources().getString(R.string.card5),
                context.getResources().getString(R.string.card6),
                context.getResources().getString(R.string.card7),
                context.getResources().getString(R.string.card8),};

    }

    public final int getCount() {
        return cardImages.length;
    }

    /**
     * Returns null, and getItemId returns 0, because clicks are handled by the icon listener in
     * getView rather than by item lookup.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(final int position, View convertView,
                              ViewGroup parent) {
        // A recycled view already carries its holder as its tag, so inflation and findViewById run
        // only for new rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mylist, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.imgicon);
            holder.name = (TextView) convertView.findViewById(R.id.lblname);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(cardTitles[position]);
        holder.icon.setImageResource(cardImages[position]);

        // A fresh listener replaces the old one on each bind, so a recycled view always opens the
        // card for its current position.
        holder.icon.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View v) {
                Intent intent = new Intent(context, cardsDetail.class);
                Bundle bundle = new Bundle();
                // loadSettings reopens the preferences and makes a new editor, so prefsEditor
                // exists before putInt uses it.
                CardsSettings.loadSettings(context);
                CardsSettings.prefsEditor.putInt("cardsPosition", position);
                CardsSettings.prefsEditor.commit();
                bundle.putInt("cardsno", position);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    final class ViewHolder {
        TextView name;
        ImageView icon;
    }

}
