/*
 * Backs a list view of favourite quotes held in a caller-supplied ArrayList, which the adapter
 * keeps by reference rather than copying. Each row shows the item's title, a one-based index and
 * the desc text, and has two click targets. The whole row opens ViewVerse at that position through
 * the static VerseSetting.ViewQuotearr list. The rlfav area unmarks the item in one of three
 * database helpers, chosen by VerseSetting.selectverse, then drops the item from the list and
 * invalidates the view.
 */
package com.Melletix.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvalix.QuranSqlLiteDbHelper;
import com.Melletix.Item.QuoteItem;
import com.Melletix.QuoteSqlLiteDbHelper;
import com.Melletix.VerseSqlLiteDbHelper;
import com.Melletix.ViewVerse;
import com.rennovo.R;
import com.utils.VerseSetting;

import java.util.ArrayList;

public class FavQuoteAdapter extends BaseAdapter {

    Context ctx;
    ArrayList<QuoteItem> adapterFavQuotearr;
    LayoutInflater l_Inflater;
    VerseSetting verseSetting;

    public FavQuoteAdapter(Context c, ArrayList<QuoteItem> FavQuotearr) {
        super();
        ctx = c;
        adapterFavQuotearr = FavQuotearr;
        l_Inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        verseSetting = VerseSetting.getInstance(ctx);
        verseSetting.loadVerseSettingValue();
    }

    @Override
    public int getCount() {
        return adapterFavQuotearr.size();
    }

    @Override
    public Object getItem(int position) {
        return adapterFavQuotearr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when an earlier item is removed from the
        // list.
        return position;
    }

    public static class ViewHolder {
        TextView lblverse, lbldate, lblindex;
        RelativeLayout rlFav;
    }

    @Override
    public View getView(final int position, View inView, ViewGroup parent) {
        ViewHolder holder;
        View convertView = inView;
        // Only a freshly inflated row gets its lookups, its text size, its black colour and a
        // visible rlfav area; a recycled row reuses the ViewHolder stored in its tag and keeps
        // those settings.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = l_Inflater.inflate(R.layout.dailyverserow, null);
            holder.lblverse = (TextView) convertView.findViewById(R.id.lblverse);
            holder.lbldate = (TextView) convertView.findViewById(R.id.lbldate);
            holder.lbldate.setTextSize(15);
            holder.lbldate.setTextColor(Color.BLACK);
            holder.rlFav = (RelativeLayout) convertView
                    .findViewById(R.id.rlfav);
            holder.rlFav.setVisibility(View.VISIBLE);
            holder.lblindex = (TextView) convertView
                    .findViewById(R.id.lblindex);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The trailing newline leaves an empty line under the title, and the index label is
        // position plus one, so the first item reads "1".
        holder.lblverse.setText(adapterFavQuotearr.get(position).gettitle() + "\n");
        holder.lblindex.setText((position + 1) + "");
        holder.lbldate.setText(adapterFavQuotearr.get(position).getdesc());

        convertView.setClickable(true);
        // A new listener is set on every bind, so the captured position matches the item now shown
        // in this recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerseSetting.ViewQuotearr = new ArrayList<QuoteItem>();
                // The intent carries only the position; the list itself is handed over through
                // this static field, which after this line refers to the adapter's own list, not a
                // copy.
                VerseSetting.ViewQuotearr = adapterFavQuotearr;

                Intent ViewQuotes = new Intent(ctx, ViewVerse.class);
                ViewQuotes.putExtra("SelectPos", position);
                ctx.startActivity(ViewQuotes);
            }
        });

        // Removes the item from favourites in the database of the selected verse type
        holder.rlFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values of selectverse other than 1, 2 or 3 update no database, yet the item is
                // still removed from the list below.
                if (VerseSetting.selectverse == 1) {
                    QuranSqlLiteDbHelper quranDb = new QuranSqlLiteDbHelper(ctx);
                    quranDb.setisFav(adapterFavQuotearr.get(position).getid(), "0");
                } else if (VerseSetting.selectverse == 2) {
                    VerseSqlLiteDbHelper verseDb = new VerseSqlLiteDbHelper(ctx);
                    verseDb.setisFav(adapterFavQuotearr.get(position).getid(), "0");
                } else if (VerseSetting.selectverse == 3) {
                    QuoteSqlLiteDbHelper quoteDb = new QuoteSqlLiteDbHelper(ctx);
                    quoteDb.setisFav(adapterFavQuotearr.get(position).getid(), "0");
                }

                // This clears the flag on this adapter's own item at the same position.
                QuoteItem quote = adapterFavQuotearr.get(position);
                quote.setisFav("0");
                adapterFavQuotearr.set(position, quote);

                // Removing shifts later items down by one: deleting position 1 of [A, B, C] leaves
                // [A, C], and invalidating makes the list view redraw, so C now shows index 2 and
                // gets a listener with position 1.
                adapterFavQuotearr.remove(position);
                notifyDataSetInvalidated();
            }
        });
        return convertView;
    }
}
